/*
 * Leaves the start screen two seconds after the view model is made. A logged-in user goes to
 * MainActivity, with the Uri as the htmlGoto extra when one was given. Otherwise the
 * is.first.login flag chooses the account screen when it is set, or sets it and opens the guide.
 * For example, a first launch without login opens the guide, and the next launch opens the account
 * screen. The start activity is finished on every path.
 */
package com.evlevia.moyu.view.activity.start;

import android.content.Intent;
import android.net.Uri;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.utils.SharedUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class StartViewModel extends ViewModel {

    public StartViewModel(StartActivity activity) {
        jumpMainActivity(activity, null);
    }

    public StartViewModel(StartActivity activity, Uri uri) {
        jumpMainActivity(activity, uri);
    }

    private void jumpMainActivity(StartActivity activity, Uri uri) {
        // bindUntilEvent drops the delayed value if the activity is destroyed first, so no screen
        // is opened from a destroyed activity.
        Observable.just(true)
                .delay(2000, TimeUnit.MILLISECONDS)//ms
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> {
                    //判断时候登录过
                    if (AccountCenter.newInstance().isLogin.get()) {
                        if (uri == null) {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                        } else {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("htmlGoto", uri);
                            activity.startActivity(intent);
                        }
                        activity.finish();
                        // This flag is written after finish, which only schedules the close, so
                        // the write still runs.
                        SharedUtils.putBoolean(activity, "is.new.user", true);
                        return;
                    } else {
                        if (SharedUtils.getBoolean(activity, "is.first.login")) {
                            IntentUtil.startAccountActivity(activity);
                        } else {
                            SharedUtils.putBoolean(activity, "is.first.login", true);
                            IntentUtil.startGuideActivity(activity);
                        }
                        activity.finish();
                    }
                });
    }
}
