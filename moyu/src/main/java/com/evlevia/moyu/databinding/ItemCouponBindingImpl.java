/*
 * Fills one coupon row from a CouponItemViewModel. Texts, two visibilities, an enabled state and
 * click commands come from the model and its Coupon item, while a CheckBox's checked state follows
 * the model's observable isCheck field. The setter sets bit 0x2, a change in isCheck sets bit 0x1,
 * and invalidateAll sets bit 0x4. executeBindings snapshots and clears these bits under the lock;
 * when 0x2 or 0x4 is set it refreshes every model-driven view, but when only 0x1 is set it
 * reapplies just the checked state. A null model or item leaves texts null, the CheckBox GONE and
 * the status layout VISIBLE.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemCouponBindingImpl extends ItemCouponBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout statusLayout;
    @NonNull
    private final android.widget.TextView usedOrExpiredView;
    @NonNull
    private final android.widget.CheckBox checkBox;
    @NonNull
    private final com.evlevia.moyu.view.widget.StrokeTextView symbolView;
    @NonNull
    private final com.evlevia.moyu.view.widget.StrokeTextView moneyOrDiscountView;
    @NonNull
    private final android.widget.TextView qualifiedAmountView;
    @NonNull
    private final android.widget.TextView couponsTitleView;
    @NonNull
    private final android.widget.TextView expireDateView;
    @NonNull
    private final android.widget.TextView couponsRuleView;

    public ItemCouponBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 12 bound views. Indices 1 and 2 go to the base
        // constructor as ivBg and tvCount, and the rest are assigned here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemCouponBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, is reserved for the isCheck field.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (com.evlevia.moyu.view.widget.StrokeTextView) bindings[2]
            );
        this.ivBg.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusLayout = (android.widget.LinearLayout) bindings[10];
        this.statusLayout.setTag(null);
        this.usedOrExpiredView = (android.widget.TextView) bindings[11];
        this.usedOrExpiredView.setTag(null);
        this.symbolView = (com.evlevia.moyu.view.widget.StrokeTextView) bindings[3];
        this.symbolView.setTag(null);
        this.moneyOrDiscountView = (com.evlevia.moyu.view.widget.StrokeTextView) bindings[4];
        this.moneyOrDiscountView.setTag(null);
        this.qualifiedAmountView = (android.widget.TextView) bindings[5];
        this.qualifiedAmountView.setTag(null);
        this.couponsTitleView = (android.widget.TextView) bindings[6];
        this.couponsTitleView.setTag(null);
        this.expireDateView = (android.widget.TextView) bindings[7];
        this.expireDateView.setTag(null);
        this.couponsRuleView = (android.widget.TextView) bindings[8];
        this.couponsRuleView.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[9];
        this.checkBox.setTag(null);
        this.tvCount.setTag(null);
        // Tags are cleared on each captured view, and the root is then linked back to this
        // binding.
        setRootTag(root);
        // invalidateAll sets bit 0x4, which is inside both the 0x7 and 0x6 masks, so the first
        // pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment overwrites mDirtyFlags, so earlier bits collapse into the single
                // "refresh everything" bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 172 is accepted; any other id returns false, and a value of the wrong
        // type fails the cast.
        if (172 == variableId) {
            setCouponItemViewModel((com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponItemViewModel(@Nullable com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel CouponItemViewModel) {
        // The field is stored before bit 0x2 is set, so the next pass reads the new model and
        // refreshes every view.
        this.mCouponItemViewModel = CouponItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(172);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the isCheck field, is registered; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCouponItemViewModelIsCheck((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCouponItemViewModelIsCheck(android.databinding.ObservableField<java.lang.Boolean> CouponItemViewModelIsCheck, int fieldId) {
        // Only fieldId 0 sets bit 0x1, which affects the CheckBox alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step keeps changes that arrive mid-pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.coupon.CouponItemViewModel couponItemViewModel = mCouponItemViewModel;
        java.lang.Boolean couponItemViewModelIsCheckGet = null;
        java.lang.String moneyOrDiscount = null;
        java.lang.String getCouponsTitle = null;
        int couponItemViewModelItemIsEnableGONEVISIBLE = 0;
        java.lang.String couponItemViewModelItemGetQualifiedAmountString = null;
        int getVisibilityCouponItemViewModelIsBuyVISIBLEGONE = 0;
        com.lanlalin.common.command.ReplyCommand couponItemViewModelOnClickItem = null;
        java.lang.String couponItemViewModelItemSymbolText = null;
        java.lang.String couponItemViewModelItemGetExpireDateString = null;
        java.lang.String couponItemViewModelItemUsedOrExpiredText = null;
        boolean couponItemViewModelItemIsEnable = false;
        java.lang.String couponItemViewModelItemGetCouponsRule = null;
        boolean androidDatabindingViewDataBindingSafeUnboxCouponItemViewModelIsCheckGet = false;
        boolean couponItemViewModelIsBuy = false;
        java.lang.String couponItemViewModelItemGetPriceString = null;
        com.evlevia.moyu.entity.Coupon couponItemViewModelItem = null;
        android.databinding.ObservableField<java.lang.Boolean> couponItemViewModelIsCheck = null;

        // Any of the three bits enters this block, but the model and item reads below run only
        // under 0x6, so a change in isCheck alone skips them.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                // With a null model, moneyOrDiscount, onClickItem and the item stay null and isBuy
                // stays false.
                if (couponItemViewModel != null) {
                    // read couponItemViewModel.moneyOrDiscount
                    moneyOrDiscount = couponItemViewModel.moneyOrDiscount;
                    // read couponItemViewModel.onClickItem
                    couponItemViewModelOnClickItem = couponItemViewModel.onClickItem;
                    // read couponItemViewModel.item
                    couponItemViewModelItem = couponItemViewModel.getItem();
                    // read couponItemViewModel.isBuy
                    couponItemViewModelIsBuy = couponItemViewModel.isBuy;
                }


                // With a null item, every Coupon-derived text stays null and isEnable stays false.
                if (couponItemViewModelItem != null) {
                    // read couponItemViewModel.item.symbolText()
                    couponItemViewModelItemSymbolText = couponItemViewModelItem.symbolText();
                    // read couponItemViewModel.item.priceString
                    couponItemViewModelItemGetPriceString = couponItemViewModelItem.getPriceString();
                    // read couponItemViewModel.item.couponsTitle
                    getCouponsTitle = couponItemViewModelItem.getCouponsTitle();
                    // read couponItemViewModel.item.enable
                    couponItemViewModelItemIsEnable = couponItemViewModelItem.isEnable();
                    // read couponItemViewModel.item.couponsRule
                    couponItemViewModelItemGetCouponsRule = couponItemViewModelItem.getCouponsRule();
                    // read couponItemViewModel.item.getQualifiedAmountString()
                    couponItemViewModelItemGetQualifiedAmountString = couponItemViewModelItem.getQualifiedAmountString();
                    // read couponItemViewModel.item.usedOrExpiredText()
                    couponItemViewModelItemUsedOrExpiredText = couponItemViewModelItem.usedOrExpiredText();
                    // read couponItemViewModel.item.expireDateString
                    couponItemViewModelItemGetExpireDateString = couponItemViewModelItem.getExpireDateString();
                }

                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= couponItemViewModelIsBuy ? 0x10L : 0x8L;
                }

                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= couponItemViewModelItemIsEnable ? 0x40L : 0x20L;
                }
                // read couponItemViewModel.isBuy ? View.VISIBLE : View.GONE
                getVisibilityCouponItemViewModelIsBuyVISIBLEGONE = ((couponItemViewModelIsBuy) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read couponItemViewModel.item.isEnable() ? View.GONE : View.VISIBLE
                couponItemViewModelItemIsEnableGONEVISIBLE = ((couponItemViewModelItemIsEnable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }


                // isCheck is read on every pass, including passes triggered by a change in isCheck
                // alone, so the checked state always reflects its current value.
                if (couponItemViewModel != null) {
                    // read couponItemViewModel.isCheck
                    couponItemViewModelIsCheck = couponItemViewModel.isCheck;
                }
                // Re-registering slot 0 each pass moves the listener to the current model's
                // isCheck field; when the model is null, null is passed.
                updateRegistration(0, couponItemViewModelIsCheck);


                if (couponItemViewModelIsCheck != null) {
                    // read couponItemViewModel.isCheck.get()
                    couponItemViewModelIsCheckGet = couponItemViewModelIsCheck.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(couponItemViewModel.isCheck.get())
                androidDatabindingViewDataBindingSafeUnboxCouponItemViewModelIsCheckGet = android.databinding.ViewDataBinding.safeUnbox(couponItemViewModelIsCheckGet);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // ivBg's enabled state follows the item's enabled flag, and both ivBg and the root run
            // the same onClickItem command.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.isEnable(this.ivBg, couponItemViewModelItemIsEnable);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.ivBg, couponItemViewModelOnClickItem);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.rootLayout, couponItemViewModelOnClickItem);
            this.statusLayout.setVisibility(couponItemViewModelItemIsEnableGONEVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usedOrExpiredView, couponItemViewModelItemUsedOrExpiredText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.symbolView, couponItemViewModelItemSymbolText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.moneyOrDiscountView, moneyOrDiscount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.qualifiedAmountView, couponItemViewModelItemGetQualifiedAmountString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponsTitleView, getCouponsTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expireDateView, couponItemViewModelItemGetExpireDateString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.couponsRuleView, couponItemViewModelItemGetCouponsRule);
            this.checkBox.setVisibility(getVisibilityCouponItemViewModelIsBuyVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, couponItemViewModelItemGetPriceString);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs for any of the three bits. For example, isCheck.set(true) sets only 0x1,
            // so this call runs while the 0x6 block above is skipped.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, androidDatabindingViewDataBindingSafeUnboxCouponItemViewModelIsCheckGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponItemViewModel.isCheck
        flag 1 (0x2L): couponItemViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): couponItemViewModel.isBuy false
        flag 4 (0x10L): couponItemViewModel.isBuy true
        flag 5 (0x20L): couponItemViewModel.item.isEnable() false
        flag 6 (0x40L): couponItemViewModel.item.isEnable() true
    flag mapping end*/
}
