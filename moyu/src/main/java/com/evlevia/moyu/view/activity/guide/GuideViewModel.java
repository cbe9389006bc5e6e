/*
 * Builds the three fixed pages of the first-run guide and the binding that renders them. Each page
 * is a GuidePageViewModel with its own image, and only the third is marked as last. All pages
 * share one layout through bindView.
 */
package com.evlevia.moyu.view.activity.guide;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class GuideViewModel extends ViewModel {
    public ItemBinding<ListItemViewModel<GuidePageViewModel>> itemBinding;
    public ObservableList<GuidePageViewModel> pageItems;

    public GuideViewModel(Activity activity) {
        // The lambda sends each binding request to bindView, which gives every page the same
        // variable and layout.
        itemBinding = ItemBinding.of((itemBinding, position, viewModel) -> this.bindView(itemBinding, position, viewModel));
        pageItems = new ObservableArrayList<>();
        pageItems.add(new GuidePageViewModel(activity, R.mipmap.bg_guide_1, false));
        pageItems.add(new GuidePageViewModel(activity, R.mipmap.bg_guide_2, false));
        // Only this page has isLast true; the first two pass false.
        pageItems.add(new GuidePageViewModel(activity, R.mipmap.bg_guide_3, true));
    }

    private void bindView(ItemBinding itemBinding, int position, ListItemViewModel<GuidePageViewModel> viewModel) {
        // The position and viewModel arguments are ignored, so adding a page needs no change here.
        itemBinding.set(BR.GuidePageViewModel, R.layout.content_guide_page);
    }
}
