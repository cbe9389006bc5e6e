/*
 * Shows the SMS-code login screen by binding CodeLoginViewModel to its layout, and makes the
 * keyboard's Done action on the code field run the same login() as the login button.
 */
package com.evlevia.moyu.view.fragment.codelogin;

import android.view.inputmethod.EditorInfo;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCodeLoginBinding;
import com.lanlalin.common.base.app.BaseFragment;

public class CodeLoginFragment extends BaseFragment<CodeLoginViewModel, FragmentCodeLoginBinding> {


    @Override
    protected void bindViewModel(FragmentCodeLoginBinding binding, CodeLoginViewModel viewModel) {
        binding.setCodeLoginViewModel(viewModel);

        binding.etCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.login();
            }
            // Returning false leaves the event unconsumed, so the keyboard's default Done handling
            // still runs after login() is started.
            return false;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_login;
    }

    @Override
    protected CodeLoginViewModel getViewModel() {
        return new CodeLoginViewModel(context, binding);
    }

}
