/*
 * Drives the three-page search results screen and keeps a radio-button tab row and a pager in
 * step. Three SearchResultPageViewModel pages, for fish, funding and users, start with the same
 * key. Checking a tab sets the page index, and selecting a page sets the checked tab, both through
 * the shared observable fields. Destroying this view model destroys each page, so each one drops
 * its messenger registration.
 */
package com.evlevia.moyu.view.fragment.searchresult;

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

import rx.Observable;

public class SearchResultViewModel extends ViewModel {

    /**
     * Starts on the rbMY tab, which matches page 0 as selected by the constructor.
     */
    public ObservableField<Integer> tabCheckId = new ObservableField<>(R.id.rbMY);
    public ObservableField<Integer> selectPage = new ObservableField<>();
    /**
     * Maps the checked button to a page index: rbMY gives 0, rbSA gives 1, and any other id, such
     * as rbUser, gives 2.
     */
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(checkedDataWrapper -> {
        tabCheckId.set(checkedDataWrapper.getCheckedId());
        if (checkedDataWrapper.getCheckedId() == R.id.rbMY){
            selectPage.set(0);
        }else if (checkedDataWrapper.getCheckedId() == R.id.rbSA){
            selectPage.set(1);
        }else {
            selectPage.set(2);
        }
    });
    /**
     * Every page uses the same binding variable and layout, so bindView ignores position and item.
     */
    public ItemBinding<ListItemViewModel<SearchResultPageViewModel>> itemBinding = ItemBinding.of((binding, position, item) -> bindView(binding, position, item));
    public ObservableList<SearchResultPageViewModel> pageItems = new ObservableArrayList<>();
    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<>(index -> onPageChange(index));

    public SearchResultViewModel(Context context,String key) {
        // Insertion order sets the index mapping: page 0 is fish, 1 is funding, and 2 is users.
        // Both tab mappings below rely on this order.
        pageItems.add(new SearchResultPageViewModel(context,1,key));
        pageItems.add(new SearchResultPageViewModel(context,2,key));
        pageItems.add(new SearchResultPageViewModel(context,3,key));
        // Syncs the tab and the pager to the first page before any user input.
        onPageChange(0);
    }

    private void bindView(ItemBinding binding, int position, ListItemViewModel<SearchResultPageViewModel> viewModel) {
        binding.set(BR.SearchResultPageViewModel,R.layout.content_search_result_page);
    }

    private void onPageChange(int position) {
        // The inverse of the tab mapping: 0 gives rbMY, 1 gives rbSA, and any other index gives
        // rbUser. For example, a swipe to index 2 checks rbUser.
        tabCheckId.set(position == 0 ? R.id.rbMY : (position == 1 ? R.id.rbSA : R.id.rbUser));
        selectPage.set(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page must be destroyed here, or its messenger subscription outlives this screen.
        Observable.from(pageItems)
                .subscribe(singlePageViewModel -> {
                    singlePageViewModel.onDestroy();
                });
    }
}
