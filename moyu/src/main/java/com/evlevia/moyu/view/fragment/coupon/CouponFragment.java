/*
 * Template fragment for the user's coupon screen. It inflates the coupon layout, creates a
 * CouponViewModel from the fragment's context and sets it on the generated binding.
 */
package com.evlevia.moyu.view.fragment.coupon;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCouponBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class CouponFragment extends TemplateFragment<CouponViewModel, FragmentCouponBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }


    @Override
    protected void bindViewModel(FragmentCouponBinding binding, CouponViewModel viewModel) {
        binding.setCouponViewModel(viewModel);
    }

    @Override
    protected CouponViewModel getViewModel() {
        return new CouponViewModel(context);
    }

}
