/*
 * Manages the strip of users chosen for an @-mention. It fills a horizontal avatar list from the
 * store's user list and switches to an empty view when that list has no users. The presenter
 * drives selectUser and deselectUser, which change the store's list in place and then refresh the
 * adapter. Tapping an avatar passes that user back to the presenter, and the confirm button
 * navigates back.
 */
package com.zaltatro.shortvideoapp.module.atuser.select;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContracts;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AvatarListAdapter;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;

public class AtUserSelectView implements View.OnClickListener, AdapterView.OnItemClickListener, AtUserContracts.AtUserView {

    private Activity activity;
    private AtUserContracts.AtUserPresenter presenter;
    /**
     * Holds the selection shared with the presenter side; getUsers is the list edited here and
     * getCount is the cap on its size.
     */
    private FollowListStore service;

    private View bottomView;
    private TextView confirmButton;

    private View emptyView;
    private SvHorizontalListView listView;
    private AvatarListAdapter adapter;

    public AtUserSelectView(Activity activity, AtUserContracts.AtUserPresenter presenter, FollowListStore listStore) {
        this.activity = activity;
        this.presenter = presenter;
        this.service = listStore;
    }

    /**
     * Binds the views from the given root. It must run before selectUser, deselectUser or
     * setListVisible, which use the list, adapter and empty view.
     */
    @Override
    public void onViewClick(View rootView) {
        bottomView = rootView.findViewById(AppResources.IdRes2.dk_sv_at_btm);//底部
        confirmButton = (TextView) rootView.findViewById(AppResources.IdRes2.sv_at_confirm_btn);
        confirmButton.setOnClickListener(this);

        emptyView = rootView.findViewById(AppResources.IdRes2.dk_sv_at_select_empty_view);

        listView = (SvHorizontalListView) rootView.findViewById(AppResources.IdRes2.sv_at_select_lv);
        adapter = new AvatarListAdapter(activity);
        // The adapter gets the store's list at bind time, and later edits are announced only
        // through notifyDataSetChanged.
        adapter.setUsers(service.getUsers());
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A null list is treated like an empty one, so the empty view shows.
        if (service.getUsers() != null && !service.getUsers().isEmpty()) {
            setListVisible(true);
        } else {
            setListVisible(false);
        }
    }

    /**
     * Shows exactly one of the avatar list and the empty view.
     */
    public void setListVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity user) {

        // The cap is checked first, so with a count of 5 and five users already chosen, any sixth
        // user gets the limit toast, even the signed-in user. Nothing here stops the same user
        // from being added twice.
        if (service.getUsers().size() >= service.getCount()) {
            CustomToast.makeToast(activity, "每次最多提醒" + service.getCount() + "位朋友");
        } else if (user.kugou_id == UserSession.getKugouId()) {
            CustomToast.makeToast(activity, "不能@自己哦");
        } else {
            service.getUsers().add(user);
            adapter.notifyDataSetChanged();
            // Right after an add the list cannot be empty, so this step only ever switches the
            // list on.
            if (!service.getUsers().isEmpty()) {
                setListVisible(true);
            }
        }
    }

    @Override
    public void deselectUser(SVMineFansFollowListEntity.SVMineFansFollowEntity user) {
        // Removal matches by the entity's equals; if the user is not in the list, nothing changes
        // apart from a redundant refresh.
        service.getUsers().remove(user);
        adapter.notifyDataSetChanged();
        if (service.getUsers().isEmpty()) {
            setListVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes2.sv_at_confirm_btn) {
            goBack();
        }
    }

    private void goBack() {
        activity.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as an index into the store's list.
        if (service.getUsers() != null) {
            SVMineFansFollowListEntity.SVMineFansFollowEntity user = service.getUsers().get(position);
            presenter.broadcastFollowUpdate(user);
        }
    }
}
