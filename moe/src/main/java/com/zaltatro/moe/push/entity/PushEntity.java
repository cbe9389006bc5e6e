/*
 * Holds the payload of a push notification and, in onClick, sends a tap to the screen that
 * click_type picks. The fields are filled through setters. The entity implements Serializable so
 * it can be passed in serialized form. The nested MediaBean carries a media type and url pair.
 * Some click types log a tracking event before they navigate, and onClick reads only the fields
 * its chosen branch needs.
 */
package com.zaltatro.moe.push.entity;

import android.content.Context;

import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.utils.SchemeRouter;

import java.io.Serializable;

public class PushEntity implements Serializable {

    /**
     * url, type and user_id start as empty strings, so their getters return "" rather than null
     * unless a setter is given null.
     */
    private String url = "";
    private String type = "";
    /**
     * Selects the branch taken in onClick. If it is never set it stays 0, which falls to the
     * default branch and opens nothing.
     */
    private int click_type;
    private String user_id = "";
    private int block_id;
    private int post_id;
    private MediaBean media;
    private int post_type;
    /**
     * Has no default value, so getTrain_id returns null until it is set. Only click type 8 reads
     * it.
     */
    private String train_id;

    public String getTrain_id() {
        return this.train_id;
    }

    public void setTrain_id(String train_id) {
        this.train_id = train_id;
    }

    public int getPost_type() {
        return this.post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClick_type() {
        return this.click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getBlock_id() {
        return this.block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public int getPost_id() {
        return this.post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public MediaBean getMedia() {
        return this.media;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    @Override
    public String toString() {
        // post_type and train_id are left out of this text. block_id and post_id are quoted here
        // even though they are ints.
        return "PushEntity{url='" + this.url + '\'' + ", type='" + this.type + '\'' + ", click_type=" + this.click_type + ", user_id='" + this.user_id + '\'' + ", block_id='" + this.block_id + '\'' + ", post_id='" + this.post_id + '\'' + ", media=" + this.media + '}';
    }

    /**
     * Click type 1 opens url in a web page, 2 opens the visitor screen for user_id, 8 opens plan
     * detail for train_id, and 113 logs a user event and then calls checkBlockMove. For example,
     * click_type 4 with post_id 57 sends "57" to the tracker and then opens post 57 with
     * post_type.
     */
    public void onClick(Context context) {
        switch (getClick_type()) {
            case 1:
                H5Activity.startActivity(context, getUrl(), "");
                return;
            case 2:
                MoeVisitorActivity.startActivity(context, getUser_id());
                return;
            case 3:
                // The tracking call runs before navigation, with block_id turned into its decimal
                // string.
                PostTrack.trackPostQzClick11("12", String.valueOf(getBlock_id()));
                Navigator.openCommunityInfoList(context, "", getBlock_id(), "", null);
                return;
            case 4:
                PostTrack.trackPostTzClick21("11", String.valueOf(getPost_id()));
                Navigator.openCommunityDetailFromPath(context, getPost_id(), null, getPost_type(), null);
                return;
            case 8:
                PlanPickDetailActivity.Companion.start(context, getTrain_id(), "推送");
                return;
            case 113:
                UserTrack.trackUser1433("推送");
                SchemeRouter.checkBlockMove(context);
                return;
            default:
                return;
        }
    }

    /**
     * Media type and url attached to a push. Both fields stay null until they are set.
     */
    public class MediaBean implements Serializable {

        private String type;
        private String url;

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "MediaBean{type='" + this.type + '\'' + ", url='" + this.url + '\'' + '}';
        }
    }
}
