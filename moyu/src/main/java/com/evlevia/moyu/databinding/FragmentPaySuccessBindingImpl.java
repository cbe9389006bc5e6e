/*
 * Keeps the views of fragment_pay_success in step with a PaySuccessViewModel and its Plan. Three
 * events each set a bit in mDirtyFlags and request a rebind: a change notice from the observed
 * Plan sets 0x1, setting the view model sets 0x2 and invalidateAll sets 0x4. executeBindings later
 * takes and clears those bits under the lock, reads the view model and plan, and pushes the image,
 * texts, visibilities, share click command and project list to the ten views it holds. The mask a
 * step tests decides which views a given change rewrites.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.view.fragment.paysuccess.PaySuccessProjectListModel;
import com.evlevia.moyu.view.fragment.paysuccess.PaySuccessViewModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentPaySuccessBindingImpl extends FragmentPaySuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final com.evlevia.moyu.view.widget.RoundImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.Button mboundView8;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView9;

    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentPaySuccessBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 10 views indexed by binding
        // tag; the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPaySuccessBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, slot 0, used for the view model's plan.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Each view's binding tag is cleared once the view is captured; the root instead gets its
        // tag from setRootTag, so the binding can later be found from the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views reflect the current view model even while it
        // is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone falls inside both masks, 0x7 and 0x6, so the
                // next pass rewrites every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a setter call, plan change or invalidateAll has not yet been
            // applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 86 is the only variable id this binding accepts; any other id leaves the binding
        // untouched and returns false so the caller can tell.
        if (86 == variableId) {
            setPaySuccessViewModel((PaySuccessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaySuccessViewModel(@Nullable com.evlevia.moyu.view.fragment.paysuccess.PaySuccessViewModel PaySuccessViewModel) {
        // Stored before the dirty bit is set, so the next executeBindings reads the new object;
        // null is allowed and leaves the plan-driven views blank.
        this.mPaySuccessViewModel = PaySuccessViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 86 changed, then requests the rebind that
        // applies it.
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the plan registered by updateRegistration in executeBindings; no other
                // slot exists, so any other id reports no change.
                return onChangePaySuccessViewModelPlan((com.evlevia.moyu.entity.Plan) object, fieldId);
        }
        return false;
    }
    private boolean onChangePaySuccessViewModelPlan(com.evlevia.moyu.entity.Plan PaySuccessViewModelPlan, int fieldId) {
        // Only field id 0 marks the plan dirty; a notice for any other field id returns false and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 falls in mask 0x7 but not in 0x6, so a plan change redraws the
                    // plan-driven views without rebinding the click command or the list.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits together under the lock means a setter that runs
            // during this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReplyCommand paySuccessViewModelOnShareClick = null;
        java.lang.String paySuccessViewModelPlanExpectBackDateText = null;
        int paySuccessViewModelPlanGetBeShareResult = 0;
        PaySuccessProjectListModel paySuccessViewModelPaySuccessProjectListModel = null;
        boolean paySuccessViewModelPlanBeShareResultIsOne = false;
        long paySuccessViewModelPlanExpectBackDate = 0;
        java.lang.String paySuccessViewModelPlanContent = null;
        java.lang.String paySuccessViewModelPlanGetImage = null;
        java.lang.String paySuccessViewModelPlanPriceText = null;
        java.lang.String paySuccessViewModelPlanGetTitle = null;
        HomeListLayout paySuccessViewModelHomeListLayout = null;
        PaySuccessViewModel paySuccessViewModel = mPaySuccessViewModel;
        Plan paySuccessViewModelPlan = null;
        boolean paySuccessViewModelPlanExpectBackDateIsZero = false;
        int paySuccessViewModelPlanExpectBackDateVisibility = 0;
        int paySuccessViewModelPlanBeShareResultVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {

                // The click command, list model and list layout are read only when bit 0x2 or 0x4
                // is set; on a plan-only change they stay null, and the step that uses them is
                // skipped.
                if ((dirtyFlags & 0x6L) != 0 && paySuccessViewModel != null) {
                    // read paySuccessViewModel.onShareClick
                    paySuccessViewModelOnShareClick = paySuccessViewModel.onShareClick;
                    // read paySuccessViewModel.paySuccessProjectModel
                    paySuccessViewModelPaySuccessProjectListModel = paySuccessViewModel.paySuccessProjectModel;
                    // read paySuccessViewModel.homeListLayout
                    paySuccessViewModelHomeListLayout = paySuccessViewModel.homeListLayout;
                }
                if (paySuccessViewModel != null) {
                    // read paySuccessViewModel.plan
                    paySuccessViewModelPlan = paySuccessViewModel.plan;
                }
                // Moves the listener on slot 0 to the current plan, or drops it when there is
                // none, so later notices from that plan reach onFieldChange.
                updateRegistration(0, paySuccessViewModelPlan);

                // With a null plan every value keeps its default: null image and texts, share
                // result 0 and expected back date 0.
                if (paySuccessViewModelPlan != null) {
                    // read paySuccessViewModel.plan.image
                    paySuccessViewModelPlanGetImage = paySuccessViewModelPlan.getImage();
                    // read paySuccessViewModel.plan.expectBackDateText
                    paySuccessViewModelPlanExpectBackDateText = paySuccessViewModelPlan.expectBackDateText();
                    // read paySuccessViewModel.plan.priceText
                    paySuccessViewModelPlanPriceText = paySuccessViewModelPlan.priceText();
                }
                if (paySuccessViewModelPlan != null) {
                    // read paySuccessViewModel.plan.beShareResult
                    paySuccessViewModelPlanGetBeShareResult = paySuccessViewModelPlan.getBeShareResult();
                    // read paySuccessViewModel.plan.content
                    paySuccessViewModelPlanContent = paySuccessViewModelPlan.getContent();
                    // read paySuccessViewModel.plan.expectBackDate
                    paySuccessViewModelPlanExpectBackDate = paySuccessViewModelPlan.getExpectBackDate();
                    // read paySuccessViewModel.plan.title
                    paySuccessViewModelPlanGetTitle = paySuccessViewModelPlan.getTitle();
                }

                    // Worked case: a share result of 1 shows the share row, while 0, which is also
                    // the null-plan default, or any other value hides it.
                    if (paySuccessViewModelPlanGetBeShareResult == 1) {
                        paySuccessViewModelPlanBeShareResultIsOne = true;
                    }
                    else {
                        paySuccessViewModelPlanBeShareResultIsOne = false;
                    }
                    // An expected back date of exactly 0, which is also the null-plan default,
                    // counts as having no date.
                    if((paySuccessViewModelPlanExpectBackDate)==0) {
                        paySuccessViewModelPlanExpectBackDateIsZero = true;
                    }
                    else {
                        paySuccessViewModelPlanExpectBackDateIsZero = false;
                    }

                    if ((dirtyFlags & 0x7L) != 0) {
                        if(paySuccessViewModelPlanBeShareResultIsOne) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }

                    if ((dirtyFlags & 0x7L) != 0) {
                        if(paySuccessViewModelPlanExpectBackDateIsZero) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                    // no expected return date: keep the row's space but hide it (View.INVISIBLE)
                    if(paySuccessViewModelPlanExpectBackDateIsZero) {
                        paySuccessViewModelPlanExpectBackDateVisibility = 4;
                    }
                    else {
                        paySuccessViewModelPlanExpectBackDateVisibility = 0;
                    }

                    if(paySuccessViewModelPlanBeShareResultIsOne) {
                        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden share row gives up its
                        // space, unlike the back-date row.
                        paySuccessViewModelPlanBeShareResultVisibility = 0;
                    }
                    else {
                        paySuccessViewModelPlanBeShareResultVisibility = 8;
                    }
        }

        // Runs when any of the three bits is set, so a plan change alone, such as a new title,
        // refreshes the image, the three texts, both row visibilities and the back-date text.
        if ((dirtyFlags & 0x7L) != 0) {
            ImageViewBindingAdapters.loadImage(this.mboundView1, paySuccessViewModelPlanGetImage, 0, 0, 0.0f);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, paySuccessViewModelPlanGetTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, paySuccessViewModelPlanContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, paySuccessViewModelPlanPriceText);
            this.mboundView5.setVisibility(paySuccessViewModelPlanExpectBackDateVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, paySuccessViewModelPlanExpectBackDateText);
            this.mboundView7.setVisibility(paySuccessViewModelPlanBeShareResultVisibility);
        }
        // Runs only for bit 0x2 or 0x4; for example, a plan change leaves dirtyFlags at 0x1, 0x1 &
        // 0x6 is 0, and the button and list are not rebound.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapters.clickCommand(this.mboundView8, paySuccessViewModelOnShareClick);
            // LayoutManagers.grid(2) lays the project list out in two columns, using the list
            // layout and model read from the view model above.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView9, paySuccessViewModelHomeListLayout, paySuccessViewModelPaySuccessProjectListModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(2), 0);
        }
    }
}
