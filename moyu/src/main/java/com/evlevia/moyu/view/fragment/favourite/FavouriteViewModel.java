/*
 * Keeps a two-tab radio group and a two-page pager in step, where page 0 is favourite fish and
 * page 1 is favourite funding. A tab check and a page change each set both tabCheckId and
 * selectPage, so either control drives the other through the bound fields.
 */
package com.evlevia.moyu.view.fragment.favourite;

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

public class FavouriteViewModel extends ViewModel {

    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(wrapper -> {
        this.tabCheckId.set(wrapper.getCheckedId());
        // Only rbMY maps to page 0, and any other checked id maps to page 1.
        this.selectPage.set(wrapper.getCheckedId() == R.id.rbMY ? 0 : 1);
    });
    public ObservableField<Integer> tabCheckId = new ObservableField<>(R.id.rbMY);
    public ItemBinding<ListItemViewModel<FavoritePageViewModel>> itemBinding = ItemBinding.of(this::bindView);
    public ObservableList<FavoritePageViewModel> pageItems = new ObservableArrayList<>();
    public ObservableField<Integer> selectPage = new ObservableField<>();
    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<>(this::onPageChange);

    public FavouriteViewModel(Context context) {
        pageItems.add(new FavoritePageViewModel(context, 1));
        pageItems.add(new FavoritePageViewModel(context, 2));
        // selectPage starts empty, so this call sets page 0 and the rbMY tab before the view
        // binds.
        onPageChange(0);
    }

    private void bindView(ItemBinding itemBinding, int position, ListItemViewModel<FavoritePageViewModel> itemViewModel) {
        // Every page uses the same layout and variable, so only the page's type decides what it
        // shows.
        itemBinding.set(BR.FavoritePageViewModel, R.layout.content_fish_by_favorite);
    }

    private void onPageChange(int position) {
        // Any position other than 0 checks rbSA.
        tabCheckId.set(position == 0 ? R.id.rbMY : R.id.rbSA);
        selectPage.set(position);
    }
}
