/*
 * Fragment for the favourites screen: it supplies its layout, builds a FavouriteViewModel from the
 * fragment's context and binds it to the generated binding's favourite view model variable.
 */
package com.evlevia.moyu.view.fragment.favourite;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFavouriteBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class FavouriteFragment extends TemplateFragment<FavouriteViewModel, FragmentFavouriteBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favourite;
    }

    @Override
    protected FavouriteViewModel getViewModel() {
        return new FavouriteViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentFavouriteBinding binding, FavouriteViewModel viewModel) {
        binding.setFavouriteViewModel(viewModel);
    }
}
