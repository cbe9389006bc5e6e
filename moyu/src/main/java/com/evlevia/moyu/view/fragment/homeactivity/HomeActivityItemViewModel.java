/*
 * Wraps one HomeInformation entry as a list row. Its click command hands that entry to a MainModel
 * for navigation, and getItem only narrows the return type.
 */
package com.evlevia.moyu.view.fragment.homeactivity;

import android.content.Context;

import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class HomeActivityItemViewModel extends ListItemViewModel<HomeInformation> {

    public HomeActivityItemViewModel(Context context, HomeInformation information) {
        super(context, information);
    }

    public ReplyCommand onClickActivity = new ReplyCommand(()->{
        // A new MainModel is created on every click, so nothing carries over between clicks.
        MainModel mainModel = new MainModel();
        mainModel.gotoActivity(context,item);
    });

    @Override
    public HomeInformation getItem() {
        return super.getItem();
    }
}
