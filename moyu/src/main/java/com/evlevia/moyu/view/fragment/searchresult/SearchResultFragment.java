/*
 * Hosts the search-result screen. It builds a SearchResultViewModel seeded with the search key
 * from the fragment arguments and hands it to the generated layout binding.
 */
package com.evlevia.moyu.view.fragment.searchresult;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSearchResultBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class SearchResultFragment extends BaseFragment<SearchResultViewModel, FragmentSearchResultBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected SearchResultViewModel getViewModel() {
        // With no arguments bundle the key is empty. A bundle that lacks the "search.key" entry
        // yields null from Bundle.getString.
        if (getArguments() != null){
            return new SearchResultViewModel(context,getArguments().getString("search.key"));
        }else {
            return new SearchResultViewModel(context,"");
        }

    }

    @Override
    protected void bindViewModel(FragmentSearchResultBinding binding, SearchResultViewModel viewModel) {
        binding.setSearchResultViewModel(viewModel);
    }
}
