/*
 * Keeps a two-tab radio group and a two-page pager in step for a history screen. A checked tab
 * sets both the tab id and the page index, and a selected page sets both back, so either control
 * can drive the other. The two page view models, built with arguments 1 and 2, sit at indexes 0
 * and 1 and share one binding variable and layout.
 */
package com.evlevia.moyu.view.fragment.history;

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

public class HistoryViewModel extends ViewModel {

    public ObservableField<Integer> tabCheckId = new ObservableField<>(R.id.rbMY);
    public ObservableField<Integer> selectPage = new ObservableField<>();

    public ItemBinding<ListItemViewModel<HistoryPageViewModel>> itemBinding;
    public ObservableList<HistoryPageViewModel> pageItems;

    /**
     * Only rbMY maps to page 0; any other checked id maps to page 1.
     */
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(data -> {
        tabCheckId.set(data.getCheckedId());
        selectPage.set(data.getCheckedId() == R.id.rbMY ? 0 : 1);
    });

    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<>(this::onPageChange);

    public HistoryViewModel(Context context) {
        itemBinding = ItemBinding.of(this::bindView);
        pageItems = new ObservableArrayList<>();
        pageItems.add(new HistoryPageViewModel(context, 1));
        pageItems.add(new HistoryPageViewModel(context, 2));
        // Starts on page 0 with rbMY checked, so both observables hold a value before the view
        // binds.
        onPageChange(0);
    }

    private void bindView(ItemBinding itemBinding, int pos, ListItemViewModel<HistoryPageViewModel> item) {
        itemBinding.set(BR.HistoryPageViewModel, R.layout.content_fish_by_history);
    }

    private void onPageChange(int position) {
        // Only position 0 checks rbMY; any other position checks rbSA.
        tabCheckId.set(position == 0 ? R.id.rbMY : R.id.rbSA);
        selectPage.set(position);
    }
}
