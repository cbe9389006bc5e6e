/*
 * Hosts the password form: the template base inflates the layout from getLayoutId, getViewModel
 * creates a new SetPasswordViewModel with the fragment's context, and bindViewModel hands that
 * view model to the generated binding.
 */
package com.evlevia.moyu.view.fragment.setpassword;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentSetPasswordBinding;
import com.lanlalin.common.base.app.TemplateFragment;

/**
 * 设置密码Fragment
 */
public class SetPasswordFragment extends TemplateFragment<SetPasswordViewModel, FragmentSetPasswordBinding>{

    @Override
    protected void bindViewModel(FragmentSetPasswordBinding binding, SetPasswordViewModel viewModel) {
        binding.setSetPasswordViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_password;
    }

    @Override
    protected SetPasswordViewModel getViewModel() {
        return new SetPasswordViewModel(context);
    }
}
