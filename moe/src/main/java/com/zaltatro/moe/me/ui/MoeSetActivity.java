/*
 * Settings screen: one group of rows opens other screens, and the rest run an update check, clear
 * the cache or sign out. On entry, beginAction starts a silent update check whose listener only
 * redraws the version row. Tapping the update row starts a new check whose answers go to
 * handleUpdateState, which can open an upgrade dialog and start a download. The user entity comes
 * in through the launch intent and is swapped whenever onLogicCallback delivers a fresher
 * MoeUserEntity. Account reloads are started by UpdateUserInfo events. progressDialog is shared by
 * the update check and cache clearing, so each one replaces whichever dialog the other left.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Pop.PopActivity;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.permissions.PermissionUtils;
import com.zaltatro.common.permissions.Permissions;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.UpdateListenerWrapper;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.login.entity.LoginErrorEntity;
import com.zaltatro.moe.login.request.ResetPasswordRequest;
import com.zaltatro.moe.me.entity.UpdateUserInfo;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.CacheCleaner;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.dialog.LoadingDialog;
import com.pixiv.dfghsa.R;
import com.studio.autoupdate.AppUpdater;
import com.studio.autoupdate.UpdateInfo;

import de.greenrobot.event.EventBus;

public class MoeSetActivity extends SingBaseCompatActivity {
    /**
     * Profile handed in by startActivity. It stays null when the intent has no extras. The
     * edit-profile row passes on whatever value it holds at click time.
     */
    private MoeUserEntity userEntity;
    private TextView loginOutTv;
    private RelativeLayout clearLayout;
    private RelativeLayout reportLayout;
    private RelativeLayout editInfoLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout blackLayout;
    private RelativeLayout identityPhotoLayout;
    private RelativeLayout autoReplySetLayout;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }


    /**
     * Packs the user as a Parcelable under AppConstants.userKey, the same key getCreateData reads
     * it back from.
     */
    public static void startActivity(Context context, MoeUserEntity userEntity) {

        Intent i = new Intent(context, MoeSetActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(AppConstants.userKey, userEntity);
        i.putExtras(b);
        context.startActivity(i);
    }

    /**
     * The sign-out handler casts the inherited logic field to ResetPasswordRequest, so this
     * builder's return type and that cast go together.
     */
    protected ResetPasswordRequest buildLogic() {
        return new ResetPasswordRequest(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {
        // Without extras the method returns early and userEntity keeps its previous value, null on
        // a fresh launch.
        if (intent==null||intent.getExtras()==null)
            return;
        userEntity = intent.getExtras().getParcelable(AppConstants.userKey);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_moe_set;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to take effect before any views are inflated, which is why it precedes
        // super.onCreate.
        setTheme(R.style.NewAppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        bindTitleBar();
        loginOutTv = (TextView) findViewById(R.id.login_out_tv);
        clearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
        reportLayout = (RelativeLayout) findViewById(R.id.report_layout);
        editInfoLayout = (RelativeLayout) findViewById(R.id.edit_ifno_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        blackLayout = (RelativeLayout) findViewById(R.id.black_layout);
        identityPhotoLayout = (RelativeLayout) findViewById(R.id.identity_photo_layout);
        autoReplySetLayout=(RelativeLayout)findViewById(R.id.auto_reply_set_layout);
    }

    @Override
    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("设置");
        // The auto-reply row is visible only when MoeUserDao reports the user as identified;
        // otherwise it is removed from layout with GONE.
        autoReplySetLayout.setVisibility(!MoeUserDao.isIdentified()?View.GONE:View.VISIBLE);
    }

    @Override
    protected void addListeners() {

        identityPhotoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                IdentityPhotoActivity.startActivity(v.getContext());
            }
        });
        findViewById(R.id.bind_ifno_layout).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                openBindInfo();
            }
        });

        blackLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                BlackedListActivity.startActivity(v.getContext());
            }
        });
        aboutLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(v.getContext(), PopActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        editInfoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                AlterUserInfoActivity.startActivity(v.getContext(), userEntity);
            }
        });

        updateLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // A tapped check shows a cancelable loading dialog, which handleUpdateState
                // dismisses when the answer arrives. The new listener replaces the one from
                // beginAction in updateListener, so only the latest one is retained.
                progressDialog = new IndicatorLoadingDialog(MoeSetActivity.this);
                progressDialog.setCancelable(true);
                progressDialog.show();
                MyApplication.initUpdateApp(new UpdateListenerWrapper(updateListener = new UpdateListenerWrapper.MoeUpdateListener() {
                    @Override
                    public void onUpdateState(int state, final UpdateInfo updateInfo) {
                        MoeSetActivity.this.handleUpdateState(state, updateInfo);

                    }
                }));

            }
        });
        clearLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                clearCache();
            }
        });
        reportLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                openReport();
            }
        });

        autoReplySetLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                H5Activity.startActivity(v.getContext(), AppConstants.switchUrl, "", true);
            }
        });

        // Sign-out runs in two steps. At once, the saved push registration id is passed to
        // bindRegId and the stored pref is emptied. 500 ms later, loginWithSession is called with
        // the current user id and session, a LoginErrorEntity carrying the success message is
        // posted on EventBus, and the screen closes.
        loginOutTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                ((ResetPasswordRequest) logic).bindRegId(MoePrefs.getSharedString(MyApplication.getContext(), AppConstants.pushRegIdKey, ""));
                MoePrefs.putSharedString(MyApplication.getContext(), AppConstants.pushRegIdKey, "");

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ResetPasswordRequest) logic).loginWithSession(MoeUserDao.getUserID(), MoeUserDao.getUserSession());
                        LoginErrorEntity e = new LoginErrorEntity();
                        e.setMessage("退出登录成功");
                        EventBus.getDefault().post(e);
                        finish();
                    }
                }, 500);
            }
        });
    }

    /**
     * Any LoginErrorEntity of type 1 on the bus closes this screen; other types are ignored here.
     */
    public void onEventMainThread(LoginErrorEntity e) {
        if (e.getType() == 1) {
            finish();
        }
    }



    private void openBindInfo() {
        BindInfoActivity.startActivity(this);
    }

    private IndicatorLoadingDialog progressDialog;
    // The update client's wrapper holds its listener weakly: the screen keeps the latest one alive until its answer.
    private UpdateListenerWrapper.MoeUpdateListener updateListener;
    // Once a download has started, the updater is kept alive when this screen closes.
    private static boolean updateStarted = false;

    /**
     * Answer handler for a tapped check. It returns at once if the activity is already destroyed,
     * so a late answer never shows a dialog or toast on a dead window. Otherwise it dismisses the
     * loading dialog and refreshes the version row. Then it acts on the state: 2 toasts that the
     * app is current, 3 and 7 open the upgrade dialog, 6 toasts the network-failure string, and
     * any other state only updates the row.
     */
    private void handleUpdateState(final int updateState, final UpdateInfo updateInfo) {
        if (isDestroyed()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        updateVersionView(updateState);

        switch (updateState) {
            case 2:
                ToastUtils.showToast(this, "当前版本已经是最新版");
                break;
            case 3:
            case 7:
                final ConfirmDialog tip = new ConfirmDialog(MoeSetActivity.this);
                tip.setTitleMsg("更新提示");
                String title = "升级到" + updateInfo.versionName + "版本\n" + updateInfo.desc;
                tip.setTitle(title);
                tip.setCanceledOnTouchOutside(false);
                tip.setConfirmText("确定");
                tip.setCancelText("取消");
                // When forceUpdate is 1 the dialog cannot be escaped: the cancel button is hidden
                // and both back-press and outside taps are disabled, leaving only the confirm
                // button.
                if (updateInfo.forceUpdate == 1) {
                    tip.hideCancelButton();
                    tip.setCancelable(false);
                    tip.setCanceledOnTouchOutside(false);
                }

                tip.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tip.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The left button hands the offered versionName to CommonUtils.setUpTime
                        // before closing the dialog.
                        CommonUtils.setUpTime(MoeSetActivity.this, updateInfo.versionName);
                        tip.dismiss();
                    }
                });
                tip.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {

                    @Override
                    public void onRightClick() {
                        // For a forced update, a non-cancelable wait dialog is put over the screen
                        // before the download starts.
                        if (updateInfo.forceUpdate == 1) {
                            final LoadingDialog waitDialog = new LoadingDialog(MoeSetActivity.this);
                            waitDialog.setCancelable(false);
                            waitDialog.setCanceledOnTouchOutside(false);
                            waitDialog.showWithMessage("正在更新,请稍候...");
                        }
                        // The flag is raised before the download begins so onDestroy leaves the
                        // updater running; the downloader is given the application context rather
                        // than this activity.
                        updateStarted = true;
                        AppUpdater.getInstance(MoeSetActivity.this.getApplicationContext()).startDownload(updateInfo);
                    }
                });
                tip.show();
                break;
            case 6:
                ToastUtils.showToast(this, getString(R.string.http_fail_net));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitUpdateApp runs only while no download has begun. Because updateStarted is static and
        // nothing in this class resets it, once any instance starts a download, later instances
        // skip this call too.
        if (!updateStarted) MyApplication.exitUpdateApp();
    }

    /**
     * Looks the version views up on every call. State 2 shows the up-to-date text and hides the
     * new-version icon. States 3 and 7 hide the text and show the icon. Every other state hides
     * both.
     */
    private void updateVersionView(int updateState) {
        TextView versionName = (TextView) findViewById(R.id.verion_name_tv);
        final ImageView verison_new_icon = (ImageView) findViewById(R.id.version_new_icon);
        switch (updateState) {
            case 2:
                versionName.setText("已经是最新版本");
                versionName.setVisibility(View.VISIBLE);
                verison_new_icon.setVisibility(View.GONE);
                break;
            case 3:
            case 7:
                versionName.setVisibility(View.GONE);
                verison_new_icon.setVisibility(View.VISIBLE);
                break;
            default:
                verison_new_icon.setVisibility(View.GONE);
                versionName.setVisibility(View.GONE);
                break;
        }
    }

    private void openReport() {
        Navigator.sendFeedback();
    }

    /**
     * Nothing happens unless PermissionUtils.checkPermissions reports storage access. When it
     * does, a confirm dialog asks first, and clearing starts only from its right button.
     */
    private void clearCache() {
        boolean hasPermission = PermissionUtils.checkPermissions(MoeSetActivity.this, Permissions.STORAGE, true);
        if (hasPermission) {
            String tips = "确定清除缓存?";
            ConfirmDialog tipsDialog = new ConfirmDialog(this);
            tipsDialog.setTitle(tips);
            tipsDialog.setCancelText("取消");
            tipsDialog.setConfirmText("确定");
            tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // Reassigns the shared progressDialog, replacing any dialog reference left by
                    // an update check.
                    progressDialog = new IndicatorLoadingDialog(MoeSetActivity.this);
                    progressDialog.show();
                    CacheCleaner.clearAllCache(MoeSetActivity.this, new CacheCleaner.ClearCacheListener() {
                        @Override
                        public void onSuccess() {
                            // Both CacheCleaner callbacks hop to the UI thread before touching the
                            // toast and dialog, since they may be delivered from another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    MoeSetActivity.this.showToast("清空成功");
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MoeSetActivity.this.showToast("清空失败");
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            });
            tipsDialog.show();
        }
    }


    @Override
    protected void beginAction() {
        // The check made on entry feeds states only to updateVersionView, so it marks the version
        // row without any toast or dialog.
        MyApplication.initUpdateApp(new UpdateListenerWrapper(updateListener = new UpdateListenerWrapper.MoeUpdateListener() {
            @Override
            public void onUpdateState(int state, UpdateInfo updateInfo) {
                updateVersionView(state);
            }
        }));
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int logicCode) {
        // Only logic code 100001 carrying a MoeUserEntity replaces the held profile; any other
        // callback leaves it unchanged.
        if (logicCode == 100001 && uiGeter.getReturnObject() instanceof MoeUserEntity) {
            userEntity = (MoeUserEntity) uiGeter.getReturnObject();
        }
    }

    /**
     * A profile-change event starts a fresh account load for the current user through a new
     * UserProfileLogic bound to this screen.
     */
    public void onEventMainThread(UpdateUserInfo userInfo) {
        new UserProfileLogic(TAG, this).loadAccount(MoeUserDao.getUserID());
    }

}
