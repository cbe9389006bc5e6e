/*
 * Fills one order row from an OrderItemViewModel: plan image, title, amount text, quantity text,
 * creation and expected-return times, plus two click commands. Ten views are mapped from the
 * layout. setOrderItemViewModel sets dirty bit 1 and requests a rebind, and invalidateAll sets bit
 * 2. executeBindings re-reads the model's Order and rewrites every view whenever either bit is
 * set. Only the model reference is watched, so edits inside an existing Order appear only after
 * the model is set again or the binding is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.entity.Order;
import com.evlevia.moyu.view.fragment.order.OrderItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemOrderBindingImpl extends ItemOrderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public ItemOrderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten views are collected from root, indexed 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 7 become the public tvCreate and tvReturn, and the other slots are cast into
        // the private fields below. A layout whose views do not match these types fails here with
        // a ClassCastException.
        super(bindingComponent, root, 0, (TextView)bindings[6], (TextView)bindings[7]);
        // All bits are set first; invalidateAll at the end narrows them to the full-refresh bit.
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout)bindings[0];
        this.mboundView0 = linearLayout;
        // Each setTag(null) clears the binding marker the layout left on that view.
        this.mboundView0.setTag((Object)null);
        ImageView imageView = (ImageView)bindings[1];
        this.mboundView1 = imageView;
        this.mboundView1.setTag((Object)null);
        TextView textView = (TextView)bindings[2];
        this.mboundView2 = textView;
        this.mboundView2.setTag((Object)null);
        ImageView imageView_0 = (ImageView)bindings[3];
        this.mboundView3 = imageView_0;
        this.mboundView3.setTag((Object)null);
        TextView textView_0 = (TextView)bindings[4];
        this.mboundView4 = textView_0;
        this.mboundView4.setTag((Object)null);
        TextView textView_1 = (TextView)bindings[5];
        this.mboundView5 = textView_1;
        this.mboundView5.setTag((Object)null);
        ImageView imageView_1 = (ImageView)bindings[8];
        this.mboundView8 = imageView_1;
        this.mboundView8.setTag((Object)null);
        Button button = (Button)bindings[9];
        this.mboundView9 = button;
        this.mboundView9.setTag((Object)null);
        this.tvCreate.setTag((Object)null);
        this.tvReturn.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with bit 2, which falls inside the mask 3 that
            // executeBindings tests.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the model unchanged.
        if (239 == variableId) {
            this.setOrderItemViewModel((OrderItemViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setOrderItemViewModel(@Nullable OrderItemViewModel OrderItemViewModel) {
        this.mOrderItemViewModel = OrderItemViewModel;
        synchronized(this) {
            // Bit 1 is ORed in under the lock, so bits set by other calls are kept.
            this.mDirtyFlags |= 1L;
        }

        // Observers of this binding are told the model variable changed, then a rebind is
        // scheduled so executeBindings runs later rather than now.
        this.notifyPropertyChanged(239);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // These defaults apply when the model or its Order is null: every string is null, send
        // status is 0 and both commands are null. That case ends with mboundView3, mboundView8,
        // mboundView9 and tvReturn all hidden (8 is View.GONE).
        int titleStatusVisibility = 8;
        String backdate = null;
        int btnVisibility = 0;
        String btn_text = null;
        String realpayment = null;
        String planPic = null;
        ReplyCommand returnReason = null;
        boolean isContinueReason = false;
        String title = null;
        ReplyCommand express = null;
        String paycount = null;
        int status = 0;
        String create = null;
        long mDirtyFlags;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        OrderItemViewModel mOrderItemViewModel = this.mOrderItemViewModel;
        // Mask 3 covers bit 1 from the setter and bit 2 from invalidateAll.
        if ((mDirtyFlags & 3L) != 0L) {
            Order order = null;
            if (mOrderItemViewModel != null) {
                order = mOrderItemViewModel.getItem();
                // The two commands are read straight from public fields of the model, not through
                // the Order.
                returnReason = mOrderItemViewModel.onClickOrderQuesiton;
                express = mOrderItemViewModel.onClickExpress;
            }

            if (order != null) {
                status = order.getSendStatus();
                create = order.getCreateTimeText();
                isContinueReason = order.isShow();
                paycount = order.getQtyString();
                backdate = order.getExpectBackDateString();
                planPic = order.getPlanPic();
                realpayment = order.getAmountString();
                btn_text = order.getCouponsName();
                title = order.getPlanTitle();
            }

            long updatedFlags;
            if (mDirtyFlags != 0L) {
                if (isContinueReason) {
                    updatedFlags = mDirtyFlags | 32L;
                } else {
                    updatedFlags = mDirtyFlags | 16L;
                }

                mDirtyFlags = updatedFlags;
            }

            // Only send status 1 leads to a visible mboundView9; any other value, 0 included,
            // gives 8.
            boolean sendStatusFlag = status == 1;

            if (isContinueReason) {
                titleStatusVisibility = 0;
            }

            // A null getCouponsName() hides mboundView3; an empty string still shows it.
            boolean btnVisibilityFlag = btn_text == null;

            if ((mDirtyFlags & 3L) != 0L) {
                if (sendStatusFlag) {
                    updatedFlags = mDirtyFlags | 128L;
                } else {
                    updatedFlags = mDirtyFlags | 64L;
                }

                mDirtyFlags = updatedFlags;
            }

            if ((mDirtyFlags & 3L) != 0L) {
                if (btnVisibilityFlag) {
                    updatedFlags = mDirtyFlags | 8L;
                } else {
                    updatedFlags = mDirtyFlags | 4L;
                }

                mDirtyFlags = updatedFlags;
            }

            if (btnVisibilityFlag) {
                btnVisibility = 8;
            }

            if (sendStatusFlag) {
                // From here on, status is reused as mboundView9's visibility. Send status 1 gives
                // 0 (VISIBLE), and send status 2 gives 8 (GONE).
                status = 0;
            } else {
                status = 8;
            }
        }

        // This is the same mask as above, so all views are rewritten together and none is updated
        // on its own.
        if ((mDirtyFlags & 3L) != 0L) {
            // planPic goes to the shared loadImage adapter with the fixed arguments 0, 0 and 0.0F;
            // a null planPic reaches it when there is no Order.
            ImageViewBindingAdapters.loadImage(this.mboundView1, planPic, 0, 0, 0.0F);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, title);
            this.mboundView3.setVisibility(btnVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, realpayment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, paycount);
            // mboundView8 and tvReturn share titleStatusVisibility. If order.isShow() is true both
            // are shown; if it is false, or there is no Order, both are hidden.
            this.mboundView8.setVisibility(titleStatusVisibility);
            ViewBindingAdapters.clickCommand(this.mboundView8, returnReason);
            this.mboundView9.setVisibility(status);
            // A null command, as when the model is null, is passed to clickCommand unchanged.
            ViewBindingAdapters.clickCommand(this.mboundView9, express);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreate, create);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvReturn, backdate);
            this.tvReturn.setVisibility(titleStatusVisibility);
        }

    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final Button mboundView9;
}
