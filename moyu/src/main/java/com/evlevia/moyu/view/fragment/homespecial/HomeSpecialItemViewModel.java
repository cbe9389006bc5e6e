/*
 * Backs one row of the special-topic list by wrapping a Special item and exposing a click command
 * that opens the topic's content screen, passing the item's id in a Bundle under the key
 * "special.id".
 */
package com.evlevia.moyu.view.fragment.homespecial;

import android.content.Context;
import android.os.Bundle;

import com.evlevia.moyu.entity.Special;
import com.evlevia.moyu.view.fragment.special.SpecialFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class HomeSpecialItemViewModel extends ListItemViewModel<Special> {
    public ReplyCommand onClickSpecial = new ReplyCommand(this::clickSpecial);
    public HomeSpecialItemViewModel(Context context, Special item) {
        super(context, item);
    }

    @Override
    public Special getItem() {
        return super.getItem();
    }

    /**
     * Opens SpecialFragment in the template container; whatever reads this Bundle must use the
     * same "special.id" key for the id to arrive.
     */
    private void clickSpecial() {
        Bundle bundle = new Bundle();
        bundle.putString("special.id", getItem().getId());
        TemplateUtils.startTemplate(context, SpecialFragment.class, "专题内容", bundle);
    }
}
