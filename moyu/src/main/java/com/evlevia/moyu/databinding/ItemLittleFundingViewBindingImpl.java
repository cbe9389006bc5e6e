/*
 * Keeps a funding item's views in step with a FundingItemViewModel and the Project item it
 * exposes. Setting the model, a change notification from the item, or invalidateAll each ORs a bit
 * into mDirtyFlags and asks for a rebind. executeBindings then takes those bits and rewrites only
 * the views that depend on them. The item is registered as observable local field 0, so
 * onFieldChange receives its notifications. Access to mDirtyFlags is always under the binding's
 * own lock, because setters and notifications may run on a different thread from the bind pass.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;

public class ItemLittleFundingViewBindingImpl extends ItemLittleFundingViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Container whose visibility tracks the item's finish state; executeBindings sets it with
     * setVisibility.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView8;

    public ItemLittleFundingViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 9 bound views into an array indexed by binding
        // position, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemLittleFundingViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot used for the item;
        // bindings[5] and bindings[2] become the public progress bar and cover image fields.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[5]
            , (com.evlevia.moyu.view.widget.TopCropImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each bound view has its tag cleared after it is mapped, so the tags used to find views
        // during mapping do not remain on the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.pbProgress.setTag(null);
        this.topCropImageView.setTag(null);
        setRootTag(root);
        // Schedules the first bind; the views stay unbound until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing matters here: the field initializer sets every bit
                // once super returns, and this call narrows it to 0x10, the full-refresh bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 103 is accepted; any other id returns false and leaves the binding
            // unchanged.
            if (103 == variableId) {
                setFundingItemViewModel((FundingItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFundingItemViewModel(@Nullable FundingItemViewModel FundingItemViewModel) {
        this.mFundingItemViewModel = FundingItemViewModel;
        synchronized(this) {
            // Bit 0x2 marks a model swap, which makes executeBindings re-read the item and the
            // click command.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the item registered in executeBindings; its notifications
                // arrive here cast to Project.
                return onChangeFundingItemViewModelItem((Project) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFundingItemViewModelItem(Project FundingItemViewModelItem, int fieldId) {
        // Returning true requests a rebind and false ignores the change. Field id 0 marks the
        // whole item with 0x1, id 282 sets 0x4 and id 5 sets 0x8; any other id is dropped.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change made during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fundingItemViewModelItemTitle = null;
        boolean fundingItemViewModelItemFinish = false;
        int fundingItemViewModelItemProgress = 0;
        int fundingItemViewModelIsFinished = 0;
        com.evlevia.moyu.entity.Project fundingItemViewModelItem = null;
        java.lang.String fundingItemViewModelItemUserCountText = null;
        com.lanlalin.common.command.ReplyCommand fundingItemViewModelOnClickProject = null;
        // The model is read once into a local so that every view in this pass uses the same
        // instance.
        com.evlevia.moyu.view.fragment.funding.FundingItemViewModel fundingItemViewModel = mFundingItemViewModel;
        java.lang.String fundingItemViewModelItemCoverPic = null;
        java.lang.String fundingItemViewModelItemTotalAmountText = null;
        java.lang.String fundingItemViewModelItemByUserName = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if (fundingItemViewModel != null) {
                // read fundingItemViewModel.item
                fundingItemViewModelItem = fundingItemViewModel.getItem();
            }
            // Re-registers local field 0 on the current item, possibly null, so the binding
            // observes the new item instead of the old one.
            updateRegistration(0, fundingItemViewModelItem);

            // Mask 0x1b leaves out 0x4. A field-282 notification alone (flags 0x4) skips the
            // title, while a field-5 notification (0x8) re-reads it.
            if (((dirtyFlags & 0x1bL) != 0) && (fundingItemViewModelItem != null)) {
                // read fundingItemViewModel.item.title
                fundingItemViewModelItemTitle = fundingItemViewModelItem.getTitle();
            }
            // Mask 0x17 leaves out 0x8. Flags 0x4 re-read the cover URL, but flags 0x8 alone leave
            // the cover unchanged.
            if (((dirtyFlags & 0x17L) != 0) && (fundingItemViewModelItem != null)) {
                // read fundingItemViewModel.item.coverPic
                fundingItemViewModelItemCoverPic = fundingItemViewModelItem.getCoverPic();
            }
            // These values are refreshed when the item or view model is replaced, on full
            // invalidation, or on a field 282 or 5 notification.
            if ((dirtyFlags & 0x1fL) != 0) {
                if (fundingItemViewModelItem != null) {
                    // read fundingItemViewModel.item.progress
                    fundingItemViewModelItemProgress = fundingItemViewModelItem.getProgress();
                    // read fundingItemViewModel.item.totalAmountText()
                    fundingItemViewModelItemTotalAmountText = fundingItemViewModelItem.totalAmountText();
                    // read fundingItemViewModel.item.byUserName()
                    fundingItemViewModelItemByUserName = fundingItemViewModelItem.byUserName();
                    // read fundingItemViewModel.item.finish
                    fundingItemViewModelItemFinish = fundingItemViewModelItem.isFinish();
                    // read fundingItemViewModel.item.userCountText()
                    fundingItemViewModelItemUserCountText = fundingItemViewModelItem.userCountText();
                }
                dirtyFlags |= fundingItemViewModelItemFinish ? 0x40L : 0x20L;

                // read fundingItemViewModel.item.finish ? 0 : 8
                fundingItemViewModelIsFinished = ((fundingItemViewModelItemFinish) ? (0) : (8));
            }
            // Mask 0x12 holds only the model-swap and full-refresh bits, because item
            // notifications cannot change the click command.
            if (((dirtyFlags & 0x12L) != 0) && (fundingItemViewModel != null)) {
                // read fundingItemViewModel.onClickProject
                fundingItemViewModelOnClickProject = fundingItemViewModel.onClickProject;
            }
        }

        if ((dirtyFlags & 0x12L) != 0) {

            // The click command is attached to the bound layout container and rebound only on a
            // model swap or full refresh.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, fundingItemViewModelOnClickProject);
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            // On a null item, all three texts are set to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, fundingItemViewModelItemByUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, fundingItemViewModelItemTotalAmountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, fundingItemViewModelItemUserCountText);
            this.mboundView8.setVisibility(fundingItemViewModelIsFinished);
            this.pbProgress.setProgress(fundingItemViewModelItemProgress);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, fundingItemViewModelItemTitle);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // Loads the cover into the public image view with the fixed trailing arguments 0, 0, 1
            // and 10.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.topCropImageView, fundingItemViewModelItemCoverPic, 0, 0, 1, 10);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on the full-refresh bit (0x10), and after loadCirCleImage in the same
            // pass, with a null URL and R.mipmap.ic_pic_dafult as its resource argument.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.topCropImageView, null, R.mipmap.ic_pic_dafult, 0, 0.0f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fundingItemViewModel.item
        flag 1 (0x2L): fundingItemViewModel
        flag 2 (0x4L): fundingItemViewModel.item.progress
        flag 3 (0x8L): fundingItemViewModel.item.finish
        flag 4 (0x10L): null
        flag 5 (0x20L): fundingItemViewModel.item.finish == false
        flag 6 (0x40L): fundingItemViewModel.item.finish == true
    flag mapping end*/
}
