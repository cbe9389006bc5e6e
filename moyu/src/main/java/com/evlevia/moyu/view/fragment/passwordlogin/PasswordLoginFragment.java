/*
 * Hosts the phone-and-password login form; unlike the order screens it extends the plain base
 * fragment rather than the template fragment, creating the login view model with the fragment's
 * context and binding it to the layout.
 */
package com.evlevia.moyu.view.fragment.passwordlogin;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentPasswordLoginBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class PasswordLoginFragment extends BaseFragment<PasswordLoginViewModel, FragmentPasswordLoginBinding> {

    @Override
    protected PasswordLoginViewModel getViewModel() {
        return new PasswordLoginViewModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected void bindViewModel(FragmentPasswordLoginBinding binding, PasswordLoginViewModel viewModel) {
        binding.setPasswordLoginViewModel(viewModel);

    }
}
