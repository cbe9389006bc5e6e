/*
 * Screen listing the purchase plans of one project. It builds a PlanViewModel around the Project
 * from the arguments and, on binding, records an ENTER.PLAN analytics event through TCAgent.
 */
package com.evlevia.moyu.view.fragment.plan;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentPlanBinding;
import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.base.app.TemplateFragment;
import com.tendcloud.tenddata.TCAgent;

public class PlanFragment
        extends TemplateFragment<PlanViewModel, FragmentPlanBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan;
    }

    @Override
    protected PlanViewModel getViewModel() {
        // The key is named project.id, but it must hold a serialized Project entity rather than an
        // id string.
        Project project = (Project) getArguments().getSerializable("project.id");
        return new PlanViewModel(context, project);
    }

    @Override
    protected void bindViewModel(FragmentPlanBinding binding, PlanViewModel viewModel) {
        TCAgent.onEvent(context, "ENTER.PLAN");
        binding.setPlanViewModel(viewModel);
    }
}
