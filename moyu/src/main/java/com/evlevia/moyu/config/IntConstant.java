/*
 * Small int codes in separate groups: icon upload steps, an image-cache code, the two
 * account-switch login modes, and home-page sections numbered 1 to 7.
 */
package com.evlevia.moyu.config;

public interface IntConstant {

    int UPLOAD_ICON_SELECT_ICON = 1;
    int UPLOAD_ICON_CROP_ICON = 2;
    /**
     * Values repeat across groups (1 is also an upload and a home-section code), so a number only
     * has meaning next to its group.
     */
    int CACHE_IMAGE = 1;
    int CHANGE_ACCOUNT_CODE_LOGIN = 0;// 切换账号登录登录方式——验证码
    int CHANGE_ACCOUNT_PASSWORD_LOGIN = 1;// 切换账号登录登录方式——密码
    /***********首页接口************/
    int RECOMMEND_BANNER = 1;//轮播
    int RECOMMEND_ITEM = 2;//首页产品
    int RECOMMEND_TOPIC = 3;//首页话题
    int RECOMMEND_ACTIVITY = 4;//首页活动位
    int RECOMMEND_FISH = 5;//首页鱼策动态
    int RECOMMEND_COURSE = 6;//首页课程
    int RECOMMEND_DESIGNER = 7;//首页达人
}
