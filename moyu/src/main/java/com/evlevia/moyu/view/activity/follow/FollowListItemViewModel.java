/*
 * Represents one row of the follow list, selected by default. Building the row announces it as
 * checked, so the shared selection in FollowActivityViewModel grows as rows are created. Clicking
 * toggles the row and reports the change, and a select-all broadcast sets every row's state.
 */
package com.evlevia.moyu.view.activity.follow;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.FollowListEntity;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

public class FollowListItemViewModel extends ListItemViewModel<FollowListEntity> {

    /**
     * Starts true to match the "check.follow.list" message the constructor sends.
     */
    public ObservableField<Boolean> isCheck = new ObservableField<>(true);

    public FollowListItemViewModel(Context context, FollowListEntity item) {
        super(context, item);
        initMessenger();
        // Sent after registering, so the row is already listening for select-all broadcasts.
        Messenger.getDefault().send(item, "check.follow.list");
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "select.all.follow.list", Boolean.class, aBoolean -> {
            // Sets the visual state only; it sends no check or uncheck message back.
            isCheck.set(aBoolean);
        });
    }

    @Override
    public FollowListEntity getItem() {
        return super.getItem();
    }

    /**
     * 列表项点击
     */
    public ReplyCommand onClickCommand = new ReplyCommand(() -> {
        // Each toggle sends exactly one message, so follows gains or loses this entry once per
        // click.
        if (isCheck.get()) {
            isCheck.set(false);
            Messenger.getDefault().send(item, "uncheck.follow.list");
        } else {
            isCheck.set(true);
            Messenger.getDefault().send(item, "check.follow.list");
        }
    });
}
