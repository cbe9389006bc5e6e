/*
 * Shows whether the signed-in user has a phone bound, and runs a three-dialog account
 * deregistration flow. beginAction shows the loading view and asks AccountBindLogic for the bind
 * status of MoeUserDao's user id. Results come back through onLogicCallback, which hides the
 * loading view and acts on the callback code. The bind info from code 7 is kept in bindInfo and
 * handed to ChangeBindPhoneActivity when the phone row is clicked. The logout path runs dialog
 * one, then dialog two, which fires a logic request; code 13 then opens dialog three, which clears
 * the push id, posts a LoginErrorEntity on EventBus and closes the screen.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.login.entity.LoginErrorEntity;
import com.zaltatro.moe.me.dialog.LogoutDialog;
import com.zaltatro.moe.me.dialog.LogoutThreeDialog;
import com.zaltatro.moe.me.dialog.LogoutTwoDialog;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.me.logic.AccountBindLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

public class BindInfoActivity extends SingBaseCompatActivity {

    private TextView bindPhoneText;
    private LinearLayout bindPhoneLayout;
    private View loadingView;
    private TipsViewHelper loadingHelper;
    /**
     * Null until a code 7 callback arrives. A click on the phone row before that passes null, and
     * ChangeBindPhoneActivity then shows a toast and finishes.
     */
    private BindInfoEntity bindInfo;
    public static void startActivity(Context context){
        Intent intent = new Intent(context,BindInfoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        return createBindLogic();
    }

    /**
     * Kept apart from creatLogic so a subclass can supply its own AccountBindLogic; the casts of
     * logic elsewhere in this class need that type.
     */
    protected AccountBindLogic createBindLogic(){
        return new AccountBindLogic(TAG,this);
    }
    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_bind_info;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
        bindPhoneLayout = (LinearLayout) findViewById(R.id.bind_phone_layout);
        bindPhoneText = (TextView) findViewById(R.id.bind_phone_tv);
        loadingView = findViewById(R.id.loading_root);
        // The tips helper's retry callback reruns beginAction, so an error view can reload the
        // bind status.
        loadingHelper = new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                beginAction();
            }
        });
    }

    @Override
    protected void initViews() {
        titleText.setText("绑定\\注销账号");
    }

    @Override
    protected void addListeners() {
        bindPhoneLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                ChangeBindPhoneActivity.startActivity(v.getContext(),bindInfo);
            }
        });
        findViewById(R.id.logout_layout).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                showLogoutOneStepDialog();
            }
        });
    }

    private void showLogoutOneStepDialog(){
        final LogoutDialog logoutOneStepDialog = new LogoutDialog(this);
        logoutOneStepDialog.setLogoutClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog stays open until its agreement is checked; only then is it dismissed
                // and step two shown.
                if(!logoutOneStepDialog.isAgreed()){
                    ToastUtils.show(v.getContext(),"请先阅读并同意《用户注销协议》");
                }else{
                    logoutOneStepDialog.dismiss();
                    showLogoutTwoStepDialog();
                }
            }
        }).show();
    }

    private void showLogoutTwoStepDialog(){
        final LogoutTwoDialog logoutTwoStepDialog = new LogoutTwoDialog(this);
        logoutTwoStepDialog.setLogoutClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                logoutTwoStepDialog.dismiss();
                // logic is the AccountBindLogic made by creatLogic. Its reply arrives in
                // onLogicCallback, where code 13 opens step three.
                AccountBindLogic accountBindLogic = (AccountBindLogic) logic;
                accountBindLogic.requestBindInfo();
            }
        }).show();
    }

    private void showLogoutThreeStepDialog(){
        final LogoutThreeDialog logoutThreeStepDialog = new LogoutThreeDialog(this);
        logoutThreeStepDialog.setOkClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                logoutThreeStepDialog.dismiss();
                // Clears the stored push registration id by writing an empty string under
                // AppConstants.pushRegIdKey, before the logout event is posted.
                MoePrefs.putSharedString(MyApplication.getContext(), AppConstants.pushRegIdKey, "");
                LoginErrorEntity entity = new LoginErrorEntity();
                entity.setType(1);
                entity.setMessage("");
                // A LoginErrorEntity with type 1 and an empty message goes to EventBus for
                // whichever subscriber handles it, and this activity then finishes itself.
                EventBus.getDefault().post(entity);
                finish();
            }
        }).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void beginAction() {
        loadingView.setVisibility(View.VISIBLE);
        AccountBindLogic accountBindLogic = (AccountBindLogic) logic;
        accountBindLogic.requestBindStatus(MoeUserDao.getUserID());
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Hidden first for every code, including the ones the switch ignores, so the loading view
        // never stays up after a reply.
        loadingView.setVisibility(View.GONE);
        switch (callbackCode){
            case 7:
                loadingHelper.hideTips();
                // Stored before the view update so the phone-row click later forwards this same
                // object.
                bindInfo = (BindInfoEntity) geter.getReturnObject();
                updateBindStatus(bindInfo);
                break;
            case 13:
                showLogoutThreeStepDialog();
                break;

            case 14:
                showToast(geter.getMessage());
                break;
            case 8:
                // Code 8 switches the tips helper to its network-error view and also toasts the
                // message; 58407 shows only the error view, and 58663 shows the message inside the
                // error view.
                loadingHelper.showNetworkError();
                ToastUtils.show(this,geter.getMessage());
                break;
            case 58407:
                loadingHelper.showNetworkError();
                break;
            case 58663:
                loadingHelper.showError(geter.getMessage());
                break;
            default:
                break;
        }
    }

    private void updateBindStatus(BindInfoEntity bindInfoEntity) {
        // With a null entity or null bind info the label keeps whatever text it had; otherwise a
        // null or empty mobile counts as not bound.
        if(bindInfoEntity!=null && bindInfoEntity.getBind_info()!=null){
            if(!TextUtils.isEmpty(bindInfoEntity.getBind_info().getMobile())){
                bindPhoneText.setText("已绑定");
            }else {
                bindPhoneText.setText("未绑定");
            }
        }
    }

    /**
     * EventBus delivers a posted BindInfoEntity here on the main thread. The payload is ignored
     * and the status is fetched again.
     */
    public void onEventMainThread(BindInfoEntity entity) {
        beginAction();

    }
}
