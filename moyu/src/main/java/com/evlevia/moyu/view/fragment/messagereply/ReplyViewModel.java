/*
 * Screen model for the reply page; it exposes one ReplyListViewModel created with
 * R.string.no_reply as its empty-text resource.
 */
package com.evlevia.moyu.view.fragment.messagereply;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

/**回复*/
public class ReplyViewModel extends ViewModel{
    public ReplyListViewModel model;

    public ReplyViewModel(Context context) {
        model = new ReplyListViewModel(context, R.string.no_reply);
    }
}
