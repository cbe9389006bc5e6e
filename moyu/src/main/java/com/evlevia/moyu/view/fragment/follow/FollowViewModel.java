/*
 * Holds the follow list model for binding, with no_follow as the text for an empty list.
 */
package com.evlevia.moyu.view.fragment.follow;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

/**
 * 关注列表viewModel
 */
public class FollowViewModel extends ViewModel {
    public FollowListModel followListModel;
    public FollowViewModel(Context context) {
        super();
        followListModel = new FollowListModel(context, R.string.no_follow);
    }
}
