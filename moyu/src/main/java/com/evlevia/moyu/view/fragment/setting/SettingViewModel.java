/*
 * Backs a settings screen: bound fields hold the notification switch, a cache-size label and an
 * enabled flag for clearing, and ReplyCommand fields route taps to navigation, cache clearing,
 * logout or the notification toggle. The notification choice lives in shared preferences under
 * "is.notice". Cache work runs with RxJava on the io scheduler and reports on the main thread,
 * where the label and flag change. initCache runs at construction and again after each successful
 * clear, so the label follows the current size.
 */
package com.evlevia.moyu.view.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.CacheManageUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.utils.JPushHelper;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.about.AboutFragment;
import com.evlevia.moyu.view.fragment.client.ClientServiceFragment;
import com.evlevia.moyu.view.fragment.feedback.FeedbackFragment;
import com.evlevia.moyu.view.fragment.forgetpassword.ForgetPasswordFragment;
import com.evlevia.moyu.view.fragment.setphone.SetPhoneFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.TemplateUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingViewModel extends ViewModel {

    private Context context;

    public ObservableField<Boolean> isNotice = new ObservableField<>();
    /**
     * Starts as the bare "清理缓存" text; getCacheSize appends the size in parentheses, so a size
     * string S gives "清理缓存(S)".
     */
    public ObservableField<String> imageCache = new ObservableField<>("清理缓存");
    /**
     * False only while ClearCache runs; its completion and error paths both set it back to true.
     */
    public ObservableField<Boolean> isEnable = new ObservableField<>(true);
    public ReplyCommand onChangeNoticeClick = new ReplyCommand(() -> onChangeNotice());
    public ReplyCommand onClientServiceClick = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, ClientServiceFragment.class, "热点问题");
    });
    public ReplyCommand onChangePasswordClick = new ReplyCommand(() -> {
        // A phone value of exactly "未绑定" counts as no bound phone, so a dialog offers the
        // bind-phone screen instead of opening the password screen.
        if (TextUtils.equals(AccountCenter.newInstance().phone.get(), "未绑定")) {
            new TwoButtonDialog(context)
                    .setDetailText("暂未绑定手机，是否立刻绑定手机号码？")
                    .setLeftButtonText("取消")
                    .setRightButtonText("绑定手机")
                    .setListener(() -> TemplateUtils.startTemplate(context, SetPhoneFragment.class, "绑定手机"))
                    .show();
        } else {
            TemplateUtils.startTemplate(context, ForgetPasswordFragment.class, "修改密码");
        }
    });
    public ReplyCommand onFeedbackClick = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, FeedbackFragment.class, "反馈留言");
    });
    public ReplyCommand onAboutClick = new ReplyCommand(() -> {
        TemplateUtils.startTemplate(context, AboutFragment.class, "关于我们");
    });
    public ReplyCommand onClearCacheClick = new ReplyCommand(() -> {
        ClearCache();
    });
    public ReplyCommand onLogoutClickCommand = new ReplyCommand(() -> {
        logout();
    });

    public SettingViewModel(Context context) {

        this.context = context;

        // A missing key reads as true, so notifications count as on until the user turns them off.
        isNotice.set(SharedUtils.getBoolean(context, "is.notice", true));

        initCache();

    }

    /*清除缓存*/
    private void ClearCache() {
        isEnable.set(false);
        // Emits no items: success is signalled only by onCompleted, and an exception from the
        // clear goes to onError after its stack trace is printed.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Runs on the io scheduler. CACHE_IMAGE is the same type initCache measures, so the
                    // refreshed label covers what was cleared.
                    CacheManageUtils.cleaCacheByType(context, IntConstant.CACHE_IMAGE);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Re-measures the same cache type so the label drops the old size.
                        initCache();
                        AppToastUtils.showShortPositiveTipToast(context, R.string.clear_cache_success);
                        isEnable.set(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppToastUtils.showShortNegativeTipToast(context, R.string.clear_cache_failure);
                        isEnable.set(true);
                    }

                    @Override
                    public void onNext(Object object) {

                    }
                });
    }


    /*获取缓存大小*/
    private void getCacheSize(final ObservableField<String> cache, final String str, final int type) {

        // The emitted class is only a trigger; the size lookup inside flatMap runs on the io
        // thread set by subscribeOn, and only the resulting string reaches the main thread.
        Observable.just(SettingViewModel.class)
                .flatMap(clazz -> Observable.just(CacheManageUtils.getClearCacheSize(context, type)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, leaving the label with its previous text.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String cacheString) {
                        cache.set(str + "(" + cacheString + ")");

                    }
                });
    }

    private void initCache() {
        getCacheSize(imageCache, "清理缓存", IntConstant.CACHE_IMAGE);
    }

    /*退出操作*/
    private void logout() {
        // The account is cleared before the account screen starts, then this screen is finished;
        // context must be an Activity, as it is cast twice.
        AccountCenter.logout();
        AppToastUtils.showShortPositiveTipToast(context, "退出成功");
        IntentUtil.startAccountActivity((Activity) context);
        ((Activity) context).finish();
        try {
            // Also finishes the main screen held in the static MainActivity.sActivity and nulls
            // the reference after finishing it.
            if (MainActivity.sActivity != null) {
                MainActivity.sActivity.finish();
                MainActivity.sActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*更改消息通知*/
    private void onChangeNotice() {
        // Negates the stored preference rather than isNotice, with the same default of true, so
        // nothing stored gives false; the value is written back before
        // JPushHelper.updatePushStatus runs.
        isNotice.set(!SharedUtils.getBoolean(context, "is.notice", true));
        SharedUtils.putBoolean(context, "is.notice", isNotice.get());
        JPushHelper.newInstance().updatePushStatus();
    }
}
