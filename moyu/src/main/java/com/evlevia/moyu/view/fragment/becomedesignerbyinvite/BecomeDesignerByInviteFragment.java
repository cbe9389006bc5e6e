/*
 * Hosts the invite-code designer application: binds BecomeDesignerByInviteViewModel to
 * fragment_become_designer_by_invite and, after the base right-button handling, submits through
 * onBecomeDesigner, which validates the inputs and sends the request.
 */
package com.evlevia.moyu.view.fragment.becomedesignerbyinvite;

import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentBecomeDesignerByInviteBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class BecomeDesignerByInviteFragment extends TemplateFragment<BecomeDesignerByInviteViewModel, FragmentBecomeDesignerByInviteBinding> {
    @Override
    protected void bindViewModel(FragmentBecomeDesignerByInviteBinding binding, BecomeDesignerByInviteViewModel viewModel) {
        binding.setBecomeDesignerByInviteViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_become_designer_by_invite;
    }

    @Override
    protected BecomeDesignerByInviteViewModel getViewModel() {
        // The context passed here must be an Activity, because the view model casts it to finish
        // the screen on success.
        return new BecomeDesignerByInviteViewModel(context);
    }

    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        viewModel.onBecomeDesigner();
    }
}
