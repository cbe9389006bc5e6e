/*
 * Wraps one User as a row view model for the buy-man list; getItem only returns the stored item.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.evlevia.moyu.entity.User;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class BuyManViewModel extends ListItemViewModel<User> {

    public BuyManViewModel(Context context, User item) {
        super(context, item);
    }

    @Override
    public User getItem() {
        return super.getItem();
    }

}
