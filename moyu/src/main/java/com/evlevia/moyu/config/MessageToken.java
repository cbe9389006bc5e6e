/*
 * Dotted string tokens, one for each app-wide notice such as refreshing comment, address or coupon
 * lists, third-party login results, download progress, payment results and closing a page. Most
 * start with "token." but a few do not, and two are format templates that need an argument before
 * use. Being interface constants, they are inlined into callers at compile time.
 */
package com.evlevia.moyu.config;

public interface MessageToken {
    String TOKEN_FIND_ITEM_COMMENT_ID = "token.find.item.comment.id";
    String TOKEN_HAS_RECOMMEND_PROJECT = "token.has.recommend.project";
    String TOKEN_LOAD_MORE_PROJECT_COMMENT = "token.load.more.project.comment";
    String TOKEN_REPLACE_COMMENT_LIST = "token.replace.comment.list";
    /**
     * Contains %s, so it is a template: String.format(TOKEN_INSERT_COMMENT_LIST, 42) yields
     * token.insert.comment.list.42, a separate token for each argument; used unformatted, the
     * literal %s stays in the string.
     */
    String TOKEN_INSERT_COMMENT_LIST = "token.insert.comment.list.%s";
    String TOKEN_IS_FAVOURITE = "token.is.favourite";
    String TOKEN_CLICK_PROJECT_COMMENT = "token.click.project.comment";
    String TOKEN_CLICK_PROJECT_PIC = "token.click.project.pic";
    String TOKEN_CLICK_COMMENT = "token.click.comment";
    /**
     * Same template pattern: formatting appends the argument after the last dot, so each argument
     * value gets its own token.
     */
    String TOKEN_REFRESH_COMMENT_CHILD_LIST = "token.refresh.comment.child.list.%s";
    String TOKEN_MOVE_TO_SOMEWHERE = "token.move.to.somewhere";
    String TOKEN_TOPIC_ITEM_COMMENT_ID = "token.topic.item.comment.id";
    String TOKEN_PROJECT_REFRESH_WORKS = "token.project.refresh.works";
    String TOKEN_REFRESH_COMMENT_LIST = "token.refresh.comment.list";
    String TOKEN_LOAD_MORE_FISH_COMMENT = "token.load.more.fish.comment";
    String TOKEN_FIND_ITEM_COMMENT_REFRESH = "token.find.item.comment.refresh";
    String TOKEN_APP_CHECK_UPDATE = "token.app.check.update";
    String TOKEN_LOAD_MORE_HOME_FISH = "token.load.more.home.fish";
    String TOKEN_REFRESH_FISH_PAGE = "token.refresh.fish.page";
    String TOKEN_CLICK_FISH_CATEGORY_ITEM = "token.click.fish.category.item";
    String TOKEN_REPLACE_ADDRESS_LIST = "token.replace.address.list";
    String TOKEN_SHOW_PICTURE = "token.show.picture";
    String TOKEN_SEND_SEARCH_KEY = "token.send.search.key";
    String TOKEN_REPLACE_USER_LIST = "token.replace.user.list";
    String TOKEN_CLICK_TO_TOP = "token.click.to.top";
    String TOKEN_LOGIN_SUCCESS = "token.login.success";
    String TOKEN_REFRESH_FANS_FOLLOW_DESIGNER = "token.refresh.fans.follow.designer";
    String TOKEN_WECHAT_LOGIN = "token.wechat.login";
    /**
     * Told apart from the plain WeChat login token only by the .back suffix; the QQ and Weibo
     * pairs below follow the same pattern.
     */
    String TOKEN_WECHAT_LOGIN_BACK = "token.wechat.login.back";
    String TOKEN_REFRESH_MESSAGE = "token.refresh.message";
    /**
     * Its value starts with the refresh-message value plus a dot, so only an exact equals match
     * separates the two.
     */
    String TOKEN_REFRESH_MESSAGE_UNREAD_COUNT = "token.refresh.message.unread.count";
    String TOKEN_REFRESH_MY_COUPON_LIST = "token.refresh.my.coupon.list";
    String TOKEN_CHECK_COUPON = "token.check.coupon";
    String TOKEN_DESIGNER_TEXT = "token.designer.text";
    String TOKEN_REFRESH_ADDRESS_LIST = "token.refresh.address.list";
    String TOKEN_SELECT_ADDRESS = "token.select.address";
    String TOKEN_NO_ADDRESS_FINISH_PAGE = "token.no.address.finish.page";
    String TOKEN_WE_CHAT_PAY_RESULT = "token.we.chat.pay.result";
    String TOKEN_QQ_LOGIN = "token.qq.login";
    String TOKEN_QQ_LOGIN_BACK = "token.qq.login.back";
    String TOKEN_WEIBO_LOGIN = "token.weibo.login";
    String TOKEN_WEIBO_LOGIN_BACK = "token.weibo.login.back";
    /**
     * Progress, success and failure of a download each get their own token, so the three outcomes
     * can be told apart by value alone.
     */
    String TOKEN_SO_DOWNLOAD_PROGRESS = "token.so.download.progress";
    String TOKEN_SO_DOWNLOAD_SUCCESS = "token.so.download.success";
    String TOKEN_SO_DOWNLOAD_FAILED = "token.so.download.failed";
    String TOKEN_REFRESH_FINISH = "token.refresh.finish";
    String TOKEN_UPDATE_MESSAGE_CIRCLE_HINT = "token.update.message.circle.hint";
    String TOKEN_BECOME_DESIGNER_SUCCESS = "token.become.designer.success";
    String TOKEN_CLOSE_PUBLISH_FISH_PAGE = "token.close.publish.fish.page";
    String TOKEN_CHANGE_RECOMMEND_DESIGNER = "token.change.recommend.designer";
    String TOKEN_REPEAT_LOGIN_CLICK = "token.repeat.login.click";
    String TOKEN_LOGIN_REGISTER_SUCCESS = "token.login.register.success";
    String TOKEN_PAY_SUCCESS = "token.pay.success";
    String TOKEN_IS_SHOW_ACTIVITY_PROJECT = "token.is.show.activity.project";
    String TOKEN_THIRD_PART_HAS_LOGIN = "token.third.part.has.login";
    String TOKEN_THIRD_PART_LOGIN_FAILED = "token.third.part.login.back";
    /**
     * This group and PUBLISH_SUCCESS_CLOSE drop the "token." prefix, so any filter on that prefix
     * would skip them.
     */
    String CHECK_FOLLOW_LIST = "check.follow.list";
    String SELECT_ALL_FOLLOW_LIST = "select.all.follow.list";
    String UNCHECK_FOLLOW_LIST = "uncheck.follow.list";
    String FIRST_TIME_OPEN_HOME_FOLLOW = "first.time.open.home.follow";
    String REFRESH_RED_POINT = "refresh.red.point";
    String TOKEN_SEARCH_FISH = "token.search.fish";
    String TOKEN_SEARCH_FUNDING = "token.search.funding";
    String TOKEN_SEARCH_USER = "token.search.user";
    String PUBLISH_SUCCESS_CLOSE = "publish.success.close";
    String TOKEN_CHANGE_FISH_PROJECT = "token.change.fish.project";
    String TOKEN_ADD_TAG_RESULT = "token.add.tag.result";
    String TOKEN_SET_DEFAULT_ADDRESS = "token.set.default.address";
    /**
     * Its value starts with the login-register success value plus a dot, so a startsWith test on
     * that shorter token would also match this one; equals keeps them apart.
     */
    String TOKEN_LOGIN_REGISTER_SUCCESS_OPEN_GUIDANCE = "token.login.register.success.open.guidance";
    String TOKEN_CHANGE_ACCOUNT_PAGE = "token.change.account.page";
}
