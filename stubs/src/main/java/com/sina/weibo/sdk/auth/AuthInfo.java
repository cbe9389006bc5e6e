// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 4.x), which no registry serves: the app's key,
// redirect address and scope, which only the unreachable Weibo service would read.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
