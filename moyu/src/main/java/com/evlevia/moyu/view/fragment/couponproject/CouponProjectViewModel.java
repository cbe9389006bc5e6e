/*
 * Holds the list model for the project coupon screen, created with no_coupon as its empty-view
 * text, plus a command that opens the coupon page.
 */
package com.evlevia.moyu.view.fragment.couponproject;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Coupon;
import com.evlevia.moyu.entity.CouponProjectRequest;
import com.evlevia.moyu.view.fragment.coupon.CouponFragment;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class CouponProjectViewModel extends ViewModel {

    private Context context;
    public CouponProjectListModel couponProjectListModel;


    public CouponProjectViewModel(Context context, CouponProjectRequest request, Coupon coupon) {
        this.context = context;
        // The request and coupon may both be null; they go straight to the list model, which uses
        // the request on every load.
        this.couponProjectListModel = new CouponProjectListModel(context, R.string.no_coupon, request, coupon);
    }

    /**
     * 打开我的优惠券页面
     */
    public ReplyCommand onClickItem = new ReplyCommand(()->{
        TemplateUtils.startTemplate(context, CouponFragment.class,"我的优惠券");
    });
}
