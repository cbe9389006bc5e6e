/*
 * Holds the list model the choiceness layout binds to; it is created in the constructor with
 * R.string.no_data as the list model's resource id.
 */
package com.evlevia.moyu.view.fragment.choiceness;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class ChoicenessViewModel extends ViewModel {
    public com.evlevia.moyu.view.fragment.choiceness.ChoicenessListModel choicenessListModel;
    private Context context;
    public ChoicenessViewModel(Context context){
        this.context = context;
        choicenessListModel= new ChoicenessListModel(context, R.string.no_data);
    }
}
