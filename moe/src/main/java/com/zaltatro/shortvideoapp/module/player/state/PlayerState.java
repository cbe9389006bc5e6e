/*
 * Holds the mutable state of the video playback page: an ordered list of OpusInfo videos with the
 * index of the one on screen, a recommend list without duplicates, per-position pendant results
 * and comment loaders, and the request, filter and paging values callers set before loading. Most
 * members only store and return a field. The list methods keep currentIndex in step when videos
 * are removed, and getCurrentOpus, getCurrentOpusId and getCurrentPendantResult all read through
 * currentIndex. Collections are created in the constructor and handed out as live references, so
 * callers that modify them change this state directly.
 */
package com.zaltatro.shortvideoapp.module.player.state;

import android.text.TextUtils;

import com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVPendantResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * desc 视频播放页面状态
 */
public class PlayerState implements PlayerStateApi {

    /**
     * Raw map stored exactly as passed to setRequestParams and returned as the same reference.
     */
    private Map requestParams;
    // 音乐id
    private String audioId;

    // 关键词
    private String keyword;

    // 用户音乐id
    private String userAudioId;

    //当前视频的索引
    private int currentIndex;

    //video List
    private ArrayList<OpusInfo> videoList;

    //recommend video
    private ArrayList<OpusInfo> recommendOpusList;

    /**
     * Stays -1 until setFromWhere is called.
     */
    private int fromWhere = -1;

    /**
     * Starts true, so isHasNext reports more videos until setHasNext(false) is called.
     */
    private boolean hasNext = true;

    private boolean requestHotList;

    private int sourceType = 0;

    private boolean shown;

    private boolean autoPlay = false;

    // 评论ID
    private String commentId = "";

    private int pageIndex;

    private String provinceCode;

    private String cityCode;

    private boolean canUnlike = false;

    private int userId;

    private String topicId;

    private double longitude;

    private double latitude;

    private long timeStamp;

    private boolean enabled = false;

    private boolean loading;

    private int matchType;

    private int accompanimentMode;

    private int collectionSource;

    private int startPosition;

    private int browseDepth;

    private boolean autoRefresh = true;

    private Map<Integer, SVPendantResult> pendantResults;    // 挂件Map<下标, 内容>

    /**
     * Declared as HashMap but built as LinkedHashMap, so iterating it follows insertion order;
     * getExtraParams returns this same map, which is how callers add entries.
     */
    private HashMap<String, String> extraParams = new LinkedHashMap<>(); // 参数

    /**
     * Keyed by list position; removeVideo and removeCurrentOpus shift videoList but leave this map
     * and pendantResults keyed as they were.
     */
    private Map<Integer, CommentPageLoader> positionControllers;

    private int categoryId;

    private int sortType;

    private int statisticsFrom;

    private String requestType;
    private String requestUrl;
    private boolean loadHotList = false;


    /**
     * Every collection is assigned only here, so videoList, recommendOpusList, pendantResults and
     * positionControllers are never null in this class.
     */
    public PlayerState() {
        currentIndex = 0;
        videoList = new ArrayList<OpusInfo>();
        recommendOpusList = new ArrayList<>();
        pendantResults = new HashMap<>();
        positionControllers = new HashMap<>();

    }


    @Override
    public List getRecommendList() {
        return getRecommendOpusList();
    }

    @Override
    public void setAudioId(String id) {
        this.audioId = id;
    }

    @Override
    public String getAudioId() {
        return audioId;
    }

    @Override
    public void setUserAudioId(String userAudioId) {
        this.userAudioId = userAudioId;
    }

    @Override
    public String getUserAudioId() {
        return userAudioId;
    }

    @Override
    public void setSortType(int audioSortType) {
        this.sortType = audioSortType;
    }

    @Override
    public int getSortType() {
        return sortType;
    }

    @Override
    public void setStatisticsFrom(int statisticsFrom) {

        this.statisticsFrom = statisticsFrom;

    }


    @Override
    public int getStatisticsFrom() {

        return statisticsFrom;

    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setCategoryId(int cid) {
        this.categoryId = cid;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCommentId(String id) {
        this.commentId = id;
    }

    @Override
    public void setCurrentIndex(int curIndex) {
        this.currentIndex = curIndex;
    }

    /**
     * Returns an empty string, not null, when currentIndex is outside the list, including when the
     * list is empty.
     */
    @Override
    public String getCurrentOpusId() {
        OpusInfo opusInfo = getCurrentOpus();
        return opusInfo != null ? opusInfo.getId() : "";
    }


    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public int getFromWhere() {
        return fromWhere;
    }

    /**
     * With replace set, the old entries are cleared first; otherwise the list is appended to. A
     * null list with replace true leaves the list empty. currentIndex is not touched, so after a
     * replace it can point past the new end until the caller sets it.
     */
    @Override
    public void updateVideoList(List list, boolean replace) {
        // 替换原数据
        if (replace) {
            videoList.clear();
        }

        if (list != null) {
            videoList.addAll(list);
        }
    }

    /**
     * 删除指定id的video
     */
    @Override
    public void removeVideo(String videoId) {
        // Finds the first non-null entry whose id matches, using TextUtils.equals so a null id
        // does not throw. The value -1 means no match, and then only the clamp below runs.
        int delPosition = -1;   // 删除位置
        for (int i = 0; i < videoList.size(); i++) {
            OpusInfo opusInfo = videoList.get(i);
            if (opusInfo != null && TextUtils.equals(opusInfo.id, videoId)){
                delPosition = i;
                break;
            }
        }

        if (delPosition >= 0) {
            videoList.remove(delPosition);
        }

        // 若删除位置小于当前索引, 则需要重新调整currentIndex
        if (delPosition >= 0 && currentIndex > delPosition) {
            // Example: [a, b, c, d] with currentIndex 2 (c). Removing a gives [b, c, d] and index
            // 1, still on c. Removing c itself leaves index 2, which now shows d.
            currentIndex--;
        }

        // 当前索引超出列表时定位到最后一条视频
        if (currentIndex > videoList.size() - 1) {
            // Example: [a, b, c] at index 2, removing c leaves 2 > 1, so the index becomes 1.
            // Emptying the list sets it to -1, whereas removeCurrentOpus floors at 0.
            currentIndex = videoList.size() - 1;
        }
    }


    @Override
    public void removeCurrentOpus() {
        // ArrayList.remove(Object) drops the first element equal to the current one. With no
        // current opus it removes a null entry if one exists, otherwise nothing.
        OpusInfo opusInfo = getCurrentOpus();
        videoList.remove(opusInfo);
        // The index is kept, so it now points at the video that followed. Only when it falls off
        // the end does it move back: [a, b, c] at 2 becomes [a, b] at 1. An empty list gives 0.
        if (currentIndex >= videoList.size()) {
            currentIndex = videoList.size() - 1;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
    }

    @Override
    public int getVideoCount() {
        return videoList.size();
    }

    @Override
    public ArrayList<OpusInfo> getVideoList() {
        return videoList;
    }

    public ArrayList<OpusInfo> getRecommendOpusList() {
        return recommendOpusList;
    }

    @Override
    public void addRecommendOpus(OpusInfo opusInfo) {
        // Null and any entry already contained (by equals) are ignored, so entries added through
        // here are never duplicated.
        if (opusInfo == null || recommendOpusList.contains(opusInfo))
            return;
        this.recommendOpusList.add(opusInfo);

    }

    @Override
    public OpusInfo getCurrentOpus() {
        return getOpusAt(currentIndex);
    }


    @Override
    public OpusInfo getOpusAt(int position) {
        // Out-of-range positions, including the -1 that removeVideo can leave, yield null instead
        // of throwing.
        if (videoList != null && position >= 0 && position < videoList.size()) {
            return videoList.get(position);
        }
        return null;
    }

    @Override
    public void updateOpusAt(int position, OpusInfo info) {
        if (videoList == null)
            return;
        if (position >= 0 && position < videoList.size()) {
            OpusInfo opusInfo = videoList.get(position);
            // Merges only when the stored entry has the same id as info, so a position that now
            // holds another video is left alone. The stored object is updated in place and flagged
            // as cached.
            if (opusInfo != null && info != null && opusInfo.getId().equals(info.getId())) {
                opusInfo.updateInfo(info);
                opusInfo.setHasCache(true);
            }
        }
    }

    @Override
    public void updatePendantResult(int index, SVPendantResult info) {
        // The first update for an index stores a new SVPendantResult filled from info, not info
        // itself; later updates go into that stored object.
        if(pendantResults.get(index) == null) {
            SVPendantResult result = new SVPendantResult();
            result.update(info);
            pendantResults.put(index, result);
        } else {
            SVPendantResult result = pendantResults.get(index);
            result.update(info);
        }
    }

    @Override
    public SVPendantResult getPendantResult(int position) {
        return pendantResults.get(position);
    }

    @Override
    public void setPositionController(int position, CommentPageLoader c) {
        positionControllers.put(position, c);
    }

    @Override
    public void removePositionController(int position) {
        positionControllers.remove(position);
    }


    @Override
    public CommentPageLoader getPositionController(int position) {
        return positionControllers.get(position);
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void setShown(boolean isShow) {
        this.shown = isShow;
    }

    @Override
    public SVPendantResult getCurrentPendantResult() {
        // Keyed by currentIndex, so it returns null when no pendant was stored for the on-screen
        // position.
        return pendantResults.get(currentIndex);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setProvinceCode(String proviceCode) {
        this.provinceCode = proviceCode;
    }

    @Override
    public String getProvinceCode() {
        return provinceCode;
    }

    @Override
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public void setHasNext(boolean is) {
        this.hasNext = is;
    }

    @Override
    public boolean isRequestHotList() {
        return requestHotList;
    }

    @Override
    public void setRequestHotList(boolean is) {
        this.requestHotList = is;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public void setLongitude(double lon) {
        this.longitude = lon;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }


    @Override
    public void setTimeStamp(long l) {
        this.timeStamp = l;
    }

    @Override
    public boolean isCanUnlike() {
        return canUnlike;
    }

    @Override
    public void setCanUnlike(boolean unlike) {
        canUnlike = unlike;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }


    @Override
    public boolean isLastItem() {
        int count = getVideoList() == null ? 0 : getVideoList().size();
        // True only when the current index is the last one and is not 0. Three videos at index 2
        // give true, and a single video at index 0 gives false. An empty list (count - 1 = -1)
        // also gives false.
        return getCurrentIndex() == (count - 1) && getCurrentIndex() != 0;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    @Override
    public int getMatchType() {
        return matchType;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void setAccompanimentMode(int banzou) {
        this.accompanimentMode = banzou;
    }

    @Override
    public int getAccompanimentMode() {
        return accompanimentMode;
    }

    @Override
    public void setCollectionSource(int audioCollectionSource) {
        this.collectionSource = audioCollectionSource;
    }

    @Override
    public int getCollectionSource() {
        return collectionSource;
    }

    @Override
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public void setBrowseDepth(int browesDepth) {
        this.browseDepth = browesDepth;
    }

    @Override
    public int getBrowseDepth() {
        return browseDepth;
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public void setRequestParams(Map params) {
        this.requestParams = params;
    }

    @Override
    public Map getRequestParams() {
        return requestParams;
    }

    @Override
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public String getRequestUrl() {
        return requestUrl;
    }

    @Override
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public void setLoadHotList(boolean loadHotList) {
        this.loadHotList = loadHotList;
    }

    @Override
    public boolean isLoadHotList() {
        return loadHotList;
    }

}
