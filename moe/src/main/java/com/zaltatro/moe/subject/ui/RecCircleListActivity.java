/*
 * Hosts a RecCircleFragment under a title bar. It reads nothing from the intent and has no logic
 * of its own, because createBaseLogic returns null.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Context;
import android.content.Intent;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.base.BaseLogic;
import com.zaltatro.moe.EmptyListTemplate;
import com.pixiv.dfghsa.R;

/**
 * 推荐分区列表
 */
public class RecCircleListActivity extends SingBaseCompatActivity {
    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        // Returns whatever createBaseLogic gives, which is null here; a subclass can override
        // createBaseLogic to supply logic.
        return createBaseLogic();
    }

    protected EmptyListTemplate createBaseLogic() {
        return null;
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
        // Shares CosActivity's layout, which must contain root_layout for the fragment replace in
        // initViews.
        return R.layout.activity_moe_cos;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        titleText.setText("推荐圈子");
        RecCircleFragment recCircleFragment = RecCircleFragment.newInstance();
        // replace puts the new fragment in place of anything already in root_layout, and commit
        // schedules the change.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_layout, recCircleFragment).commit();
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


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecCircleListActivity.class);
        context.startActivity(intent);
    }
}
