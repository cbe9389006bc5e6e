/*
 * Binds a banner item (a constraint root holding a Banner widget) to HomeBannerViewModel. It
 * watches two observable lists of the model, bannerEntities and bannerUrls, in local field slots 0
 * and 1. A change to either list sets only that list's dirty bit through onFieldChange.
 * executeBindings then re-reads that list, re-registers it and pushes it to the banner through the
 * matching adapter. Replacing the model or invalidating everything refreshes both lists and moves
 * both registrations to the new list objects.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemHomeBannerBindingImpl extends ItemHomeBannerBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout bannerLayout;
    @NonNull
    private final com.youth.banner.Banner banner;

    public ItemHomeBannerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemHomeBannerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are the two slots that updateRegistration fills with the lists.
        super(bindingComponent, root, 2
        );
        this.bannerLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.bannerLayout.setTag(null);
        this.banner = (com.youth.banner.Banner) bindings[1];
        this.banner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the "null" flag. It lies in both the 0xd and 0xe masks, so both lists
                // refresh.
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
        boolean variableSet = true;
        // Only this id is handled. Any other id returns false and changes nothing.
        if (284 == variableId) {
            setHomeBannerViewModel((com.evlevia.moyu.view.fragment.home.HomeBannerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeBannerViewModel(@Nullable com.evlevia.moyu.view.fragment.home.HomeBannerViewModel HomeBannerViewModel) {
        this.mHomeBannerViewModel = HomeBannerViewModel;
        synchronized(this) {
            // 0x4 lies in both masks, so a new model re-reads and re-registers both lists.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(284);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId tells which registered list fired. Each cast matches the list that
        // updateRegistration placed in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeBannerViewModelBannerEntities((android.databinding.ObservableList<com.evlevia.moyu.entity.BannerEntity>) object, fieldId);
            case 1 :
                return onChangeHomeBannerViewModelBannerUrls((android.databinding.ObservableList<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeBannerViewModelBannerEntities(android.databinding.ObservableList<com.evlevia.moyu.entity.BannerEntity> HomeBannerViewModelBannerEntities, int fieldId) {
        // Only fieldId 0 marks the entities list dirty and reports a change. Any other id returns
        // false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeBannerViewModelBannerUrls(android.databinding.ObservableList<java.lang.String> HomeBannerViewModelBannerUrls, int fieldId) {
        // The same rule as for entities, but it sets the urls bit 0x2.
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock keeps changes that arrive during the
            // pass for the next one.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList<com.evlevia.moyu.entity.BannerEntity> homeBannerViewModelBannerEntities = null;
        android.databinding.ObservableList<java.lang.String> homeBannerViewModelBannerUrls = null;
        com.evlevia.moyu.view.fragment.home.HomeBannerViewModel homeBannerViewModel = mHomeBannerViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0xd is 0x1, 0x4 and 0x8 combined: entities changed, the model was replaced,
                // or everything was invalidated. Example: a change only to bannerUrls leaves
                // dirtyFlags at 0x2. That passes 0xf but fails 0xd, so the entities list is
                // neither re-read nor re-registered.
                if((dirtyFlags & 0xdL) != 0) {

                        if (homeBannerViewModel != null) {
                            // read homeBannerViewModel.bannerEntities
                            homeBannerViewModelBannerEntities = homeBannerViewModel.bannerEntities;
                        }
                        // Registration moves to whichever list is current, null included, so later
                        // changes to it return through slot 0.
                        updateRegistration(0, homeBannerViewModelBannerEntities);
                }
                // Mask 0xe is 0x2, 0x4 and 0x8 combined, the urls counterpart of 0xd.
                if((dirtyFlags & 0xeL) != 0) {

                        if (homeBannerViewModel != null) {
                            // read homeBannerViewModel.bannerUrls
                            homeBannerViewModelBannerUrls = homeBannerViewModel.bannerUrls;
                        }
                        updateRegistration(1, homeBannerViewModelBannerUrls);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The adapter receives null when there is no model.
            com.evlevia.moyu.binding.adapters.BannerBindAdapters.bannerEntities(this.banner, homeBannerViewModelBannerEntities);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.evlevia.moyu.binding.adapters.BannerBindAdapters.loadImages(this.banner, homeBannerViewModelBannerUrls);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeBannerViewModel.bannerEntities
        flag 1 (0x2L): homeBannerViewModel.bannerUrls
        flag 2 (0x4L): homeBannerViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
