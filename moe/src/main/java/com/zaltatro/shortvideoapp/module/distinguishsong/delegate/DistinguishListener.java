package com.zaltatro.shortvideoapp.module.distinguishsong.delegate;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

/**
 * Receives the user's answer from the tips popup and the song picked in the search dialog.
 */
public interface DistinguishListener {
    /**
     * 结果是 yes
     */
    void onYes();

    /**
     * 结果是 no
     */
    void onNo();

    /**
     * 搜索的 dialog 消失了
     */
    void onDismissed();

    /**
     * 歌曲被选择了
     */
    void onSongSelected(AudioEntity audio);
}
