/*
 * Wraps one Fish as a list row. Its click command opens that fish's screen through IntentUtil,
 * using the context and item kept by the base class.
 */
package com.evlevia.moyu.view.fragment.special;

import android.content.Context;

import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

public class SpecialItemViewModel extends ListItemViewModel<Fish> {
    public ReplyCommand onClickFishCommand=new ReplyCommand<>(this::clickFish);

    public SpecialItemViewModel(Context context, Fish item) {
        super(context, item);
    }
    @Override
    public Fish getItem() {
        return super.getItem();
    }
    private void clickFish(){
        IntentUtil.startFishActivity(context,item);
    }

}
