/*
 * Tracks the position in the current list of works and, on forward moves, posts the next work's
 * play URL in a PlayUrlEvent so it can be fetched ahead. One lazily created instance keeps the
 * list, the current and previous indices and a config-driven on/off flag; init, or setOpusList
 * with updateIndex, must come before preloadNext.
 */
package com.zaltatro.shortvideoapp.module.player.comment;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.PlayUrlEvent;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 短视频预加载管理类
 */

public class VideoPreloadManager {

    private boolean enabled = true;//是否开启预加载
    private List<OpusInfo> opusList;
    private int currentIndex;//当前作品item的索引
    private int lastIndex = -1;
    private String preloadUrl;//当前预加载的地址

    private VideoPreloadManager() {
    }

    public static VideoPreloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, giving lazy, thread-safe creation
         * without explicit locking.
         */
        private static final VideoPreloadManager instance = new VideoPreloadManager();
    }

    public void init(List<OpusInfo> list, int index) {
        setOpusList(list);
        updateIndex(index);
    }

    public void setOpusList(List<OpusInfo> list) {
        //从配置读取是否开启预加载
        enabled = DKConfigHelper.getInt("dk_sv_pre_download_enable", 1) == 1;
        opusList = list;
    }

    public void updateIndex(int index) {
        // lastIndex -1 marks a fresh start, so the first update sets both indices alike;
        // afterwards lastIndex takes the previous current index, e.g. updates 3 then 4 give last
        // 3, current 4.
        if (lastIndex == -1) {
            lastIndex = index;
        } else {
            lastIndex = currentIndex;
        }
        currentIndex = index;
    }

    /**
     * 向后滑动时发送下一条作品的播放地址，用于预加载下条视频
     */
    public void preloadNext() {
        // Backward moves (current below last) and disabled preloading post nothing; the size check
        // stops the last item from reading past the list.
        if (!enabled || currentIndex < lastIndex){
            return;
        }
        if (opusList != null && opusList.size() > currentIndex + 1) {
            OpusInfo info = opusList.get(currentIndex + 1);
            if (info == null) {
                return;
            }
            String opusId = info.getId();
            //视频id为空则不缓存
            if (TextUtils.isEmpty(opusId)) {
                return;
            }
            EventBus.getDefault().post(new PlayUrlEvent(info.getPlayUrl()));
        }
    }

    /**
     * 关闭预加载
     */
    private void stopPreload() {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(preloadUrl)) {
            return;
        }
        MediaDownload.getProxy().unregisterCacheListener(progressListener);
        LogUtils.debug("SVPreLoadMgr", "stop preDownloadSv : url=" + preloadUrl);
        MediaDownload.shutdownClient(preloadUrl);
    }

    /**
     * 重置索引与作品列表，并关闭预加载
     */
    public void reset() {
        lastIndex = -1;
        currentIndex = -1;
        opusList = null;
        stopPreload();
    }

    /**
     * Logs progress and unregisters itself once a URL's available share reaches 100 percent.
     */
    private DownLoadProgressListener progressListener = new DownLoadProgressListener() {
        @Override
        public void onProgress(String url, int percentAvailable, float avgSpeed) {
            LogUtils.debug("SVPreLoadMgr", "preDownloadSv--onProgress: url=" + url
                    + " percentAvailable=" + percentAvailable);
            if (percentAvailable == 100) {
                MediaDownload.getProxy().unregisterCacheListener(this);
            }
        }
    };

}
