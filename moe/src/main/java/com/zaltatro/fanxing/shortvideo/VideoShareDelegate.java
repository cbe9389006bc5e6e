/*
 * Configures the base share dialog for one short video. Callers set the video id, and getPageUrl
 * turns it into the page address that is shared, adding account ids when a user session is
 * available; click handling and URL preparation are left to the base class.
 */
package com.zaltatro.fanxing.shortvideo;

import android.app.Activity;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideo.core.share.ShareTargetManager;
import com.zaltatro.shortvideoapp.module.player.delegate.ShareAbstractDialogDelegate;

public class VideoShareDelegate extends ShareAbstractDialogDelegate {

    private String videoId;

    private String nickName = "";

    private String songName = "";

    public VideoShareDelegate(Activity activity) {
        super(activity);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * Exposes the base class's share target manager to callers outside the class hierarchy.
     */
    public ShareTargetManager getShareItem() {
        return this.getShareManager();
    }

    @Override
    public void onShareClick(ShareTarget item) {
        super.onShareClick(item);
    }

    @Override
    public void prepareShareUrl() {
        super.prepareShareUrl();
    }

    /**
     * Builds the shared link from the fixed page base followed by pageType 0, the video id and
     * fromType; the length test is always true because the base was already appended. With video
     * id 9 and a live session for user 5 with account 7, the query ends
     * videoId=9&fromType=duanku&fxid=5&kugouId=7. With no session the last two pairs are left off,
     * and an unset video id is appended as the text null.
     */
    @Override
    protected String getPageUrl() {
        StringBuilder sbf = new StringBuilder();
        sbf.append("http://video-share.example/staticPub/rmobile/shortVideo/views/index.html").append("?");
        sbf.append("pageType=").append(0)
                .append("&videoId=").append(videoId)
                .append("&fromType=duanku");
        if (sbf.length() > 0) {
            if (UserSession.isAvailable()) {
                sbf.append("&fxid=").append(UserSession.getUserId())
                        .append("&kugouId=").append(UserSession.getKugouId());
            }
        }
        return sbf.toString();
    }

    @Override
    protected void onTypeTwelveShare(ShareTarget shareItem) {
    }

    @Override
    protected void onTypeElevenShare(ShareTarget shareItem) {
    }


    @Override
    protected void onTypeThirteenShare(ShareTarget shareItem) {

    }

    @Override
    protected void onShareResult(int shareItemType, boolean isSuccess) {

    }
}
