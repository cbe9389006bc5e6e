package com.zaltatro.moe.widget.banner;

import java.io.Serializable;

/**
 * A banner as the server sends it: the picture, its name, whether it wears a red dot, and what a
 * tap opens ({@link #getClick_type()} picks the target, {@link #getExtra()} holds its ids and url).
 */
public class Banner implements Serializable {

    private int id;
    private int is_reddot;
    private int click_type;
    private String img_url;
    private String name;
    private Extra extra;

    public int getId() {
        return id;
    }

    public int getIs_reddot() {
        return is_reddot;
    }

    public int getClick_type() {
        return click_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public Extra getExtra() {
        return extra;
    }

    /** The target of a tap: a page url, or the id of a user, circle, post, reply or circle application, or a search. */
    public static class Extra implements Serializable {
        private String url;
        private int user_id;
        private int block_id;
        private int post_id;
        private int post_type;
        private int reply_id;
        private int block_apply_id;
        private String query;

        public String getUrl() {
            return url;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getBlock_id() {
            return block_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getPost_type() {
            return post_type;
        }

        public int getReply_id() {
            return reply_id;
        }

        public int getBlock_apply_id() {
            return block_apply_id;
        }

        public String getQuery() {
            return query;
        }
    }
}
