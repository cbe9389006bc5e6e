/*
 * Hosts the forgotten-password screen. It gives TemplateFragment the fragment_forget_password
 * layout and a new ForgetPasswordViewModel built from the fragment's context, and sets that view
 * model on the binding.
 */
package com.evlevia.moyu.view.fragment.forgetpassword;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentForgetPasswordBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ForgetPasswordFragment extends TemplateFragment<ForgetPasswordViewModel, FragmentForgetPasswordBinding> {

    @Override
    protected void bindViewModel(FragmentForgetPasswordBinding binding, ForgetPasswordViewModel viewModel) {
        // Makes the view model reachable from the layout's binding expressions.
        binding.setForgetPasswordViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_password;
    }

    @Override
    protected ForgetPasswordViewModel getViewModel() {
        return new ForgetPasswordViewModel(context);
    }
}
