/*
 * Shows one buyer's picture as a circular image, taken from the user inside the buyer view model.
 * Dirty bits record a model change (0x2), a whole-user change (0x1), a picture change (0x4) and
 * full invalidation (0x8). executeBindings takes and clears them, rereads the user and
 * re-registers it for observation, then reloads the image. Changes to the user's picture come back
 * through onFieldChange and set the matching bit for the next pass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.view.activity.project.BuyManViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;

public class ItemProjectDetailBuyManViewBindingImpl extends ItemProjectDetailBuyManViewBinding  {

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
    private final ImageView mboundView0;

    public ItemProjectDetailBuyManViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped, because the root ImageView is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemProjectDetailBuyManViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, slot 0, which executeBindings fills with the user.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit and falls within the 0xf mask, so the
                // constructor's call makes the first pass load the image.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this variable id is handled; any other id returns false and leaves the model
        // unchanged.
        if (190 == variableId) {
            setBuyManViewModel((BuyManViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBuyManViewModel(@Nullable BuyManViewModel BuyManViewModel) {
        this.mBuyManViewModel = BuyManViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread the user from the new model and re-register it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(190);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBuyManViewModelItem((com.evlevia.moyu.entity.User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBuyManViewModelItem(com.evlevia.moyu.entity.User BuyManViewModelItem, int fieldId) {
        // Field id 0 means the whole user object changed, so its bit forces the picture to be
        // reread.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 320) {
            // pic
            synchronized(this) {
                    // A picture change sets 0x4, which also passes the 0xf mask.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a change that arrives mid-pass as a bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.activity.project.BuyManViewModel BuyManViewModel = mBuyManViewModel;
        java.lang.String BuyManViewModelItemPic = null;
        com.evlevia.moyu.entity.User BuyManViewModelItem = null;

        // 0xf covers all four bits, so any recorded change rereads the user. If the model or its
        // user is null, the picture stays null.
        if ((dirtyFlags & 0xfL) != 0) {



                    // read BuyManViewModel.item
                    BuyManViewModelItem = BuyManViewModel != null ? BuyManViewModel.getItem() : null;
                    // Moves observation to the user now held. If the model returns a different
                    // user, the old one stops reporting to this binding.
                    updateRegistration(0, BuyManViewModelItem);


                    if (BuyManViewModelItem != null) {
                        // read BuyManViewModelItem.pic
                        BuyManViewModelItemPic = BuyManViewModelItem.getPic();
                    }
        }
        // Uses the same all-bits mask as the read, so the image reloads on every pass with any
        // change, even when only the model reference changed.
        if ((dirtyFlags & 0xfL) != 0) {

            // The default head image is passed in both placeholder positions; the two numbers
            // after it go straight to the adapter.
            ImageViewBindingAdapters.loadCirCleImage(mboundView0, BuyManViewModelItemPic, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
