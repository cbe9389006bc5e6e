/*
 * Drives the account screen: it shows the code-login fragment first, then reacts to Messenger
 * tokens. These tokens switch between code and password login, start a WeChat, QQ or Weibo login
 * through AccountModel, and deliver the results. A loading dialog is shown when a third-party
 * login starts and is dismissed on the third.part.login.back token. A login result carrying
 * third-party user info opens SetUserInfoFragment with the user's name and picture, while a
 * logged-in user or a finished registration opens the main activity and closes this one. Every
 * registration is tied to this instance and removed in onDestroy.
 */
package com.evlevia.moyu.view.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlevia.moyu.R;
import com.evlevia.moyu.config.IntConstant;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.QQUser;
import com.evlevia.moyu.entity.RegisterEntity;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.entity.WBUserEntity;
import com.evlevia.moyu.entity.WXUserInfo;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.dialog.LoadingDialog;
import com.evlevia.moyu.view.fragment.codelogin.CodeLoginFragment;
import com.evlevia.moyu.view.fragment.passwordlogin.PasswordLoginFragment;
import com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoFragment;
import com.lanlalin.common.base.app.BaseFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountViewModel extends ViewModel {
    /**
     * Both page indexes are static, so every instance shares them and they keep their values after
     * the activity is gone.
     */
    public static int currPageIndex;// 当前的页码
    public static int nextPageIndex;

    private boolean isInit = false; // 是否初始化Fragment
    private AccountActivity activity;
    private CodeLoginFragment codeLoginFragment;
    private PasswordLoginFragment passwordLoginFragment;
    private AccountModel accountModel;
    private LoadingDialog loadingDialog;

    public AccountViewModel(AccountActivity activity) {
        this.activity = activity;

        accountModel = new AccountModel(activity);
        // init
        initFragments();
        initMessenger();

        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * 初始化所有的Fragment
     */
    private void initFragments() {
        // The flag makes a second call on the same instance do nothing, so the fragments are built
        // and the code-login page is shown only once, with both indexes starting at 0.
        if (!isInit) {
            isInit = true;
            codeLoginFragment = new CodeLoginFragment();
            passwordLoginFragment = new PasswordLoginFragment();
            replaceFragment(codeLoginFragment);
            AccountViewModel.nextPageIndex = 0;
            AccountViewModel.currPageIndex = nextPageIndex;
        }
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "token.change.account.page", Integer.class, pageIndex -> {
            // nextPageIndex is written before the index is checked, so an unknown value still
            // changes it but returns without touching the shown fragment. currPageIndex is not
            // updated here.
            AccountViewModel.nextPageIndex = pageIndex;
            BaseFragment fragment;
            if (pageIndex == IntConstant.CHANGE_ACCOUNT_CODE_LOGIN) {
                fragment = codeLoginFragment;
            } else if (pageIndex == IntConstant.CHANGE_ACCOUNT_PASSWORD_LOGIN) {
                fragment = passwordLoginFragment;
            } else {
                return;
            }
            replaceFragment(fragment);
        });


        Messenger.getDefault().register(this, "token.login.register.success", () -> {
            // Starts the main activity first, then finishes this one about 500 ms later on the
            // main thread, with the wait run off the main thread by Rx.
            IntentUtil.startMainActivity(activity, false, false);
            Observable.just(activity)
                    .subscribeOn(Schedulers.newThread())
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Activity::finish);
        });

        // Each of the three login-start handlers calls the model and then shows the loading
        // dialog, which stays up until the third.part.login.back token dismisses it.
        Messenger.getDefault().register(this, "token.wechat.login", () -> {
            accountModel.wxLogin();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        });

        Messenger.getDefault().register(this, "token.qq.login", () -> {
            accountModel.qqLogin();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        });
        Messenger.getDefault().register(this, "token.weibo.login", () -> {
            accountModel.wbLogin();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        });
        // Each result handler maps its SDK's user type to a RegisterEntity that carries only a
        // name and a picture, and then opens the user-info form.
        Messenger.getDefault().register(this, "token.wechat.login.back", WXUserInfo.class, this::onFirstWeChatLogin);
        Messenger.getDefault().register(this, "token.qq.login.back", QQUser.class, this::onFirstQQLogin);
        Messenger.getDefault().register(this, "token.weibo.login.back", WBUserEntity.class, this::onFirstWBLogin);
        Messenger.getDefault().register(this, "token.third.part.has.login", User.class, user -> {
            // The account is stored before the main activity starts, and this activity then closes
            // with the same 500 ms delay used after registration.
            AccountCenter.updateAccount(user);
            AppToastUtils.showShortPositiveTipToast(activity, "登陆成功");
            IntentUtil.startMainActivity(activity, false, false);
            Observable.just(activity).subscribeOn(Schedulers.newThread()).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Activity::finish);
        });
        Messenger.getDefault().register(this, "token.third.part.login.back", () -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Example: a QQ user's nickname and figureurl_qq_2 picture become the name and pic passed
     * under third.part.info to SetUserInfoFragment, shown in a template screen titled by
     * set_user_info.
     */
    private void onFirstQQLogin(QQUser qqUser) {
        RegisterEntity thirdPartInfo = new RegisterEntity();
        thirdPartInfo.setName(qqUser.getNickname());
        thirdPartInfo.setPic(qqUser.getFigureurl_qq_2());
        Bundle args = new Bundle();
        args.putSerializable("third.part.info", thirdPartInfo);
        TemplateUtils.startTemplate(activity, SetUserInfoFragment.class, activity.getString(R.string.set_user_info), args);
    }

    private void onFirstWBLogin(WBUserEntity entity) {
        RegisterEntity thirdPartInfo = new RegisterEntity();
        thirdPartInfo.setName(entity.getName());
        thirdPartInfo.setPic(entity.getProfile_image_url());
        Bundle args = new Bundle();
        args.putSerializable("third.part.info", thirdPartInfo);
        TemplateUtils.startTemplate(activity, SetUserInfoFragment.class, activity.getString(R.string.set_user_info), args);
    }

    private void onFirstWeChatLogin(WXUserInfo wxUserInfo) {
        RegisterEntity thirdPartInfo = new RegisterEntity();
        thirdPartInfo.setName(wxUserInfo.getNickname());
        thirdPartInfo.setPic(wxUserInfo.getHeadimgurl());
        Bundle args = new Bundle();
        args.putSerializable("third.part.info", thirdPartInfo);
        TemplateUtils.startTemplate(activity, SetUserInfoFragment.class, activity.getString(R.string.set_user_info), args);
    }

    /**
     * 切换显示的页面
     */
    private void replaceFragment(BaseFragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.replace(R.id.flAccount, fragment);
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // where commit would throw. The change may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering every token for this instance stops its handlers from running against a
        // destroyed activity.
        Messenger.getDefault().unregister(this);
    }
}
