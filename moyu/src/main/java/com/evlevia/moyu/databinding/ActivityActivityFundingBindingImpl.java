/*
 * Concrete binding for activity_activity_funding that copies values and click commands from an
 * ActivityFundingViewModel into the layout's views. Setting the model, or a change in its
 * observable isShow flag, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits and refreshes only the groups of views whose inputs they cover.
 * isShow is watched through listener slot 0, re-registered whenever a pass runs, and bit 0x4 marks
 * the one-time setup that invalidateAll sets.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.activityfunding.ActivityFundingViewModel;

public class ActivityActivityFundingBindingImpl extends ActivityActivityFundingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id; the numbers are their slots in the array from mapBindings, after
        // slots 0 to 15, which hold the root and the views carrying binding tags.
        sViewsWithIds.put(R.id.scrollView, 16);
        sViewsWithIds.put(R.id.llTopBarBg, 17);
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(R.id.ivBack, 19);
        sViewsWithIds.put(R.id.vTopLine, 20);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    public ActivityActivityFundingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 21 covers slots 0 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityActivityFundingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot, used for isShow.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (com.evlevia.moyu.view.widget.MyScrollView) bindings[16]
            , (android.support.v7.widget.Toolbar) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[20]
            );
        // Each view that carries an expression had a binding tag only for mapping; the tag is
        // cleared once the view sits in its field.
        this.ivShare.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first pass; the 0x4 bit it sets falls inside every mask executeBindings
        // tests, so all groups run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any other pending bits, since 0x4 alone
                // already selects every group below.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any dirty bit is set, until executeBindings clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the id matching this layout's single variable is routed to the setter; other ids
        // return false.
        if (139 == variableId) {
            setActivityFundingViewModel((ActivityFundingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityFundingViewModel(@Nullable ActivityFundingViewModel ActivityFundingViewModel) {
        this.mActivityFundingViewModel = ActivityFundingViewModel;
        synchronized(this) {
            // Bit 0x2 selects the groups that read the model's fields, plus the isShow group.
            mDirtyFlags |= 0x2L;
        }
        // Tells callbacks registered on this binding that the variable changed.
        notifyPropertyChanged(139);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, isShow; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityFundingViewModelIsShow((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object notification sets bit 0x1, which falls only in the 0x7 masks, so only the
     * isShow read and the two visibility calls rerun; returning true lets the base class schedule
     * the rebind.
     */
    private boolean onChangeActivityFundingViewModelIsShow(android.databinding.ObservableField<java.lang.Boolean> ActivityFundingViewModelIsShow, int fieldId) {
        // field id 0 means every property of the observable changed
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
        // Taking and zeroing the bits under the lock lets a change that arrives during this pass
        // set fresh bits and get its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or 0, so when the model or homeInformation is null the
        // adapters below receive those defaults.
        java.lang.Boolean activityFundingViewModelIsShowGet = null;
        boolean safeUnboxActivityFundingViewModelIsShowGet = false;
        android.graphics.drawable.Drawable activityFundingViewModelHomeInformationClickActivity = null;
        android.databinding.ObservableField<java.lang.Boolean> activityFundingViewModelIsShow = null;
        java.lang.String activityFundingViewModelHomeInformationActivityPicUrl = null;
        int activityFundingViewModelIsShowViewGONEViewVISIBLE = 0;
        int activityFundingViewModelIsShowViewVISIBLEViewGONE = 0;
        java.lang.String activityFundingViewModelHomeInformationActivityTimeText = null;
        // The model is read once into a local, so a setter call during the pass does not change
        // which model this pass uses.
        com.evlevia.moyu.view.activity.activityfunding.ActivityFundingViewModel activityFundingViewModel = mActivityFundingViewModel;
        com.evlevia.moyu.entity.HomeInformation activityFundingViewModelHomeInformation = null;
        java.lang.String activityFundingViewModelHomeInformationActivityTitle = null;
        com.evlevia.moyu.view.activity.activityfunding.ActivityFundingListModel activityFundingViewModelActivityFundingListModel = null;
        java.lang.String activityFundingViewModelHomeInformationActivityDesc = null;
        com.lanlalin.common.command.ReplyCommand activityFundingViewModelOnClickEnter = null;
        com.lanlalin.common.command.ReplyCommand activityFundingViewModelOnClickDetail = null;
        com.evlevia.moyu.view.fragment.recommend.HomeListLayout activityFundingViewModelHomeListLayout = null;
        com.lanlalin.common.command.ReplyCommand activityFundingViewModelOnClickMoreCommand = null;
        com.lanlalin.common.command.ReplyCommand activityFundingViewModelOnClickShareCommand = null;

        // Entered when any of the isShow, model or setup bits is set.
        if ((dirtyFlags & 0x7L) != 0) {


            // Field reads run only when the model was replaced or on setup; an isShow-only change
            // skips them, and the matching apply block below is skipped too, so the null locals
            // are never pushed to views.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (activityFundingViewModel != null) {
                        // read activityFundingViewModel.onClickEnter
                        activityFundingViewModelOnClickEnter = activityFundingViewModel.onClickEnter;
                        // read activityFundingViewModel.homeInformation
                        activityFundingViewModelHomeInformation = activityFundingViewModel.homeInformation;
                        // read activityFundingViewModel.onClickShareCommand
                        activityFundingViewModelOnClickShareCommand = activityFundingViewModel.onClickShareCommand;
                        // read activityFundingViewModel.activityFundingListModel
                        activityFundingViewModelActivityFundingListModel = activityFundingViewModel.activityFundingListModel;
                        // read activityFundingViewModel.onClickDetail
                        activityFundingViewModelOnClickDetail = activityFundingViewModel.onClickDetail;
                        // read activityFundingViewModel.homeListLayout
                        activityFundingViewModelHomeListLayout = activityFundingViewModel.homeListLayout;
                        // read activityFundingViewModel.onClickMoreCommand
                        activityFundingViewModelOnClickMoreCommand = activityFundingViewModel.onClickMoreCommand;
                    }

                    // homeInformation getters are read only when it is non-null; otherwise the
                    // images and texts below are set from nulls.
                    if (activityFundingViewModelHomeInformation != null) {
                        // read activityFundingViewModel.homeInformation.clickActivity()
                        activityFundingViewModelHomeInformationClickActivity = activityFundingViewModelHomeInformation.clickActivity();
                        // read activityFundingViewModel.homeInformation.activityPicUrl
                        activityFundingViewModelHomeInformationActivityPicUrl = activityFundingViewModelHomeInformation.getActivityPicUrl();
                        // read activityFundingViewModel.homeInformation.activityTimeText()
                        activityFundingViewModelHomeInformationActivityTimeText = activityFundingViewModelHomeInformation.activityTimeText();
                        // read activityFundingViewModel.homeInformation.activityTitle
                        activityFundingViewModelHomeInformationActivityTitle = activityFundingViewModelHomeInformation.getActivityTitle();
                        // read activityFundingViewModel.homeInformation.activityDesc
                        activityFundingViewModelHomeInformationActivityDesc = activityFundingViewModelHomeInformation.getActivityDesc();
                    }
            }

                // isShow is fetched again on every pass because the model may have been swapped
                // for one with a different observable.
                if (activityFundingViewModel != null) {
                    // read activityFundingViewModel.isShow
                    activityFundingViewModelIsShow = activityFundingViewModel.isShow;
                }
            // Points slot 0 at the current observable, dropping the listener on any previous one;
            // with null the slot is simply cleared.
            updateRegistration(0, activityFundingViewModelIsShow);


                // A null observable or a null value both end as false after safeUnbox below.
                if (activityFundingViewModelIsShow != null) {
                    // read activityFundingViewModel.isShow.get()
                    activityFundingViewModelIsShowGet = activityFundingViewModelIsShow.get();
                }


                // read android.databinding.ViewDataBinding.safeUnbox(activityFundingViewModel.isShow.get())
                safeUnboxActivityFundingViewModelIsShowGet = android.databinding.ViewDataBinding.safeUnbox(activityFundingViewModelIsShowGet);

            if ((dirtyFlags & 0x7L) != 0) {
                if(safeUnboxActivityFundingViewModelIsShowGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // Example: isShow holding true makes mboundView6 GONE and mboundView9 VISIBLE;
                // false or null gives the opposite, so exactly one of the two is shown.
                activityFundingViewModelIsShowViewGONEViewVISIBLE = ((safeUnboxActivityFundingViewModelIsShowGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                activityFundingViewModelIsShowViewVISIBLEViewGONE = ((safeUnboxActivityFundingViewModelIsShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Applied on model change and on setup; with a null model each click command and value
        // passed to these adapters is null.
        if ((dirtyFlags & 0x6L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.ivShare, activityFundingViewModelOnClickShareCommand);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, activityFundingViewModelHomeInformationActivityPicUrl, 0, 0, 0, 0);
            // The detail and enter commands are each attached to two views: mboundView10 and
            // mboundView7 for detail, mboundView11 and mboundView8 for enter.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView10, activityFundingViewModelOnClickDetail);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView11, activityFundingViewModelOnClickEnter);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView12, activityFundingViewModelOnClickMoreCommand);
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView13, activityFundingViewModelHomeListLayout, activityFundingViewModelActivityFundingListModel, null, 0);
            // The activity title feeds both this text and the toolbar title tvTitle.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, activityFundingViewModelHomeInformationActivityTitle);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, activityFundingViewModelHomeInformationClickActivity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, activityFundingViewModelHomeInformationActivityDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, activityFundingViewModelHomeInformationActivityTimeText);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, activityFundingViewModelOnClickDetail);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView8, activityFundingViewModelOnClickEnter);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, activityFundingViewModelHomeInformationActivityTitle);
        }
        // Only the setup bit reaches here, so the 0.3 proportion is applied on the first pass and
        // after invalidateAll, not when the model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView1, 0.3f);
        }
        // Visibility values are pushed whenever any source bit is set, including an isShow-only
        // change.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView6.setVisibility(activityFundingViewModelIsShowViewGONEViewVISIBLE);
            this.mboundView9.setVisibility(activityFundingViewModelIsShowViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityFundingViewModel.isShow
        flag 1 (0x2L): activityFundingViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): activityFundingViewModel.isShow ? View.GONE : View.VISIBLE
        flag 4 (0x10L): activityFundingViewModel.isShow ? View.GONE : View.VISIBLE
        flag 5 (0x20L): activityFundingViewModel.isShow ? View.VISIBLE : View.GONE
        flag 6 (0x40L): activityFundingViewModel.isShow ? View.VISIBLE : View.GONE
    flag mapping end*/
}
