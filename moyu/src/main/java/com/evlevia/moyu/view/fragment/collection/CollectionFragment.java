/*
 * Template fragment for the collection screen. It inflates the collection layout, creates a
 * CollectionViewModel from the fragment's context and sets it on the generated binding; tab and
 * paging behaviour lives in that view model.
 */
package com.evlevia.moyu.view.fragment.collection;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCollectionBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class CollectionFragment extends TemplateFragment<CollectionViewModel, FragmentCollectionBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }


    @Override
    protected void bindViewModel(FragmentCollectionBinding binding, CollectionViewModel viewModel) {
        binding.setCollectionViewModel(viewModel);
    }

    @Override
    protected CollectionViewModel getViewModel() {
        return new CollectionViewModel(context);
    }

}
