/*
 * Supplies the history screen's layout and a new HistoryViewModel to the TemplateFragment base,
 * which hands the view model to the generated binding through bindViewModel.
 */
package com.evlevia.moyu.view.fragment.history;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHistoryBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class HistoryFragment extends TemplateFragment<HistoryViewModel, FragmentHistoryBinding> {

    @Override
    protected void bindViewModel(FragmentHistoryBinding binding, HistoryViewModel viewModel) {
        binding.setHistoryViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected HistoryViewModel getViewModel() {
        return new HistoryViewModel(context);
    }
}
