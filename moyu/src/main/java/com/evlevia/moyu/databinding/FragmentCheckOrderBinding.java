/*
 * Base binding for a check-order layout that exposes six views as public final fields: an arrow
 * ImageView, two RadioButtons, their RadioGroup and two TextViews. It also keeps a nullable
 * CheckOrderViewModel for subclasses, and the abstract setter leaves each subclass to decide how
 * that model reaches the views.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import com.evlevia.moyu.view.fragment.checkorder.CheckOrderViewModel;

/** Binding for the fragment_check_order layout. */
public abstract class FragmentCheckOrderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivArrow;

  @NonNull
  public final android.widget.RadioButton rbAlPay;

  @NonNull
  public final android.widget.RadioButton rbWeChat;

  @NonNull
  public final android.widget.RadioGroup rgPay;

  @NonNull
  public final android.widget.TextView tvCoupon;

  @NonNull
  public final android.widget.TextView tvName;

  @Nullable
  protected CheckOrderViewModel mCheckOrderViewModel;

  /**
   * A subclass passes in views it has already looked up, so these fields are fixed for the life of
   * the binding; _localFieldCount goes to ViewDataBinding as the number of observable-field slots.
   */
  protected FragmentCheckOrderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivArrow, android.widget.RadioButton rbAlPay, android.widget.RadioButton rbWeChat, android.widget.RadioGroup rgPay, android.widget.TextView tvCoupon, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.rbAlPay = rbAlPay;
    this.rbWeChat = rbWeChat;
    this.rgPay = rgPay;
    this.tvCoupon = tvCoupon;
    this.tvName = tvName;
  }

  public abstract void setCheckOrderViewModel(@Nullable CheckOrderViewModel checkOrderViewModel);
}
