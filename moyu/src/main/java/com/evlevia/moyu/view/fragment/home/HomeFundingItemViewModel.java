/*
 * Wraps one fish in a list row. A click opens that fish's screen through IntentUtil, using the
 * context and item the ListItemViewModel base holds when the click happens.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

public class HomeFundingItemViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickItemCommand;

    public HomeFundingItemViewModel(Context context, Fish item) {
        super(context, item);

        onClickItemCommand = new ReplyCommand(() ->
                IntentUtil.startFishActivity(this.context, this.item));
    }

    @Override
    public Fish getItem() {
        return super.getItem();
    }
}
