/*
 * Fixed web addresses, most on one static host under activity paths. Some use http and some https,
 * and the first is built by string concatenation, which still yields a compile-time constant.
 */
package com.evlevia.moyu.config;

public interface UrlConstant {
    String PROTOCOL = "http://203.0.113.10/yonghuxieyi.html?companyname=" + "ExampleCo";
    String PRIVACY_PROTOCOL = "http://203.0.113.10/yinsizhengce.html?appname=pixiv&companyname=ExampleCo";
    String PROJECT_PROTOCOL = "http://static.app.example/works/activity/protocol/project.html";
    String INTRODUCE_URL = "http://static.app.example/works/activity/play/index.html";
    String EXAMPLE_1 = "http://static.app.example/activity/example/index.html";
    String EXAMPLE_2 = "http://static.app.example/activity/example/index1.html";
    String WHAT_IS_PROJECT = "http://static.app.example/activity/what/index.html";
    String REWARD_URL = "https://static.app.example/works/activity/introduce/yushou.html";
    /**
     * Ends with a question mark, so query parameters are appended directly, for example SHARE_URL
     * + "id=7".
     */
    String SHARE_URL = "https://static.app.example/activity_folder/2019/Jan/share/index.html?";
    String NER_USER_URL = "http://static.app.example/activity_folder/Jan/coupons/index.html";
    String SHARE_NIAN_DU_URL = "http://static.app.example/activity_folder/Dec/nianduzongjie/index.html";

}
