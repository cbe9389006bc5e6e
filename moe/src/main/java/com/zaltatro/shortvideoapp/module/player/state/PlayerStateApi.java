/*
 * Declares the playback-page state contract that PlayerState implements. It covers access to the
 * video list by position and current index, the recommend list, per-position pendant and comment
 * loader caches, and the request, filter and paging values kept for loading. The abstract and
 * public modifiers on these methods change nothing, since interface methods are implicitly public
 * and abstract.
 */
package com.zaltatro.shortvideoapp.module.player.state;

import com.zaltatro.shortvideoapp.common.facade.Service2;
import com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVPendantResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc 视频播放页面状态接口
 */
public interface PlayerStateApi extends Service2 {

    /**
     * 添加推荐视频
     *
     * @param opusInfo 视频详细信息
     */
    abstract void addRecommendOpus(OpusInfo opusInfo);

    /**
     * 获取音乐id
     */
    abstract String getAudioId();

    /**
     * 设置音乐id
     */
    abstract void setAudioId(String audioId);

    /**
     * 设置视频播放列表
     *
     * @param replace   是否替换原有数据
     */
    abstract void updateVideoList(List videoList, boolean replace);

    /**
     * 设置请求参数
     */
    public void setRequestParams(Map params);


    /**
     * Removes the first video with the given id. In PlayerState it also shifts the current index
     * so it stays on the same video when an earlier one is removed.
     */
    abstract void removeVideo(String videoId);

    /**
     * In PlayerState the index stays put, so the following video becomes current, or the new last
     * one when the removed video was last.
     */
    abstract void removeCurrentOpus();

    /**
     * PlayerState stores the index without a range check; getCurrentOpus then returns null for a
     * value outside the list.
     */
    void setCurrentIndex(int index);

    abstract void setFromWhere(int fromWhere);

    abstract int getCurrentIndex();

    abstract int getFromWhere();

    abstract int getVideoCount();

    abstract void setUserAudioId(String userAudioId);

    abstract String getUserAudioId();

    void setSortType(int audioSortType);

    abstract int getSortType();

    void setStatisticsFrom(int statisticsFrom);

    int getStatisticsFrom();

    abstract void setAutoPlay(boolean isAutoPlay);

    abstract boolean isAutoPlay();

    abstract void setCategoryId(int cid);

    abstract int getCategoryId();

    abstract void setCommentId(String commentId);

    /**
     * PlayerState returns an empty string when there is no current video.
     */
    abstract String getCurrentOpusId();

    abstract boolean isShown();

    abstract void setShown(boolean isShow);   // 当前是否显示

    abstract SVPendantResult getCurrentPendantResult();

    abstract void setPageIndex(int pageIndex);

    abstract int getPageIndex();

    abstract void setProvinceCode(String proviceCode);

    abstract String getProvinceCode();

    abstract void setCityCode(String cityCode);

    abstract String getCityCode();

    abstract boolean isHasNext();

    abstract void setHasNext(boolean is);

    abstract boolean isRequestHotList();

    abstract void setRequestHotList(boolean is);

    abstract void setUserId(int userId);

    abstract int getUserId();

    abstract void setTopicId(String topicId);

    abstract String getTopicId();

    abstract void setLongitude(double lon);

    abstract double getLongitude();

    abstract void setLatitude(double lat);

    abstract double getLatitude();

    abstract void setTimeStamp(long l);

    abstract boolean isCanUnlike();

    abstract void setCanUnlike(boolean unlike);

    abstract void setEnabled(boolean enable);

    /**
     * 是否是列表中最后一个数据
     */
    abstract boolean isLastItem();

    abstract void setLoading(boolean loading);

    abstract boolean isLoading();

    abstract void setMatchType(int matchType);

    abstract int getMatchType();

    abstract String getKeyword();

    abstract void setKeyword(String keyword);

    abstract void setAccompanimentMode(int banzou);

    abstract int getAccompanimentMode();

    void setCollectionSource(int audioCollectionSource);

    int getCollectionSource();

    abstract void setStartPosition(int startPosition);

    abstract int getStartPosition();

    void setBrowseDepth(int browesDepth);

    int getBrowseDepth();

    /**
     * Returns the live map, so entries put into it stay in the state.
     */
    public HashMap<String, String> getExtraParams();

    public Map getRequestParams();

    public void setRequestUrl(String requestUrl);

    public String getRequestUrl();

    public void setRequestType(String requestType);

    public String getRequestType();

    void setLoadHotList(boolean loadHotList);

    boolean isLoadHotList();

    /**
     * In PlayerState this is the same live list that addRecommendOpus fills.
     */
    public List<OpusInfo> getRecommendList();

    /**
     * Returns the live list, not a copy, so a caller's changes skip the index adjustment that
     * removeVideo does.
     */
    abstract ArrayList<OpusInfo> getVideoList();

    abstract OpusInfo getCurrentOpus();

    /**
     * Returns null for a position outside the list rather than throwing.
     */
    abstract OpusInfo getOpusAt(int position);

    /**
     * Applies only when the entry at position has the same id as info; otherwise nothing changes.
     */
    abstract void updateOpusAt(int position, OpusInfo info);

    /**
     * 更新挂件信息
     */
    abstract void updatePendantResult(int index, SVPendantResult info);

    /**
     * 获取对应位置视频的挂件信息
     *
     * @param videoAdIndex 视频位置
     */
    abstract SVPendantResult getPendantResult(int videoAdIndex);

    abstract void setPositionController(int position, CommentPageLoader c);   // 缓存该位置的控制器

    abstract void removePositionController(int position);   // 移除该位置的控制器

    /**
     * Returns null when no loader was stored for that position.
     */
    abstract CommentPageLoader getPositionController(int position);
}
