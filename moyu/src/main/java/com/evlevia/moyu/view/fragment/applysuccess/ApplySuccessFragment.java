/*
 * Shows the apply-success screen and binds ApplySuccessViewModel to fragment_apply_success. After
 * the base click handling, the template's right button reopens the self-application form through
 * onRecommit.
 */
package com.evlevia.moyu.view.fragment.applysuccess;

import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentApplySuccessBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ApplySuccessFragment extends TemplateFragment<ApplySuccessViewModel, FragmentApplySuccessBinding> {
    @Override
    protected void bindViewModel(FragmentApplySuccessBinding binding, ApplySuccessViewModel viewModel) {
        binding.setApplySuccessViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_success;
    }

    @Override
    protected ApplySuccessViewModel getViewModel() {
        // The view model keeps this context to launch the follow-up template screens.
        return new ApplySuccessViewModel(context);
    }
    @Override
    public void onRightButtonClick(View v){
        super.onRightButtonClick(v);
        viewModel.onRecommit();
    }
}
