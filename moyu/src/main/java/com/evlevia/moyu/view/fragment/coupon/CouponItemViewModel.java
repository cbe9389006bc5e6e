/*
 * View model for one coupon row; in purchase mode the row also acts as one option of a
 * single-choice selection. Items built with the four-argument constructor subscribe to the
 * token.check.coupon message. A tap sends either this coupon or a new empty one, and each
 * subscribed item then sets isCheck true only when the sent id equals its own. onDestroy removes
 * the subscription.
 */
package com.evlevia.moyu.view.fragment.coupon;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.Coupon;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

public class CouponItemViewModel extends ListItemViewModel<Coupon> {
    public String moneyOrDiscount = ""; //用来显示金额 或者折扣
    public ObservableField<Boolean> isCheck = new ObservableField<>(false);
    public boolean isBuy;

    @Override
    public Coupon getItem() {
        return super.getItem();
    }

    public CouponItemViewModel(Context context, Coupon item) {
        super(context, item);
        initData();
    }

    public CouponItemViewModel(Context context, Coupon item, boolean isBuy, Coupon checkCoupon) {
        super(context, item);
        initData();
        this.isBuy = isBuy;
        // Preselects the row whose id matches the coupon already chosen; with no chosen coupon or
        // no chosen id, isCheck stays false.
        if (null != checkCoupon && null != checkCoupon.getCouponsId()) {
            this.isCheck.set(checkCoupon.getCouponsId().equals(item.getCouponsId()) ? true : false);
        }
        // Only this constructor subscribes, so items built with the two-argument constructor never
        // react to selections, and with isBuy false their taps send nothing.
        initMessenger();

    }

    private void initData() {
        // Type 3 coupons get the discount suffix; every other type keeps the empty string.
        if (getItem().getCouponsTypeInt() == 3) {
            moneyOrDiscount = "折";
        }
    }

    public ReplyCommand onClickItem = new ReplyCommand<>(() -> {
                if (isBuy) {
                    Coupon coupon = new Coupon();
                    // A tap on a row that is already checked sends a new, empty Coupon instead of
                    // this one, so the receivers compare against that coupon's id rather than this
                    // row's.
                    Coupon sentCoupon = isCheck.get() ? coupon : getItem();
                    Messenger.getDefault().send(sentCoupon, "token.check.coupon");
                }
            }
    );

    /**
     * 点击选择，或点击其它优惠卷时候 的 订阅消息
     */
    private void initMessenger() {
        //处理点击 优惠卷 选中与取消选中 效果
        Messenger.getDefault().register(this, "token.check.coupon", Coupon.class, checkedCoupon -> {
            if (null == checkedCoupon.getCouponsId() || !checkedCoupon.getCouponsId().equals(getItem().getCouponsId())) {
                isCheck.set(false);
            } else {
                isCheck.set(true);
            }
        });
    }

    /**
     * 解绑订阅者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
    }
}
