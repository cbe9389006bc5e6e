/*
 * Binds one list row to an ActivityProjectItemViewModel: a cover image, a title, a remaining-time
 * text and a minimum price from its Project item, plus a click command on the whole row. Setter
 * calls and observed item changes set bits in mDirtyFlags under the instance lock. executeBindings
 * takes and clears those bits, rereads the item and updates each view only when its mask matches.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

/**
 * Bits of mDirtyFlags: 0x1 means the item wholly changed, 0x2 the view model was set, and 0x20 a
 * full invalidation. 0x4, 0x8 and 0x10 mark single item properties that drive the cover image, the
 * title and the price.
 */
public class ItemActivityProjectBindingImpl extends ItemActivityProjectBinding  {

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
    private final TextView mboundView4;

    public ItemActivityProjectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the five bound views by index: 0 is the root LinearLayout, 1 the
        // ImageView, and 2 to 4 the TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemActivityProjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x20, which sits in every mask, so the first
        // pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Only variable id 92 is accepted; any other id returns false.
        if (92 == variableId) {
            setActivityProjectItemViewModel((com.evlevia.moyu.view.activity.activityproject.ActivityProjectItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivityProjectItemViewModel(@Nullable com.evlevia.moyu.view.activity.activityproject.ActivityProjectItemViewModel ActivityProjectItemViewModel) {
        this.mActivityProjectItemViewModel = ActivityProjectItemViewModel;
        synchronized(this) {
            // 0x2 sits in every mask, so a new view model refreshes every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityProjectItemViewModelItem((com.evlevia.moyu.entity.Project) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityProjectItemViewModelItem(com.evlevia.moyu.entity.Project ActivityProjectItemViewModelItem, int fieldId) {
        // fieldId 0 means the whole item changed. 282, 5 and 353 each set one bit, and an unknown
        // id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 282) {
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
        else if (fieldId == 353) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock lets changes that arrive mid-pass set new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String activityProjectItemViewModelItemTitle = null;
        ActivityProjectItemViewModel activityProjectItemViewModel = mActivityProjectItemViewModel;
        Project activityProjectItemViewModelItem = null;
        double activityProjectItemViewModelItemMinPrice = 0;
        ReplyCommand activityProjectItemViewModelOnClickProject = null;
        java.lang.String activityProjectItemViewModelItemCoverPic = null;
        java.lang.String activityProjectItemViewModelItemProjectLeftTimeText = null;

        // For example, fieldId 353 sets 0x10. Only the 0x33 mask contains it, so just the price is
        // read and set, and the click, image, title and time views are skipped.
        if ((dirtyFlags & 0x3fL) != 0) {

            // The click command belongs to the view model, so it is reread only when the model is
            // set or everything is invalidated.
            if ((dirtyFlags & 0x22L) != 0) {

                    if (activityProjectItemViewModel != null) {
                        // read activityProjectItemViewModel.onClickProject
                        activityProjectItemViewModelOnClickProject = activityProjectItemViewModel.onClickProject;
                    }
            }

                if (activityProjectItemViewModel != null) {
                    // read activityProjectItemViewModel.item
                    activityProjectItemViewModelItem = activityProjectItemViewModel.getItem();
                }


                // Moves the slot-0 listener onto the current item; a null item leaves the slot
                // with no listener.
                updateRegistration(0, activityProjectItemViewModelItem);


                // With a null item, every string stays null and minPrice stays 0.
                if (activityProjectItemViewModelItem != null) {
                    if ((dirtyFlags & 0x2bL) != 0) {
                        // read activityProjectItemViewModel.item.title
                        activityProjectItemViewModelItemTitle = activityProjectItemViewModelItem.getTitle();
                    }
                    if ((dirtyFlags & 0x27L) != 0) {
                        // read activityProjectItemViewModel.item.coverPic
                        activityProjectItemViewModelItemCoverPic = activityProjectItemViewModelItem.getCoverPic();
                    }
                    // The remaining-time text has no property bit of its own. Its mask 0x23 holds
                    // only the item, model and invalidation bits, so it refreshes only when the
                    // whole item changes, the model is set or everything is invalidated.
                    if ((dirtyFlags & 0x23L) != 0) {
                        // read activityProjectItemViewModel.item.projectLeftTimeText()
                        activityProjectItemViewModelItemProjectLeftTimeText = activityProjectItemViewModelItem.projectLeftTimeText();
                    }
                    if ((dirtyFlags & 0x33L) != 0) {
                        // read activityProjectItemViewModel.item.minPrice
                        activityProjectItemViewModelItemMinPrice = activityProjectItemViewModelItem.getMinPrice();
                    }
                }
        }
        // Runs only for a new view model or a full invalidation; item changes never rebind the row
        // click.
        if ((dirtyFlags & 0x22L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView0, activityProjectItemViewModelOnClickProject);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, activityProjectItemViewModelItemCoverPic, 0, 0, 1, 10);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, activityProjectItemViewModelItemTitle);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, activityProjectItemViewModelItemProjectLeftTimeText);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // String.valueOf of a double always gives a decimal form: 12.5 becomes "12.5" and 10
            // becomes "10.0". With no item, the price stays 0 and shows as "0.0".
            TextViewBindingAdapter.setText(this.mboundView4, java.lang.String.valueOf(activityProjectItemViewModelItemMinPrice));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
