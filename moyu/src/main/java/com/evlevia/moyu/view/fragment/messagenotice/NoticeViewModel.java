/*
 * Screen model for the notice page; it exposes one NoticeListViewModel created with
 * R.string.no_notice as its empty-text resource.
 */
package com.evlevia.moyu.view.fragment.messagenotice;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

/** 消息 */
public class NoticeViewModel extends ViewModel{
    public NoticeListViewModel model;

    public NoticeViewModel(Context context) {
        model = new NoticeListViewModel(context, R.string.no_notice);
    }
}
