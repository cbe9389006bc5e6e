/*
 * Share dialog delegate for a topic page. It builds the shared page URL from the topic id and
 * appends two account ids when a user is logged in. The three per-type hooks and the result
 * callback do nothing.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.app.Activity;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.module.player.delegate.ShareAbstractDialogDelegate;

public class TopicShareDelegate extends ShareAbstractDialogDelegate {
    private String topicId;

    public TopicShareDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Must be set before getPageUrl runs; otherwise StringBuilder appends the text "null" as the
     * topic id.
     */
    public void setTopicId(String mTopicId) {
        this.topicId = mTopicId;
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

    /**
     * The query always carries pageType 1, the topic id and a fixed fromType.
     */
    @Override
    protected String getPageUrl() {
        StringBuilder sbf = new StringBuilder();
        sbf.append("http://share.example/staticPub/rmobile/shortVideo/views/index.html").append("?")
                .append("pageType=").append(1)
                .append("&topicId=").append(topicId)
                .append("&fromType=duanku");
        // Account ids are appended only while a user session is available, so logged-out shares
        // carry no user parameters.
        if (sbf.length() > 0 && UserSession.isAvailable()) {
            sbf.append("&fxid=").append(UserSession.getUserId()).append("&kugouId=").append(UserSession.getKugouId());
        }
        return sbf.toString();
    }

    @Override
    protected void onShareResult(int shareItemType, boolean isSuccess) {

    }
}
