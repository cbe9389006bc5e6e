/*
 * Starts activities for a result through a headless RouterFragment kept on a FragmentActivity
 * under the tag "ActivityLauncher". The constructor reuses the fragment found by that tag or adds
 * one, so every launcher on the same activity shares it. startActivity wraps a class in an
 * explicit Intent built from the stored context, and both start methods pass the Intent and
 * callback to the fragment.
 */
package com.zaltatro.moe.base.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zaltatro.moe.common.view.RouterFragment;

public class ActivityLauncher {

    private RouterFragment routerFragment;
    private Context context;

    public static ActivityLauncher from(FragmentActivity activity) {
        return new ActivityLauncher(activity);
    }

    private ActivityLauncher(FragmentActivity activity) {
        context = activity;
        routerFragment = attachRouterFragment(activity);
    }

    private RouterFragment attachRouterFragment(FragmentActivity activity) {
        RouterFragment fragment = findRouterFragment(activity);
        if (fragment == null) {
            fragment = RouterFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state, and executePendingTransactions attaches it at once, so a later lookup by tag
            // finds it instead of adding a duplicate.
            fragmentManager.beginTransaction().add(fragment, "ActivityLauncher").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private RouterFragment findRouterFragment(FragmentActivity activity) {
        return (RouterFragment) activity.getSupportFragmentManager().findFragmentByTag("ActivityLauncher");
    }


    public interface ResultCallback {
        /**
         * Only the request code and the data Intent reach the callback; no result code is passed.
         */
        void onActivityResult(int requestCode, Intent data);
    }

    public void startActivity(Class<?> clz, ResultCallback callback) {
        Intent intent = new Intent(context, clz);
        startActivityForResult(intent, callback);
    }

    public void startActivityForResult(Intent intent, ResultCallback callback) {
        routerFragment.startActivityForResult(intent, callback);
    }

}
