/*
 * Fills the plan item layout from a PlanItemViewModel and also watches the model's Plan item for
 * changes. Thirteen views are mapped. Three dirty bits drive updates: bit 1 when the watched Plan
 * reports field id 0, bit 2 when a new model is set, and bit 4 from invalidateAll. When any of the
 * three is set, executeBindings re-reads the Plan, rewrites all text, image and visibility values,
 * and calls updateRegistration so the observer follows the Plan the model now holds. The root
 * click command is re-attached only for bits 2 or 4.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.view.fragment.plan.PlanItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemPlanViewBindingImpl extends ItemPlanViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public ItemPlanViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen views are collected from root, indexed 0 to 12. Both lookup tables are null
        // since the layout has no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ItemPlanViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, which updateRegistration later fills with the model's Plan
        // item.
        super(bindingComponent, root, 1);
        // All bits are set first; invalidateAll at the end narrows them to bit 4.
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        this.mboundView0.setTag((Object)null);
        TextView textView = (TextView)bindings[1];
        this.mboundView1 = textView;
        this.mboundView1.setTag((Object)null);
        TextView textView_0 = (TextView)bindings[10];
        this.mboundView10 = textView_0;
        this.mboundView10.setTag((Object)null);
        TextView textView_1 = (TextView)bindings[11];
        this.mboundView11 = textView_1;
        this.mboundView11.setTag((Object)null);
        ImageView imageView = (ImageView)bindings[12];
        this.mboundView12 = imageView;
        this.mboundView12.setTag((Object)null);
        LinearLayout linearLayout_0 = (LinearLayout)bindings[2];
        this.mboundView2 = linearLayout_0;
        this.mboundView2.setTag((Object)null);
        TextView textView_2 = (TextView)bindings[3];
        this.mboundView3 = textView_2;
        this.mboundView3.setTag((Object)null);
        TextView textView_3 = (TextView)bindings[4];
        this.mboundView4 = textView_3;
        this.mboundView4.setTag((Object)null);
        TextView textView_4 = (TextView)bindings[5];
        this.mboundView5 = textView_4;
        this.mboundView5.setTag((Object)null);
        LinearLayout linearLayout_1 = (LinearLayout)bindings[6];
        this.mboundView6 = linearLayout_1;
        this.mboundView6.setTag((Object)null);
        TextView textView_5 = (TextView)bindings[7];
        this.mboundView7 = textView_5;
        this.mboundView7.setTag((Object)null);
        TextView textView_6 = (TextView)bindings[8];
        this.mboundView8 = textView_6;
        this.mboundView8.setTag((Object)null);
        TextView textView_7 = (TextView)bindings[9];
        this.mboundView9 = textView_7;
        this.mboundView9.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with bit 4, which lies in both masks 7 and 6, so the next pass
            // rewrites every view and the click command.
            this.mDirtyFlags = 4L;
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
        // Any other id returns false and the model is left as it was.
        if (201 == variableId) {
            this.setPlanItemViewModel((PlanItemViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setPlanItemViewModel(@Nullable PlanItemViewModel PlanItemViewModel) {
        this.mPlanItemViewModel = PlanItemViewModel;
        synchronized(this) {
            // Bit 2 is ORed in under the lock, so a pending bit 1 from the Plan is kept.
            this.mDirtyFlags |= 2L;
        }

        // Observers of this binding hear of the new model, then a rebind is scheduled for later.
        this.notifyPropertyChanged(201);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot and is registered with the Plan in executeBindings; changes
        // reported for any other slot are ignored.
        switch(localFieldId) {
            case 0:
                return this.onChangePlanItemViewModelItem((Plan)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePlanItemViewModelItem(Plan value, int fieldId) {
        switch(fieldId) {
            // Only field id 0 sets bit 1 and returns true. Any other field id returns false and
            // starts no pass, so Plan changes reach the views only through notifications on id 0.
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;

                    return true;
                }
            default:
                return false;
        }
    }

    protected void executeBindings() {
        String temp = null;
        int limitVisibility = 0;
        String mboundView41_0 = null;
        ReplyCommand planItemViewModelOnClickPlanGetValue = null;
        String mboundView61 = null;
        String planItemViewModelItemGetContent = null;
        int mboundView41_00 = 0;
        int mboundView51_00 = 0;
        String mboundView71 = null;
        String planItemViewModelItemGetImage = null;
        String mboundView71_0 = null;
        long mDirtyFlags;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PlanItemViewModel mPlanItemViewModel = this.mPlanItemViewModel;
        // Mask 7 means an item change, a new model or a full refresh all rewrite the Plan-derived
        // views.
        if ((mDirtyFlags & 7L) != 0L) {
            // Mask 6 leaves out bit 1, so a change inside the Plan alone does not reread
            // onClickPlan. The command then stays null here and is not applied below.
            if ((mDirtyFlags & 6L) != 0L && mPlanItemViewModel != null) {
                planItemViewModelOnClickPlanGetValue = mPlanItemViewModel.onClickPlan;
            }

            Plan planItemViewModelItem = null;
            if (mPlanItemViewModel != null) {
                planItemViewModelItem = mPlanItemViewModel.getItem();
            }

            // Registering on each pass moves the observer from any earlier Plan to the current
            // one; with no model or a null item, slot 0 ends up watching nothing.
            this.updateRegistration(0, planItemViewModelItem);
            double planItemViewModelItemGetMoney = 0.0D;
            double planItemViewModelItemGetProportion = 0.0D;
            int planItemViewModelItemGetLeft = 0;
            int planItemViewModelItemGetUserNumber = 0;
            boolean planItemViewModelItemGetLeftEQ0 = false;
            int planItemViewModelItemGetLimit = 0;
            if (planItemViewModelItem != null) {
                planItemViewModelItemGetMoney = planItemViewModelItem.getMoney();
                // The value from getTitle() ends up in mboundView10, while getContent() goes to
                // mboundView11.
                planItemViewModelItemGetContent = planItemViewModelItem.getTitle();
                planItemViewModelItemGetProportion = planItemViewModelItem.getProportion();
                planItemViewModelItemGetImage = planItemViewModelItem.getImage();
                mboundView71 = planItemViewModelItem.getContent();
                planItemViewModelItemGetLeft = planItemViewModelItem.getLeft();
                planItemViewModelItemGetUserNumber = planItemViewModelItem.getUserNumber();
                planItemViewModelItemGetLimit = planItemViewModelItem.getLimit();
            }

            // Numbers become text through String.valueOf. Money 12.5 shows as "12.5", and a
            // missing Plan shows "0.0" for money and proportion and "0" for left and user number.
            mboundView41_0 = String.valueOf(planItemViewModelItemGetMoney);
            temp = String.valueOf(planItemViewModelItemGetProportion);
            mboundView61 = String.valueOf(planItemViewModelItemGetLeft);
            planItemViewModelItemGetLeftEQ0 = planItemViewModelItemGetLeft == 0;
            mboundView71_0 = String.valueOf(planItemViewModelItemGetUserNumber);
            boolean planItemViewModelItemGetUserNumberEQ0 = planItemViewModelItemGetUserNumber == 0;
            // A limit of exactly -1 hides mboundView2 and mboundView6; any other value, 0
            // included, keeps them visible.
            boolean planItemViewModelItemGetLimitEQNeg1 = planItemViewModelItemGetLimit == -1;
            long updatedFlags;
            if ((mDirtyFlags & 7L) != 0L) {
                if (planItemViewModelItemGetLeftEQ0) {
                    updatedFlags = mDirtyFlags | 256L;
                } else {
                    updatedFlags = mDirtyFlags | 128L;
                }

                mDirtyFlags = updatedFlags;
            }

            if ((mDirtyFlags & 7L) != 0L) {
                if (planItemViewModelItemGetUserNumberEQ0) {
                    updatedFlags = mDirtyFlags | 64L;
                } else {
                    updatedFlags = mDirtyFlags | 32L;
                }

                mDirtyFlags = updatedFlags;
            }

            if ((mDirtyFlags & 7L) != 0L) {
                if (planItemViewModelItemGetLimitEQNeg1) {
                    updatedFlags = mDirtyFlags | 16L;
                } else {
                    updatedFlags = mDirtyFlags | 8L;
                }

                mDirtyFlags = updatedFlags;
            }

            if (planItemViewModelItemGetLimitEQNeg1) {
                limitVisibility = 8;
            }

            // A userNumber of 0 hides both mboundView4 and mboundView5. Any other count shows
            // them; for example, 7 shows "7" in mboundView4.
            if (planItemViewModelItemGetUserNumberEQ0) {
                mboundView51_00 = 8;
            } else {
                mboundView51_00 = 0;
            }

            // A left value of 0 hides mboundView7, mboundView8 and mboundView9, while left 3 shows
            // all three with "3" in mboundView8. With no Plan, left, user number and limit are all
            // 0, so those groups are hidden and the limit views stay visible.
            if (planItemViewModelItemGetLeftEQ0) {
                mboundView41_00 = 8;
            } else {
                mboundView41_00 = 0;
            }
        }

        if ((mDirtyFlags & 6L) != 0L) {
            // The root layout gets onClickPlan through clickCommand; a null model passes a null
            // command.
            ViewBindingAdapters.clickCommand(this.mboundView0, planItemViewModelOnClickPlanGetValue);
        }

        if ((mDirtyFlags & 7L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView41_0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, planItemViewModelItemGetContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, mboundView71);
            // The image URL goes to loadCirCleImage with the fixed arguments 0, 0, 1 and 10.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView12, planItemViewModelItemGetImage, 0, 0, 1, 10);
            this.mboundView2.setVisibility(limitVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, temp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView71_0);
            this.mboundView4.setVisibility(mboundView51_00);
            this.mboundView5.setVisibility(mboundView51_00);
            this.mboundView6.setVisibility(limitVisibility);
            this.mboundView7.setVisibility(mboundView41_00);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, mboundView61);
            this.mboundView8.setVisibility(mboundView41_00);
            this.mboundView9.setVisibility(mboundView41_00);
        }

    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final ImageView mboundView12;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
}
