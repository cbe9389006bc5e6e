/*
 * Screen that hosts the mobile-binding fragment and passes it a bind type read from the launch
 * intent. getCreateData has to fill bind_type before initViews builds the fragment with it. The
 * back key is swallowed, so this screen cannot be closed with back.
 */
package com.zaltatro.moe.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.login.fragment.MoeLoginBindMobileFragment;
import com.pixiv.dfghsa.R;

public class MoeLoginBindPhoneActivity extends SingBaseCompatActivity {
    public static final int BIND_TYPE_REGISTER = 1;
    public static final int BIND_TYPE_OTHER = 2;
    public static final String BIND_TYPE_KEY = "BIND_TYPE_KEY";

    @Override
    protected BaseLogic creatLogic() {
        return createBindLogic();
    }

    /**
     * With a null context, the application context is used instead. Starting an activity from
     * outside an activity needs FLAG_ACTIVITY_NEW_TASK. Both branches put the same bind type
     * extra.
     */
    public static void startActivty(Context context, int bind_type) {
        if (context != null) {
            Intent intent = new Intent(context, MoeLoginBindPhoneActivity.class);
            intent.putExtra(BIND_TYPE_KEY, bind_type);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(MyApplication.getContext(), MoeLoginBindPhoneActivity.class);
            intent.putExtra(BIND_TYPE_KEY, bind_type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        }
    }

    protected EmptyListTemplate createBindLogic() {
        return new EmptyListTemplate(TAG, this);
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
    protected void getCreateData(Intent createIntent) {
        // A missing BIND_TYPE_KEY falls back to BIND_TYPE_REGISTER. When the intent has no extras
        // at all, bind_type keeps its field default of 0.
        if (createIntent != null && createIntent.getExtras() != null) {
            Bundle bundle = createIntent.getExtras();
            bind_type = bundle.getInt(BIND_TYPE_KEY, BIND_TYPE_REGISTER);
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_moe_login;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {

    }

    /**
     * Read by initViews, so it must be set by getCreateData first.
     */
    private int bind_type;
    private MoeLoginBindMobileFragment bindMobileFragment;

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(this, getWindow(), null, null);
        // The fragment receives whichever bind type getCreateData stored, for example
        // BIND_TYPE_OTHER (2) when started with that value.
        bindMobileFragment = MoeLoginBindMobileFragment.newInstance(bind_type);
        getSupportFragmentManager().beginTransaction().replace(R.id.root_layout, bindMobileFragment).commit();
    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    /**
     * Empty and does not call super, so back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
