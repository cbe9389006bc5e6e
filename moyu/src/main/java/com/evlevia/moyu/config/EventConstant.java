/*
 * Dotted string codes, mostly upper case, that label user actions such as entering the fish,
 * project, pay and plan pages, clicking a banner, and each step of applying to become a designer.
 * As interface fields they are implicitly public static final compile-time constants, so callers
 * copy the literal in at compile time and must be recompiled after a value changes.
 */
package com.evlevia.moyu.config;

public interface EventConstant {
    String FIRST_ENTER = "FIRST.ENTER";
    String FIRST_REGISTER = "FIRST.REGISTER";
    String REGISTER_SUCCESS = "REGISTER.SUCCESS";
    String THIRD_PART_PAY = "THIRD.PART.PAY";
    String ENTER_FISH = "ENTER.FISH";//进入鱼策动积极统计
    String ENTER_PROJECT = "ENTER.PROJECT";//进入鱼策动积极统计
    String ENTER_PROJECT_DETAILS = "ENTER.PROJECT.DETAILS";//进入鱼策详情统计
    String ENTER_BECOME_DESIGNER = "ENTER.BECOME.DESIGNER";//申请升级进入次数统计
    String ENTER_BECOME_DESIGNER_BY_MYSELF = "ENTER.BECOME.DESIGNER.BY.MYSELF";//进入自己达人进入次数
    String ENTER_PAY = "ENTER.PAY";//进入支付
    String ENTER_PLAN = "ENTER.PLAN";//进入下单
    String BANNER_CLICK = "BANNER_CLICK";//点击banner广告统计
    String CLICK_BECOME_DESIGNER = "CLICK.BECOME.DESIGNER";//进入申请达人进入次数
    String CLICK_BECOME_DESIGNER_BUTTON = "CLICK.BECOME.DESIGNER.BUTTON";//进入自己达人按钮次数
    String CLICK_BECOME_DESIGNER_BY_MYSELF_SUBMIT = "CLICK.BECOME.DESIGNER.BY.MYSELF.SUBMIT";//提交达人申请次数
    String CLICK_BECOME_DESIGNER_BY_MYSELF_SUBMIT_SUCCESS = "click.become.DESIGNER.BY.MYSELF.SUBMIT.SUCCESS";//申请达人成功点击次数
}
