/*
 * Dotted string keys for stored values such as account data, guidance and first-login flags,
 * default plan and address info, app version checks and cached phone numbers.
 */
package com.evlevia.moyu.config;

public interface SharedConstant {
    /**
     * "account" is a dotted prefix of several other keys, so a prefix match on it would also hit
     * those; keys have to be matched whole.
     */
    String ACCOUNT = "account";
    String HAS_SHOW_GUIDANCE = "has.show.guidance";
    String IS_NEW_USER = "is.new.user";
    String IS_INIT_DESIGNER = "is.init.designer";
    String THIRD_PART_WECHAT = "third.part.wechat";
    String ACCOUNT_INFO = "account.info";
    String DEFAULT_PLAN_INFO = "default.plan.info";
    String APP_VERSION = "app.version";
    String CHECKED_APP_VERSION = "checked.app.version";
    String BUY_SUCCESS_COUNT = "buy.success.count";
    String DEFAULT_ADDRESS_INFO = "default.address.info";
    String AD_INFO = "ad.info";
    String ACCOUNT_PHONE_NUM = "account.phone.num";
    String ACCOUNT_CODE_NUM = "account.code.num";
    String PHONE_NUM_CACHE = "phone.num.cache";
    String IS_FIRST_LOGIN = "is.first.login";
    String IS_SHOW_FOLLOW_ALL = "is.show.follow.all";
}
