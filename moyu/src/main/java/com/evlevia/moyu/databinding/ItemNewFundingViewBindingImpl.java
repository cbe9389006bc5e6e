/*
 * Binds one funding list item: a FundingItemViewModel and the Project it exposes drive a root
 * ConstraintLayout, a RoundImageView cover and three text views. Setting the view model, or a
 * Project property change reported through observable slot 0, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and refreshes
 * only the views whose mask overlaps them. Whenever any bit is set, the Project is read again and
 * registered in slot 0, so the listener follows whichever item the current view model returns.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class ItemNewFundingViewBindingImpl extends ItemNewFundingViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // rlPic has no binding expression, so it is found by id and stored at index 5 of the
        // bindings array, the slot the private constructor hands to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlPic, 5);
    }

    /**
     * Views at indices 0 to 4 of the bindings array; each one's tag is cleared in the constructor
     * once it has been mapped.
     */
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final com.evlevia.moyu.view.widget.RoundImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // treat stale as a variable
    private long mDirtyFlags = -1L;

    public ItemNewFundingViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: indices 0 to 4 hold the bound views and index 5 holds rlPic.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemNewFundingViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 receives the Project in executeBindings.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[5]
        );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the layout tag left on this view after it has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Ties this binding to the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // Replaces the all-ones start value with the single invalidate bit 0x20, which every mask
        // in executeBindings contains, so the first pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any dirty bit, whatever its source, means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 103: binding variable id of fundingItemViewModel
        if (103 == variableId) {
            setFundingItemViewModel((FundingItemViewModel) variable);
        } else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFundingItemViewModel(@Nullable FundingItemViewModel FundingItemViewModel) {
        this.mFundingItemViewModel = FundingItemViewModel;
        synchronized (this) {
            // Bit 0x2 is in every mask in executeBindings, so a new view model refreshes all five
            // views. With null, the texts become null and the root turns invisible, because
            // isEmpty(null) is true.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot and is filled by updateRegistration(0, viewModelItem). A true
        // result makes the base class request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFundingItemViewModelItem((com.evlevia.moyu.entity.Project) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFundingItemViewModelItem(Project FundingItemViewModelItem, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 is in every mask except 0x22, so a whole-Project change refreshes
                // everything except the click command.
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 282) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that lands during this pass sets
        // a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelByUserName = null;
        java.lang.String viewModelGrowthText = null;
        ReplyCommand mboundView0Android_view_ViewOnClickListener_0_CMD = null;
        com.evlevia.moyu.view.fragment.funding.FundingItemViewModel viewModel = mFundingItemViewModel;
        boolean androidTextTextUtilsIsEmptyViewModelItemId = false;
        boolean viewModelItemId5 = false;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelItemCoverPic = null;
        int viewModelItemIdVisibility = 0;
        com.evlevia.moyu.entity.Project viewModelItem = null;
        java.lang.String viewModelItemId = null;

        // 0x3f covers all six bits; when none is set, nothing is read and every apply block below
        // is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x22L) != 0) {

                    if (viewModel != null) {
                        // read mFundingItemViewModel.onClickProject
                        mboundView0Android_view_ViewOnClickListener_0_CMD = viewModel.onClickProject;
                    }
            }

                    // read mFundingItemViewModel.item
                    viewModelItem = viewModel != null ? viewModel.getItem() : null;

                // Registers the current Project in slot 0 and drops any listener on a previous
                // item, so the item's field changes reach onFieldChange; a null item just leaves
                // the slot empty.
                updateRegistration(0, viewModelItem);


                if ((dirtyFlags & 0x23L) != 0) {

                        if (viewModelItem != null) {
                            // read mFundingItemViewModel.item.byUserName
                            viewModelByUserName = viewModelItem.byUserName();
                            // read mFundingItemViewModel.item.growthText
                            viewModelGrowthText = viewModelItem.getGrowthText();
                        }
                }
            // Example: an item id of "" or null makes isEmpty true, so the root is INVISIBLE, not
            // clickable and not focusable; a non-empty id such as "7" gives VISIBLE, clickable and
            // focusable.
            if ((dirtyFlags & 0x27L) != 0) {

                    if (viewModelItem != null) {
                        // read mFundingItemViewModel.item.id
                        viewModelItemId = viewModelItem.getId();
                    }

                    // read android.text.TextUtils.isEmpty(mFundingItemViewModel.item.id)
                    androidTextTextUtilsIsEmptyViewModelItemId = android.text.TextUtils.isEmpty(viewModelItemId);
                if((dirtyFlags & 0x27L) != 0) {
                    if(androidTextTextUtilsIsEmptyViewModelItemId) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(mFundingItemViewModel.item.id) ? View.INVISIBLE : View.VISIBLE
                    viewModelItemIdVisibility = ((androidTextTextUtilsIsEmptyViewModelItemId) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));



                    // read android.text.TextUtils.isEmpty(mFundingItemViewModel.item.id) ? false : true
                    viewModelItemId5 = ((androidTextTextUtilsIsEmptyViewModelItemId) ? (false) : (true));
            }
            if ((dirtyFlags & 0x33L) != 0) {

                    if (viewModelItem != null) {
                        // read mFundingItemViewModel.item.title
                        viewModelTitle = viewModelItem.getTitle();
                    }
            }
            if ((dirtyFlags & 0x2bL) != 0) {

                    if (viewModelItem != null) {
                        // read mFundingItemViewModel.item.coverPic
                        viewModelItemCoverPic = viewModelItem.getCoverPic();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x27L) != 0) {

            // INVISIBLE hides the row but keeps its space in the layout.
            this.mboundView0.setVisibility(viewModelItemIdVisibility);
            this.mboundView0.setClickable(viewModelItemId5);
            this.mboundView0.setFocusable(viewModelItemId5);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Runs only on bits in 0x22, that is, a new view model or a full invalidation; a
            // Project change alone does not re-attach the command.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, mboundView0Android_view_ViewOnClickListener_0_CMD);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // The same mipmap is passed for both drawable arguments, and a null cover URL is still
            // handed to the adapter.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView1, viewModelItemCoverPic, R.mipmap.ic_pic_dafult, R.mipmap.ic_pic_dafult, 0f);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // A null name or growth text, as when the item is null, goes straight to setText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelByUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelGrowthText);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTitle);
        }
    }
}
