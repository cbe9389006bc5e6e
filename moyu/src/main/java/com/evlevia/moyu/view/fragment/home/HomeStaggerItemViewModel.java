/*
 * Default row for feed items with no header type. A tap opens the fish detail screen.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

public class HomeStaggerItemViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickItem = new ReplyCommand(() -> clickItem());

    public HomeStaggerItemViewModel(Context context, Fish item) {
        super(context, item);
    }

    @Override
    public Fish getItem() {
        return super.getItem();
    }

    /**
     * Passes the item this row was built with, which is the Fish given to the constructor.
     */
    private void clickItem() {
        IntentUtil.startFishActivity(context, item);
    }
}
