/*
 * Drives the tag screen's two-page pager and its two-button tab bar, keeping them in step. The
 * constructor builds a MY_FISH page and then a SA_FUNDING page for the same tag, so page index 0
 * pairs with rbMY and index 1 with rbSA. A swipe reports through onPageSelectedCommand, which sets
 * both tabCheckId and selectPage. A tab tap goes through onTabCheckCommand, which records the
 * checked id and moves selectPage.
 */
package com.evlevia.moyu.view.fragment.fishbytag;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FishByTagViewModel extends ViewModel {
    //TAB选择
    public ObservableField<Integer> tabCheckId = new ObservableField<>(R.id.rbMY);
    //Page选择
    public ObservableField<Integer> selectPage = new ObservableField<>();

    //分页ViewModel
    public ObservableList<FishByTagPageViewModel> pageItems;
    public ItemBinding<ListItemViewModel<FishByTagPageViewModel>> itemBinding = ItemBinding
            .<ListItemViewModel<FishByTagPageViewModel>>of(this::bindView);

    public FishByTagViewModel(Context context, String tag) {
        pageItems = new ObservableArrayList<>();
        pageItems.add(new FishByTagPageViewModel(context, FishByTagPageViewModel.MY_FISH, tag));
        pageItems.add(new FishByTagPageViewModel(context, FishByTagPageViewModel.SA_FUNDING, tag));

        //初始化选中
        onPageChange(0);
    }

    /**
     * Every page gets the same variable and layout. Position and item are never consulted.
     */
    private void bindView(ItemBinding itemBinding, int position, ListItemViewModel<FishByTagPageViewModel> item) {
        //绑定变量ID与布局
        itemBinding.set(BR.FishByTagPageViewModel, R.layout.content_fish_by_tag_page);
    }

    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<>(this::onPageChange);

    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(checkedDataWrapper -> {
        tabCheckId.set(checkedDataWrapper.getCheckedId());
        // Any checked id other than rbMY maps to page 1.
        if (checkedDataWrapper.getCheckedId() == R.id.rbMY) {
            selectPage.set(0);
        } else {
            selectPage.set(1);
        }
    });

    private void onPageChange(int currentPosition) {
        if (currentPosition == 0) {
            tabCheckId.set(R.id.rbMY);
        } else {
            tabCheckId.set(R.id.rbSA);
        }

        selectPage.set(currentPosition);
    }
}
