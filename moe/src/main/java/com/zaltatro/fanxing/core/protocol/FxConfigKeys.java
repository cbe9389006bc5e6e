/*
 * Declares the catalogue of FxConfigKey constants that the program uses by field name, each built
 * once from a dotted key string such as "api.mfanxing.get_user_info" or "shortvideo.video.play".
 * As interface fields they are implicitly public, static and final: each is created once when the
 * interface is initialized, and every user shares that one instance. No methods or mutable state
 * are declared here. Most strings start with "api.", a few with "html.", the short-video group
 * with "shortvideo." (with no "api." in front), and the first two are bare words. Field names
 * mostly mirror their strings in camel case, so the string, not the name, is what tells two keys
 * apart.
 */
package com.zaltatro.fanxing.core.protocol;

/**
 * Because this is an interface holding only constants, a class that implements it can use these
 * names unqualified, while any other code writes FxConfigKeys.name; with no methods declared,
 * implementing it adds no obligations.
 */
public interface FxConfigKeys {

    /**
     所有活动配置数据index接口最后
     */
    FxConfigKey lastId = new FxConfigKey("lastid");

    /**
     运营数据渠道id配置
     */
    FxConfigKey channelId = new FxConfigKey("channelid");

    /**
     启动配置接口: 推广位和红包位，后台配置的跳转链接地
     */
    FxConfigKey mfxAppconfConfigIndex = new FxConfigKey("api.mfx_appconf.config_index");

    /**
     首页-直播接口
     */
    FxConfigKey mfanxingRoomLivehallIndexV04 = new FxConfigKey("api.mfanxing.room_livehall_indexV04");

    /**
     首页-直播接口
     */
    FxConfigKey mfanxingRoomLivehallIndexV05 = new FxConfigKey("api.mfanxing.room_livehall_indexV05");

    /**
     首页-直播接口-分组房间列表
     */
    FxConfigKey mfanxingRoomLiveListByGroup = new FxConfigKey("api.mfanxing.room_live_list_by_group");

    /**
     首页-游戏接口-分组房间列表(带直播列表)-加载更多
     */
    FxConfigKey mfanxingRoomLiveListByGroupV01 = new FxConfigKey("api.mfanxing.room_live_list_by_groupV01");

    /**
     首页-直播接口-分组房间列表(带直播列表)-加载更多
     */
    FxConfigKey mfanxingRoomLiveListByGroupV02 = new FxConfigKey("api.mfanxing.room_live_list_by_groupV02");

    /**
     首页-直播接口-分组房间列表(带直播列表)
     */
    FxConfigKey mfanxingIndexLiveListByGroupV3 = new FxConfigKey("api.mfanxing.index.live_list_by_group_v3");

    /**
     主播信息
     */
    FxConfigKey mfanxingGetHeUserInfo = new FxConfigKey("api.mfanxing.get_he_user_info");

    /**
     获取用户信息-官方接口
     */
    FxConfigKey mfanxingGetUserInfo = new FxConfigKey("api.mfanxing.get_user_info");

    /**
     获取当前登录用户信息-官方接口
     */
    FxConfigKey mfanxingGetLoginUserInfo = new FxConfigKey("api.mfanxing.get_login_user_info");

    /**
     获取个人信息扩展接口
     */
    FxConfigKey mfanxingGetExtUserInfo = new FxConfigKey("api.mfanxing.get_ext_user_info");

    /**
     修改个人信息中的共有字段
     */
    FxConfigKey mfanxingSetUserInfo = new FxConfigKey("api.mfanxing.set_user_info");
    /**
     登陆接口
     */
    FxConfigKey mfanxingUserLoginV1 = new FxConfigKey("api.mfanxing.user_login_v1");
    /**
     获取礼物列表数据
     */
    FxConfigKey mfanxingGiftGiftListV03 = new FxConfigKey("api.mfanxing.gift_giftList_V03");
    /**
     获取礼物图片列表
     */
    FxConfigKey mfanxingGiftMGiftRes = new FxConfigKey("api.mfanxing.gift_mGiftRes");
    /**
     获取PK礼物列表数据
     */
    FxConfigKey mfanxingGiftGiftListV04 = new FxConfigKey("api.mfanxing.gift_giftList_V04");
    /**
     获取pk盒子剩余次数接口
     */
    FxConfigKey mfanxingGiftStorageGift = new FxConfigKey("api.mfanxing.gift_storageGift");
    /**
     获取pk礼物列表数据
     */
    FxConfigKey mfanxingGiftListWithPk = new FxConfigKey("api.mfanxing.giftListWithPk");
	/**
     * 获取当前小时人气排行榜数据
     */
    FxConfigKey fxPkcenterGetCurrHourRanking = new FxConfigKey("api.fx.pkcenter.getCurrHourRanking");
    /**
     * pk里边的带结束时间的倒计时
     */
    FxConfigKey fxPkcenterGetTodayQualifying = new FxConfigKey("api.fx.pkcenter.getTodayQualifying");
    /**
     发送点歌礼物者
     */
    FxConfigKey mfanxingGiftSendSongGift = new FxConfigKey("api.mfanxing.gift_sendSongGift");
    /**
     发送现金礼物赋值接口(剩余次数)
     */
    FxConfigKey mfanxingGiftSendMoneyGift = new FxConfigKey("api.mfanxing.gift_send_money_gift");
    /**
     发送免费礼物
     */
    FxConfigKey mfanxingGiftSendStar = new FxConfigKey("api.mfanxing.gift_send_star");
    /**
     * 用户登录（用户名和密码）
     */
    FxConfigKey mfxLoginByPwd = new FxConfigKey("api.mfx.login_by_pwd");

    /**
     * V7用户登录（用户名和密码）
     */
    FxConfigKey mfxV7LoginByPwd = new FxConfigKey("api.mfx.v7_login_by_pwd");

    /**
     用户登录（手机号和验证码）
     */
    FxConfigKey mfxLoginByVerifycode = new FxConfigKey("api.mfx.login_by_verifycode");

    /**
     * V4用户登录（手机号和验证码）
     */
    FxConfigKey mfxV4LoginByVerifycode = new FxConfigKey("api.mfx.v4_login_by_verifycode");

    /**
     * V3发送手机验证码
     */
    FxConfigKey mfxV3SendMobileCode = new FxConfigKey("api.mfx.v3_send_mobile_code");

    /**
     用户登录（第三方登录）
     */
    FxConfigKey mfxLoginByOpenplat = new FxConfigKey("api.mfx.login_by_openplat");
    /**
     用户登录（token）
     */
    FxConfigKey mfxLoginByToken = new FxConfigKey("api.mfx.login_by_token");
    /**
     发送现金大礼物接口
     */
    FxConfigKey mfanxingGiftSendMoneyBigGift = new FxConfigKey("api.mfanxing.gift_send_money_big_gift");
    /**
     赠送专辑接口
     */
    FxConfigKey mfanxingGiftSendAlbumGift = new FxConfigKey("api.mfanxing.gift_send_album_gift");
    /**
     发送储物柜礼物
     */
    FxConfigKey mfanxingGiftSendStorageGift = new FxConfigKey("api.mfanxing.gift_sendStorageGift");
    /**
     发送点歌者礼物
     */
    FxConfigKey mfanxingGiftSendSongStorageGift = new FxConfigKey("api.mfanxing.gift_sendSongStorageGift");
    /**
     移动直播礼物操作---发送现金礼物
     */
    FxConfigKey mpsBussMobileLiveGiftSendStarMoneyGift = new FxConfigKey("api.mps_buss.mobileLive_gift_send_star_money_gift");
    /**
     移动直播礼物操作---发送现金大礼物接口
     */
    FxConfigKey mpsBussMobileLiveGiftSendStarMoneyBigGift = new FxConfigKey("api.mps_buss.mobileLive_gift_send_star_money_big_gift");
    /**
     移动直播礼物操作---赠送专辑接口
     */
    FxConfigKey mpsBussMobileLiveGiftSendAlbumGift = new FxConfigKey("api.mps_buss.mobileLive_gift_send_album_gift");

    /**
     移动直播-入房协议公共接口(用于获取socket地址)
     */
    FxConfigKey mpsBussGetEnterRoomInfo = new FxConfigKey("api.mps_buss.get_enter_room_info");

    /**
     获取房间信息
     */
    FxConfigKey mfanxingGetEnterRoomInfo = new FxConfigKey("api.mfanxing.get_enter_room_info");
    /**
     抢麦接口
     */
    FxConfigKey mfxOrdersongsquareRewardOrderSong = new FxConfigKey("api.mfx.ordersongsquare.rewardOrderSong");
    /**
     点歌广场是否使用中接口
     */
    FxConfigKey mfxOrdersongsquareIsInService = new FxConfigKey("api.mfx.ordersongsquare.isInService");
    /**
     包房展示菠萝游戏接口
     */
    FxConfigKey mfxOrdersongsquareIsBoss = new FxConfigKey("api.mfx.ordersongsquare.isBoss");
    /**
     活动领取奖励接口
     */
    FxConfigKey mfxOrdersongsquareGetReward = new FxConfigKey("api.mfx.ordersongsquare.getReward");
    /***
     * boss离线接口
     */
    FxConfigKey mfxOrdersongsquareBossLeave = new FxConfigKey("api.mfx.ordersongsquare.bossLeave");
    /**
     取得点赞数
     */
    FxConfigKey mfxOrdersongsquareLikeCount = new FxConfigKey("api.mfx.ordersongsquare.likeCount");
    /**
     获奖人名单
     */
    FxConfigKey mfxOrdersongsquareGetRewardList = new FxConfigKey("api.mfx.ordersongsquare.getRewardList");
    /**
     获取我的奖励接口
     */
    FxConfigKey mfxOrdersongsquareGetMyReward = new FxConfigKey("api.mfx.ordersongsquare.getMyReward");
    /**
     广场直播头条(公告)条数
     */
    FxConfigKey mfxOrdersongsquareGetSquareHeadline = new FxConfigKey("api.mfx.ordersongsquare.getSquareHeadline");
    /**
     首页直播头条(直播头条发送弹幕信息使用)
     */
    FxConfigKey mfxOrdersongsquareGetHomeHeadline = new FxConfigKey("api.mfx.ordersongsquare.getHomeHeadline");
    /**
     选择明星接口
     */
    FxConfigKey mfxOrdersongsquareChooseStar = new FxConfigKey("api.mfx.ordersongsquare.chooseStar");
    /**
     热歌推荐
     */
    FxConfigKey fxVodcenterHotSongsList = new FxConfigKey("api.fx.vodcenter.hot_songs_list");
    /**
     今日推荐
     */
    FxConfigKey fxVodcenterSearchRecommendSongs = new FxConfigKey("api.fx.vodcenter.search_recommend_songs");
    /**
     获取用户守护列表
     */
    FxConfigKey fxGuardServiceGetUserGuardLst = new FxConfigKey("api.fx.GuardService.getUserGuardLst");
    /**
     获取主播守护用户列表
     */
    FxConfigKey fxGuardServiceGetStarGuardLst = new FxConfigKey("api.fx.GuardService.getStarGuardLst");
    /**
     获取房间守护用户列表
     */
    FxConfigKey fxGuardServiceGetRoomGuardLst = new FxConfigKey("api.fx.GuardService.getRoomGuardLst");
    /**
     获取用户守护信息
     */
    FxConfigKey fxGuardServiceGetGuardinfo = new FxConfigKey("api.fx.GuardService.getGuardinfo");
    /**
     获取守护信息列表
     */
    FxConfigKey fxGuardServiceBuyList = new FxConfigKey("api.fx.GuardService.buyList");
    /**
     购买守护
     */
    FxConfigKey fxGuardServiceBuyGuard = new FxConfigKey("api.fx.GuardService.buyGuard");

    /**
     获取大礼物版本信息
     */
    FxConfigKey mfanxingBigGiftVersionV2 = new FxConfigKey("api.mfanxing.bigGiftVersion_v2");

    /**
     汇报灰度图片加载
     */
    FxConfigKey mfanxingReportBigGiftGray = new FxConfigKey("api.mfanxing.reportBigGiftGray");

    /**
     获取指定userId已购买的数字专辑列表
     */
    FxConfigKey fxUserGetSelfBuyDigitalAlbumList = new FxConfigKey("api.fx.user.get_self_buy_digital_album_list");

    /**
     获取指定starId已发布的数字专辑列表
     */
    FxConfigKey fxUserGetPublishDigitalAlbumList = new FxConfigKey("api.fx.user.get_publish_digital_album_list");
    /**
     获取音频上传token
     */
    FxConfigKey fxDigitalStaralbumTokenForAudioUpload = new FxConfigKey("api.fx.digital_staralbum.token_for_audio_upload");

    /**
     创建专辑配置
     */
    FxConfigKey fxDigitalStaralbumConfigForCreate = new FxConfigKey("api.fx.digital_staralbum.config_for_create");
    /**
     创建专辑接口
     */
    FxConfigKey fxDigitalStaralbumCreateAlbum = new FxConfigKey("api.fx.digital_staralbum.create_album");
    /**
     专辑歌曲hash检测
     */
    FxConfigKey fxDigitalStaralbumSongHashStatus = new FxConfigKey("api.fx.digital_staralbum.song_hash_status");
    /**
     删除专辑
     */
    FxConfigKey fxDigitalStaralbumRemoveAlbum = new FxConfigKey("api.fx.digital_staralbum.remove_album");
    /**
     获取指定starId当前是否有专辑的信息
     */
    FxConfigKey fxRoomStarDigitalAlbumInfo = new FxConfigKey("api.fx.room.star_digitalAlbum_info");
    /**
     点击赠送并且购买，再直播间扣酷币送专辑
     */
    FxConfigKey fxDigitalStaralbumPurchaseAlbum = new FxConfigKey("api.fx.digital_staralbum.purchase_album");
    /**
     获取数字专辑页详情信息
     */
    FxConfigKey fxUserGetDigitalAlbumDetail = new FxConfigKey("api.fx.user.get_digital_album_detail");
    /**
     获取播放专辑歌曲url
     */
    FxConfigKey fxUserGetDigitalAlbumSongUrl = new FxConfigKey("api.fx.user.get_digital_album_song_url");
    /**
     暗号接口
     */
    FxConfigKey mfxPullnewWatchword = new FxConfigKey("api.mfx.pullnew.watchword");
    /**
     使用暗号接口
     */
    FxConfigKey mfxPullnewWatchwordUse = new FxConfigKey("api.mfx.pullnew.watchword_use");
    /**
     活动页面地址
     */
    FxConfigKey mfanxingPullnew = new FxConfigKey("html.mfanxing.pullnew");
    /**
     更新专辑信息
     */
    FxConfigKey fxDigitalStaralbumUpdateAlbum = new FxConfigKey("api.fx.digital_staralbum.update_album");
    /**
     任务是否显示
     */
    FxConfigKey mfxTasksystemTasksIsShow = new FxConfigKey("api.mfx_tasksystem.tasks_is_show");

    /**
     获取任务列表
     */
    FxConfigKey mfxTasksystemTasksList = new FxConfigKey("api.mfx_tasksystem.tasks_list");

    /**
     领取点歌卡
     */
    FxConfigKey mfxTasksystemSongcardReward = new FxConfigKey("api.mfx_tasksystem.songcard_reward");
    /**
     领取任务奖励
     */
    FxConfigKey mfxTasksystemTasksReward = new FxConfigKey("api.mfx_tasksystem.tasks_reward");
    /**
     点歌卡获取接口
     */
    FxConfigKey mfxTasksystemSongcardGet = new FxConfigKey("api.mfx_tasksystem.songcard_get");
    /**
     通知任务完成
     */
    FxConfigKey mfxTasksystemTasksComplete = new FxConfigKey("api.mfx_tasksystem.tasks_complete");
    /**
     获取播放地址列表
     */
    FxConfigKey fxVideoGetmultistreamaddr = new FxConfigKey("api.fx.video.getmultistreamaddr");
    /**
     发现(活动)
     */
    FxConfigKey mfanxingDiscoverGetActivityList = new FxConfigKey("api.mfanxing.discover.getActivityList");

    /**
     首页分类标签
     */
    FxConfigKey mfanxingIndexClassifyTab = new FxConfigKey("api.mfanxing.index.classifyTab");
    /**
     * The key string has no "index" segment, unlike the classifyTab key just above
     * ("api.mfanxing.index.classifyTab"), so the two are unrelated strings even though the field
     * names look like a pair; copy the string exactly when adding a sibling key.
     */
    FxConfigKey mfanxingClassifyMore = new FxConfigKey("api.mfanxing.classifyMore");
    /**
     小时榜推荐主播
     */
    FxConfigKey showIndexGetHourRankRecStar = new FxConfigKey("api.show.index.getHourRankRecStar");
    /*
    *我的收藏接口
    * */
    FxConfigKey mfanxingRoomCollectionPk = new FxConfigKey("api.mfanxing.room_collection_pk");

    /**
     * 信息流收藏比赛接口
     */
    FxConfigKey showIndexGetCollection = new FxConfigKey("api.show.index.getCollection");

    /**
     * Here the module segment is "mfanxing_home", joined by an underscore rather than a dot, so
     * this string never equals any "api.mfanxing." key; the field name is derived by dropping
     * "api", camel-casing "mfanxing_home" to "mfanxingHome" and "live_new_rec_starsV1" to
     * "LiveNewRecStarsV1".
     */
    FxConfigKey mfanxingHomeLiveNewRecStarsV1 = new FxConfigKey("api.mfanxing_home.live_new_rec_starsV1");

    /**
     * Shares the "api.mfanxing_home." prefix with the keys on either side; only the last segment,
     * "live_list_recommend", separates it from them.
     */
    FxConfigKey mfanxingHomeLiveListRecommend = new FxConfigKey("api.mfanxing_home.live_list_recommend");

    /**
     * Third key under "api.mfanxing_home."; its last segment "live_recommend_stars" differs from
     * "live_new_rec_starsV1" two keys up, so the two are not versions of one string.
     */
    FxConfigKey mfanxingHomeLiveRecommendStars = new FxConfigKey("api.mfanxing_home.live_recommend_stars");

    /**
     *点歌大厅,一般话题列表
     */
    FxConfigKey showIndexGetGeneralTopicList = new FxConfigKey("api.show.index.getGeneralTopicList");

    /**
     *点歌大厅,精细话题列表
     */
    FxConfigKey showIndexGetDetailTopicList = new FxConfigKey("api.show.index.getDetailTopicList");
    /**
     * 获取页面聚合列表
     */
    FxConfigKey shortvideoAudioCatalog = new FxConfigKey("shortvideo.audio.catalog");
    /**
     * 获取列表聚合二级页面列表
     */
    FxConfigKey shortvideoAudioCatalogList = new FxConfigKey("shortvideo.audio.catalog.list");
    /**
     * 发现-歌手聚合页面接口
     */
    FxConfigKey shortvideoSingerCatalog = new FxConfigKey("shortvideo.singer.catalog");
    /**
     * 获取歌手聚合二级页面信息
     */
    FxConfigKey shortvideoSingerCatalogList = new FxConfigKey("shortvideo.singer.catalog.list");
    /**
     * 歌手音频列表接口
     */
    FxConfigKey shortvideoSingerAudioList = new FxConfigKey("shortvideo.singer.audio.list");
    /**
     * 获取音频基本信息(包括，热门、正在上升热门音频信息)
     */
    FxConfigKey shortvideoAudioGet = new FxConfigKey("shortvideo.audio.get");
    /**
     * 聚合页拼接音频信息
     */
    FxConfigKey shortvideoCollectionAudioinfo = new FxConfigKey("shortvideo.collection.audioinfo");
    /**
     * 搜索音频
     */
    FxConfigKey shortvideoAudioSearch = new FxConfigKey("shortvideo.audio.search");
    /**
        音频举报
     */
    FxConfigKey shortvideoAudioReport = new FxConfigKey("shortvideo.audio.report");
    /**
     * 音频热门视频列表
     */
    FxConfigKey shortvideoAudioHot = new FxConfigKey("shortvideo.audio.hot");
    /**
     * 音频试听接口
     **/
    FxConfigKey shortvideoAudioAudition = new FxConfigKey("shortvideo.audio.audition");

    /**
     * Opens a run of short-video keys with no doc comments; each field name is its string with the
     * dots removed and each segment capitalised, e.g. "shortvideo.video.view.report" gives
     * shortvideo, Video, View, Report, or shortvideoVideoViewReport.
     */
    FxConfigKey shortvideoVideoViewReport = new FxConfigKey("shortvideo.video.view.report");
    /**
     * Distinct from "shortvideo.video.anon.like" further down; the extra "anon" segment makes that
     * a separate string and a separate constant.
     */
    FxConfigKey shortvideoVideoLike = new FxConfigKey("shortvideo.video.like");
    /**
     * "islike" is all lower case in the string, while the field name capitalises it as Islike; the
     * string is what the constructor receives, so its case is what matters when comparing.
     */
    FxConfigKey shortvideoVideoIslike = new FxConfigKey("shortvideo.video.islike");
    /**
     * Differs from the later "shortvideo.video.play.cdn" only by that trailing segment; the two
     * are separate instances and neither string is a prefix the code splits on here.
     */
    FxConfigKey shortvideoVideoPlay = new FxConfigKey("shortvideo.video.play");
    /**
     * Four segments after "shortvideo": conf, video, costar, entry; the "conf" segment is shared
     * with other keys such as the video filters and HEVC blacklist entries further down.
     */
    FxConfigKey shortvideoConfVideoCostarEntry = new FxConfigKey("shortvideo.conf.video.costar.entry");
    /**
     * Paired with the next line; the two strings differ only by the trailing ".v2" segment.
     */
    FxConfigKey shortvideoVideoSave = new FxConfigKey("shortvideo.video.save");
    /**
     * The version is a dotted suffix here (".v2"), whereas other keys put it mid-string
     * ("shortvideo.v2.index") or glue it on ("getsongchooselistv2"); each form is a different
     * string, so match the existing one exactly.
     */
    FxConfigKey shortvideoVideoSaveV2 = new FxConfigKey("shortvideo.video.save.v2");
    /**
     * Belongs to the "shortvideo.topic." group along with topic.list, topic.detail,
     * topic.detail.videos and topic.search, all built the same way.
     */
    FxConfigKey shortvideoTopicItems = new FxConfigKey("shortvideo.topic.items");
    /**
     * A single new FxConfigKey is created here and shared by all users of this field; code that
     * builds its own key from the same string gets a different object, so an identity comparison
     * (==) between the two is false.
     */
    FxConfigKey shortvideoVideoLink = new FxConfigKey("shortvideo.video.link");
    /**
     * Compare "shortvideo.audio.hot" and "shortvideo.video.audio.hot" elsewhere; the segment order
     * is part of the string, so they are three separate keys including this one.
     */
    FxConfigKey shortvideoVideoHot = new FxConfigKey("shortvideo.video.hot");
    /**
     * The string ends in "city.entry"; other keys ending in ".entry" (costar.entry, record.entry,
     * play.pendant.entry) follow the same pattern but are unrelated strings.
     */
    FxConfigKey shortvideoVideoCityEntry = new FxConfigKey("shortvideo.video.city.entry");
    /**
     * Adjacent to "shortvideo.video.lbs" and "shortvideo.video.hot"; grouping in this file is by
     * position only, nothing in the code links them.
     */
    FxConfigKey shortvideoVideoLatest = new FxConfigKey("shortvideo.video.latest");
    /**
     * The segment "lbs" stays lower case and becomes "Lbs" in the field name, following the same
     * camel-case rule as its neighbours.
     */
    FxConfigKey shortvideoVideoLbs = new FxConfigKey("shortvideo.video.lbs");
    /**
     * The string has five segments, "shortvideo.video.focus.hasNes", and keeps the mixed case
     * "hasNes" as written; the field name capitalises its first letter to HasNes.
     */
    FxConfigKey shortvideoVideoFocusHasNes = new FxConfigKey("shortvideo.video.focus.hasNes");
    /**
     * Its string is a prefix of the line above, but as plain strings "shortvideo.video.focus" and
     * "shortvideo.video.focus.hasNes" are unequal, so each needs its own constant.
     */
    FxConfigKey shortvideoVideoFocus = new FxConfigKey("shortvideo.video.focus");
    /**
     * The only key under "shortvideo.operation."; a new group gets a new middle segment rather
     * than any separate registration in this file.
     */
    FxConfigKey shortvideoOperationTextlink = new FxConfigKey("shortvideo.operation.textlink");
    /**
     * Both this key ("user.myVideos") and the next ("user.videos") sit under "shortvideo.user.";
     * keep the exact case of "myVideos" when referencing the string.
     */
    FxConfigKey shortvideoUserMyVideos = new FxConfigKey("shortvideo.user.myVideos");
    /**
     * Differs from the previous line only in its last segment; the field name shortvideoUserVideos
     * follows directly from the string.
     */
    FxConfigKey shortvideoUserVideos = new FxConfigKey("shortvideo.user.videos");
    /**
     * Four segments after the prefix, "user.delete.video"; the field name joins them as
     * UserDeleteVideo.
     */
    FxConfigKey shortvideoUserDeleteVideo = new FxConfigKey("shortvideo.user.delete.video");
    /**
     * The first of three topic keys in a row, with the "shortvideo.topic." prefix repeated in full
     * on each line.
     */
    FxConfigKey shortvideoTopicList = new FxConfigKey("shortvideo.topic.list");
    /**
     * Like the line above, this key ends at "detail"; the next line adds ".videos" to make a
     * different string.
     */
    FxConfigKey shortvideoTopicDetail = new FxConfigKey("shortvideo.topic.detail");
    /**
     * Extends the previous string by one segment; each line stores its whole string, so changing
     * "topic.detail" above does not change this one.
     */
    FxConfigKey shortvideoTopicDetailVideos = new FxConfigKey("shortvideo.topic.detail.videos");
    /**
     * Compare "shortvideo.audio.video.focus" two lines down; the order "audio.videos" vs
     * "audio.video.focus" is what sets them apart.
     */
    FxConfigKey shortvideoAudioVideos = new FxConfigKey("shortvideo.audio.videos");
    /**
     * The only "shortvideo.collection." key besides "shortvideo.collection.audioinfo" earlier; the
     * last segment keeps lower-case "videolist".
     */
    FxConfigKey shortvideoCollectionVideolist = new FxConfigKey("shortvideo.collection.videolist");
    /**
     * The string ends in "upload.switch"; other upload-related keys
     * ("user.video.upload.privilege", "...appeal") use a different middle path and are separate
     * strings.
     */
    FxConfigKey shortvideoVideoUploadSwitch = new FxConfigKey("shortvideo.video.upload.switch");
    /**
     * Paired with the next line, whose string adds ".remove" to this one; the code keeps them as
     * two constants, not one with a flag.
     */
    FxConfigKey shortvideoAudioVideoFocus = new FxConfigKey("shortvideo.audio.video.focus");
    /**
     * Longest segment chain in this block: audio, video, focus, remove after the prefix, giving
     * AudioVideoFocusRemove in the field name.
     */
    FxConfigKey shortvideoAudioVideoFocusRemove = new FxConfigKey("shortvideo.audio.video.focus.remove");
    /**
     * Another ".entry" key; the middle segment "record" separates it from the costar, city and
     * pendant entries.
     */
    FxConfigKey shortvideoVideoRecordEntry = new FxConfigKey("shortvideo.video.record.entry");
    /**
     * Last of the undocumented video run; the string "shortvideo.video.publish.check" maps to the
     * field name the usual way.
     */
    FxConfigKey shortvideoVideoPublishCheck = new FxConfigKey("shortvideo.video.publish.check");

    /**
     * Together with "view.report" (453) and "user.report" (979), this makes three distinct
     * "shortvideo.video.*.report" strings; the middle segment is the only difference.
     */
    FxConfigKey shortvideoVideoCommentReport = new FxConfigKey("shortvideo.video.comment.report");
    /**
     购票页状态
     */
    FxConfigKey mfxAudiencebuyingOrderBuyPageStatus = new FxConfigKey("api.mfx.audiencebuying.order_buyPageStatus");
    /**
     下单购票
     */
    FxConfigKey mfxAudiencebuyingOrderBuy = new FxConfigKey("api.mfx.audiencebuying.order_buy");
    /**
     订单列表
     */
    FxConfigKey mfxAudiencebuyingOrderOrderList = new FxConfigKey("api.mfx.audiencebuying.order_orderList");
    /**
     轮询订单支付状态
     */
    FxConfigKey mfxAudiencebuyingOrderOrderStatus = new FxConfigKey("api.mfx.audiencebuying.order_orderStatus");
    /**
     获取观众购票订单详情
     */
    FxConfigKey mfxAudiencebuyingOrderOrderDetail = new FxConfigKey("api.mfx.audiencebuying.order_orderDetail");
    /**
     观众购票列表
     */
    FxConfigKey mfxAudiencebuyingViewerList = new FxConfigKey("api.mfx.audiencebuying.viewer_list");
    /**
     购票乘客历史记录
     */
    FxConfigKey mfxAudiencebuyingOrderHistory = new FxConfigKey("api.mfx.audiencebuying.order_history");
    /**
     观众停止购票
     */
    FxConfigKey mfxAudiencebuyingOrderStop = new FxConfigKey("api.mfx.audiencebuying.order_stop");
    /**
     获取可购票房间列表（客态房间列表）
     */
    FxConfigKey mfxAudiencebuyingRoomList = new FxConfigKey("api.mfx.audiencebuying.room_list");
    /**
     根据主播KugouId获取直播间进房通知数据
     */
    FxConfigKey mfxAudiencebuyingRoomEnterRoomNotify = new FxConfigKey("api.mfx.audiencebuying.room_enter_room_notify");
    /**
     购票入口配置
     */
    FxConfigKey mfxAudiencebuyingConfigEntranceBuyConfig = new FxConfigKey("api.mfx.audiencebuying.config_entrance_buy_config");
    /**
     获取购票说明协议
     */
    FxConfigKey mfxAudiencebuyingConfigBuyProtocolConfig = new FxConfigKey("api.mfx.audiencebuying.config_buy_protocol_config");

    /**
     * The lone "api.mfx.user." key in this file; other user keys use "api.fx.user." or
     * "api.mfanxing.", so the "mfx" vs "fx" segment must be kept as written.
     */
    FxConfigKey mfxUserSinger = new FxConfigKey("api.mfx.user.singer");
    /**
     获取socket地址V2
     */
    FxConfigKey showSocketSchedulerAddressV2 = new FxConfigKey("api.show.socket_scheduler_address_v2");
    /**
     女仆运营活动准备阶段信息
     */
    FxConfigKey showMaidActivityPrompt = new FxConfigKey("api.show.maid.activityPrompt");
    /**
     女仆获奖通知(不是接口)
     */
    FxConfigKey showMaidAwardNotify = new FxConfigKey("api.show.maid.awardNotify");
    /**
     展示视图
     */
    FxConfigKey showMaidViews = new FxConfigKey("api.show.maid.views");
    /**
     领取红包
     */
    FxConfigKey mfxAudiencebuyingMobileGetredpacket = new FxConfigKey("api.mfx.audiencebuying.mobile_getredpacket");
    /**
     计算分数(会场)
     */
    FxConfigKey mfxAudiencebuyingMobileMarkscore = new FxConfigKey("api.mfx.audiencebuying.mobile_markscore");
    /**
     搜索接口
     */
    FxConfigKey fxSoaaccompanysearchAccSearchV2 = new FxConfigKey("api.fx.soaaccompanysearch.acc_search_v2");

    /**
     * The version is glued onto the last segment ("getsongchooselistv2") with no separator, unlike
     * ".v2" suffixes elsewhere; it shares the "api.fx.vodcenter." prefix with the hot-songs and
     * recommend-songs keys.
     */
    FxConfigKey fxVodcenterGetsongchooselistv2 = new FxConfigKey("api.fx.vodcenter.getsongchooselistv2");
    /**
     领取pk粉丝团抽奖
     */
    FxConfigKey mfanxingLotteryReceiveAwardPrize = new FxConfigKey("api.mfanxing.lottery.receiveAwardPrize");

    /**
     推荐列表接口,移动LIVE列表
     */
    FxConfigKey mpsBussGetRecommendList = new FxConfigKey("api.mps_buss.get_recommend_list");

    /**
     * Joins the "api.mps_buss." group, whose module segment keeps its underscore; the field name
     * drops it and capitalises, giving mpsBuss.
     */
    FxConfigKey mpsBussMobileLiveStarTypeList = new FxConfigKey("api.mps_buss.mobile_live_star_type_list");

    /**
     * Another "api.mps_buss." key; the underscores in "get_home_page_classify" vanish in the field
     * name, which capitalises each word: GetHomePageClassify.
     */
    FxConfigKey mpsBussGetHomePageClassify = new FxConfigKey("api.mps_buss.get_home_page_classify");

    /**
     * Same derivation: "get_all_province_city_list" becomes GetAllProvinceCityList after the
     * mpsBuss prefix.
     */
    FxConfigKey mpsBussGetAllProvinceCityList = new FxConfigKey("api.mps_buss.get_all_province_city_list");

    /**
     * Last of the undocumented "api.mps_buss." keys; nothing in this file ties it to
     * get_home_page_classify beyond the shared prefix.
     */
    FxConfigKey mpsBussGetClassifyList = new FxConfigKey("api.mps_buss.get_classify_list");
    /**
     检验是否有超级盒子礼物权限
     */
    FxConfigKey mfanxingPkroomBigboxtimes = new FxConfigKey("api.mfanxing.pkroom.bigboxtimes");

    /**
     * A three-segment key directly under "api.fx." with no service segment; the same shape is used
     * by the two keys that follow.
     */
    FxConfigKey fxConcertInfo = new FxConfigKey("api.fx.concert_info");

    /**
     * Shape "api.fx.<name>" like its neighbours; the underscore in "notice_list" becomes a capital
     * in NoticeList.
     */
    FxConfigKey fxNoticeList = new FxConfigKey("api.fx.notice_list");

    /**
     * Third flat "api.fx." key in a row; "rank_fans" maps to RankFans in the field name.
     */
    FxConfigKey fxRankFans = new FxConfigKey("api.fx.rank_fans");

    /**
     *连麦贵宾列表
     */
    FxConfigKey fxGuestList = new FxConfigKey("api.fx.guest_list");

    /**
     获取认证结果
     */
    FxConfigKey fxMiclinkGetAuthenFinishCert = new FxConfigKey("api.fx.miclink.get.authen.finish.cert");

    /**
     取得申请状态
     */
    FxConfigKey fxMiclinkGetAuthenStatus = new FxConfigKey("api.fx.miclink.get.authen.status");

    /**
     ID排队
     */
    FxConfigKey fxMiclinkGetAuthenNumber = new FxConfigKey("api.fx.miclink.get.authen.number");

    /**
     检查自己是否在连麦列表中
     */
    FxConfigKey mfxMiclinkCheckMiclinkStatus = new FxConfigKey("api.mfx.miclink.check_miclink_status");

    /**
     直播间心跳汇报接口(连麦判断)
     */
    FxConfigKey mfxMiclinkHeartBeat = new FxConfigKey("api.mfx.miclink.heart_beat");

    /**
     请求连麦
     */
    FxConfigKey mfxMiclinkRequestLinkMic = new FxConfigKey("api.mfx.miclink.request_link_mic");

    /**
     搜索接口
     */
    FxConfigKey mfxMiclinkSoaaccompanysearchSearchSongSearchV2 = new FxConfigKey("api.mfx.miclink.soaaccompanysearch_search_song_search_v2");

    /**
     停止连麦
     */
    FxConfigKey mfxMiclinkStopMiclink = new FxConfigKey("api.mfx.miclink.stop_miclink");
    /**
     主播牌接口
     */
    FxConfigKey fxIndexCollectionRecommendStar = new FxConfigKey("api.fx.index_collection.recommend_star");
    /**
     用户的花销记录
     */
    FxConfigKey chargingConsumptionRecordInfo = new FxConfigKey("api.charging_consumption_record_info");
    /**
     获取开通守护的信息维护
     */
    FxConfigKey fxGuardGetMyGuardInfo = new FxConfigKey("api.fx.guard.getMyGuardInfo");
    /**
     本周守护榜
     */
    FxConfigKey fxGuardStarGuardWeekRank = new FxConfigKey("api.fx.guard.starGuardWeekRank");
    /**
     获取主播小守护列表
     */
    FxConfigKey fxGuardGetStarLittleGuardList = new FxConfigKey("api.fx.guard.getStarLittleGuardList");
    /**
     取得主播列表
     */
    FxConfigKey fxGuardGetGuardStarLis = new FxConfigKey("api.fx.guard.getGuardStarLis");
    /**
     到期提醒
     */
    FxConfigKey fxGuardGuardExpireWarn = new FxConfigKey("api.fx.guard.guardExpireWarn");
    /**
     判断是否是主播小守护
     */
    FxConfigKey fxGuardIsLittleGuard = new FxConfigKey("api.fx.guard.isLittleGuard");
    /**
     粉丝小守护下线通知接口
     */
    FxConfigKey fxGuardStarfansOfflineNotify = new FxConfigKey("api.fx.guard.starfansOfflineNotify");
    /**
     购买小守护
     */
    FxConfigKey fxGuardStarfansLittleGuard = new FxConfigKey("api.fx.guard.starfansLittleGuard");
    /**
     * The string extends the "starfansLittleGuard" string just above by "Get"; plain equality
     * treats them as entirely different, so neither is a variant or prefix match of the other.
     */
    FxConfigKey fxGuardStarfansLittleGuardGet = new FxConfigKey("api.fx.guard.starfansLittleGuardGet");
    /**
     获取微信支付URL，fx项目充值页。
     */
    FxConfigKey fxRechargepayserviceWeixinpaym = new FxConfigKey("api.fx.rechargepayservice.weixinpaym");
    /**
     获取支付宝支付URL，fx项目充值页。
     */
    FxConfigKey fxRechargepayserviceAlipaym = new FxConfigKey("api.fx.rechargepayservice.alipaym");
    /**
     获取银联网页支付URL，fx项目充值页。
     */
    FxConfigKey fxRechargepayserviceBankpaym = new FxConfigKey("api.fx.rechargepayservice.bankpaym");
    /**
     获取pk故事接口
     */
    FxConfigKey fxPkshowPkstoryInfo = new FxConfigKey("api.fx.pkshow.pkstory_info");
    /**
     获取pk模式列表，图片刷新
     */
    FxConfigKey fxPkshowPkmodeInfo = new FxConfigKey("api.fx.pkshow.pkmode_info");
    /**
     根据传入的模式进行判断惩罚内容列表刷新
     */
    FxConfigKey fxPkshowPkpunishChoosetopic = new FxConfigKey("api.fx.pkshow.pkpunish_choosetopic");
    /**
     PK自定义话题接口
     */
    FxConfigKey fxPkshowPkcollectionCollectionList = new FxConfigKey("api.fx.pkshow.pkcollection_collectionList");
    /**
     获取正在比赛中的星光数
     */
    FxConfigKey mfxKugouliveConcertStarNum = new FxConfigKey("api.mfx.kugoulive.concert_starNum");
    /**
     歌曲列表
     */
    FxConfigKey mfxKugouliveSongList = new FxConfigKey("api.mfx.kugoulive.song_list");
    /**
     点赞
     */
    FxConfigKey mfxKugouliveSongLike = new FxConfigKey("api.mfx.kugoulive.song_like");
    /**
     点赞接口
     */
    FxConfigKey mfxKugouliveSongLikeClick = new FxConfigKey("api.mfx.kugoulive.song_like_click");
    /**
     房间列表
     */
    FxConfigKey mfxKugouliveRoomList = new FxConfigKey("api.mfx.kugoulive.room_list");
    /**
     才艺PK
     */
    FxConfigKey mfxWidgetTalentpk = new FxConfigKey("html.mfx.widget.talentpk");


    /**
     开通守护里的装饰气泡接口
     */
    FxConfigKey mfanxingGuardSetbubble = new FxConfigKey("api.mfanxing.guard_setbubble");
    /**
     取消开通守护的装饰气泡
     */
    FxConfigKey mfanxingGuardCancelbubble = new FxConfigKey("api.mfanxing.guard_cancelbubble");
    /**
     开通守护装饰气泡列表
     */
    FxConfigKey fxGuardServiceGetBubbleList = new FxConfigKey("api.fx.GuardService_getBubbleList");

    /**
     fx首页获取家族列表
     */
    FxConfigKey fxHomeGetGuildList = new FxConfigKey("api.fx.home.getGuildList");
    /**
     家族详情
     */
    FxConfigKey mfanxingGuildDetail = new FxConfigKey("html.mfanxing.guild_detail");

    /**
     * fx用户的精英版 是否购买了
     */
    FxConfigKey fxGetPurchaseStatus = new FxConfigKey("api.fx.get_purchase_status");

    /**
     * Sits under "api.show." with the maid and socket keys; the string's last segment
     * "teaseanchor_configs" keeps its underscore.
     */
    FxConfigKey showTeaseanchorConfigs = new FxConfigKey("api.show.teaseanchor_configs");

    /**
     * Paired with the next line; both sit under "api.fx.jsurl." and differ only in the final
     * segment.
     */
    FxConfigKey fxJsurlVerify = new FxConfigKey("api.fx.jsurl.verify");

    /**
     * "ticket_verify" versus "verify" on the line above; field names keep the pairing as
     * fxJsurlVerify and fxJsurlTicketVerify.
     */
    FxConfigKey fxJsurlTicketVerify = new FxConfigKey("api.fx.jsurl.ticket_verify");
    /**
     签到抽奖活动信息
     */
    FxConfigKey fxSignActIndex = new FxConfigKey("api.fx.sign.act_index");
    /**
     福卡合成
     */
    FxConfigKey fxSignPieceCompose = new FxConfigKey("api.fx.sign.piece_compose");
    /**
     * These three keys use lower-case "sign", while "api.fx.Sign.getTempInfo" and
     * "api.fx.Sign.progressForMob" further down use "Sign"; Java string equality is
     * case-sensitive, so the two spellings never match each other.
     */
    FxConfigKey fxSignPieceDetail = new FxConfigKey("api.fx.sign.piece_detail");
    /**
     * Same "api.fx.sign." prefix as the lines around it; "user_index" gives UserIndex in the field
     * name.
     */
    FxConfigKey fxSignUserIndex = new FxConfigKey("api.fx.sign.user_index");
    /**
     * Last of the lower-case "api.fx.sign." run; "user_receive" becomes UserReceive.
     */
    FxConfigKey fxSignUserReceive = new FxConfigKey("api.fx.sign.user_receive");

    /**
     获取余额
     */
    FxConfigKey mfxGetUserCoin = new FxConfigKey("api.mfx.get_user_coin");

    /**
         根据房间id,是否显示关注按钮
     */
    FxConfigKey mfanxingFocusIsFollow = new FxConfigKey("api.mfanxing.focus.isFollow");

    /**
     获取房间主播信息
     */
    FxConfigKey mfanxingFocusAnchors = new FxConfigKey("api.mfanxing.focus.anchors");

    /**
         首页消息流的关注列表
     */
    FxConfigKey mfanxingFocusFollowListForIndex = new FxConfigKey("api.mfanxing.focus.followListForIndex");

    /**
     * Begins the undocumented part of the "api.mfanxing.focus." group; "batchIsFollow" keeps its
     * inner capitals, and the field name capitalises only its first letter.
     */
    FxConfigKey mfanxingFocusBatchIsFollow = new FxConfigKey("api.mfanxing.focus.batchIsFollow");

    /**
     关注&&取消关注
     */
    FxConfigKey mfanxingFocusDoFollow = new FxConfigKey("api.mfanxing.focus.doFollow");

    /**
     * "noticeList" and the next key "isNotice" share the focus prefix; the field names copy them
     * with a capital first letter.
     */
    FxConfigKey mfanxingFocusNoticeList = new FxConfigKey("api.mfanxing.focus.noticeList");

    /**
     * A separate string from "doNotice" and "doMixNotice" below; each verb prefix makes its own
     * key.
     */
    FxConfigKey mfanxingFocusIsNotice = new FxConfigKey("api.mfanxing.focus.isNotice");

    /**
     * Start of four "...FollowList" keys in a row (all, normal, star, mobile), each a distinct
     * last segment under "api.mfanxing.focus.".
     */
    FxConfigKey mfanxingFocusAllFollowList = new FxConfigKey("api.mfanxing.focus.allFollowList");


    /**
     * Second of the follow-list run; note the blank line above is layout only.
     */
    FxConfigKey mfanxingFocusNormalFollowList = new FxConfigKey("api.mfanxing.focus.normalFollowList");

    /**
     * Third follow-list variant; "starFollowList" maps to StarFollowList.
     */
    FxConfigKey mfanxingFocusStarFollowList = new FxConfigKey("api.mfanxing.focus.starFollowList");

    /**
     * Its string has a twin under the cdn prefix ("api.mfanxing.cdn.focus.mobileFollowList"); the
     * extra "cdn" segment makes the two separate keys.
     */
    FxConfigKey mfanxingFocusMobileFollowList = new FxConfigKey("api.mfanxing.focus.mobileFollowList");

    /**
     关注列表
     */
    FxConfigKey mfanxingFocusList = new FxConfigKey("api.mfanxing.focus.list");

    /**
     * "optFollow" is a different last segment from "doFollow" above, so the two strings and
     * constants are independent.
     */
    FxConfigKey mfanxingFocusOptFollow = new FxConfigKey("api.mfanxing.focus.optFollow");
    /**
     开播的关注数
     */
    FxConfigKey mfanxingFocusLiveCount = new FxConfigKey("api.mfanxing.focus.liveCount");

    /**
     * Mirrored by the cdn key at 857; when adding or renaming one of these, the other is a
     * separate line and will not follow automatically.
     */
    FxConfigKey mfanxingFocusMobileUserFollowList = new FxConfigKey("api.mfanxing.focus.mobileUserFollowList");

    /**
     * Also mirrored under "api.mfanxing.cdn.focus.recommend"; only the "cdn" segment separates
     * them.
     */
    FxConfigKey mfanxingFocusRecommend = new FxConfigKey("api.mfanxing.focus.recommend");

    /**
     * "doNotice" here and "doMixNotice" four lines down are different strings; the field names
     * keep the same distinction.
     */
    FxConfigKey mfanxingFocusDoNotice = new FxConfigKey("api.mfanxing.focus.doNotice");

    /**
     * The ".v1" is a separate dotted segment; the plain "getFocusOpusList" key at 840 lacks it, so
     * the two strings are unequal and both constants exist.
     */
    FxConfigKey mfanxingFocusGetFocusOpusListV1 = new FxConfigKey("api.mfanxing.focus.getFocusOpusList.v1");

    /**
     * Shares the "do" verb style with doFollow and doNotice; "doMixNotice" becomes DoMixNotice.
     */
    FxConfigKey mfanxingFocusDoMixNotice = new FxConfigKey("api.mfanxing.focus.doMixNotice");

    /**
     * "fansList" under "api.mfanxing.focus."; unrelated to "shortvideo.user.status.fans", which is
     * under a different prefix.
     */
    FxConfigKey mfanxingFocusFansList = new FxConfigKey("api.mfanxing.focus.fansList");

    /**
     * The last segment "changeAssociated" keeps its inner capital; field name is
     * mfanxingFocusChangeAssociated.
     */
    FxConfigKey mfanxingFocusChangeAssociated = new FxConfigKey("api.mfanxing.focus.changeAssociated");

    /**
     * The version-less counterpart of the ".v1" key at 832; changing either string leaves the
     * other unchanged.
     */
    FxConfigKey mfanxingFocusGetFocusOpusList = new FxConfigKey("api.mfanxing.focus.getFocusOpusList");

    /**
         获取子账号数量
     */
    FxConfigKey mfanxingCdnFocusGetSubStarCount = new FxConfigKey("api.mfanxing.cdn.focus.getSubStarCount");

    /**
         首页消息流的关注列表
     */
    FxConfigKey mfanxingCdnFocusFollowListForIndex = new FxConfigKey("api.mfanxing.cdn.focus.followListForIndex");

    /**
     *关注列表
     */
    FxConfigKey mfanxingCdnFocusMobileFollowList = new FxConfigKey("api.mfanxing.cdn.focus.mobileFollowList");

    /**
     * The cdn twin of 826; its string inserts "cdn" after "mfanxing", and the field name adds
     * "Cdn" in the same position.
     */
    FxConfigKey mfanxingCdnFocusMobileUserFollowList = new FxConfigKey("api.mfanxing.cdn.focus.mobileUserFollowList");
    /**
         开播的关注数
     */
    FxConfigKey mfanxingCdnFocusLiveCount = new FxConfigKey("api.mfanxing.cdn.focus.liveCount");
    /**
         发现页的推荐主播列表
     */
    FxConfigKey mfanxingCdnFocusRecommend = new FxConfigKey("api.mfanxing.cdn.focus.recommend");

    /**
     * Unlike "cdn.focus.recommend" above, this string has an extra "live" segment, giving two
     * separate keys.
     */
    FxConfigKey mfanxingCdnFocusLiveRecommend = new FxConfigKey("api.mfanxing.cdn.focus.live.recommend");
    /**
         获取关注主播列表：直播状态 在线/离线
     */
    FxConfigKey mfanxingCdnFocusList = new FxConfigKey("api.mfanxing.cdn.focus.list");


    /**
     * Paired with the PK enter-room key that follows; both sit directly under "api.mfanxing." with
     * underscore-joined last segments.
     */
    FxConfigKey mfanxingPkRoomList = new FxConfigKey("api.mfanxing.pk_room_list");
    /**
     * PK进房接口
     */
    FxConfigKey mfanxingPkRoomEnterroomInfo = new FxConfigKey("api.mfanxing.pk_room_enterroom_info");
    /**
     视频观看端获取socket地址
     */
    FxConfigKey mfanxingGetSocketInfo = new FxConfigKey("api.mfanxing.get_socket_info");
    /**
     *稻草人 获取列表
     */
    FxConfigKey mfxLivemallGuardianlist = new FxConfigKey("api.mfx.livemall.guardianlist");
    /**
     *稻草人
     */
    FxConfigKey h5LivemallGuardian = new FxConfigKey("api.h5.livemall.guardian");
    /**
     奖品兑换
     稻草人活动
     */
    FxConfigKey mfxLivemallFansprizes = new FxConfigKey("api.mfx.livemall.fansprizes");
    /**
     免费兑换
     稻草人活动
     */
    FxConfigKey mfxLivemallRenewal = new FxConfigKey("api.mfx.livemall.renewal");

    /**
     * Paired with the next line; "has_" and "get_" are the only difference between the two
     * strings.
     */
    FxConfigKey fxHasSongPitchExternal = new FxConfigKey("api.fx.has_song_pitch_external");

    /**
     * Underscores in "get_song_pitch_external" map to capitals in GetSongPitchExternal.
     */
    FxConfigKey fxGetSongPitchExternal = new FxConfigKey("api.fx.get_song_pitch_external");
    /**
     充值列表
     */
    FxConfigKey fxRechargepayserviceGetmpaylist = new FxConfigKey("api.fx.rechargepayservice.getmpaylist");
    /**
     *稻草人直播间活动类型
     */
    FxConfigKey mfanxingLivemalla = new FxConfigKey("html.mfanxing.livemalla");
    /**
     vip剩余时长
     */
    FxConfigKey mfanxingVipExpireNotify = new FxConfigKey("api.mfanxing.vip_expireNotify");
    /**
     获取连续签到的基本信息
     */
    FxConfigKey fxSignGetTempInfo = new FxConfigKey("api.fx.Sign.getTempInfo");
    /**
     用户签到状态及宝箱领取状态
     */
    FxConfigKey fxSignProgressForMob = new FxConfigKey("api.fx.Sign.progressForMob");
    /**
     直播间配置项
     */
    FxConfigKey fxConfigGetConfigTips = new FxConfigKey("api.fx.Config.getConfigTips");
    /**
     获取收入结算和结算方式 status 1通过，2已申请，3未申请，4失败
     */
    FxConfigKey fxStarGetSettlements = new FxConfigKey("api.fx.star.getSettlements");
    /**
     获取申请结算信息
     */
    FxConfigKey fxStarGetSettlementApplys = new FxConfigKey("api.fx.star.getSettlementApplys");
    /**
     获取酷豆和实际收益
     */
    FxConfigKey fxSettleMentWayGetBeanAndIncome = new FxConfigKey("api.fx.SettleMentWay.getBeanAndIncome");
    /**
     根据starId获取之前的结算方式和日期
     */
    FxConfigKey fxSettleMentWaySettlementJudge = new FxConfigKey("api.fx.SettleMentWay.settlementJudge");
    /**
     验证二次密码
     */
    FxConfigKey fxSettleMentWayVerifySettlementPass = new FxConfigKey("api.fx.SettleMentWay.verifySettlementPass");
    /**
     * Shares the "api.fx.SettleMentWay." prefix with the four documented keys above it, including
     * the mixed case "SettleMentWay", which must be kept exactly.
     */
    FxConfigKey fxSettleMentWayGet = new FxConfigKey("api.fx.SettleMentWay.get");
    /**
     获取用户身份
     */
    FxConfigKey mfanxingMobileLiveGetUserIdentity = new FxConfigKey("api.mfanxing.mobileLive.getUserIdentity");
    /**
     直播间 时间奖励
     */
    FxConfigKey mfanxingSignupMsg = new FxConfigKey("html.mfanxing.signup_msg");
    /**
     时间领奖
     */
    FxConfigKey mfanxingSignup = new FxConfigKey("html.mfanxing.signup");
    /**
     *主播直播时长
     */
    FxConfigKey fxStarGetLiveTimeLogs = new FxConfigKey("api.fx.star.getLiveTimeLogs");
    /**
     话题搜索
     */
    FxConfigKey shortvideoTopicSearch = new FxConfigKey("shortvideo.topic.search");
    /**
     获取短视频主页信息
     */
    FxConfigKey shortvideoUserHome = new FxConfigKey("shortvideo.user.home");
    /**
     反馈接口
     */
    FxConfigKey shortvideoUserFeedback = new FxConfigKey("shortvideo.user.feedback");

    /**
     * A third ".report" key in the short-video group; "video.user.report" vs "video.view.report"
     * vs "video.comment.report" differ only in the middle segment.
     */
    FxConfigKey shortvideoVideoUserReport = new FxConfigKey("shortvideo.video.user.report");
    /**
     获取短视频主页摘要信息
     */
    FxConfigKey shortvideoVideoDigest = new FxConfigKey("shortvideo.video.digest");
    /**
     获取滤镜设置
     */
    FxConfigKey shortvideoConfVideoFilters = new FxConfigKey("shortvideo.conf.video.filters");
    /**
     用户收藏视频
     */
    FxConfigKey shortvideoUserFavoriteShortvideo = new FxConfigKey("shortvideo.user.favorite.shortvideo");
    /**
     用某个音频合拍
     */
    FxConfigKey shortvideoVideoAudioCollection = new FxConfigKey("shortvideo.video.audio.collection");
    /**
     获取视频合拍作者列表
     */
    FxConfigKey shortvideoVideoWithCostar = new FxConfigKey("shortvideo.video.with.costar");
    /**
     摇一摇推荐关注的用户
     */
    FxConfigKey shortvideoUserRecommend = new FxConfigKey("shortvideo.user.recommend");
    /**
     热门合拍视频列表
     */
    FxConfigKey shortvideoVideoAudioHot = new FxConfigKey("shortvideo.video.audio.hot");
    /**
     获取用户视频列表
     */
    FxConfigKey shortvideoUserShortvideo = new FxConfigKey("shortvideo.user.shortvideo");

    /**
     * The string is "shortvideo.video.user.audio"; its field name follows the same pattern as
     * "shortvideo.video.user.report" above.
     */
    FxConfigKey shortvideoVideoUserAudio = new FxConfigKey("shortvideo.video.user.audio");
    /**
     短视频每日推荐接口
     */
    FxConfigKey shortvideoVideoDaily = new FxConfigKey("shortvideo.video.daily");
    /**
     视频频道接口
     */
    FxConfigKey shortvideoVideoCatalogList = new FxConfigKey("shortvideo.video.catalog.list");
    /**
     推荐视频接口
     */
    FxConfigKey shortvideoVideoRecommend = new FxConfigKey("shortvideo.video.recommend");
    /**
     服务端优质列表式接口
     */
    FxConfigKey shortvideoRecommendvideoListstyleRecommend = new FxConfigKey("shortvideo.recommendvideo.liststyle.recommend");
    /**
     获取作品的评论列表
     */
    FxConfigKey shortvideoUserShortvideoComments = new FxConfigKey("shortvideo.user.shortvideo.comments");
    /**
     获取粉丝列表
     */
    FxConfigKey shortvideoUserStatusFans = new FxConfigKey("shortvideo.user.status.fans");
    /**
     获取关注列表
     */
    FxConfigKey shortvideoUserStatusFollows = new FxConfigKey("shortvideo.user.status.follows");
    /**
     获取合拍消息列表
     */
    FxConfigKey shortvideoMsgCostarList = new FxConfigKey("shortvideo.msg.costar.list");
    /**
     获取用户喜欢的视频列表
     */
    FxConfigKey shortvideoUserShortvideoLikes = new FxConfigKey("shortvideo.user.shortvideo.likes");

    /**
     * "msg.pull" sits with "msg.read", "msg.costar.list", "msg.zhushou.list" and "msg.atme.list";
     * all share the "shortvideo.msg." prefix.
     */
    FxConfigKey shortvideoMsgPull = new FxConfigKey("shortvideo.msg.pull");
    /**
     读取消息
     */
    FxConfigKey shortvideoMsgRead = new FxConfigKey("shortvideo.msg.read");
    /**
     合拍作者详情（查看是否隐私）
     */
    FxConfigKey shortvideoVideoGetCostar = new FxConfigKey("shortvideo.video.get.costar");

    /**
     * "video.catalogs" (plural, two segments) is a different string from "video.catalog.list"
     * above, so these are two keys.
     */
    FxConfigKey shortvideoVideoCatalogs = new FxConfigKey("shortvideo.video.catalogs");
    /**
     获取区域可用的话题列表
     */
    FxConfigKey shortvideoVideoTopicArea = new FxConfigKey("shortvideo.video.topic.area");
    /**
     版本升级配置
     */
    FxConfigKey shortvideoConfVersionUpgrade = new FxConfigKey("shortvideo.conf.version.upgrade");
    /**
     点击播放时获取下载地址
     */
    FxConfigKey shortvideoVideoDownload = new FxConfigKey("shortvideo.video.download");

    /**
     * The ".cdn" suffix makes this a separate string from "shortvideo.video.play" (456); both
     * constants exist side by side.
     */
    FxConfigKey shortvideoVideoPlayCdn = new FxConfigKey("shortvideo.video.play.cdn");
    /**
     获取助手消息接口
     */
    FxConfigKey shortvideoMsgZhushouList = new FxConfigKey("shortvideo.msg.zhushou.list");
    /**
     @我的信息接口
     */
    FxConfigKey shortvideoMsgAtmeList = new FxConfigKey("shortvideo.msg.atme.list");
    /**
     获取实名认证信息
     */
    FxConfigKey shortvideoRealnameInfo = new FxConfigKey("shortvideo.realname.info");

    /**
     * The "anon" segment separates this key from "shortvideo.video.like" (454).
     */
    FxConfigKey shortvideoVideoAnonLike = new FxConfigKey("shortvideo.video.anon.like");
    /**
     用户短视频投稿权限
     */
    FxConfigKey shortvideoUserVideoUploadPrivilege = new FxConfigKey("shortvideo.user.video.upload.privilege");
    /**
     用户申诉投稿权限
     */
    FxConfigKey shortvideoUserVideoUploadAppeal = new FxConfigKey("shortvideo.user.video.upload.appeal");
    /**
     用户申诉投稿权限状态
     */
    FxConfigKey shortvideoUserVideoUploadAppealStatus = new FxConfigKey("shortvideo.user.video.upload.appeal.status");
    /**
     短视频页面浮标入口接口
     */
    FxConfigKey shortvideoVideoPlayPendantEntry = new FxConfigKey("shortvideo.video.play.pendant.entry");
    /**
     获取答题答案信息
     */
    FxConfigKey shortvideoActivityBigdirectorQuestionInfo = new FxConfigKey("shortvideo.activity.bigdirector.question.info");
    /**
     提交用户答案
     */
    FxConfigKey shortvideoActivityBigdirectorQuestionChoose = new FxConfigKey("shortvideo.activity.bigdirector.question.choose");
    /**
     调用评论过滤接口批量
     */
    FxConfigKey shortvideoTextFilter = new FxConfigKey("shortvideo.text.filter");
    /**
     以词搜词
     */
    FxConfigKey shortvideoKadianSearch = new FxConfigKey("shortvideo.kadian.search");
    /**
     获取相关音乐
     */
    FxConfigKey shortvideoKadianAudios = new FxConfigKey("shortvideo.kadian.audios");
    /**
     *根据上传音频获取推荐音频列表
     */
    FxConfigKey shortvideoKadianRecommendAudios = new FxConfigKey("shortvideo.kadian.recommend.audios");
    /**
     获取卡点默认配置
     */
    FxConfigKey shortvideoKadianRecommendGeneral = new FxConfigKey("shortvideo.kadian.recommend.general");
    /**
     入口标签数据
     */
    FxConfigKey shortvideoKadianTab = new FxConfigKey("shortvideo.kadian.tab");
    /**
     拍同款标签列表
     */
    FxConfigKey shortvideoBeatTemplateTabList = new FxConfigKey("shortvideo.beatTemplate.tabList");
    /**
     卡点设备检查
     */
    FxConfigKey shortvideoKadianDeviceCheck = new FxConfigKey("shortvideo.kadian.device.check");
    /**
     HEVC模式黑名单
     */
    FxConfigKey shortvideoConfVideoHevcModeBlacklist = new FxConfigKey("shortvideo.conf.video.hevc.mode.blacklist");
    /**
     * "ketang" stays as written in the string and becomes Ketang in the field name.
     */
    FxConfigKey shortvideoKetangVideos = new FxConfigKey("shortvideo.ketang.videos");
    /**
     滤镜获取
     */
    FxConfigKey shortvideoConfFiltersV2 = new FxConfigKey("shortvideo.conf.filters.v2");
    /**
     * 滤镜获取
     */
    FxConfigKey shortvideoConfFiltersV3 = new FxConfigKey("shortvideo.conf.filters.v3");
    /**
     * Here the version is a middle segment ("shortvideo.v2.index"), so the field name
     * shortvideoV2Index places V2 before Index.
     */
    FxConfigKey shortvideoV2Index = new FxConfigKey("shortvideo.v2.index");
    /**
     * 设置个人简介接口
     */
    FxConfigKey shortvideoUserSignUpdate = new FxConfigKey("shortvideo.user.sign.update");
    /**
     * 卡点获取视频列表
     */
    FxConfigKey shortvideoKadianByAudio = new FxConfigKey("shortvideo.kadian.by_audio");

    /**
     * The string is copied verbatim: "shortvideo.audio.segements" gives shortvideoAudioSegements,
     * and any caller must use that exact spelling for the strings to match.
     */
    FxConfigKey shortvideoAudioSegements = new FxConfigKey("shortvideo.audio.segements");

    /**
     * Four segments after the prefix: audio, has, beats, giving AudioHasBeats.
     */
    FxConfigKey shortvideoAudioHasBeats = new FxConfigKey("shortvideo.audio.has.beats");

    /**
     * Belongs with the other "shortvideo.kadian." keys; "record.play" gives RecordPlay.
     */
    FxConfigKey shortvideoKadianRecordPlay = new FxConfigKey("shortvideo.kadian.record.play");

    /**
     * Paired with the next line; both share "shortvideo.user.blacklist." and differ in "add" vs
     * "exist".
     */
    FxConfigKey shortvideoUserBlacklistAdd = new FxConfigKey("shortvideo.user.blacklist.add");
    /**
     * Follows the same derivation as the line above; the two constants are independent instances.
     */
    FxConfigKey shortvideoUserBlacklistExist = new FxConfigKey("shortvideo.user.blacklist.exist");
    /**
     * 卡点分类列表
     */
    FxConfigKey shortvideoKadianCatalogs = new FxConfigKey("shortvideo.kadian.catalogs");
    /**
     * 卡点分类下的音乐列表
     */
    FxConfigKey shortvideoKadianCatalogAudios = new FxConfigKey("shortvideo.kadian.catalog.audios");

    //获取用户信息
    FxConfigKey userGetUserForMobileNumLogin = new FxConfigKey("api.user.getUserForMobileNumLogin");

    /**
     * The only "shortvideo.ad." key; "event" is the last segment.
     */
    FxConfigKey shortvideoAdEvent = new FxConfigKey("shortvideo.ad.event");
    /**
     * The only "shortvideo.activity.video." key; the other activity keys use
     * "activity.bigdirector.question".
     */
    FxConfigKey shortvideoActivityVideoShare = new FxConfigKey("shortvideo.activity.video.share");
    /**
     *抽奖
     */
    FxConfigKey shortvideoLuckdrawDo = new FxConfigKey("shortvideo.luckdraw.do");
    /**
     *领取抽奖奖励
     */
    FxConfigKey shortvideoLuckdrawDoAward = new FxConfigKey("shortvideo.luckdraw.do_award");

    /**
     *花絮列表接口
     */
    FxConfigKey shortvideoHuafuList = new FxConfigKey("shortvideo.huafu.list");
    /**
     *素材入口接口
     */
    FxConfigKey shortvideoMaterialCatalog = new FxConfigKey("shortvideo.material.catalog");

    /**
     *素材详情接口
     */
    FxConfigKey shortvideoMaterialCatalogDetail = new FxConfigKey("shortvideo.material.catalog.detail");
    /**
     *我的喜欢
     */
    FxConfigKey shortvideoMaterialMyLike = new FxConfigKey("shortvideo.material.my.like");

    /**
     *我的上传
     */
    FxConfigKey shortvideoMaterialMyOpus = new FxConfigKey("shortvideo.material.my.opus");

}
