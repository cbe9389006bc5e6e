/*
 * Wraps one fish-history entry as a grid cell; a click has a new FishModel load the detail for the
 * entry's post id.
 */
package com.evlevia.moyu.view.fragment.history;

import android.content.Context;

import com.evlevia.moyu.entity.HistoryEntity;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class HistoryItemViewModel extends ListItemViewModel<HistoryEntity> {

    public HistoryItemViewModel(Context context, HistoryEntity historyEntity) {
        super(context, historyEntity);
    }

    @Override
    public HistoryEntity getItem() {
        return super.getItem();
    }

    /**
     * The post id is read from the wrapped entry at click time.
     */
    public ReplyCommand onClickItemCommand = new ReplyCommand<>(() -> new FishModel().getDetail(context, getItem().getPostId()));
}
