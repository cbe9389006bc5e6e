/*
 * Host screen that shows a MoeVisitorFragment for one user id taken from the launch intent. The id
 * travels as a string extra under AppConstants.userIdKey. When it is missing or empty, the screen
 * shows an error toast and finishes instead of building the fragment's data.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.pixiv.dfghsa.R;

public class MoeVisitorActivity extends SingBaseCompatActivity {

    MoeVisitorFragment visitorFragment;
    private String userId = "";

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    /**
     * An int id is turned into its decimal string, for example 42 becomes "42", and no source is
     * tracked.
     */
    public static void startActivity(Context context, int userId) {
        startActivity(context, String.valueOf(userId), null);
    }

    public static void startActivity(Context context, String userId) {
        startActivity(context, userId, null);
    }

    public static void startActivity(Context context, String userId, String source) {
        // The click is reported to UserTrack only for a non-empty source; a null or blank source
        // skips tracking.
        if(!TextUtils.isEmpty(source)){
            UserTrack.trackUserClick1427(source, userId);
        }
        Intent i = new Intent(context, MoeVisitorActivity.class);
        i.putExtra(AppConstants.userIdKey, userId);
        context.startActivity(i);
    }


    protected EmptyListTemplate buildLogic() {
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
    protected void getCreateData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            userId = intent.getStringExtra(AppConstants.userIdKey);
        }
        // getStringExtra can yield null and userId starts as an empty string, so isEmpty covers an
        // absent id, a blank id and missing extras alike.
        if (TextUtils.isEmpty(userId)) {
            showToast("用户数据有误");
            finish();
        }

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_moe_visitor;
    }


    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initViews() {
        // Each call builds a new fragment instance and swaps it into root_layout, replacing
        // whatever was there.
        visitorFragment = MoeVisitorFragment.newInstance(userId, "from_visitor");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.root_layout, visitorFragment).commit();
    }

    @Override
    protected void addListeners() {

    }


    @Override
    protected void beginAction() {

    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int logicCode) {

    }
}
