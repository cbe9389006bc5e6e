/*
 * Hosts the order-confirmation screen inside the TemplateFragment scaffold. It builds its view
 * model from a Plan and a Project passed as serialized arguments, together with the binding, and
 * logs an analytics event when binding happens.
 */
package com.evlevia.moyu.view.fragment.checkorder;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCheckOrderBinding;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.base.app.TemplateFragment;
import com.tendcloud.tenddata.TCAgent;

public class CheckOrderFragment extends TemplateFragment<CheckOrderViewModel,FragmentCheckOrderBinding> {

    public static final String PAY_PROPS_ID = "pay.props.id";
    public static final int PAY_START_ACTIVITY_RESULT_CODE = 14028;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_order;
    }

    @Override
    protected CheckOrderViewModel getViewModel() {
        // getArguments returns null when no bundle was set, so callers must supply one holding
        // "plan.entity" and "project.id". A value of another type throws ClassCastException here.
        Plan plan = (Plan) getArguments().getSerializable("plan.entity");
        Project project = (Project) getArguments().getSerializable("project.id");
        return new CheckOrderViewModel(context, plan, project, binding);
    }

    @Override
    protected void bindViewModel(FragmentCheckOrderBinding binding, CheckOrderViewModel viewModel) {
        TCAgent.onEvent(context,"ENTER.PAY");
        binding.setCheckOrderViewModel(viewModel);

    }
}
