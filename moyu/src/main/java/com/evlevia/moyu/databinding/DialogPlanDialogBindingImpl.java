/*
 * Fills the plan dialog from a PlanDialogViewModel. It shows the plan's title, content, price
 * text, sold count and limit text, a circular plan image and the plan-list size, wires click
 * commands for three views, and drives a TagLayout from the model's adapter and listener. One
 * dirty-flag bitmask is shared by setPlanDialogViewModel, the field-change callbacks and
 * invalidateAll, and each of them sets a bit under the object lock and requests a rebind.
 * executeBindings then swaps the mask to zero, re-registers observers on basePlan and on the Plan
 * it holds, and rewrites only the view groups whose bits are set.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.binding.adapters.TagLayoutAdapters;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.view.dialog.plan.PlanDialogViewModel;
import com.evlevia.moyu.view.widget.TagLayout;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

import java.util.List;

public class DialogPlanDialogBindingImpl extends DialogPlanDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is mapped by id; all eleven slots cast in the private constructor come
     * from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final Button mboundView10;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TagLayout mboundView9;

    public DialogPlanDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 and the bound views at 1 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogPlanDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields: slot 0 watches the basePlan field and slot 1
        // watches the Plan inside it.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each setTag(null) clears the binding tag that mapBindings used to find that view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TagLayout) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit, and both masks tested in executeBindings (0xf
                // and 0xc) include it, so every view is rewritten.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes variable id 131 to setPlanDialogViewModel, and any other id returns false so the
        // caller knows this layout has no such variable. A non-PlanDialogViewModel passed with id
        // 131 makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (131 == variableId) {
            setPlanDialogViewModel((PlanDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlanDialogViewModel(@Nullable PlanDialogViewModel planDialogViewModel) {
        this.mPlanDialogViewModel = planDialogViewModel;
        // Sets the model bit before requestRebind so the scheduled pass sees it; 0x4 falls under
        // both masks, so a new model rewrites every view.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Uses the same id 131 that setVariable accepts, so listeners on this binding learn that
        // the model changed.
        notifyPropertyChanged(131);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slots given to updateRegistration in executeBindings: 0 for the
        // ObservableField and 1 for the Plan. Returning true lets the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePlanDialogViewModelBasePlan((ObservableField<Plan>) object, fieldId);
            case 1 :
                return onChangePlanDialogViewModelBasePlanGet((Plan) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlanDialogViewModelBasePlan(ObservableField<Plan> PlanDialogViewModelBasePlan, int fieldId) {
        // fieldId 0 is the library's whole-object change id. Notifications for a specific property
        // of basePlan return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanDialogViewModelBasePlanGet(Plan PlanDialogViewModelBasePlanGet, int fieldId) {
        // The same rule applies to the Plan: only a whole-object notification sets 0x2. A notify
        // for a single property leaves the views as they are until some other bit is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a change that arrives while the views are
        // being written sets a fresh bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals default to null or 0, so a missing model, basePlan or Plan leaves the text
        // views empty and the counts at 0.
        String PlanDialogViewModelBasePlanGetLimitText = null;
        Plan PlanDialogViewModelBasePlanGet = null;
        int PlanDialogViewModelBasePlanGetLeft = 0;
        String PlanDialogViewModelBasePlanGetTitle = null;
        String PlanDialogViewModelBasePlanGetContent = null;
        int PlanDialogViewModelBasePlanGetLimit = 0;
        int PlanDialogViewModelListSize = 0;
        PlanDialogViewModel planDialogViewModel = mPlanDialogViewModel;
        String PlanDialogViewModelListSizeJavaLangStringValueOfPlanDialogViewModelListSize = null;
        ReplyCommand PlanDialogViewModelOnClickPic = null;
        String PlanDialogViewModelBasePlanGetPriceText = null;
        TagAdapter PlanDialogViewModelAdapter = null;
        List<Plan> PlanDialogViewModelList = null;
        ReplyCommand PlanDialogViewModelOnCloseDialog = null;
        ReplyCommand PlanDialogViewModelOnClickBuy = null;
        ObservableField<Plan> PlanDialogViewModelBasePlan = null;
        String PlanDialogViewModelBasePlanGetImage = null;
        String javaLangStringValueOfPlanDialogViewModelBasePlanGetLeftPlanDialogViewModelBasePlanGetLimit = null;
        TagLayout.OnTagItemSelectedListener PlanDialogViewModelListener = null;

        if ((dirtyFlags & 0xfL) != 0) {

                if (planDialogViewModel != null) {
                    // read planDialogViewModel.basePlan
                    PlanDialogViewModelBasePlan = planDialogViewModel.basePlan;
                }
                // Registering again on every pass moves the listener to whichever field the
                // current model holds; passing null drops the old registration.
                updateRegistration(0, PlanDialogViewModelBasePlan);

                if (PlanDialogViewModelBasePlan != null) {
                    // read planDialogViewModel.basePlan.get()
                    PlanDialogViewModelBasePlanGet = PlanDialogViewModelBasePlan.get();
                }
                // Watches the Plan object itself, so both replacing it inside basePlan (0x1) and
                // changing it in place (0x2) are caught.
                updateRegistration(1, PlanDialogViewModelBasePlanGet);

                // With a null Plan, limit and left stay 0 and the sold count below renders "0".
                // With limit 10 and left 3 it renders "7".
                if (PlanDialogViewModelBasePlanGet != null) {
                    // read planDialogViewModel.basePlan.get().limitText()
                    PlanDialogViewModelBasePlanGetLimitText = PlanDialogViewModelBasePlanGet.limitText();
                    // read planDialogViewModel.basePlan.get().priceText()
                    PlanDialogViewModelBasePlanGetPriceText = PlanDialogViewModelBasePlanGet.priceText();
                    // read planDialogViewModel.basePlan.get().getLeft()
                    PlanDialogViewModelBasePlanGetLeft = PlanDialogViewModelBasePlanGet.getLeft();
                    // read planDialogViewModel.basePlan.get().getTitle()
                    PlanDialogViewModelBasePlanGetTitle = PlanDialogViewModelBasePlanGet.getTitle();
                    // read planDialogViewModel.basePlan.get().getLimit()
                    PlanDialogViewModelBasePlanGetLimit = PlanDialogViewModelBasePlanGet.getLimit();
                    // read planDialogViewModel.basePlan.get().getImage()
                    PlanDialogViewModelBasePlanGetImage = PlanDialogViewModelBasePlanGet.getImage();
                    // read planDialogViewModel.basePlan.get().getContent()
                    PlanDialogViewModelBasePlanGetContent = PlanDialogViewModelBasePlanGet.getContent();
                }

                // read (String.valueOf((planDialogViewModel.basePlan.get().getLimit()) - (planDialogViewModel.basePlan.get().getLeft())))
                javaLangStringValueOfPlanDialogViewModelBasePlanGetLeftPlanDialogViewModelBasePlanGetLimit = String.valueOf((PlanDialogViewModelBasePlanGetLimit) - (PlanDialogViewModelBasePlanGetLeft));

            // Model-level reads run only when the model was set or everything was invalidated (0x4
            // or 0x8). A plan-only change (0x1 or 0x2) skips them.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (planDialogViewModel != null) {
                        // read planDialogViewModel.onClickPic
                        PlanDialogViewModelOnClickPic = planDialogViewModel.onClickPic;
                        // read planDialogViewModel.adapter
                        PlanDialogViewModelAdapter = planDialogViewModel.adapter;
                        // read planDialogViewModel.onCloseDialog
                        PlanDialogViewModelOnCloseDialog = planDialogViewModel.onCloseDialog;
                        // read planDialogViewModel.onClickBuy
                        PlanDialogViewModelOnClickBuy = planDialogViewModel.onClickBuy;
                        // read planDialogViewModel.planList
                        PlanDialogViewModelList = planDialogViewModel.planList;
                        // read planDialogViewModel.listener
                        PlanDialogViewModelListener = planDialogViewModel.listener;
                    }

                    // A null planList gives size 0, so mboundView1 shows "0"; a list of 3 plans
                    // shows "3".
                    if (PlanDialogViewModelList != null) {
                        // read planDialogViewModel.planList.size()
                        PlanDialogViewModelListSize = PlanDialogViewModelList.size();
                    }

                    // read String.valueOf(planDialogViewModel.planList.size())
                    PlanDialogViewModelListSizeJavaLangStringValueOfPlanDialogViewModelListSize = String.valueOf(PlanDialogViewModelListSize);
            }
        }
        // Plan views react to any bit in 0xf. For example, 0x2 alone rewrites these five texts but
        // not mboundView1, the click commands or the TagLayout.
        if ((dirtyFlags & 0xfL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, PlanDialogViewModelBasePlanGetTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, PlanDialogViewModelBasePlanGetContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, PlanDialogViewModelBasePlanGetPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, javaLangStringValueOfPlanDialogViewModelBasePlanGetLeftPlanDialogViewModelBasePlanGetLimit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, PlanDialogViewModelBasePlanGetLimitText);
        }
        // Shares the 0x4/0x8 test of the reads above, so these values are null only when the model
        // or its own fields are null.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, PlanDialogViewModelListSizeJavaLangStringValueOfPlanDialogViewModelListSize);
            // mboundView10 gets onClickBuy, mboundView2 gets onCloseDialog and mboundView3 gets
            // onClickPic.
            ViewBindingAdapters.clickCommand(this.mboundView10, PlanDialogViewModelOnClickBuy);
            ViewBindingAdapters.clickCommand(this.mboundView2, PlanDialogViewModelOnCloseDialog);
            ViewBindingAdapters.clickCommand(this.mboundView3, PlanDialogViewModelOnClickPic);
            // The adapter and listener are read from the model together and applied to the
            // TagLayout in one call.
            TagLayoutAdapters.setTagLayout(this.mboundView9, PlanDialogViewModelAdapter, PlanDialogViewModelListener);
        }
        // mboundView3 both shows the plan image and carries the picture command; the image reloads
        // on any dirty bit, including plan-only changes.
        if ((dirtyFlags & 0xfL) != 0) {
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView3, PlanDialogViewModelBasePlanGetImage, 0, 0, 1, 10);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8 before
     * the first pass. The block below lists what each bit means.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): planDialogViewModel.basePlan
        flag 1 (0x2L): planDialogViewModel.basePlan.get()
        flag 2 (0x4L): planDialogViewModel
        flag 3 (0x8L): null
        flag mapping end*/
}
