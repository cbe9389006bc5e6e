/*
 * Hosts the screen where a coupon code is entered and submitted: it supplies a CouponGetViewModel
 * built on the fragment's context and the fragment_coupon_get layout, and binds the two together.
 */
package com.evlevia.moyu.view.fragment.couponget;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCouponGetBinding;
import com.lanlalin.common.base.app.TemplateFragment;
import com.lanlalin.common.utils.CommonHelper;

public class CouponGetFragment extends TemplateFragment<CouponGetViewModel, FragmentCouponGetBinding> {
    @Override
    protected CouponGetViewModel getViewModel() {
        return new CouponGetViewModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_get;
    }

    @Override
    protected void bindViewModel(FragmentCouponGetBinding binding, CouponGetViewModel viewModel) {
        binding.setCouponGetViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown so the keyboard is not left open once this screen is
        // destroyed.
        CommonHelper.hideSoftInputFromWindow(context);
    }
}
