/*
 * Hosts the screen for picking users to mention, with a cap on how many can be picked. Callers
 * open it through either static starter, which puts a copy of the current selection and the cap
 * into the intent extras. onCreate builds the presenter facade, takes the shared FollowListStore
 * service from it and fills the store from those extras before the facade starts. Adapter item
 * taps become SELECT_USER or DESELECT_USER events dispatched through the facade. On back, the
 * store's users are returned both as the activity result and as an AtUserListEvent posted on the
 * default EventBus.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AtUserAdapter;
import com.zaltatro.shortvideoapp.module.atuser.entity.AtUserListEvent;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AtUserActivity extends BaseUIActivity implements FacadeHost, AtUserAdapter.OnItemSelectListener {
    public static final String KEY_SELECT_USER_LIST = "key_select_user_list";
    public static final String KEY_MAX_NUM = "key_max_num";

    private AtUserPresenterFacade facade;
    private FollowListStore followStore;

    /**
     * Copies selectList into a new ArrayList, so a null input becomes an empty list and the extra
     * has the ArrayList type that putParcelableArrayListExtra needs.
     */
    public static void toAtUserActivity(Context context, int maxSelectNum, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> selectList) {
        Intent intent = new Intent(context, AtUserActivity.class);
        ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity> list =
                new ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity>();
        if (selectList != null) {
            list.addAll(selectList);
        }
        intent.putParcelableArrayListExtra(KEY_SELECT_USER_LIST, list);
        intent.putExtra(KEY_MAX_NUM, maxSelectNum);
        //如果context不是activity，需要添加该标志位，否则会引发crash
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as toAtUserActivity, but the result comes back to context's
     * onActivityResult under requestCode; because context is an Activity, no new-task flag is
     * needed.
     */
    public static void startAtUserForResutl( Activity context, int requestCode, int maxSelectNum, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> selectList) {
        Intent intent = new Intent(context, AtUserActivity.class);
        ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity> list =
                new ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity>();
        if (selectList != null) {
            list.addAll(selectList);
        }
        intent.putParcelableArrayListExtra(KEY_SELECT_USER_LIST, list);
        intent.putExtra(KEY_MAX_NUM, maxSelectNum);
        context.startActivityForResult( intent, requestCode );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.dk_sv_at_nest_scroll_layout);
        facade = new AtUserPresenterFacade(this);
        // The store is fetched first because ensureTopBar writes into it, and both run before
        // onCreate2, so the presenters start with the cap and users already seeded.
        followStore = facade.getService(FollowListStore.class);
        ensureTopBar();
        facade.onCreate2();
        facade.dispatchViewClick(findView(AppResources.IdRes2.sv_at_root));
        setSlidingEnabled(false);
    }

    private void ensureTopBar() {
        Intent intent = getIntent();
        // Defaults to 10 only when the intent has no KEY_MAX_NUM extra; both starters always pass
        // maxSelectNum.
        int maxSelectNum = intent.getIntExtra(KEY_MAX_NUM, 10);
        followStore.setCount(maxSelectNum);

        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list =
                intent.getParcelableArrayListExtra(KEY_SELECT_USER_LIST);
        followStore.setUsers(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        facade.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facade.onPause2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        facade.onPause2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facade.getLifeStatus();
    }

    @Override
    public Facade getFacade() {
        return facade;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity> list
                = new ArrayList<SVMineFansFollowListEntity.SVMineFansFollowEntity>();
        // Guards against getUsers returning null, so the result then carries an empty list instead
        // of failing on addAll.
        if (followStore.getUsers() != null) {
            list.addAll(followStore.getUsers());
        }
        intent.putParcelableArrayListExtra(KEY_SELECT_USER_LIST, list);
        setResult(RESULT_OK, intent);
        AtUserListEvent event = new AtUserListEvent();
        // The event gets whatever getUsers returns, while the result intent holds the separate
        // ArrayList built above.
        event.users = followStore.getUsers();
        EventBus.getDefault().post(event);
        finish();
        super.onBackPressed();
    }

    @Override
    public void dispatchEvent(int event, Bundle bundle) {
        // Events from FacadeHost callers are forwarded unchanged to the facade's presenters.
        facade.dispatchEvent(event, bundle);
    }

    @Override
    public void onItemSelected(boolean isSelect, SVMineFansFollowListEntity.SVMineFansFollowEntity entity) {
        // The entity is parcelled under "extra_key_object", and only the event code tells a select
        // from a deselect.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_key_object", entity);
        if (isSelect) {
            facade.dispatchEvent(AtUserEvents.SELECT_USER, bundle);
        } else {
            facade.dispatchEvent(AtUserEvents.DESELECT_USER, bundle);
        }
    }
}
