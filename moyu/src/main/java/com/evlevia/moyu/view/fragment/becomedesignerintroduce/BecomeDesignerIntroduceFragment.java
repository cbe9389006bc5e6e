/*
 * Hosts the become-designer introduction screen inside the TemplateFragment scaffold. It supplies
 * the layout, builds a fresh BecomeDesignerIntroduceViewModel over the fragment's context, and
 * binds it into the generated binding, logging a TCAgent entry event each time binding happens.
 */
package com.evlevia.moyu.view.fragment.becomedesignerintroduce;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentBecomeDesignerIntroduceBinding;
import com.lanlalin.common.base.app.TemplateFragment;
import com.tendcloud.tenddata.TCAgent;

public class BecomeDesignerIntroduceFragment extends TemplateFragment<BecomeDesignerIntroduceViewModel, FragmentBecomeDesignerIntroduceBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_become_designer_introduce;
    }

    @Override
    protected BecomeDesignerIntroduceViewModel getViewModel() {
        // A new view model is made on each call, and each one registers its own Messenger handler
        // in its constructor.
        return new BecomeDesignerIntroduceViewModel(context);
    }

    @Override
    protected void bindViewModel(FragmentBecomeDesignerIntroduceBinding binding, BecomeDesignerIntroduceViewModel viewModel) {
        TCAgent.onEvent(context, "ENTER.BECOME.DESIGNER");
        binding.setBecomeDesignerIntroduceViewModel(viewModel);
    }
}
