/*
 * Loads the next page of videos for the player pager. loadNext reads an entry code and its request
 * fields from the shared PlayerStateApi and picks one loader. Loaders generally send one request
 * and, on a reply, update paging fields in that state, merge the new items with the cached video
 * list through DisplayUtils.mergeList and answer the DataCallback. Errors go to onFailure and a
 * missing network to onComplete. The URL, audio, location and topic loaders switch to the
 * recommend feed once their source runs dry. They do this by setting the hot-list flag and
 * resetting the page index that the next loadNext reads.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.opus.entity.OpusInfoEntity;
import com.zaltatro.fanxing.shortvideo.opus.myvideos.UserVideosRequest;
import com.zaltatro.fanxing.shortvideo.protocol.CatalogVideoListProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.DailyVideoProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.GenericRequestProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.RecommendVideoProtocol;
import com.zaltatro.fanxing.shortvideo.search.protocol.SearchByTypeProtocol;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicVideosRequest;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.common.entity.OpusListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.FavoriteVideoProtocol;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioDetailListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.request.AudioListRequest;
import com.zaltatro.shortvideoapp.module.costarcollection.request.CostarListRequest;
import com.zaltatro.shortvideoapp.module.homepage.entity.SvFollowEntity;
import com.zaltatro.shortvideoapp.module.homepage.feed.FocusVideoV2Request;
import com.zaltatro.shortvideoapp.module.homepage.feed.LbsVideoRequest;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerPagerDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 根据入口加载数据列表
 */
public class OpusListLoader {
    /**
     * Shared player state. It is read for the entry code, ids and page index, and written back by
     * the reply handlers, so the next loadNext continues from what the last reply stored.
     */
    private PlayerStateApi cacheService;

    public OpusListLoader(PlayerStateApi cacheService) {
        this.cacheService = cacheService;
    }

    /**
     * With no state object this returns without calling the callback. Codes not matched below,
     * such as 107, fall through to the recommend feed.
     */
    public void loadNext(final Context context, final PlayerPagerDelegate.DataCallback callback) {
        if (cacheService != null) {
            int fromId = cacheService.getFromWhere();
            // Example: a fallback that stored index 1 after loading recommend page 1 makes this
            // ask for page 2. A stored 0 makes it ask for page 1.
            final int page = cacheService.getPageIndex()+1;//因为该方法已是加载下一页数据，所以页码+1
            String provinceCode = cacheService.getProvinceCode();
            String cityCode = cacheService.getCityCode();
            final boolean hasNext = cacheService.isHasNext();
            final boolean requestHotList = cacheService.isRequestHotList();
            // Codes 100 and 123 read the recommend feed directly, as does any code not listed
            // below.
            if(fromId == 100 || fromId == 123){
                loadRecommend(context, page, false, callback);
            } else if(fromId == 115 || fromId == 126){
                // Uses the signed-in user's id, narrowed to int, with list type 0.
                int userId = (int) UserSession.getKugouId();
                loadOpusByType(context, 0, userId, page, callback);
            } else if(fromId == 116){
                int userId =  cacheService.getUserId();
                // Type 0 is chosen when a signed-in user views their own id, type 1 otherwise.
                // Example: a viewer with id 5 on a profile with id 5 gives 0.
                loadOpusByType(context, UserSession.isAvailable()&&UserSession.getKugouId()==userId ? 0 : 1, userId, page, callback);
            } else if(fromId == 106){
                String topicId = cacheService.getTopicId();
                // A loader sets the hot-list flag once its own source ran out, so from then on
                // this entry pages through the recommend feed.
                if (requestHotList) {
                    loadRecommend(context, page,false,callback);
                } else {
                    loadTopic(context, topicId, page, callback);
                }
            }else if(fromId == 109){
                // Unlike 106, code 109 does not check the hot-list flag, so it keeps calling
                // loadTopic.
                String topicId = cacheService.getTopicId();
                loadTopic(context, topicId, page, callback);
            }else if(fromId == 102){
                double longitude = cacheService.getLongitude();
                double latitude = cacheService.getLatitude();
                if (requestHotList) {
                    loadRecommend(context, page, false, callback);
                } else {
                    loadLbs(context, provinceCode, cityCode, longitude, latitude, page, callback);
                }
            }else if(fromId == 108){//音乐详情
                String audioId = cacheService.getAudioId();
                String userAudioId = cacheService.getUserAudioId();
                int sortType = cacheService.getSortType();
                int matchType = cacheService.getMatchType();
                int accompanyMode = cacheService.getAccompanimentMode();
                if (requestHotList) {
                    loadRecommend(context, page, false, callback);
                } else{
                    loadAudioDetail(context, matchType, accompanyMode, audioId, userAudioId, sortType, page, callback);
                }

            }else if(fromId == 104){//每日推荐
                // The daily request takes no page, so every call for this code sends the same
                // request.
                loadDaily(context, callback);
            }else if(fromId == 103){//分类
                int cid = cacheService.getCategoryId();
                loadCatalog(context, cid, page, callback);
            } else if (fromId == 101) {//关注
                loadFollow(context,page,callback);
            } else if (fromId == 105) {//模仿秀详情
                String userAudioId = cacheService.getAudioId();
                loadCostar(context, userAudioId, page, callback);
            } else if (fromId == 124) {
                String keyword = cacheService.getKeyword();
                loadSearch(context, page, keyword, callback);
            } else if(fromId == 110 ||
                    fromId == 130 ||
                    fromId == 113){
                // These codes send no request and report success with a null list.
                callback.onSuccess(null);
            } else if (fromId == 117 || fromId == 118) {
                int userId = cacheService.getUserId();
                // Codes 117 and 118 read the favourites of the stored user id.
                loadFavorites(context,userId,page,callback);
            } else if (fromId == 129) {//自由请求

                if (requestHotList) {
                    loadRecommend(context, page, false, callback);
                } else{
                    String requestUrl = cacheService.getRequestUrl();
                    Map requestParams = cacheService.getRequestParams();
                    // Works on a copy, so the stored parameters stay as they were until a
                    // successful reply saves this copy. Example: a page of "3" becomes "4". A page
                    // that does not parse stays as it is, because parseIntOrDefault then gives -1.
                    Map params =  new HashMap();
                    params.putAll(requestParams);
                    if(params.containsKey("page")){
                        String pageStr = (String) params.get("page");
                        int pageValue = StringUtils2.parseIntOrDefault(pageStr, -1);
                        if(pageValue>-1){
                            pageValue++;
                            params.put("page",""+pageValue);
                        }
                    }
                    String requestType = cacheService.getRequestType();
                    // loadHotList says whether this entry may switch to the recommend feed when it
                    // runs dry, while requestHotList says it already has.
                    final boolean loadHotList = cacheService.isLoadHotList();
                    requestByUrl(context, requestUrl, params, requestType, loadHotList, callback);
                }
            }else {
                loadRecommend(context, page, false, callback);
            }
        }
    }

    /**
     * With no URL or request type, either the feed switches to recommend page 1 or paging is
     * ended. onFailure(-1, "") is still sent, and in the first case a recommend load has already
     * been started.
     */
    private void requestByUrl(final Context context,String url,final Map params,String requestType,final boolean loadHotList,final PlayerPagerDelegate.DataCallback callback){
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(requestType)){
            if (loadHotList) {
                cacheService.setRequestHotList(true);
                cacheService.setPageIndex(1);
                loadRecommend(context, 1, false, callback);
            } else {
                cacheService.setHasNext(false);
            }
            if (callback != null) {
                callback.onFailure(-1, "");
            }
            return;
        }
        GenericRequestProtocol genericRequestProtocol = new GenericRequestProtocol(context);
        // Reads "hasNext" and "list" from the reply. The page index is not stored in this handler,
        // because the page travels in the "page" parameter that is saved on success.
        genericRequestProtocol.request(url, params, requestType, new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                // Only error 200001 switches to the recommend feed or ends paging; other errors
                // leave the state alone. onFailure is sent in every case, even after a recommend
                // load was started.
                if(errorCode.equals(200001)){
                    if (loadHotList) {
                        cacheService.setRequestHotList(true);
                        cacheService.setPageIndex(1);
                        loadRecommend(context, 1, false, callback);
                    } else {
                        cacheService.setHasNext(false);
                    }
                }
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onHasNextResult(boolean nextFlag, List<OpusInfo> list) {

                cacheService.setHasNext(nextFlag);
                ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                // Items with an empty id are dropped after the merge, so a reply made only of such
                // items counts as empty.
                List<OpusInfo> tobeAddItemEntities = DisplayUtils.mergeList(videoList, list);
                Iterator<OpusInfo> iterator = tobeAddItemEntities.iterator();
                while (iterator.hasNext()){
                    OpusInfo info = iterator.next();
                    if(TextUtils.isEmpty(info.id)){
                        iterator.remove();
                    }
                }
                // An empty result either restarts on recommend page 1, which then answers the
                // callback, or ends paging and returns the empty list.
                if (tobeAddItemEntities.isEmpty()) {
                    if(loadHotList){
                        cacheService.setRequestHotList(true);
                        cacheService.setPageIndex(1);
                        loadRecommend(context,1,false,callback);
                    }else {
                        cacheService.setHasNext(false);
                        callback.onSuccess(tobeAddItemEntities);
                    }
                } else {
                    if (!nextFlag&&loadHotList) {//如果以后不能翻页了，而且需要加载热门视频，设置标志
                        cacheService.setRequestHotList(true);
                        // Index 0 makes the next loadNext ask for recommend page 1.
                        cacheService.setPageIndex(0);
                    }
                    //设置参数，方便下一页数据请求对翻页的更新
                    cacheService.setRequestParams(params);
                    callback.onSuccess(tobeAddItemEntities);
                }
            }
        });
    }

    /**
     * Loads 30 costar videos per page and has no recommend fallback. The page index is stored
     * before a possible retry. An empty merged page with more to come therefore makes loadNext ask
     * for page + 1 rather than the same page.
     */
    private void loadCostar(final Context context, String audioId, final int page, final PlayerPagerDelegate.DataCallback callback) {
        CostarListRequest costarListRequest = new CostarListRequest(context);
        costarListRequest.requestCostarList(audioId, page, 30, new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext","list") {

            @Override
            public void onNoNetwork() {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null)
                    callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onHasNextResult(boolean hasNextFlag, List<OpusInfo> list) {

                cacheService.setHasNext(hasNextFlag);
                cacheService.setPageIndex(page);

                ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, list);

                if (resultList.isEmpty()) {
                    if (hasNextFlag) {
                        loadNext(context, callback);
                    } else {
                        callback.onSuccess(resultList);
                    }
                }else{
                    callback.onSuccess(resultList);
                }
            }
        });
    }

    /**
     * Loads 30 favourites per page. The state is updated before the callback check, so paging
     * advances even when there is no callback.
     */
    private void loadFavorites(final Context context, final long userId, final int page, final PlayerPagerDelegate.DataCallback callback) {
        FavoriteVideoProtocol favoriteVideoProtocol = new FavoriteVideoProtocol(context);
        favoriteVideoProtocol.fetchFavorites(userId, page, 30, new CacheableProtocol.ObjectHandler<OpusListEntity>() {
            @Override
            public void onResult(OpusListEntity data) {
                List<OpusInfo> list = data.getList();
                cacheService.setHasNext(data.isHasNext());
                cacheService.setPageIndex(page);
                if (callback != null) {
                    ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                    List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, list);
                    callback.onSuccess(resultList);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }

            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Loads 30 videos for the audio entry. A reply without a videos block goes straight to
     * recommend page 1.
     */
    private void loadAudioDetail(final Context context, int matchType, int accompanyMode, String audioId, String userAudioId, int sortType, final int page, final PlayerPagerDelegate.DataCallback callback) {
        AudioListRequest audioListRequest = new AudioListRequest(context);
        audioListRequest.requestAudioList(matchType, accompanyMode, audioId, userAudioId, sortType, page, 30, new CacheableProtocol.TypedObjectHandler<AudioDetailListEntity>() {


            @Override
            public void onResult(AudioDetailListEntity result) {
                if (result != null && result.videos != null) {
                    boolean nextFlag = result.videos.isHasNext();
                    List<OpusInfo> list = result.videos.getList();
                    ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                    List<OpusInfo> tobeAddItemEntities = DisplayUtils.mergeList(videoList, list);
                    // The index is stored before any retry, so loadNext moves on to page + 1
                    // instead of repeating this page.
                    cacheService.setPageIndex(page);
                    if (tobeAddItemEntities.isEmpty()) {
                        if (nextFlag) {
                            //如果本页没有数据，且还有下一页，直接请求下一页
                            loadNext(context, callback);
                        } else {
                            //如果已经没有下一页，加载热门视频
                            cacheService.setRequestHotList(true);
                            cacheService.setPageIndex(1);
                            loadRecommend(context,1,false,callback);
                        }
                    } else {
                        if(!nextFlag){//如果以后不能翻页了，设置标志
                            cacheService.setRequestHotList(true);
                            // After these items are shown, index 0 makes the next loadNext ask for
                            // recommend page 1. The empty-page path instead loads page 1 at once
                            // and stores 1, so its next call asks for page 2.
                            cacheService.setPageIndex(0);
                        }
                        callback.onSuccess(tobeAddItemEntities);
                    }
                } else {
                    //如果没有数据，加载热门视频
                    cacheService.setRequestHotList(true);
                    cacheService.setPageIndex(1);
                    loadRecommend(context,1,false,callback);
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Search loader with 30 items per page. The keyword comes from the stored state, and no
     * fallback is used.
     */
    private void loadSearch(final Context context, final int page, String keyword, final PlayerPagerDelegate.DataCallback callback) {
        SearchByTypeProtocol protocol = new SearchByTypeProtocol(context);
        protocol.searchByType(3,page,30,keyword,new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext","list" ) {
            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onHasNextResult(boolean hasNextFlag, List<OpusInfo> list) {
                cacheService.setHasNext(hasNextFlag);
                cacheService.setPageIndex(page);

                if (callback != null) {
                    ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                    List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, list);
                    callback.onSuccess(resultList);
                }
            }
        });
    }

    private void loadLbs(final Context context, String provinceCode, String cityCode, double longitude, double latitude,
                         final int page, final PlayerPagerDelegate.DataCallback callback) {
        // The location request gets its coordinates, the province code for its URL and the city
        // code before it is sent for 30 items.
        LbsVideoRequest protocol = new LbsVideoRequest(context);
        protocol.setLatitude(latitude);
        protocol.setLongitude(longitude);
        protocol.buildUrl(provinceCode);
        protocol.setCityCode(cityCode);
        protocol.send(true, page, 30, new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext","list")  {
            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onHasNextResult(boolean hasNextFlag, List<OpusInfo> list) {
                // A null list, unlike an empty one, skips the merge and goes straight to recommend
                // page 1.
                if (list == null) {
                    //加载热门视频
                    cacheService.setRequestHotList(true);
                    cacheService.setPageIndex(1);
                    loadRecommend(context,1,false,callback);
                    return;
                }
                ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                List<OpusInfo> tobeAddItemEntities = DisplayUtils.mergeList(videoList, list);
                cacheService.setPageIndex(page);
                // Same retry and fallback rules as loadAudioDetail: retry the next page while more
                // exist, otherwise switch to the recommend feed.
                if (tobeAddItemEntities.isEmpty()) {
                    if (hasNextFlag) {
                        //如果本页没有数据，且还有下一页，直接请求下一页
                        loadNext(context, callback);
                    } else {
                        //加载热门视频
                        cacheService.setRequestHotList(true);
                        cacheService.setPageIndex(1);
                        loadRecommend(context,1,false,callback);
                    }
                } else {
                    if(!hasNextFlag){//如果以后不能翻页了，设置标志
                        cacheService.setRequestHotList(true);
                        cacheService.setPageIndex(0);
                    }
                    callback.onSuccess(tobeAddItemEntities);
                }
            }
        });
    }

    /**
     * Topic loader with the same null, empty and last-page handling as loadLbs. No page size is
     * passed here.
     */
    private void loadTopic(final Context context, String topicId, final int page, final PlayerPagerDelegate.DataCallback callback) {
        TopicVideosRequest topicRequest = new TopicVideosRequest(context);
        topicRequest.loadTopicVideos(topicId, page, new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext","list")  {
            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onHasNextResult(boolean hasNextFlag, List<OpusInfo> list) {
                if (list == null) {
                    //加载热门视频
                    cacheService.setRequestHotList(true);
                    cacheService.setPageIndex(1);
                    loadRecommend(context,1,false,callback);
                    return;
                }
                ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                List<OpusInfo> tobeAddItemEntities = DisplayUtils.mergeList(videoList, list);
                cacheService.setPageIndex(page);
                if (tobeAddItemEntities.isEmpty()) {
                    if (hasNextFlag) {
                        //如果本页没有数据，且还有下一页，直接请求下一页
                        loadNext(context, callback);
                    } else {
                        //加载热门视频
                        cacheService.setRequestHotList(true);
                        cacheService.setPageIndex(1);
                        loadRecommend(context,1,false,callback);
                    }
                } else {
                    if(!hasNextFlag){//如果以后不能翻页了，设置标志
                        cacheService.setRequestHotList(true);
                        cacheService.setPageIndex(0);
                    }
                    callback.onSuccess(tobeAddItemEntities);
                }
            }
        });
    }

    /**
     * Loads a user's works, 30 per page. opuType is passed to the request unchanged.
     */
    private void loadOpusByType(final Context context, int opuType, long kugouId, final int page, final PlayerPagerDelegate.DataCallback callback) {
        UserVideosRequest request = new UserVideosRequest(context, opuType);
        request.requestVideos(kugouId, page, 30, new CacheableProtocol.HasNextListHandler<OpusInfoEntity>("hasNext","list")  {

            @Override
            public void onHasNextResult(boolean nextFlag, List<OpusInfoEntity> list) {
                cacheService.setHasNext(nextFlag);
                cacheService.setPageIndex(page);
                // With a null list the handler returns after storing the paging state, without
                // calling the callback.
                if (list == null || list == null) {
                    return;
                }
                //将作品列表对象转为视频列表对象
                List<OpusInfo> opusList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    OpusInfoEntity oif = list.get(i);
                    // Only entries of type 1 become player items. The others are dropped before
                    // the merge, so a page can shrink or come out empty.
                    if (oif.type == 1) {
                        OpusInfo info = new OpusInfo();
                        info.updateInfo(oif);
                        opusList.add(info);
                    }
                }

                if (callback != null) {
                    ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                    List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, opusList);
                    callback.onSuccess(resultList);
                }
            }
            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Daily loader with 30 items and no paging. A non-empty reply ends paging and stores index 0.
     */
    private void loadDaily(Context context, final PlayerPagerDelegate.DataCallback callback) {
        DailyVideoProtocol protocol = new DailyVideoProtocol(context, 30);
        protocol.send(true, new CacheableProtocol.ListHandler<OpusInfo>() {
            @Override
            public void onListResult(List<OpusInfo> list) {
                // A null or empty reply returns without changing state or calling the callback.
                if (list == null || list.isEmpty()) {
                    return;
                }
                cacheService.setHasNext(false);
                cacheService.setPageIndex(0);
                if (callback != null) {
                    ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                    List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, list);
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    private void loadCatalog(Context context, int cid, final int page, final PlayerPagerDelegate.DataCallback callback) {
        //分类列表分页
        CatalogVideoListProtocol protocol = new CatalogVideoListProtocol(context, cid);
        // Category loader with 30 items per page. The reply is merged and returned without any
        // fallback.
        protocol.send(true, page, 30, new CacheableProtocol.HasNextListHandler<OpusInfo>() {
            @Override
            public void onHasNextResult(boolean nextFlag, List<OpusInfo> list) {
                cacheService.setHasNext(nextFlag);
                cacheService.setPageIndex(page);
                ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, list);
                callback.onSuccess(resultList);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Public so it can also serve a refresh. With isRefresh false, the reply is merged into the
     * cached list like in the other loaders. With isRefresh true, the merge is skipped and the
     * reply is filtered against the recorded recommend items. That path needs the cached list to
     * hold at least one item, because index 0 is read.
     */
    public void loadRecommend(Context context, final int page, final boolean isRefresh, final PlayerPagerDelegate.DataCallback callback) {
        RecommendVideoProtocol protocol = new RecommendVideoProtocol(context);
        protocol.send(true, page, 30, new CacheableProtocol.HasNextListHandler<OpusInfo>() {
            @Override
            public void onHasNextResult(boolean nextFlag, List<OpusInfo> list) {
                cacheService.setHasNext(nextFlag);
                cacheService.setPageIndex(page);
                ArrayList<OpusInfo> videoList = cacheService.getVideoList();
                if (isRefresh) {
                    // temp keeps the full reply, because removeAll below changes list.
                    ArrayList<OpusInfo> temp = new ArrayList<>();
                    temp.addAll(list);
                    // Example: cached first item A is recorded. A reply of [A, B, C] loses A, and
                    // [B, C] is returned. A reply of [B, C] removes nothing, so the record is
                    // cleared and [B, C] is returned. A reply of [A] leaves nothing, so temp minus
                    // A, an empty list, is returned and the record is cleared.
                    OpusInfo oriItem = videoList.get(0);
                    cacheService.addRecommendOpus(oriItem);
                    boolean hasModify = list.removeAll(cacheService.getRecommendList());
                    if(!hasModify){
                        //没有交集时清空已记录的推荐列表
                        cacheService.getRecommendList().clear();
                    }
                    if (list.isEmpty()) {
                        //做差后为空，返回去掉原第一项的本次结果
                        temp.remove(oriItem);
                        cacheService.getRecommendList().clear();
                        callback.onSuccess(temp);
                    } else {
                        //使用做差后的结果
                        callback.onSuccess(list);
                    }

                } else {
                    List<OpusInfo> resultList = DisplayUtils.mergeList(videoList, list);
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Follow loader with 30 items per page. Each follow entry adds its video to the merge.
     */
    private void loadFollow(final Context context, final int page, final PlayerPagerDelegate.DataCallback callback) {
        FocusVideoV2Request focusVideoV2Request = new FocusVideoV2Request(context);
        focusVideoV2Request.send(true, page, 30, new CacheableProtocol.HasNextListHandler<SvFollowEntity>("hasNext","list") {
            @Override
            public void onNoNetwork() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onHasNextResult(boolean hasNextFlag, List<SvFollowEntity> list) {

                ArrayList<OpusInfo> itemEntityList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SvFollowEntity entity = list.get(i);
                    itemEntityList.add(entity.getVideo());
                }
                List<OpusInfo> resultList = DisplayUtils.mergeList(cacheService.getVideoList(), itemEntityList);
                cacheService.setHasNext(hasNextFlag);
                cacheService.setPageIndex(page);
                callback.onSuccess(resultList);
            }
        });
    }

    /**
     * Gives the end-of-category tip only for code 107 once no next page is stored, and null
     * otherwise.
     */
    public String getEndTip(){
        int fromId = cacheService.getFromWhere();
        boolean hasNextFlag = cacheService.isHasNext();
        if (fromId == 107 && !hasNextFlag) {
            return "已看完该分类的视频";
        }
        return  null;
    }
}
