/*
 * Binds the tags row: a LinearLayout root with a TextView and a TagLayout, driven by a
 * FishListItemTagViewModel. The view model's observable isShowTags field sits in slot 0; its
 * changes set bit 0x1, and replacing the view model sets 0x2, each followed by a rebind request.
 * executeBindings shows or hides the TextView and the TagLayout together from isShowTags. It
 * passes the view model's adapter and listener to TagLayoutAdapters.setTagLayout only when the
 * view model was set or the binding was invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemFishTopTagsViewBindingImpl extends ItemFishTopTagsViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView2;

    public ItemFishTopTagsViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the 3 tagged views: root, TextView, then TagLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFishTopTagsViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot, used for isShowTags.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.evlevia.moyu.view.widget.TagLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, contained in both the 0x7 and 0x6 masks, so every
                // view is reset.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 203 is handled; any other id returns false and leaves the binding as it
        // is.
        if (203 == variableId) {
            setFishListItemTagViewModel((com.evlevia.moyu.view.fragment.fish.FishListItemTagViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFishListItemTagViewModel(@Nullable com.evlevia.moyu.view.fragment.fish.FishListItemTagViewModel FishListItemTagViewModel) {
        this.mFishListItemTagViewModel = FishListItemTagViewModel;
        synchronized(this) {
            // Bit 0x2 means a new view model, which refreshes both the visibility and the tag
            // adapter and listener.
            mDirtyFlags |= 0x2L;
        }
        // Listeners on this binding are told that variable 203 changed, and then the rebind is
        // scheduled.
        notifyPropertyChanged(203);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFishListItemTagViewModelIsShowTags((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFishListItemTagViewModelIsShowTags(android.databinding.ObservableField<java.lang.Boolean> FishListItemTagViewModelIsShowTags, int fieldId) {
        // Only field id 0 marks isShowTags dirty; any other field id returns false and causes no
        // rebind.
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
        // Snapshot and reset under the lock, so a change during the pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int fishListItemTagViewModelIsShowTagsViewVISIBLEViewGONE = 0;
        boolean fishListItemTagViewModelIsShowTagsGet = false;
        android.databinding.ObservableField<java.lang.Boolean> fishListItemTagViewModelIsShowTags = null;
        com.evlevia.moyu.adapter.TagAdapter fishListItemTagViewModelAdapter = null;
        com.evlevia.moyu.view.fragment.fish.FishListItemTagViewModel fishListItemTagViewModel = mFishListItemTagViewModel;
        com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener fishListItemTagViewModelListener = null;

        // 0x7 covers isShowTags changed (0x1), view model set (0x2) and full invalidate (0x4).
        if ((dirtyFlags & 0x7L) != 0) {


            // 0x6 is view model set or full invalidate. adapter and listener are plain fields, so
            // they are read only then.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (fishListItemTagViewModel != null) {
                        // read fishListItemTagViewModel.adapter
                        fishListItemTagViewModelAdapter = fishListItemTagViewModel.adapter;
                        // read fishListItemTagViewModel.listener
                        fishListItemTagViewModelListener = fishListItemTagViewModel.listener;
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {

                    if (fishListItemTagViewModel != null) {
                        // read fishListItemTagViewModel.isShowTags
                        fishListItemTagViewModelIsShowTags = fishListItemTagViewModel.isShowTags;
                    }
                    // Moves slot 0 to the current isShowTags field; with no view model the slot is
                    // given null and the value stays false.
                    updateRegistration(0, fishListItemTagViewModelIsShowTags);


                // safeUnbox turns a null Boolean into false, so an empty field hides both views.
                if (fishListItemTagViewModelIsShowTags != null) {
                    // read fishListItemTagViewModel.isShowTags.get()
                    fishListItemTagViewModelIsShowTagsGet = ViewDataBinding.safeUnbox(fishListItemTagViewModelIsShowTags.get());
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(fishListItemTagViewModelIsShowTagsGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read fishListItemTagViewModel.isShowTags.get() ? View.VISIBLE : View.GONE
                fishListItemTagViewModelIsShowTagsViewVISIBLEViewGONE = ((fishListItemTagViewModelIsShowTagsGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The TextView and the TagLayout always share one visibility value.
            this.mboundView1.setVisibility(fishListItemTagViewModelIsShowTagsViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(fishListItemTagViewModelIsShowTagsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Receives null adapter and listener when there is no view model.
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView2, fishListItemTagViewModelAdapter, fishListItemTagViewModelListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fishListItemTagViewModel.isShowTags
        flag 1 (0x2L): fishListItemTagViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): fishListItemTagViewModel.isShowTags.get() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): fishListItemTagViewModel.isShowTags.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
