package com.zaltatro.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Api路由（页面跳转路由），找页面服用这里
 *
 */
public class Navigator {

    private static class NavigatorHolder {
        private static final Navigator INSTANCE = new Navigator();
    }

    public static Navigator getInstance() {
        return NavigatorHolder.INSTANCE;
    }

    private final HashMap<String, Class> routes = new HashMap<>();

    private Navigator() {
    }

    public void register(String uri, Class navigationAction) {
        if (navigationAction != null && !TextUtils.isEmpty(uri)) {
            routes.put("scheme://sv_navigation//" + uri, navigationAction);
        }
    }

    public Class findRoute(String uri) {
        return routes.get("scheme://sv_navigation//" + uri);
    }

    public void open(Context context, String uri) {
        open(context, uri, null);
    }

    public void open(Context context, String uri, Bundle outArgs) {
        Class aClass = findRoute(uri);
        // An unknown URI does nothing.
        if (aClass != null) {
            Intent intent = new Intent(context, aClass);
            if (outArgs != null) {
                intent.putExtras(outArgs);
            }
            context.startActivity(intent);
        }
    }

    public Intent buildContainerIntent(Context context, Class fragClz, String title, Bundle outArgs) {
        // The container activity must itself be registered under this name before any container
        // intent is built.
        Class aClass = routes.get("scheme://sv_navigation//SVFragContainerActivity");
        Intent intent = new Intent(context, aClass);
        if (outArgs != null) {
            intent.putExtras(outArgs);
        }
        intent.putExtra("KEY_FRAG_CLASS", fragClz.getName());
        intent.putExtra("KEY_FRAG_TITLE", title);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public Intent buildFullContainerIntent(Context context, Class fragClz, String title, Bundle outArgs) {
        Class aClass = routes.get("scheme://sv_navigation//SVFragContainerFullActivity");
        Intent intent = new Intent(context, aClass);
        if (outArgs != null) {
            intent.putExtras(outArgs);
        }
        intent.putExtra("KEY_FRAG_CLASS", fragClz.getName());
        intent.putExtra("KEY_FRAG_TITLE", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void openForResult(Activity context, String uri, Bundle outArgs, int requestCode) {
        Class aClass = findRoute(uri);
        if (aClass != null) {
            // The routed class goes in as the fragment to host, with an empty title, and the
            // result comes back with requestCode.
            Intent intent = buildContainerIntent(context, aClass, "", outArgs);
            context.startActivityForResult(intent, requestCode);
        }
    }

    public void openFullContainer(Context context, String uri, Bundle outArgs) {
        Class aClass = findRoute(uri);
        if (aClass != null) {
            // Like openForResult, but into the second container activity and with no result
            // requested.
            context.startActivity(buildFullContainerIntent(context, aClass, "", outArgs));
        }
    }
}
