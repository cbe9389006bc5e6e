/*
 * Share dialog for an audio. It builds the page URL to share: type 1 uses the audio id and hash,
 * and any other type uses the user audio id. When a session is available it appends the user ids,
 * and it reports one statistic on each share result. The three typed share hooks do nothing.
 * setAudioId, and setAudioHash for type 1, should be called before getPageUrl, because
 * StringBuilder appends a null String as the text "null".
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.app.Activity;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.module.player.delegate.ShareAbstractDialogDelegate;

public class AudioShareDialog extends ShareAbstractDialogDelegate {

    private String audioId;
    private String audioHash;
    /**
     * Fixed at construction; only 1 selects the audio-id-and-hash form.
     */
    private int shareType;

    public AudioShareDialog(Activity activity, int type) {
        super(activity);
        shareType = type;
    }

    @Override
    protected void onTypeThirteenShare(ShareTarget shareItem) {

    }

    @Override
    protected void onTypeTwelveShare(ShareTarget shareItem) {

    }

    @Override
    protected void onTypeElevenShare(ShareTarget shareItem) {

    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioHash(String audioHash) {
        this.audioHash = audioHash;
    }

    @Override
    protected String getPageUrl() {
        StringBuilder sbf = new StringBuilder();
        // Type 1 builds pageType=2 with audioId and hash; any other type builds pageType=3 with
        // user_audio_id, and audioHash is not used.
        if (shareType == 1) {
            sbf.append("http://m.example/staticPub/rmobile/shortVideo/views/index.html")
                    .append("?").append("pageType=").append(2)
                    .append("&audioId=").append(audioId)
                    .append("&")
                    .append("hash=").append(audioHash)
                    .append("&fromType=duanku");
        } else {
            sbf.append("http://m.example/staticPub/rmobile/shortVideo/views/index.html")
                    .append("?").append("pageType=").append(3)
                    .append("&user_audio_id=").append(audioId)
                    .append("&fromType=duanku");
        }
        // The builder is never empty at this point, so only the session decides whether the ids
        // are appended.
        if (sbf.length() > 0 && UserSession.isAvailable()) {
            sbf.append("&fxid=").append(UserSession.getUserId()).append("&kugouId=").append(UserSession.getKugouId());
        }
        return sbf.toString();
    }

    @Override
    protected void onShareResult(int channelID, boolean success) {
        // The same event is reported for every channel, whether or not the share succeeded.
        EventReporter.onEvent("dk_music_collection_share_succcess");
    }
}
