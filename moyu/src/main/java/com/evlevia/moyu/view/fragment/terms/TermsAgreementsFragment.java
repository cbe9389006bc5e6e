/*
 * Hosts the terms and agreements screen: the template base class takes the layout from
 * getLayoutId, builds a TermsAgreementsViewModel through getViewModel, and then gives it to the
 * generated binding in bindViewModel.
 */
package com.evlevia.moyu.view.fragment.terms;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentTermsAgreementsBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class TermsAgreementsFragment extends TemplateFragment<TermsAgreementsViewModel, FragmentTermsAgreementsBinding> {
    @Override
    protected TermsAgreementsViewModel getViewModel() {
        return new TermsAgreementsViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentTermsAgreementsBinding binding, TermsAgreementsViewModel viewModel) {
        binding.setTermsAgreementsViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_terms_agreements;
    }

}
