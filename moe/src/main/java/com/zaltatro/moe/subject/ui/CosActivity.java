/*
 * Hosts one CosFragment under a title bar and passes it a group id taken from the launching
 * intent. startActivity writes the id under the "groudId" extra and getCreateData reads it back.
 * initViews then wraps the id in a Part for the fragment, which uses it to choose which plates to
 * load.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.base.BaseLogic;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.community.entity.Part;
import com.pixiv.dfghsa.R;

public class CosActivity extends SingBaseCompatActivity{

    /**
     * The "-1" default is overwritten whenever an intent is given, so an intent without the extra
     * leaves groupId null, not "-1".
     */
    private String groupId = "-1";
    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected BaseLogic creatLogic() {
        return createSubjectBaseLogic();
    }

    protected EmptyListTemplate createSubjectBaseLogic() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        if (data != null) {
            // This key must match the one startActivity writes; any other key would leave groupId
            // null.
            groupId = data.getStringExtra("groudId");
        }

        // Catches both a null and an empty id: the activity asks to finish and shows an error
        // toast instead of going on with that id.
        if (TextUtils.isEmpty(groupId)) {
            finish();
            showToast("数据有误!");
        }
    }

    @Override
    protected int createContetntView() {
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
        titleText.setText("cos圈");
        Part part = new Part();
        part.setGroup_id(groupId);
        CosFragment cosFragment = CosFragment.newInstance(part);
        // replace swaps out any fragment already in root_layout for the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_layout, cosFragment).commit();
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


    public static void startActivity(Context context, String groudId) {
        Intent intent = new Intent(context, CosActivity.class);
        intent.putExtra("groudId", groudId);
        context.startActivity(intent);
    }
}
