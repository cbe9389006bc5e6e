/*
 * Builds a fixed lookup table that turns a click or view path string into a label for reporting.
 * Each key joins screen and list-element names with hyphens, then an optional variant segment such
 * as OHTER_NAME_001 (left empty when absent), then an event name such as EventCircleClick,
 * EventPostClick, EventPostShare, EventPostCollectClick, EventCircleCareClick or visitor. Values
 * are either numeric codes kept as strings or Chinese descriptive text. Every entry is inserted by
 * the static initializer when the class is initialized, so code reading the field sees a filled
 * map from its first access.
 */
package com.zaltatro.moe.common.report;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击标签
 */
public class ClickLabelMap {

    /**
     * The map is public, static and mutable, so any code can read it or add entries, and
     * HashMap.get returns null for a path that was never put. Keys must match character for
     * character, including empty segments, so 'ItemNormalVH--EventPostCollectClick' and
     * 'ItemNormalVH-OHTER_NAME_001-EventPostCollectClick' are different keys. Because put replaces
     * an existing value, a key written twice keeps only the label from its last put in this block.
     */
    public static final Map<String, String> pathLabels = new HashMap<>();

    static {
        //  个人收藏列表
        pathLabels.put("FavoriteListActivity-FavoriteListFragment-FavoriteListAdapter-ItemNormalVH--EventPostCollectClick", "个人页主态");
        // 个人主页客态 收藏列表
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-FavoriteListFragment-FavoriteListAdapter-ItemNormalVH-OHTER_NAME_002-EventPostCollectClick", "个人页客态");
        // This key differs from the one above only in its variant segment. OHTER_NAME_002 and
        // OHTER_NAME_001 both give the same text label, so the label alone cannot tell the two
        // apart.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-FavoriteListFragment-FavoriteListAdapter-ItemNormalVH-OHTER_NAME_001-EventPostCollectClick", "个人页客态");
        // 首页
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-CommunityHotPlateFragment-CommunityPartAdapter--PlateAdapter2-OHTER_NAME_001-EventCircleClick", "0");
        // The three keys on this home path differ only in the variant segment. OHTER_NAME_001
        // gives "0", OHTER_NAME_002 gives "1", and an empty segment gives "2". A path string built
        // without the variant segment therefore resolves to "2".
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-CommunityHotPlateFragment-CommunityPartAdapter--PlateAdapter2-OHTER_NAME_002-EventCircleClick", "1");
        // The empty variant segment appears as the double hyphen between PlateAdapter2 and the
        // event name. Only an exact match on that spelling yields "2" for this path.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-CommunityHotPlateFragment-CommunityPartAdapter--PlateAdapter2--EventCircleClick", "2");
        // A different fragment path also gives "2", so one code can stand for several paths. A
        // label does not identify a single source path.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-OtherPlateFragment-PlateAdapter2--EventCircleClick", "2");
        // 关注页
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment---PlateAdapter-VH--EventCircleClick", "3");
        // 关注页， 列表， 点击文本贴
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment--TextPostVH--EventCircleClick", "4");
        // 个人关注圈子
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-SelfNotDataVH-MoeSelfCareDistrictAdapter-CircleVH--EventCircleClick", "5");
        // 个人关注帖子
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-TextPostVH--EventCircleClick", "6");
        // This is the TapePostVH twin of the previous key and carries the same code "6".
        // Throughout the table, paired TextPostVH and TapePostVH keys in one list usually share
        // one code.
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-TapePostVH--EventCircleClick", "6");
        // 帖子详情页
        pathLabels.put("CommunityDetailActivity-CommunityDetailAdapter-PostVH-ItemCmyPostDetailAdapter-TextPostVH--EventCircleClick", "7");
        // 搜索板块
        pathLabels.put("SearchPlateActivity-SerachPlateFragment-SearchPlateAdapter-VH--EventCircleClick", "8");
        // 个人主页主态， 我的动态, 1 文本 2视频
        pathLabels.put("MainActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventCircleClick", "15");
        // Codes are scoped by the final event segment. This "15" under EventCircleClick is
        // separate from the "15" used with EventPostClick or EventPostShare, so a code only has
        // meaning together with its event name.
        pathLabels.put("MainActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventCircleClick", "15");
        // 个人主页主态， 我获赞的， 1 文本 2视频
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventCircleClick", "16");
        // The praise fragment list maps both post holders to "16", one above the "15" used for the
        // my-post list.
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventCircleClick", "16");
        // 个人主页主态, 获取赞和回复我的, 1 文本2视频
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventCircleClick", "17");
        // The reply fragment list takes "17" for both holders, the third step in the 15, 16, 17
        // run for these MainActivity paths.
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventCircleClick", "17");
        // 个人主页客态， 他的动态, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventCircleClick", "15");
        // Under the MoeVisitorActivity prefix with OHTER_NAME_001, the codes from the MainActivity
        // prefix are reused. "15" can therefore come from either starting screen.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventCircleClick", "15");
        // 个人主页客态， 他获赞的, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventCircleClick", "16");
        // The praise path under MoeVisitorActivity with OHTER_NAME_001 matches its MainActivity
        // counterpart and gives "16".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventCircleClick", "16");
        // 个人主页客态 他获赞和回复, 1文本， 2视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventCircleClick", "17");
        // The reply path under MoeVisitorActivity with OHTER_NAME_001 gives "17", the same as
        // under MainActivity.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventCircleClick", "17");

        // 个人主页客态， 他的动态, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventCircleClick", "18");
        // This path is the same as above except for OHTER_NAME_002, which moves the code from "15"
        // to "18". The praise path (16 to 19) and the reply path (17 to 20) below get the same
        // shift of three.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventCircleClick", "18");
        // 个人主页客态， 他获赞的, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventCircleClick", "19");
        // The praise path with OHTER_NAME_002 gives "19", where OHTER_NAME_001 gives "16".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventCircleClick", "19");
        // 个人主页客态 他获赞和回复, 1文本， 2视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventCircleClick", "20");
        // The reply path with OHTER_NAME_002 gives "20", where OHTER_NAME_001 gives "17".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventCircleClick", "20");
        // 关注页板块点击
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment---PlateAdapter-VH-OHTER_NAME_001-EventCircleClick", "21");
        // cos
        pathLabels.put("CosActivity-CosFragment-CosAdapter--EventCircleClick", "22");
        // 专题页文本贴1 视频2
        pathLabels.put("SubjectFaceActivity-FaceSubjectPostAdapter-TextPostVH--EventCircleClick", "23");
        // The subject page has no variant segment; both post holders give "23".
        pathLabels.put("SubjectFaceActivity-FaceSubjectPostAdapter-TapePostVH--EventCircleClick", "23");
        // 搜索综合结果中专题列表点击
        pathLabels.put("SearchActivity-SearchTransferFragment-SearchSubjectFragment-CommunityPostAdapter-TextPostVH--EventCircleClick", "24");
        // The search subject list pairs with the subject page above, and both holders give "24".
        pathLabels.put("SearchActivity-SearchTransferFragment-SearchSubjectFragment-CommunityPostAdapter-TapePostVH--EventCircleClick", "24");
        // 个人关注板块列表, 板块点击
        pathLabels.put("FollowedCircleActivity-FollowedCircleFragment-FollowedCircleAdapter-MyViewHolder--EventCircleClick", "25");
        // 个人主页客态 板块点击
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-FollowedCircleFragment-FollowedCircleAdapter-MyViewHolder-OHTER_NAME_001-EventCircleClick", "26");
        // Both variant segments give "26" here. The post lists above give OHTER_NAME_002 its own
        // code instead.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-FollowedCircleFragment-FollowedCircleAdapter-MyViewHolder-OHTER_NAME_002-EventCircleClick", "26");
        // 推荐页文本贴， 视频贴， 轮播贴
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-TextPostVH--EventCircleClick", "28");
        // Within the EventCircleClick group, no entry uses 9 through 14, 27 or 29. The codes are
        // not contiguous, so a gap tells nothing about a missing path.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-ArticlePostViewHolder--EventCircleClick", "28");
        // The third recommended-page holder also gives "28", so all three holder types share one
        // code.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-TapePostVH--EventCircleClick", "28");
        // This key has no holder segment between the fragment and the event, as in
        // 'RecommendedCircleFragment--EventCircleClick'. It matches a path string that names no
        // holder and still yields "28".
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment--EventCircleClick", "28");

        //推荐帖子列表， 文本贴， 视频贴， 轮播贴
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-TextPostVH--EventCircleClick", "30");
        // The RecPostActivity list uses the same three holders as the recommended page but under
        // its own code "30".
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-ArticlePostViewHolder--EventCircleClick", "30");
        // The TapePostVH holder on the RecPostActivity path gives "30", like its two siblings.
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-TapePostVH--EventCircleClick", "30");

        //  首页关注， 1文本贴 /2 视频贴
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment--TextPostVH--EventPostClick", "0");
        // Numbering restarts at "0" for the EventPostClick group. This "0" is separate from the
        // EventCircleClick "0" on the home path.
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment--TapePostVH--EventPostClick", "0");
        // 个人推荐列表点击
        pathLabels.put("MainActivity-SelfMoeFragment-SelfRecFragment-MoeRecPostAdapter-StaggeredSpaceItemVH--EventPostClick", "1");
        // 个人关注列表 1文本贴 2视频贴
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-TextPostVH--EventPostClick", "2");
        // The personal-care list gives "2" for both holders under EventPostClick, while the same
        // prefix gives "6" under EventCircleClick.
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-TapePostVH--EventPostClick", "2");
        // 资讯流点击
        pathLabels.put("CommunityInfoListActivity--EventPostClick", "3");
        // 资讯流内部点击（热门列表）
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-InfoHotType-ItemHotAdapter-ItemVH-OHTER_NAME_001-EventPostClick", "3");
        // The three hot-list keys, with segments 001, 002 and 003, all give "3". That is the same
        // code as the short 'CommunityInfoListActivity--EventPostClick' key above, so clicks on
        // the whole feed and on its inner hot list share a label.
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-InfoHotType-ItemHotAdapter-ItemVH-OHTER_NAME_002-EventPostClick", "3");
        // The OHTER_NAME_003 variant of the hot list also gives "3". Only a fourth segment would
        // need its own entry.
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-InfoHotType-ItemHotAdapter-ItemVH-OHTER_NAME_003-EventPostClick", "3");
        // 资讯流内部点击-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "4");
        // 资讯流内部点击-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "4");
        // 资讯流内部点击-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_003-EventPostClick", "6");
        // 资讯流内部点击-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_003-EventPostClick", "6");
        // 个人主页主态， 我的动态, 1 文本 2视频
        pathLabels.put("MainActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "14");
        // For the same path before the event segment, EventPostClick gives "14" where
        // EventCircleClick gives "15". The event segment alone changes the code.
        pathLabels.put("MainActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "14");
        // 个人主页点击文本贴， 视频贴点击， 我获赞的
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "15");
        // The praise path under EventPostClick gives "15", one below its EventCircleClick code
        // "16".
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "15");
        // 个人主页点击文本贴， 视频贴点击， 获取赞和回复
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "16");
        // The reply path under EventPostClick gives "16", continuing the 14, 15, 16 run.
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "16");
        // 个人主页客态， 他的动态, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "14");
        // The MoeVisitorActivity prefix with OHTER_NAME_001 reuses the MainActivity codes for post
        // clicks, starting at "14".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "14");
        // 个人主页客态， 他获赞的, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "15");
        // The praise path for MoeVisitorActivity with OHTER_NAME_001 gives "15", matching
        // MainActivity.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "15");
        // 个人主页客态 他获赞和回复, 1文本， 2视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostClick", "16");
        // The reply path for MoeVisitorActivity with OHTER_NAME_001 gives "16", matching
        // MainActivity.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostClick", "16");

        // 个人主页客态（TA） 他的动态, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventPostClick", "17");
        // OHTER_NAME_002 shifts the post-click codes 14, 15 and 16 to 17, 18 and 19, the same
        // shift of three as in the circle-click group.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventPostClick", "17");
        // 个人主页客态（TA） 他获赞的, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventPostClick", "18");
        // The praise path with OHTER_NAME_002 gives "18".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventPostClick", "18");
        // 个人主页客态（TA） 他获赞和回复, 1文本， 2视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventPostClick", "19");
        // The reply path with OHTER_NAME_002 gives "19", which ends the shifted run.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventPostClick", "19");

        // 文本贴， 视频贴点击 (专题页帖子列表)
        pathLabels.put("SubjectFaceActivity-FaceSubjectPostAdapter-TextPostVH--EventPostClick", "20");
        // Subject-page post clicks give "20" for both holders, and there is no variant segment.
        pathLabels.put("SubjectFaceActivity-FaceSubjectPostAdapter-TapePostVH--EventPostClick", "20");
        // 搜索综合模块， 专题模块点击
        pathLabels.put("SearchActivity-SearchTransferFragment-SearchSubjectFragment-CommunityPostAdapter-TextPostVH--EventPostClick", "21");
        // Search subject post clicks give "21". The circle-click group uses "24" for the same path
        // prefix.
        pathLabels.put("SearchActivity-SearchTransferFragment-SearchSubjectFragment-CommunityPostAdapter-TapePostVH--EventPostClick", "21");
        // 资讯流内部点击-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_004-EventPostClick", "22");
        // 资讯流内部点击-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_004-EventPostClick", "22");
        // 资讯流内部点击-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_002-EventPostClick", "23");
        // 资讯流内部点击-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_002-EventPostClick", "23");
        // 拍摄作品列表
        pathLabels.put("ShootSquareActivity-ShootWorkListFragment-ShootWorkListAdapter-ItemVH--EventPostClick", "24");
        // 收藏二级页点击 --文本
        pathLabels.put("FavoriteInfoActivity-FavoriteInfoAdapter-TextPostVH--EventPostClick", "25");
        // 收藏二级页点击 --视频
        pathLabels.put("FavoriteInfoActivity-FavoriteInfoAdapter-TapePostVH--EventPostClick", "25");
        // 推荐页轮播文本贴， 视频贴， 轮播贴
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-ArticlePostViewHolder--EventPostClick", "27");
        // The put order of the three recommended-page holders differs from the circle-click group.
        // HashMap keeps no insertion order, so the order of put calls matters only when a key
        // repeats.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-TextPostVH--EventPostClick", "27");
        // The TapePostVH holder on the recommended page gives "27" like its two siblings.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-TapePostVH--EventPostClick", "27");

        //推荐帖子列表， 文本贴， 视频贴， 轮播贴
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-TextPostVH--EventPostClick", "28");
        // The RecPostActivity post clicks give "28" for all three holders.
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-ArticlePostViewHolder--EventPostClick", "28");
        // The TapePostVH holder on the RecPostActivity path gives "28", matching the other two.
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-TapePostVH--EventPostClick", "28");


        // 文本贴， 视频贴分享点击
        //首页关注
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment--TextPostVH--EventPostShare", "0");
        // Numbering restarts at "0" for EventPostShare. Share codes are independent of the click
        // codes for the same path.
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment--TapePostVH--EventPostShare", "0");
        // 个人关注
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-TextPostVH--EventPostShare", "1");
        // Personal-care shares give "1", where the same path gives "2" for post clicks.
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-TapePostVH--EventPostShare", "1");
        // 个人推荐
        pathLabels.put("MainActivity-SelfMoeFragment-SelfRecFragment-MoeRecPostAdapter-TextPostVH--EventPostShare", "2");
        // The personal-recommendation share keys name TextPostVH and TapePostVH. The post-click
        // key for this list names StaggeredSpaceItemVH, so the two event types are looked up under
        // different holder names.
        pathLabels.put("MainActivity-SelfMoeFragment-SelfRecFragment-MoeRecPostAdapter-TapePostVH--EventPostShare", "2");
        // 资讯流内部分享-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "3");
        // 资讯流内部分享-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "3");
        // 资讯流内部分享-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_003-EventPostShare", "5");
        // 资讯流内部分享-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_003-EventPostShare", "5");

        // 帖子详情页分享 --文本帖子
        pathLabels.put("CommunityDetailActivity-CommunityDetailAdapter-PostVH-ItemCmyPostDetailAdapter-TextPostVH--EventPostShare", "6");
        // 帖子详情页分享 --录音帖子
        pathLabels.put("CommunityDetailActivity-CommunityDetailAdapter-PostVH-ItemCmyPostDetailAdapter-RecordPostVH_PostDetail--EventPostShare", "6");

        // 个人主页主态， 我的动态, 1 文本 2视频
        pathLabels.put("MainActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "7");
        // MainActivity my-post shares give "7" for both holders.
        pathLabels.put("MainActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "7");
        // 个人主页主态， 我获赞的， 1 文本， 2 视频
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "8");
        // Praise-list shares give "8", one step above the my-post code.
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "8");
        // 个人主页主态， 获取赞和回复我的， 1 文本 2 视频
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "9");
        // Reply-list shares give "9", which completes the 7, 8, 9 run.
        pathLabels.put("MainActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "9");
        // 个人主页客态， 他的动态, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "7");
        // MoeVisitorActivity shares with OHTER_NAME_001 reuse the MainActivity codes, starting at
        // "7".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "7");
        // 个人主页客态， 他获赞的, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "8");
        // The praise path with OHTER_NAME_001 gives "8", matching MainActivity.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "8");
        // 个人主页客态 他获赞和回复, 1文本， 2视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_001-EventPostShare", "9");
        // The reply path with OHTER_NAME_001 gives "9", matching MainActivity.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_001-EventPostShare", "9");

        // 个人主页客态（TA） 他的动态, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventPostShare", "10");
        // OHTER_NAME_002 shifts share codes 7, 8 and 9 to 10, 11 and 12, the same shift of three
        // used for clicks.
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-CommunityMyPostFragment-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventPostShare", "10");
        // 个人主页客态（TA） 他获赞的, 1文本， 2 视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventPostShare", "11");
        // The praise path with OHTER_NAME_002 gives "11".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorPraiseFragment-MoeVisitorPraiseAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventPostShare", "11");
        // 个人主页客态（TA） 他获赞和回复, 1文本， 2视频
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TextPostVH-OHTER_NAME_002-EventPostShare", "12");
        // The reply path with OHTER_NAME_002 gives "12".
        pathLabels.put("MoeVisitorActivity-MoeVisitorFragment-MoeVisitorReplyFragment-MoeVisitorReplyAdapter-ItemVH-CommunityPostAdapter-TapePostVH-OHTER_NAME_002-EventPostShare", "12");

        //（专题页帖子列表） 文本贴， 视频贴分享
        pathLabels.put("SubjectFaceActivity-FaceSubjectPostAdapter-TextPostVH--EventPostShare", "13");
        // Subject-page shares give "13" for both holders, with no variant segment.
        pathLabels.put("SubjectFaceActivity-FaceSubjectPostAdapter-TapePostVH--EventPostShare", "13");
        // 搜索综合模块， 专题模块分享
        pathLabels.put("SearchActivity-SearchTransferFragment-SearchSubjectFragment-CommunityPostAdapter-TextPostVH--EventPostShare", "14");
        // Search subject shares give "14", continuing from the subject page's "13".
        pathLabels.put("SearchActivity-SearchTransferFragment-SearchSubjectFragment-CommunityPostAdapter-TapePostVH--EventPostShare", "14");
        // 资讯流内部分享-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_004-EventPostShare", "15");
        // 资讯流内部分享-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_004-EventPostShare", "15");
        // 资讯流内部分享-- 文本贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TextPostVH-OHTER_NAME_002-EventPostShare", "16");
        // 资讯流内部分享-- 视频贴
        pathLabels.put("CommunityInfoListActivity-CommunityInfoListFragment-CommunityInfoListAdapter-TapePostVH-OHTER_NAME_002-EventPostShare", "16");
        //推荐页文本贴， 视频贴， 轮播贴
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-TextPostVH--EventPostShare", "18");
        // All four recommended-page holders give "18" for shares.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-TapePostVH--EventPostShare", "18");
        // The ArticlePostViewHolder share on the recommended page also gives "18".
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-ArticlePostViewHolder--EventPostShare", "18");
        // VideoPostVH appears only in share keys. A VideoPostVH path under EventPostClick or
        // EventCircleClick has no entry, so get returns null for it.
        pathLabels.put("MainActivity-CommunityMainFragment-DistrictHotPlateFragment-RecommendedCircleFragment-VideoPostVH--EventPostShare", "18");

        //推荐帖子列表， 文本贴， 视频贴， 轮播贴
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-TextPostVH--EventPostShare", "19");
        // The RecPostActivity shares give "19" for every holder, one above the recommended-page
        // code.
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-ArticlePostViewHolder--EventPostShare", "19");
        // The TapePostVH share on the RecPostActivity path gives "19".
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-TapePostVH--EventPostShare", "19");
        // The VideoPostVH share on the RecPostActivity path also gives "19"; this holder appears
        // only in share keys here as well.
        pathLabels.put("RecPostActivity-RecommendedCircleFragment-VideoPostVH--EventPostShare", "19");



// 个人关注的圈子关注点击
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter-SelfNotDataVH-MoeSelfCareDistrictAdapter-CircleVH--EventCircleCareClick", "1");
// 首页关注板块点击
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment---PlateAdapter-VH-OHTER_NAME_001-EventCircleCareClick", "2");

//搜索板块列表 关注点击
        pathLabels.put("SearchPlateActivity-SerachPlateFragment-SearchPlateAdapter-VH--EventCircleCareClick", "4");

        // The visitor entries carry Chinese text instead of numeric codes, so code reading values
        // cannot assume they parse as numbers. These keys have an empty variant segment before
        // 'visitor'.
        pathLabels.put("MainActivity-SelfMoeFragment-SelfCareFragment-SelfCareAdapter--visitor", "圈子或其他信息流");
        // The key holds three hyphens in a row after CommunityFcousFragment, and these empty
        // segments must appear in the looked-up string for it to match.
        pathLabels.put("MainActivity-CommunityMainFragment-CommunityFcousFragment---visitor", "圈子或其他信息流");
        // The MyPostActivity path gives the same text label as the two feed paths above, so three
        // screens share one label.
        pathLabels.put("MyPostActivity-CommunityMyPostFragment-CommunityPostAdapter--visitor", "圈子或其他信息流");
        // Three comment-holder variants, OneCommentVH_Pics, OneCommentVH_Word and
        // OneCommentVH_Record, map to one text label. Each needs its own key because lookups match
        // exactly.
        pathLabels.put("CommunityDetailActivity-PostDetailContentFragment-CommunityDetailAdapter-OneCommentVH_Pics-CmyTwoCommentAdapter--visitor", "帖子详情页（帖子页下方评论区）");
        // This is the word-comment variant of the previous key, with the same label.
        pathLabels.put("CommunityDetailActivity-PostDetailContentFragment-CommunityDetailAdapter-OneCommentVH_Word-CmyTwoCommentAdapter--visitor", "帖子详情页（帖子页下方评论区）");
        // The record-comment variant gives the same label, which completes the three holder
        // variants.
        pathLabels.put("CommunityDetailActivity-PostDetailContentFragment-CommunityDetailAdapter-OneCommentVH_Record-CmyTwoCommentAdapter--visitor", "帖子详情页（帖子页下方评论区）");
        // The comment detail path has its own text label, separate from the post detail entries
        // above.
        pathLabels.put("CmyCommentDetailActivity-CmyCommentDetailAdapter-CommentListVH--visitor", "评论详情页（包含评论和回复）");
    }
}
