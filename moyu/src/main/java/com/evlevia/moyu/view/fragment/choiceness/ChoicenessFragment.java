/*
 * Hosts the hand-picked list screen: TemplateFragment takes the layout id, builds a
 * ChoicenessViewModel from the fragment's context and hands it to the generated binding, whose
 * list model then drives paging.
 */
package com.evlevia.moyu.view.fragment.choiceness;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentChoicenessBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ChoicenessFragment extends TemplateFragment<ChoicenessViewModel, FragmentChoicenessBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choiceness;
    }

    @Override
    protected ChoicenessViewModel getViewModel() {
        return new ChoicenessViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentChoicenessBinding binding, ChoicenessViewModel viewModel) {
        binding.setChoicenessViewModel(viewModel);
    }
}
