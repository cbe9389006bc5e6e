/*
 * Tracks which recommended accounts the user has selected and submits them in one follow request.
 * FollowListModel loads the list into selectAllBackUp and resets the counters. Each
 * FollowListItemViewModel then reports itself through Messenger on "check.follow.list" or
 * "uncheck.follow.list", and those handlers keep the shared follows list and the size counter in
 * step. The select-all command broadcasts "select.all.follow.list" back to every item, and the
 * enter command sends the ids of whatever is in follows.
 */
package com.evlevia.moyu.view.activity.follow;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.FollowAllRequest;
import com.evlevia.moyu.entity.FollowListEntity;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.ToastUtils;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class FollowActivityViewModel extends ViewModel {

    /**
     * Must also implement LifecycleProvider<ActivityEvent>, because onFollowList casts it to that
     * type on success.
     */
    private Activity context;
    /**
     * Number of accounts in the last loaded list; size holds how many of them are currently
     * selected.
     */
    public ObservableField<Integer> totalSize = new ObservableField<>(0);
    public ObservableField<Integer> size = new ObservableField<>(0);
    /**
     * Set to false when an item is unchecked, so the next unchecked select-all leaves the other
     * selections alone; selectAll then resets it to true.
     */
    private boolean isSelectAll = true;
    /**
     * Starts with no value and is set to true only when every loaded entry has been checked.
     */
    public ObservableField<Boolean> isCheckAll = new ObservableField<>();
    /**
     * The full loaded list; FollowListModel refills it on each successful load.
     */
    private ObservableList<FollowListEntity> selectAllBackUp = new ObservableArrayList<>();
    /**
     * The current selection; the same list instance is given to FollowListModel, which clears it
     * on reload.
     */
    private List<FollowListEntity> follows = new ArrayList<>();

    public FollowListModel followListModel;

    public FollowActivityViewModel(Activity context) {
        this.context = context;
        followListModel = new FollowListModel(
                context, R.string.no_data, follows, totalSize,
                size, selectAllBackUp);
        initMessenger();
    }

    /**
     * 关注列表
     */
    public ReplyCommand onEnterCommand = new ReplyCommand(() -> {
        onFollowList();
    });

    /**
     * 返回
     */
    public ReplyCommand onCloseCommand = new ReplyCommand(() -> {
        context.finish();
    });


    /**
     * 全选监听
     */
    public ReplyCommand<Boolean> onSelectAllCommand = new ReplyCommand<Boolean>(isCheck -> {
        selectAll(isCheck);
    });

    private void initMessenger() {
        // For example, with 3 loaded entries the third check message makes follows hold 3, which
        // equals selectAllBackUp's size and ticks the select-all box.
        Messenger.getDefault().register(this, "check.follow.list", FollowListEntity.class, model -> {
            follows.add(model);
            if (follows.size() == selectAllBackUp.size()) {
                isCheckAll.set(true);
            }
            size.set(follows.size());
        });
        Messenger.getDefault().register(this, "uncheck.follow.list", FollowListEntity.class, model -> {
            // Any uncheck also clears the select-all box, and isSelectAll becomes false to mark
            // that this came from a single item.
            follows.remove(model);
            isSelectAll = false;
            isCheckAll.set(false);
            size.set(follows.size());
        });
    }


    private void onFollowList() {
        // With nothing selected there is no request; the screen just closes.
        if (follows.isEmpty()) {
            context.finish();
            return;
        }
        FollowAllRequest followAllRequest = new FollowAllRequest();
        followAllRequest.setUserId(AccountCenter.newInstance().userId.get());
        List<String> strings = new ArrayList<>();
        for (FollowListEntity model : follows) {
            // Each entry's getFourth value is sent as a follow id.
            strings.add(model.getFourth());
        }
        followAllRequest.setFollowIds(strings);

        UserApi.followAll(context, followAllRequest, new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.showShortToast(context, "关注失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                ToastUtils.showShortToast(context, "关注失败，请重试");
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShortToast(context, "关注成功");
                // Closes the screen two seconds after success; binding to DESTROY drops the
                // delayed finish if the activity is destroyed first.
                Observable.just(true).delay(2, TimeUnit.SECONDS).compose(((LifecycleProvider<ActivityEvent>) context).<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(aBoolean -> context.finish());
            }
        });

    }

    private void selectAll(boolean isCheck) {
        // A broadcast goes out when checking, or when clearing after a real select-all. If an item
        // was just unchecked (isSelectAll false) and the command then arrives with false, no
        // broadcast goes out and follows keeps its remaining entries, e.g. 2 of 3.
        if (isSelectAll || isCheck) {
            Messenger.getDefault().send(isCheck, "select.all.follow.list");
        }
        if (isCheck) {
            follows.clear();
            // Rebuilds the selection from the full loaded list rather than from item messages.
            follows.addAll(followListModel.getSelectAllBackUp());
        } else {
            if (isSelectAll) {
                follows.clear();
            }
        }
        size.set(follows.size());
        isSelectAll = true;
    }

}
