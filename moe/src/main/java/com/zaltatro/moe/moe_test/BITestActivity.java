/*
 * Test screen that shows the activity_bi_test layout and looks up a FrescoDraweeView in it. Its
 * logic is a BlockApplyLogic tagged with TAG that reports to this activity. onLogicCallback only
 * writes log lines for two codes. On destroy the shared RecordPlayManager is released.
 */
package com.zaltatro.moe.moe_test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.community.audio.RecordPlayManager;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

public class BITestActivity extends SingBaseCompatActivity{
    private FrescoDraweeView frescoImage;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    /**
     * Static launcher that starts this screen from any Context with an explicit intent.
     */
    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, BITestActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected BlockApplyLogic buildLogic() {
        // The logic gets this activity's TAG and the activity itself, which receives its results
        // through onLogicCallback.
        return new BlockApplyLogic(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent intent) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_bi_test;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        frescoImage= (FrescoDraweeView) findViewById(R.id.fresco_img);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RecordPlayManager singleton after the activity's own teardown; the release
        // applies to the shared instance.
        RecordPlayManager.getInstance().release();
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // Code 25600 logs the returned object's string form, 104857600 logs a fixed failure line,
        // and any other code is ignored.
        switch (callbackCode) {
            case 25600:
                KGLog.d("onLogicCallback SUCCESS DDD" + geter.getReturnObject().toString());
                break;
            case 104857600:
                KGLog.d("onLogicCallback  FAIL DDD");
                break;
        }
    }
}
