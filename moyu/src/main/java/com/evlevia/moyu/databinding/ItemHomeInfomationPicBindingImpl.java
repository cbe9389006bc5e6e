/*
 * Binds a HomeActivityItemViewModel and its HomeInformation item onto a ConstraintLayout row: a
 * clickable image, a status image and a title. Nothing is observed here, so values are pushed only
 * when the model is set or everything is invalidated. A change inside the item is not shown until
 * one of those happens. executeBindings reads the click command and three strings from the item,
 * derives the status drawable through TextViewModelUtils.activityIcon, and applies all four
 * bindings together.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevia.moyu.view.fragment.homeactivity.HomeActivityItemViewModel;

public class ItemHomeInfomationPicBindingImpl extends ItemHomeInfomationPicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Bit 0 marks a new view model, bit 1 a full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public ItemHomeInfomationPicBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: the root at 0, the public imageView2 at 1, and the status image and title at
        // 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemHomeInfomationPicBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: no observable is registered, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.imageView2.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning is enough because the single mask 0x3 already covers both bits.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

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
        // Any other id yields false; a wrong type under this id fails the cast.
        if (238 == variableId) {
            setHomeActivityItemViewModel((HomeActivityItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeActivityItemViewModel(@Nullable HomeActivityItemViewModel homeActivityItemViewModel) {
        this.mHomeActivityItemViewModel = homeActivityItemViewModel;
        synchronized(this) {
            // Either bit reruns every binding, since there is only the one mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(238);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered slots this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock keeps a model set during the pass for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String activityPicUrl = null;
        com.evlevia.moyu.entity.HomeInformation homeActivityItemViewModelItem = null;
        java.lang.String activityStatus = null;
        android.graphics.drawable.Drawable homeActivityItemViewModelItemActivityStatusDrawableLeftImgsCommon = null;
        java.lang.String activityTitle = null;
        com.lanlalin.common.command.ReplyCommand homeActivityItemViewModelOnClickActivity = null;
        com.evlevia.moyu.view.fragment.homeactivity.HomeActivityItemViewModel homeActivityItemViewModel = mHomeActivityItemViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (homeActivityItemViewModel != null) {
                    // read homeActivityItemViewModel.onClickActivity
                    homeActivityItemViewModelOnClickActivity = homeActivityItemViewModel.onClickActivity;
                    // read homeActivityItemViewModel.item
                    homeActivityItemViewModelItem = homeActivityItemViewModel.getItem();
                }


                // A null model or item leaves all three strings null, so the title is cleared and
                // activityIcon receives null.
                if (homeActivityItemViewModelItem != null) {
                    // read homeActivityItemViewModel.item.activityPicUrl
                    activityPicUrl = homeActivityItemViewModelItem.getActivityPicUrl();
                    // read homeActivityItemViewModel.item.activityStatus
                    activityStatus = homeActivityItemViewModelItem.getActivityStatus();
                    // read homeActivityItemViewModel.item.activityTitle
                    activityTitle = homeActivityItemViewModelItem.getActivityTitle();
                }


                // read com.evlevia.moyu.utils.TextViewModelUtils.activityIcon(java.lang.String)
                homeActivityItemViewModelItemActivityStatusDrawableLeftImgsCommon = com.evlevia.moyu.utils.TextViewModelUtils.activityIcon(activityStatus);
        }
        // Same mask as the read block, so the values just read are always applied together; the
        // click command and the image both go to imageView2.
        if ((dirtyFlags & 0x3L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.imageView2, homeActivityItemViewModelOnClickActivity);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.imageView2, activityPicUrl, 0, 0, 1, 5);
            // The drawable comes from activityIcon(activityStatus), so it changes only when a pass
            // re-reads the status.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, homeActivityItemViewModelItemActivityStatusDrawableLeftImgsCommon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, activityTitle);
        }
    }
}
