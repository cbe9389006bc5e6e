/*
 * Shows the order question screen as a template fragment whose layout is bound to an empty view
 * model created without a context; the binding call is the fragment's only link between the layout
 * and that model.
 */
package com.evlevia.moyu.view.fragment.orderquestion;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentOrderQuestionBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class OrderQuestionFragment extends TemplateFragment<OrderQuestionViewModel, FragmentOrderQuestionBinding> {
    @Override
    protected OrderQuestionViewModel getViewModel() {
        return new OrderQuestionViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_question;
    }

    @Override
    protected void bindViewModel(FragmentOrderQuestionBinding binding, OrderQuestionViewModel viewModel) {
        binding.setOrderQuestionViewModel(viewModel);
    }
}
