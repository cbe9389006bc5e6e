/*
 * Binds activity_user_info: two paged lists and the user name come from the view model, and the
 * observable isShowFish decides which list shows. mDirtyFlags uses 0x1 for a change in isShowFish,
 * 0x2 for a new view model and 0x4 for a full invalidation. A pass rebuilds the lists and the name
 * only on 0x2 or 0x4, but updates visibility on any of the three bits.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only ivBack is found by id, at slot 3; the other four slots are filled from the views'
        // tags, which the constructor then clears.
        sViewsWithIds.put(com.evlevia.moyu.R.id.ivBack, 3);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView1;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView2;

    public ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for isShowFish. ivBack and tvName go to the base class from
        // slots 3 and 4.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[4]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 alone, which reaches both branches of executeBindings because it lies in
            // both 0x6 and 0x7.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (176 == variableId) {
            setUserInfoViewModel((com.evlevia.moyu.view.activity.userinfo.UserInfoViewModel) variable);
            return true;
        }
        return false;
    }

    public void setUserInfoViewModel(@Nullable com.evlevia.moyu.view.activity.userinfo.UserInfoViewModel UserInfoViewModel) {
        this.mUserInfoViewModel = UserInfoViewModel;
        synchronized (this) {
            // Keeps any pending 0x1. The next pass rebuilds the lists and registers slot 0 on the
            // new model's isShowFish.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(176);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot N watches the N-th observable field; any change marks its flag.
        if (localFieldId >= 0 && localFieldId < 1) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.activity.userinfo.UserInfoViewModel vm = mUserInfoViewModel;
        // Skipped when the model is null, so a null model leaves the lists and name as they were.
        // A field change alone (0x1) does not rebuild the lists.
        if ((dirtyFlags & 0x6L) != 0 && vm != null) {
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, new com.evlevia.moyu.view.activity.userinfo.UserCollectionListLayout(), vm.collectionFishListModel, null, 3, vm.scrollListener, true, 0, vm.fishGridLayoutManager, false, false);
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView2, new com.evlevia.moyu.view.activity.userinfo.UserCollectionListLayout(), vm.collectionFundingListModel, null, 2, vm.scrollListener, true, 0, vm.fundingGridLayoutManager, false, false);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, vm.user.getName());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Registers slot 0 on the current isShowFish, or on nothing when the model is null. A
            // later change to that field calls onFieldChange, which sets 0x1.
            ObservableField<Boolean> field0 = vm == null ? null : vm.isShowFish;
            updateRegistration(0, field0);
            Boolean value0 = field0 == null ? null : field0.get();
            // Only FALSE shows the second list. If isShowFish is false, mboundView1 is GONE and
            // mboundView2 VISIBLE; if it is true or null, the first shows and the second is
            // hidden.
            this.mboundView1.setVisibility(Boolean.FALSE.equals(value0) ? View.GONE : View.VISIBLE);
            this.mboundView2.setVisibility(Boolean.FALSE.equals(value0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
