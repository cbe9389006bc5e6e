/*
 * Wraps an ExpressListModel for the given order id, with no_express as its empty-view text, for
 * fragment_express to bind.
 */
package com.evlevia.moyu.view.fragment.express;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class ExpressViewModel extends ViewModel {

    public ExpressListModel expressListModel;

    public ExpressViewModel(Context context, String orderId) {
        this.expressListModel = new ExpressListModel(context, R.string.no_express, orderId);
    }
}
