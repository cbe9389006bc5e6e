/*
 * Holds the paged list of paid projects for the screen's binding; an empty result shows the
 * no_payed string.
 */
package com.evlevia.moyu.view.fragment.payedproject;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class PayedProjectViewModel extends ViewModel {

    public PayedProjectListModel payedProjectListModel;

    public PayedProjectViewModel(Context context) {
        payedProjectListModel = new PayedProjectListModel(context, R.string.no_payed);
    }

}
