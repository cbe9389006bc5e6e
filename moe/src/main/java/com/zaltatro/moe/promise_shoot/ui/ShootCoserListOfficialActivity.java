/*
 * Hosts one official list chosen by the launch Intent: the official coser list for type 1 or the
 * official photo list for type 2. toStartActivity puts the type into the Intent and getCreateData
 * reads it back. initViews picks the title from it, and beginAction adds the matching fragment to
 * content_fragment.
 */
package com.zaltatro.moe.promise_shoot.ui;

import android.content.Context;
import android.content.Intent;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.promise_shoot.fragment.ShootCoserListOfficialFragment;
import com.zaltatro.moe.promise_shoot.fragment.ShootPhotoListOfficialFragment;
import com.pixiv.dfghsa.R;

/**
 * 官方coser / 官方推荐团列表页
 */
public class ShootCoserListOfficialActivity extends SingBaseCompatActivity {

    /**
     * Values for the "type" extra; beginAction adds a fragment only for these two.
     */
    public static final int TYPE_COSER_LIST = 1;
    public static final int TYPE_PHOTO_LIST = 2;

    private ShootCoserListOfficialFragment coserListFragment;
    private ShootPhotoListOfficialFragment photoListFragment;
    /**
     * Holds 0 until getCreateData reads the extra.
     */
    private int type = 0;

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    public static void toStartActivity(Context context, int type) {
        Intent intent = new Intent(context, ShootCoserListOfficialActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate buildLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        if (data != null && data.getExtras() != null) {
            // A bundle without the key yields -1, which the next check turns into a toast and
            // finish().
            type = data.getExtras().getInt("type", -1);
        }
        if (type == -1) {
            showToast("参数有误!");
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_shoot_coser_list_official;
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
        // Any type other than 1, including 2, gets the recommended-group title.
        if (type == 1) {
            titleText.setText("官方coser");
        } else {
            titleText.setText("官方推荐团");
        }
    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void beginAction() {
        if (type == TYPE_COSER_LIST) {
            coserListFragment = ShootCoserListOfficialFragment.newInstance();
            // Added without a tag, once per beginAction; no shown code looks the fragment up
            // again.
            getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, coserListFragment).commitAllowingStateLoss();
        } else if (type == TYPE_PHOTO_LIST) {
            photoListFragment = ShootPhotoListOfficialFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, photoListFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }
}
