/*
 * Detail model of a community circle, built by copying the basic fields of a Plate and then filled
 * with hot posts, top members, layout tabs, group data, sign-in and broadcast texts. It also
 * implements ShareContent. Every share string is assembled on demand from the title, id, image and
 * member name, so changes to those fields show up in the next share. The inner LayoutConfig groups
 * the tab and topic block lists.
 */
package com.zaltatro.moe.community.entity;

import android.text.TextUtils;

import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CmyInfoListDetailEntity extends Plate implements ShareContent, Serializable {

    private List<CmyInfoHotEntity> top_fine_post;
    private ArrayList<MoeUserEntity> top_attend_user;
    private LayoutConfig layout_config;
    private int apply_id;
    private int in_group_order;
    private String group_name;
    private String member_name;
    private SignIn signIn;
    private ArrayList<BroadcastEntity> text_broadcast;

    /**
     * Copies only id, image, title and is_attend. Every other inherited Plate field and all fields
     * declared here keep their defaults until set.
     */
    public CmyInfoListDetailEntity(Plate plate) {
        this.id = plate.id;
        this.image = plate.image;
        this.title = plate.title;
        this.is_attend = plate.is_attend;
    }

    public LayoutConfig getLayout_config() {
        return layout_config;
    }

    public ArrayList<BroadcastEntity> getText_broadcast() {
        return text_broadcast;
    }

    public void setText_broadcast(ArrayList<BroadcastEntity> text_broadcast) {
        this.text_broadcast = text_broadcast;
    }

    public void setLayout_config(LayoutConfig layout_config) {
        this.layout_config = layout_config;
    }


    public ArrayList<MoeUserEntity> getTop_attend_user() {
        return top_attend_user;
    }

    public void setTop_attend_user(ArrayList<MoeUserEntity> top_attend_user) {
        this.top_attend_user = top_attend_user;
    }

    public List<CmyInfoHotEntity> getTop_fine_post() {
        return top_fine_post;
    }

    public void setTop_fine_post(List<CmyInfoHotEntity> top_fine_post) {
        this.top_fine_post = top_fine_post;
    }

    public int getIn_group_order() {
        return in_group_order;
    }

    public void setIn_group_order(int in_group_order) {
        this.in_group_order = in_group_order;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public SignIn getSignIn() {
        return signIn;
    }

    public void setSignIn(SignIn signIn) {
        this.signIn = signIn;
    }

    /**
     * Read-only here, since no setter is declared in this class.
     */
    public int getApply_id() {
        return apply_id;
    }

    @Override
    public String getShareWebpageUrl() {
        // AppConstants.circleUrl is used as a format pattern, with the circle id as its argument.
        return String.format(AppConstants.circleUrl, id);
    }

    public String getShareMusicUrl() {
        return "";
    }

    @Override
    public String getShareBitmapUrl() {
        return this.image;
    }

    @Override
    public String getShareContent() {
        // Invitation text naming the title, followed by the webpage URL and then a fixed download
        // notice.
        return String.format("快来《%s》和小伙伴们一起玩耍吧~ %s%s", getTitle(), getShareWebpageUrl(), " （更多精彩动态，下载cosama app：http://h5.app.example/static/html/download.html）");
    }

    @Override
    public String getShareTitle() {
        return String.format("邀请你关注圈子:%s", getTitle());
    }

    @Override
    public String getShareSubtitleTitle() {
        // Uses the generic invitation when member_name is null or empty, and otherwise names the
        // members: title "Cats" with member_name "Fans" gives the invitation to play in Cats with
        // Fans.
        return TextUtils.isEmpty(getMember_name()) ? String.format("快来《%s》和小伙伴们一起玩耍吧~", getTitle()) : String.format("快来《%s》和%s一起玩耍吧~", getTitle(), getMember_name());
    }

    @Override
    public String getShareCopyContent() {
        // Share title, a line break, the generic invitation and the webpage URL, joined into one
        // string for copying.
        return String.format("%s \n快来《%s》和小伙伴们一起玩耍吧~ %s", getShareTitle(), getTitle(), getShareWebpageUrl());
    }

    /**
     * Fixed constants returned to ShareContent callers; nothing here derives them.
     */
    @Override
    public int getShareType() {
        return 120;
    }

    @Override
    public int getInShareType() {
        return 4;
    }


    /**
     * Holds the circle's tab list and topic list, both as BlockInfoEntity items; unset lists stay
     * null.
     */
    public class LayoutConfig implements Serializable {
        public LayoutConfig() {
        }

        private List<BlockInfoEntity> tab_list;
        private ArrayList<BlockInfoEntity> topic_list;

        public List<BlockInfoEntity> getTab_list() {
            return tab_list;
        }

        public void setTab_list(List<BlockInfoEntity> tab_list) {
            this.tab_list = tab_list;
        }

        public ArrayList<BlockInfoEntity> getTopic_list() {
            return topic_list;
        }

        public void setTopic_list(ArrayList<BlockInfoEntity> topic_list) {
            this.topic_list = topic_list;
        }

    }
}
