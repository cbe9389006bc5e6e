/*
 * Drives the two-page collection screen, a fish page (type 1) and a funding page (type 2),
 * together with a two-button tab group. A tab check and a page swipe each update both tabCheckId
 * and selectPage, so whichever control the user touches, the other follows. The constructor adds
 * both pages before calling onPageChange(0), so the screen starts on the fish page with its tab
 * checked.
 */
package com.evlevia.moyu.view.fragment.collection;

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

public class CollectionViewModel extends ViewModel {
    public ObservableField<Integer> tabCheckId = new ObservableField<>(R.id.rbMY);//当前选择页选中id
    public ObservableField<Integer> selectPage = new ObservableField<>();//当前页面
    /**
     * Any checked id other than rbMY selects page 1, so the tab group is expected to hold exactly
     * these two buttons.
     */
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(o -> {
        tabCheckId.set(o.getCheckedId());
        //根据切换tab切换页面
        if (o.getCheckedId() == R.id.rbMY) {
            selectPage.set(0);
        } else {
            selectPage.set(1);
        }
    });

    public ObservableList<CollectionPageViewModel> pageItems;
    public ItemBinding<ListItemViewModel<CollectionPageViewModel>> itemBinding;
    public ReplyCommand<Integer> onPageSelectedCommand;

    public CollectionViewModel(Context context) {
        pageItems = new ObservableArrayList<>();
        // bindView gives both pages the same layout and binding variable.
        itemBinding = ItemBinding.of(this::bindView);
        onPageSelectedCommand = new ReplyCommand<>(this::onPageChange);
        pageItems.add(new CollectionPageViewModel(context, 1));
        pageItems.add(new CollectionPageViewModel(context, 2));
        onPageChange(0);
    }

    private void bindView(ItemBinding itemBinding, int position, ListItemViewModel<CollectionPageViewModel> item) {
        itemBinding.set(BR.CollectionPageViewModel, R.layout.content_fish_by_collection);
    }

    /**
     * Any position other than 0 checks rbSA, mirroring the tab command's mapping in reverse.
     */
    private void onPageChange(int position) {
        //根据切换页面切换tab样式
        if (position == 0) {
            tabCheckId.set(R.id.rbMY);
        } else {
            tabCheckId.set(R.id.rbSA);
        }
        selectPage.set(position);
    }


}
