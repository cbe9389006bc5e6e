/*
 * String constants of several kinds: relative cache and download paths, dotted keys such as
 * project.id and upload.details, and enum-like codes for fish regions, content types, activity and
 * project states and user levels. It also holds a third-party login redirect address and a
 * permission scope.
 */
package com.evlevia.moyu.config;

public interface StringConstant {
    /**
     * These paths are relative, with no leading slash, and they nest: MOYU_DOWNLOAD_PATH +
     * "image/" equals MOYU_CACHE_PATH_ICON, and the temp file sits inside that folder. Joining
     * them onto a base directory gives the full path.
     */
    String MOYU_CACHE_PATH_ICON = "MoYu/image/";
    String MOYU_CACHE_PATH_ICON_TEMP = "MoYu/image/temp.jpg";
    String MOYU_DOWNLOAD_PATH = "MoYu/";
    String JPUSH_ALISA = "jpush.alisa";
    String USER_ID = "user.id";
    String PROJECT_ID = "project.id";
    String PROJECT_FINISHED = "finished";
    String ADDRESS_INFO = "address.info";
    String ACTIVITY_TAG = "activity.tag";



    /**
     * Key name for the region type; the values that follow are upper-case codes, and String.equals
     * is case-sensitive, so "drawing" would not match DRAWING.
     */
    String FISH_REGION_TYPE = "fish.region.type";
    String FISH_REGION_DESIGNER = "DERIVATIVE_DESIGN";
    String FISH_REGION_DRAWING = "DRAWING";
    String FISH_REGION_INSPIRATION = "INSPIRATION";
    String FISH_REGION_EXERCISE = "EXERCISE";


    String PROJECT_ENTITY = "project.entity";
    String PLAN_ENTITY = "plan.entity";
    String UPLOAD_PACKAGE_SIZE = "upload.package.size";
    String UPLOAD_DETAILS = "upload.details";
    String UPLOAD_SO_URL = "upload.so.url";
    String UPLOAD_SO_SIGNATURE = "upload.so.signature";
    String BANNER_TITLE_TEXT = "banner.title.text";
    String BANNER_TARGET_URL = "banner.target.url";
    String BANNER_IS_SHARE = "banner.is.share";
    String BANNER_SHOW_RIGHT_BTN = "banner.show.right.btn";
    String BANNER_HOME_INFORMATION = "banner.home.information";
    String PUBLISH_FISH_INFO = "publish.fish.info";
    String PUBLISH_FIRST_URI = "publish.first.uri";
    String PUBLISH_FISH_PIC_LIST = "publish.fish.pic.list";
    String IS_PUBLISH = "isPublish";
    String WE_CHAT_PAY_ORDER_ID = "weChat.pay.order.id";
    String EXPRESS_ORDER_ID = "express.order.id";
    String IS_CHOOSE_ADDRESS = "is.choose.address";
    String WECHAT_LOGIN = "wechat_login";
    String WECHAT_SHARE = "wechat_share";
    String WECHAT_LOGIN_RESULT = "wechat.login.result";
    String REPORT_POST_OR_PROJECT_ID = "report.post.or.project.id";
    String REPORT_IS_POST_OR_PROJECT = "report.is.post.or.project";
    String COUPON_INFO = "coupon.info";
    String SEARCH_KEY = "search.key";
    String TAG_KEY = "tag.key";
    String TAG_LIST = "tag.list";
    String COUPON_PROJECT_REQUEST = "coupon.project.request";


    String IS_NOTICE = "is.notice";
    String IS_FORCE_UPDATE = "is.force.update";
    /**
     * As an OAuth redirect address, it has to match the provider-side registration exactly.
     */
    String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * The literals are joined at compile time into one comma-separated scope list with no spaces,
     * so it stays a compile-time constant; each added permission needs its own comma.
     */
    String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    String THIRD_PART_INFO = "third.part.info";
    String TYPE_POST = "post";
    String TYPE_HTML_SHARE = "htmlShare";
    String TYPE_PROJECT = "project";
    String TYPE_PROJECT_SHARE = "projectShare";
    String TYPE_POST_SHARE = "postShare";
    String TYPE_PROJECT_LIST = "projectList";
    String TYPE_POST_LIST = "postList";
    String TYPE_COUPON_ADD = "couponAdd";
    String TYPE_COUPON = "coupon";
    String TYPE_DIALOG = "dialog";
    String TYPE_ACTIVITY = "activity";
        /**
         * ACTIVITY_CROWDFUNDING and CROWDFUNDING below hold the same text, so a status equal to
         * one also equals the other.
         */
        String ACTIVITY_SOLICIT = "SOLICIT";
    String ACTIVITY_CROWDFUNDING = "CROWDFUNDING";
    String FILLING = "FILLING";// 进行中
    String PROJECT_PENDING = "pending";// 待定制
    String PROJECT_AGREE = "agree";// 定金已支付
    String SPECIAL_ID = "special.id";
    String AUDIT = "AUDIT";//审核中
    String PREHEATING = "PREHEATING";//预热中
    String CROWDFUNDING = "CROWDFUNDING";//众筹中
    String ENDED = "ENDED";//结束
    String NOTOPEN = "NOTOPEN";//未开始

    String USER_LEVEL_GRAPHIC_DESIGNER = "graphicDesigner";// 达人
    String USER_LEVEL_INDUSTRIAL_DESIGNER = "industrialDesigner";// 工业
    String USER_LEVEL_NORMAL = "normal";// 普通用户


    String TOPIC_LIST_INFO = "topic_list_info";
    String THIRD_PART_LOGIN_WECHAT = "WECHAT";
    String THIRD_PART_LOGIN_QQ = "QQ";
    String THIRD_PART_LOGIN_WEIBO = "WEIBO";
}
