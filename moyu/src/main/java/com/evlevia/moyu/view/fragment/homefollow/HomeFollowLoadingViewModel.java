/*
 * Backs the follow feed's placeholder row for when no posts came back, exposing a fixed empty
 * message to binding.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.entity.Fish;

public class HomeFollowLoadingViewModel extends ListItemViewModel<Fish> {
    public String emptyText = "暂无动态信息";
    public HomeFollowLoadingViewModel(Context context, Fish item) {
        super(context, item);
    }
}
