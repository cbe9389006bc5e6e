/*
 * Binds one funding project row. It copies values from the view model's Project item into the
 * cover image, status icon, texts and progress bar, and wires the row click to the view model's
 * onClickProject command. Setting the view model, a change notification from the observed Project,
 * or invalidateAll each sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock and updates only the views whose mask matches.
 * The Project is re-registered as observable slot 0 whenever a pass sees any of the six bits, so
 * changes to the current item reach onFieldChange.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.activityfunding.ActivityFundingItemViewModel;

public class ItemActivityProjectViewBindingImpl extends ItemActivityProjectViewBinding  {

    /**
     * Both stay null, so mapBindings fills the nine view slots from the layout's tagged views
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.evlevia.moyu.view.widget.TopCropImageView coverImage;
    @NonNull
    private final android.widget.ImageView statusImage;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView userNameText;
    @NonNull
    private final android.widget.TextView descText;
    @NonNull
    private final android.widget.TextView maturityText;
    @NonNull
    private final android.widget.TextView priceText;

    public ItemActivityProjectViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns nine views, indexed as the private constructor reads them; slot 6 is
        // the progress bar that is handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemActivityProjectViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, used for the Project item registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[6]
            );
        // Each view's tag is cleared once the view is captured; setRootTag then records this
        // binding on the root view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (com.evlevia.moyu.view.widget.TopCropImageView) bindings[1];
        this.coverImage.setTag(null);
        this.statusImage = (android.widget.ImageView) bindings[2];
        this.statusImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.userNameText = (android.widget.TextView) bindings[4];
        this.userNameText.setTag(null);
        this.descText = (android.widget.TextView) bindings[5];
        this.descText.setTag(null);
        this.maturityText = (android.widget.TextView) bindings[7];
        this.maturityText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[8];
        this.priceText.setTag(null);
        this.pbProgress.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until that pass runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x20 is part of every mask executeBindings
                // tests, so any bits already pending are covered.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 157 is accepted; any other id returns false, telling the caller this
        // layout has no such variable. An object of another type fails the cast with
        // ClassCastException.
        if (157 == variableId) {
            setActivityFundingItemViewModel((ActivityFundingItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityFundingItemViewModel(@Nullable ActivityFundingItemViewModel ActivityFundingItemViewModel) {
        // The field is stored before the dirty bit is set, so the rebind reads the new view model.
        // Bit 0x2 is in every mask except the one-time 0x20 setup block, so all views and the
        // click command refresh.
        this.mActivityFundingItemViewModel = ActivityFundingItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that the variable changed, then asks for a rebind.
        notifyPropertyChanged(157);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; a change from any other slot returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityFundingItemViewModelItem((com.evlevia.moyu.entity.Project) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityFundingItemViewModelItem(com.evlevia.moyu.entity.Project ActivityFundingItemViewModelItem, int fieldId) {
        // Each recognised fieldId sets one bit and returns true. For example, fieldId 5 sets 0x8;
        // only masks 0x3f and 0x2b contain 0x8, so only the title text is rebound. Unknown field
        // ids return false and change nothing.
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
        else if (fieldId == 165) {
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
            // The bits are taken and cleared under the lock, so a change arriving during the pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String activityFundingItemViewModelItemByUserName = null;
        boolean activityFundingItemViewModelItemIsFinish = false;
        java.lang.String activityFundingItemViewModelItemGetCoverPic = null;
        com.lanlalin.common.command.ReplyCommand activityFundingItemViewModelOnClickProject = null;
        java.lang.String activityFundingItemViewModelItemPriceText = null;
        java.lang.String activityFundingItemViewModelItemMaturityText = null;
        java.lang.String activityFundingItemViewModelItemGetTitle = null;
        int activityFundingItemViewModelItemGetProgress = 0;
        java.lang.String activityFundingItemViewModelItemGetDesc = null;
        int activityFundingItemViewModelItemIsFinishViewVISIBLEViewGONE = 0;
        // The view model is read once into a local, so the whole pass works on one instance.
        com.evlevia.moyu.view.activity.activityfunding.ActivityFundingItemViewModel activityFundingItemViewModel = mActivityFundingItemViewModel;
        com.evlevia.moyu.entity.Project activityFundingItemViewModelItem = null;

        // Mask 0x3f covers all six bits. With a null view model every value keeps its default of
        // null, 0 or false, so the texts are cleared, the progress is 0 and the status image is
        // GONE.
        if ((dirtyFlags & 0x3fL) != 0) {


                if (activityFundingItemViewModel != null) {
                    // read activityFundingItemViewModel.onClickProject
                    activityFundingItemViewModelOnClickProject = activityFundingItemViewModel.onClickProject;
                    // read activityFundingItemViewModel.item
                    activityFundingItemViewModelItem = activityFundingItemViewModel.getItem();
                }
                // Re-registering slot 0 moves the listener to the current Project; a null item
                // removes the previous registration.
                updateRegistration(0, activityFundingItemViewModelItem);


                // Shared mask 0x23 (Project replaced, view model set, or full invalidation) drives
                // the five values read here and the matching view updates below.
                if ((dirtyFlags & 0x23L) != 0) {
                    if (activityFundingItemViewModelItem != null) {
                        // read activityFundingItemViewModel.item.isFinish
                        activityFundingItemViewModelItemIsFinish = activityFundingItemViewModelItem.isFinish();
                        // read activityFundingItemViewModel.item.byUserName
                        activityFundingItemViewModelItemByUserName = activityFundingItemViewModelItem.byUserName();
                        // read activityFundingItemViewModel.item.progress
                        activityFundingItemViewModelItemGetProgress = activityFundingItemViewModelItem.getProgress();
                        // read activityFundingItemViewModel.item.maturityText
                        activityFundingItemViewModelItemMaturityText = activityFundingItemViewModelItem.getMaturityText();
                        // read activityFundingItemViewModel.item.priceText
                        activityFundingItemViewModelItemPriceText = activityFundingItemViewModelItem.priceText();
                    }
                    // extra dirty bit recording which visibility branch was taken
                    dirtyFlags |= activityFundingItemViewModelItemIsFinish ? 0x80L : 0x40L;
                    // A finished project shows the status image; otherwise the image is GONE and
                    // takes no space.
                    activityFundingItemViewModelItemIsFinishViewVISIBLEViewGONE = activityFundingItemViewModelItemIsFinish ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x27L) != 0) {
                    if (activityFundingItemViewModelItem != null) {
                        // read activityFundingItemViewModel.item.coverPic
                        activityFundingItemViewModelItemGetCoverPic = activityFundingItemViewModelItem.getCoverPic();
                    }
                }
                if ((dirtyFlags & 0x2bL) != 0) {
                    if (activityFundingItemViewModelItem != null) {
                        // read activityFundingItemViewModel.item.title
                        activityFundingItemViewModelItemGetTitle = activityFundingItemViewModelItem.getTitle();
                    }
                }
                if ((dirtyFlags & 0x33L) != 0) {
                    if (activityFundingItemViewModelItem != null) {
                        // read activityFundingItemViewModel.item.desc
                        activityFundingItemViewModelItemGetDesc = activityFundingItemViewModelItem.getDesc();
                    }
                }
        }

        if ((dirtyFlags & 0x22L) != 0) {
            // Runs only when the view model is set or everything is invalidated; Project field
            // changes do not rebind the click command.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.rootLayout, activityFundingItemViewModelOnClickProject);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Fixed setup done only on full invalidation. It comes earlier in the pass than the
            // cover-picture load below, so on the first pass the placeholder call precedes the
            // real image request.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.coverImage, (float) 0.29);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.coverImage, null, R.mipmap.ic_pic_dafult, 0, 0.0f);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            // Mask 0x27 adds bit 0x4 (field 282) to the shared bits, so a change to that field
            // alone reloads only the cover.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.coverImage, activityFundingItemViewModelItemGetCoverPic, 0, 0, 1, 10);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.statusImage.setVisibility(activityFundingItemViewModelItemIsFinishViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, activityFundingItemViewModelItemByUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.maturityText, activityFundingItemViewModelItemMaturityText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, activityFundingItemViewModelItemPriceText);
            this.pbProgress.setProgress(activityFundingItemViewModelItemGetProgress);
        }
        // Mask 0x2b adds bit 0x8 (field 5), so that field alone refreshes only the title.
        if ((dirtyFlags & 0x2bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, activityFundingItemViewModelItemGetTitle);
        }
        // Mask 0x33 adds bit 0x10 (field 165), so that field alone refreshes only the description.
        if ((dirtyFlags & 0x33L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descText, activityFundingItemViewModelItemGetDesc);
        }
    }
    /**
     * Bit map: 0x1 is a whole-Project change, 0x2 a new view model, 0x4, 0x8 and 0x10 are Project
     * fields 282, 5 and 165, and 0x20 is full invalidation. The initializer value is replaced by
     * 0x20 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
