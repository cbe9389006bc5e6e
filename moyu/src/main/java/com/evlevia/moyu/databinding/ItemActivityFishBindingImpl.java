/*
 * Binds one list row to an ActivityFishItemViewModel: an image, a title, a user name, and a
 * CheckBox whose text, checked state and click command come from the model. Setting the model, or
 * a change reported by its observed item, sets bits in mDirtyFlags under the instance lock.
 * executeBindings takes and clears those bits, rereads the item and updates each view only when
 * its mask matches. Each item property has its own bit, so a change to one property refreshes only
 * the view that shows it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.view.activity.activityproject.ActivityFishItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

import java.util.List;

/**
 * Bits of mDirtyFlags: 0x1 means the item wholly changed, 0x2 the view model was set, 0x4 to 0x40
 * one item property each, and 0x80 a full invalidation. Every view mask contains 0x2 and 0x80, and
 * all except the click mask 0x82 also contain 0x1.
 */
public class ItemActivityFishBindingImpl extends ItemActivityFishBinding  {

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
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final CheckBox mboundView4;

    public ItemActivityFishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the five bound views by index: 0 is the root LinearLayout, 1 the
        // ImageView, 2 and 3 the TextViews, and 4 the CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemActivityFishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One listener slot, which executeBindings fills with the item through updateRegistration.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x80, which sits in every mask,
        // so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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
        // Only variable id 392 is accepted; other ids return false.
        if (392 == variableId) {
            setActivityFishItemViewModel((com.evlevia.moyu.view.activity.activityproject.ActivityFishItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivityFishItemViewModel(@Nullable com.evlevia.moyu.view.activity.activityproject.ActivityFishItemViewModel ActivityFishItemViewModel) {
        this.mActivityFishItemViewModel = ActivityFishItemViewModel;
        synchronized(this) {
            // 0x2 sits in every mask, so a new view model refreshes all five views, click commands
            // included.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(392);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the item registered in executeBindings; any other slot is ignored.
                return onChangeActivityFishItemViewModelItem((Fish) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityFishItemViewModelItem(Fish ActivityFishItemViewModelItem, int fieldId) {
        // fieldId 0 means the whole item changed. Each other handled id sets one bit that selects
        // one view: 0x4 the image, 0x8 the title, 0x10 the user name, 0x20 the checked state and
        // 0x40 the CheckBox text. An unknown id returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock lets a change that lands during the pass set
        // new bits for a following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivityFishItemViewModel activityFishItemViewModel = mActivityFishItemViewModel;
        java.lang.String imagesGet0 = null;
        java.lang.String activityFishItemViewModelItemUserName = null;
        Fish activityFishItemViewModelItem = null;
        ReplyCommand activityFishItemViewModelOnClickProject = null;
        java.lang.String activityFishItemViewModelItemLikeText = null;
        java.lang.String activityFishItemViewModelItemTitle = null;
        ReplyCommand activityFishItemViewModelOnClickLike = null;
        boolean activityFishItemViewModelItemHasLike = false;
        List<java.lang.String> activityFishItemViewModelItemImages = null;

        // For example, when the item reports fieldId 12, only 0x20 is set. The click mask 0x82 and
        // the other property masks miss it, so the item is reread, only isHasLike is read and only
        // setChecked runs.
        if ((dirtyFlags & 0xffL) != 0) {

            // The click commands belong to the view model, not the item, so they are reread only
            // when the model is set or everything is invalidated, never on an item change.
            if ((dirtyFlags & 0x82L) != 0) {

                    if (activityFishItemViewModel != null) {
                        // read activityFishItemViewModel.onClickLike
                        activityFishItemViewModelOnClickLike = activityFishItemViewModel.onClickLike;
                        // read activityFishItemViewModel.onClickProject
                        activityFishItemViewModelOnClickProject = activityFishItemViewModel.onClickProject;
                    }
            }

                // The item is reread on every dirty pass because each property path needs it. With
                // a null view model it stays null, and each view gets null or false.
                if (activityFishItemViewModel != null) {
                    // read activityFishItemViewModel.item
                    activityFishItemViewModelItem = activityFishItemViewModel.getItem();
                }


                // Moves the slot-0 listener onto the current item and drops any replaced one; a
                // null item leaves the slot with no listener.
                updateRegistration(0, activityFishItemViewModelItem);

            if ((dirtyFlags & 0x93L) != 0) {

                    if (activityFishItemViewModelItem != null) {
                        // read activityFishItemViewModel.item.userName
                        activityFishItemViewModelItemUserName = activityFishItemViewModelItem.getUserName();
                    }
            }
            // The like value is turned into text with String.valueOf and becomes the CheckBox
            // label.
            if ((dirtyFlags & 0xc3L) != 0) {

                    // read activityFishItemViewModel.item.like
                    activityFishItemViewModelItemLikeText = java.lang.String.valueOf(activityFishItemViewModelItem != null ? activityFishItemViewModelItem.getLike() : null);
            }
            if ((dirtyFlags & 0x8bL) != 0) {

                    if (activityFishItemViewModelItem != null) {
                        // read activityFishItemViewModel.item.title
                        activityFishItemViewModelItemTitle = activityFishItemViewModelItem.getTitle();
                    }
            }
            if ((dirtyFlags & 0x87L) != 0) {

                    if (activityFishItemViewModelItem != null) {
                        // read activityFishItemViewModel.item.images
                        activityFishItemViewModelItemImages = activityFishItemViewModelItem.getImages();
                    }
                    // Only the first image is shown. With no item or an absent or empty image list,
                    // null goes to the image loader.
                    if (activityFishItemViewModelItemImages != null && !activityFishItemViewModelItemImages.isEmpty()) {
                        // read activityFishItemViewModel.item.images.get(0)
                        imagesGet0 = activityFishItemViewModelItemImages.get(0);
                    }
            }
            // hasLike stays false when there is no item, so the box is left unchecked.
            if ((dirtyFlags & 0xa3L) != 0) {

                    if (activityFishItemViewModelItem != null) {
                        // read activityFishItemViewModel.item.hasLike
                        activityFishItemViewModelItemHasLike = activityFishItemViewModelItem.isHasLike();
                    }
            }
        }
        // Both commands come from the view model: the row's from onClickProject and the CheckBox's
        // from onClickLike.
        if ((dirtyFlags & 0x82L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView0, activityFishItemViewModelOnClickProject);
            ViewBindingAdapters.clickCommand(this.mboundView4, activityFishItemViewModelOnClickLike);
        }
        if ((dirtyFlags & 0x87L) != 0) {

            ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, imagesGet0, 0, 0, 3, 5);
        }
        if ((dirtyFlags & 0x8bL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, activityFishItemViewModelItemTitle);
        }
        if ((dirtyFlags & 0x93L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, activityFishItemViewModelItemUserName);
        }
        if ((dirtyFlags & 0xa3L) != 0) {

            // The CheckBox gets its checked state and its text under separate masks, so a change
            // in one leaves the other as it is.
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, activityFishItemViewModelItemHasLike);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, activityFishItemViewModelItemLikeText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
