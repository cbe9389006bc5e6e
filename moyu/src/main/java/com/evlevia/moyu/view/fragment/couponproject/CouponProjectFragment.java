/*
 * Builds the screen listing coupons for a project. It reads a request and a coupon from the
 * fragment arguments, hands both to CouponProjectViewModel and binds that view model into
 * fragment_coupon_project.
 */
package com.evlevia.moyu.view.fragment.couponproject;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCouponProjectBinding;
import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.entity.CouponProjectRequest;
import com.lanlalin.common.base.app.TemplateFragment;

public class CouponProjectFragment extends TemplateFragment<CouponProjectViewModel, FragmentCouponProjectBinding> {
    @Override
    protected CouponProjectViewModel getViewModel() {
        CouponProjectRequest couponProjectRequest = null;
        Coupon coupon = null;
        // Without arguments both values stay null and are passed on as null; callers must store
        // them as Serializable objects under coupon.project.request and coupon.info.
        if (getArguments() != null) {
            couponProjectRequest = (CouponProjectRequest) getArguments().getSerializable("coupon.project.request");
            coupon = (Coupon) getArguments().getSerializable("coupon.info");
        }

        return new CouponProjectViewModel(context, couponProjectRequest, coupon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_project;
    }

    @Override
    protected void bindViewModel(FragmentCouponProjectBinding binding, CouponProjectViewModel viewModel) {
        binding.setCouponProjectViewModel(viewModel);
    }
}
