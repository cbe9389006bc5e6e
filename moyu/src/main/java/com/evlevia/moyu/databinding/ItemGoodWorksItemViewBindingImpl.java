/*
 * Keeps the views of one list row in step with a GoodItemWorksViewModel. Setting the model,
 * through setGoodItemWorksViewModel or setVariable, sets a dirty bit and asks for a rebind.
 * executeBindings then reads the model's item (icon, descUrl, name, timeText, description), its
 * onProjectClickCommand and its observable titleText, and writes them into the eight views
 * captured in the constructor. The mDirtyFlags long is the state that the setter, the titleText
 * listener and executeBindings share, always touched under synchronized(this): 0x1 means titleText
 * changed, 0x2 means a new model, and 0x4 means a full invalidation.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.view.fragment.messagegood.GoodItemWorksViewModel;

public class ItemGoodWorksItemViewBindingImpl extends ItemGoodWorksItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are handed to mapBindings as null, so the layout has no included layouts and no
        // extra views looked up by id.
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
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final TextView mboundView7;

    public ItemGoodWorksItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 gives mapBindings one array slot per bound view, in the same order as mboundView0
        // to mboundView7 below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemGoodWorksItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, which executeBindings fills with
        // updateRegistration(0, titleText) and onFieldChange handles as case 0.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each view's tag is cleared once it has been captured, so the tag used to find it does
        // not stay on the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Ties this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Starts with a full invalidation so the first pass fills every view, even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x4 rather than ORing it in, and 0x4 falls inside both the 0x6 and
                // 0x7 masks in executeBindings, so the next pass rewrites every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending, including the all-ones starting value of the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 381 is accepted. Any other id leaves the binding untouched and returns
        // false, so the caller can tell the id was not recognized.
        if (381 == variableId) {
            setGoodItemWorksViewModel((GoodItemWorksViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGoodItemWorksViewModel(@Nullable GoodItemWorksViewModel GoodItemWorksViewModel) {
        // The model is stored before the bit is set, so the pass that follows reads the new model.
        // A null model is allowed and ends up writing null into every view.
        this.mGoodItemWorksViewModel = GoodItemWorksViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(381);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0, the registered titleText, is watched. Any other slot returns false
        // and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeGoodItemWorksViewModelTitleText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGoodItemWorksViewModelTitleText(android.databinding.ObservableField<java.lang.String> GoodItemWorksViewModelTitleText, int fieldId) {
        // Only a change reported with field id 0 sets bit 0x1, and returning true lets the base
        // class schedule a rebind. Any other field id is ignored.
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
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodItemWorksViewModelTitleTextGet = null;
        java.lang.String iconGoodItemWorksViewModelItem = null;
        java.lang.String iconDescUrl = null;
        java.lang.String goodItemWorksViewModelItemName = null;
        java.lang.String goodItemWorksViewModelItemTimeText = null;
        com.evlevia.moyu.view.fragment.messagegood.GoodItemWorksViewModel goodItemWorksViewModel = mGoodItemWorksViewModel;
        java.lang.String goodItemWorksViewModelItemDescription = null;
        com.evlevia.moyu.entity.MessageGood goodItemWorksViewModelItem = null;
        com.lanlalin.common.command.ReplyCommand goodItemWorksViewModelOnProjectClickCommand = null;

        // The 0x7 mask covers every bit, so titleText is re-read on any pass. The inner 0x6 check
        // reads the item only for a new model or a full invalidation. Example: when only titleText
        // changed, dirtyFlags is 0x1, and 0x1 & 0x6 is 0, so the item reads are skipped.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                if (goodItemWorksViewModel != null) {
                    // read goodItemWorksViewModel.item
                    goodItemWorksViewModelItem = goodItemWorksViewModel.getItem();
                    // read goodItemWorksViewModel.onProjectClickCommand
                    goodItemWorksViewModelOnProjectClickCommand = goodItemWorksViewModel.onProjectClickCommand;
                }


                // If the item is null, all five strings stay null and their views are cleared.
                if (goodItemWorksViewModelItem != null) {
                    // read goodItemWorksViewModel.item.icon
                    iconGoodItemWorksViewModelItem = goodItemWorksViewModelItem.getIcon();
                    // read goodItemWorksViewModel.item.descUrl
                    iconDescUrl = goodItemWorksViewModelItem.getDescUrl();
                    // read goodItemWorksViewModel.item.name
                    goodItemWorksViewModelItemName = goodItemWorksViewModelItem.getName();
                    // read goodItemWorksViewModel.item.timeText
                    goodItemWorksViewModelItemTimeText = goodItemWorksViewModelItem.getTimeText();
                    // read goodItemWorksViewModel.item.description
                    goodItemWorksViewModelItemDescription = goodItemWorksViewModelItem.getDescription();
                }
            }
            android.databinding.ObservableField<java.lang.String> goodItemWorksViewModelTitleText = null;


                if (goodItemWorksViewModel != null) {
                    // read goodItemWorksViewModel.titleText
                    goodItemWorksViewModelTitleText = goodItemWorksViewModel.titleText;
                }
                // Moves the slot-0 listener to the current titleText object. Passing null drops
                // the old listener, so the titleText of a replaced model no longer triggers
                // rebinds.
                updateRegistration(0, goodItemWorksViewModelTitleText);


                if (goodItemWorksViewModelTitleText != null) {
                    // read goodItemWorksViewModel.titleText.get()
                    goodItemWorksViewModelTitleTextGet = goodItemWorksViewModelTitleText.get();
                }
        }
        // The item views are written under the same 0x6 mask that filled their locals. Without
        // this check, a titleText-only pass (0x1) would overwrite them with nulls.
        if ((dirtyFlags & 0x6L) != 0) {

            // mboundView1 loads the item's icon through loadCirCleImage and also receives
            // R.mipmap.img_default_head_zl.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, iconGoodItemWorksViewModelItem, com.evlevia.moyu.R.mipmap.img_default_head_zl, 0, 2, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, goodItemWorksViewModelItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, goodItemWorksViewModelItemTimeText);
            // A click on mboundView5 is wired to the model's onProjectClickCommand; with a null
            // model this command is null.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, goodItemWorksViewModelOnProjectClickCommand);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView6, iconDescUrl, 0, 0, 1, 8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, goodItemWorksViewModelItemDescription);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The title view is written on every pass, because the 0x7 mask matches any dirty bit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, goodItemWorksViewModelTitleTextGet);
        }
    }

    /* Flag for invalidateAll()/dirty bit tracking. */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goodItemWorksViewModel.titleText
        flag 1 (0x2L): goodItemWorksViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
