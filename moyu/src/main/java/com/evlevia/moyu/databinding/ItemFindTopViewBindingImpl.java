/*
 * Binds the find page's header layout to a FindTopItemViewModel: a banner fed by two observable
 * lists, four round images wired to click commands, and a tag layout given an adapter and a
 * listener. Bits in mDirtyFlags record the cause of a rebind: 0x1 for a change in bannerEntities,
 * 0x2 for a change in bannerUrls, 0x4 for a new model and 0x8 for full invalidation.
 * executeBindings takes and clears the mask, then runs each step whose mask matches: 0xd for
 * entities, 0xe for URLs, 0xc for commands and tags, and 0x8 alone for the fixed size ratios. List
 * listeners are moved to the model's current lists on each matching pass, so later edits to a list
 * set its bit.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.find.FindTopItemViewModel;

public class ItemFindTopViewBindingImpl extends ItemFindTopViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.youth.banner.Banner mboundView1;
    @NonNull
    private final com.evlevia.moyu.view.widget.RoundImageView mboundView2;
    @NonNull
    private final com.evlevia.moyu.view.widget.RoundImageView mboundView3;
    @NonNull
    private final com.evlevia.moyu.view.widget.RoundImageView mboundView4;
    @NonNull
    private final com.evlevia.moyu.view.widget.RoundImageView mboundView5;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView6;

    public ItemFindTopViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven tagged views come back in slots 0 to 6, which the private constructor casts into
        // mboundView0 to mboundView6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFindTopViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for bannerEntities and 1 for bannerUrls.
        super(bindingComponent, root, 2
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.youth.banner.Banner) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.evlevia.moyu.view.widget.TagLayout) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Starts the first pass with every step enabled, including the one-time ratio setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask that executeBindings tests, so this runs all steps, and it
                // is the only bit that reapplies the fixed ratios.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 296 matches the id sent by notifyPropertyChanged; other ids return false.
        if (296 == variableId) {
            setFindTopItemViewModel((FindTopItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFindTopItemViewModel(@Nullable FindTopItemViewModel FindTopItemViewModel) {
        this.mFindTopItemViewModel = FindTopItemViewModel;
        synchronized(this) {
            // Bit 0x4 is in masks 0xc, 0xd and 0xe, so a new model rebinds the lists, commands and
            // tags but not the ratios.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(296);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers match the updateRegistration calls: 0 is bannerEntities and 1 is
                // bannerUrls.
                return onChangeFindTopItemViewModelBannerEntities((ObservableList<com.evlevia.moyu.entity.BannerEntity>) object, fieldId);
            case 1 :
                return onChangeFindTopItemViewModelBannerUrls((ObservableList<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFindTopItemViewModelBannerEntities(ObservableList<com.evlevia.moyu.entity.BannerEntity> FindTopItemViewModelBannerEntities, int fieldId) {
        // fieldId 0 marks a change to the list; only it sets bit 0x1, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFindTopItemViewModelBannerUrls(ObservableList<java.lang.String> FindTopItemViewModelBannerUrls, int fieldId) {
        // Same rule for bannerUrls, which feeds bit 0x2.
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
        synchronized(this) {
            // Taking and clearing the mask together keeps flags raised during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanlalin.common.command.ReplyCommand findTopItemViewModelOnGoDesignerClick = null;
        com.evlevia.moyu.adapter.RecommendTagAdapter findTopItemViewModelAdapter = null;
        com.evlevia.moyu.view.fragment.find.FindTopItemViewModel findTopItemViewModel = mFindTopItemViewModel;
        com.lanlalin.common.command.ReplyCommand findTopItemViewModelOnGoHandMakeClick = null;
        com.lanlalin.common.command.ReplyCommand findTopItemViewModelOnGoDayClick = null;
        com.lanlalin.common.command.ReplyCommand findTopItemViewModelOnGoDrawClick = null;
        com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener findTopItemViewModelListener = null;
        android.databinding.ObservableList<java.lang.String> findTopItemViewModelBannerUrls = null;
        android.databinding.ObservableList<com.evlevia.moyu.entity.BannerEntity> findTopItemViewModelBannerEntities = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc is a new model (0x4) or full invalidation (0x8); the commands, adapter and
            // listener are plain fields with no listener, so only these bits refresh them.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (findTopItemViewModel != null) {
                        // read findTopItemViewModel.onGoDesignerClick
                        findTopItemViewModelOnGoDesignerClick = findTopItemViewModel.onGoDesignerClick;
                        // read findTopItemViewModel.adapter
                        findTopItemViewModelAdapter = findTopItemViewModel.adapter;
                        // read findTopItemViewModel.onGoHandMakeClick
                        findTopItemViewModelOnGoHandMakeClick = findTopItemViewModel.onGoHandMakeClick;
                        // read findTopItemViewModel.onGoDayClick
                        findTopItemViewModelOnGoDayClick = findTopItemViewModel.onGoDayClick;
                        // read findTopItemViewModel.onGoDrawClick
                        findTopItemViewModelOnGoDrawClick = findTopItemViewModel.onGoDrawClick;
                        // read findTopItemViewModel.listener
                        findTopItemViewModelListener = findTopItemViewModel.listener;
                    }
            }
            // 0xd covers entities (0x1), model and invalidation; adding an item to bannerEntities
            // gives 0x1, and 0x1 & 0xd is nonzero while 0x1 & 0xe is zero, so only this list is
            // read again.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (findTopItemViewModel != null) {
                        // read findTopItemViewModel.bannerEntities
                        findTopItemViewModelBannerEntities = findTopItemViewModel.bannerEntities;
                    }
                    // Moves the slot 0 listener onto the current list, or drops it when the model
                    // is null.
                    updateRegistration(0, findTopItemViewModelBannerEntities);
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (findTopItemViewModel != null) {
                        // read findTopItemViewModel.bannerUrls
                        findTopItemViewModelBannerUrls = findTopItemViewModel.bannerUrls;
                    }
                    // Moves the slot 1 listener onto the current URL list, so later edits set bit
                    // 0x2.
                    updateRegistration(1, findTopItemViewModelBannerUrls);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no model this passes a null list to the banner adapter.
            com.evlevia.moyu.binding.adapters.BannerBindAdapters.bannerEntities(this.mboundView1, findTopItemViewModelBannerEntities);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // These run only under 0x8: the banner gets ratio 0.24 and each round image 0.08, at
            // construction or after invalidateAll.
            com.evlevia.moyu.binding.adapters.BannerBindAdapters.bannerProportion(this.mboundView1, 0.24f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView2, 0.08f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView3, 0.08f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView4, 0.08f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView5, 0.08f);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs for bit 0x2, 0x4 or 0x8, so a change to bannerEntities alone does not reload
            // the images.
            com.evlevia.moyu.binding.adapters.BannerBindAdapters.loadImages(this.mboundView1, findTopItemViewModelBannerUrls);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The commands map to views as follows: 2 to designer, 3 to hand-make, 4 to draw and 5
            // to day.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, findTopItemViewModelOnGoDesignerClick);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, findTopItemViewModelOnGoHandMakeClick);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, findTopItemViewModelOnGoDrawClick);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, findTopItemViewModelOnGoDayClick);
            // The adapter and listener are always set together; both are null when there is no
            // model.
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView6, findTopItemViewModelAdapter, findTopItemViewModelListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): findTopItemViewModel.bannerEntities
        flag 1 (0x2L): findTopItemViewModel.bannerUrls
        flag 2 (0x4L): findTopItemViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
