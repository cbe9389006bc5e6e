/*
 * Hosts the invite-code screen in the template container, inflating fragment_invite and binding a
 * new InviteViewModel, whose construction starts fetching the code.
 */
package com.evlevia.moyu.view.fragment.invite;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentInviteBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class InviteFragment extends TemplateFragment<InviteViewModel, FragmentInviteBinding> {

    @Override
    protected void bindViewModel(FragmentInviteBinding binding, InviteViewModel viewModel) {
        binding.setInviteViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite;
    }

    @Override
    protected InviteViewModel getViewModel() {
        return new InviteViewModel(context);
    }
}
