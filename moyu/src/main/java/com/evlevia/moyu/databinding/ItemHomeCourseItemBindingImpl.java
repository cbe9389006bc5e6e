/*
 * Binds one course row to a HomeCourseItemViewModel: an image, a title, a description, a trailing
 * View, and the row itself as the click target. Only the model reference is watched: setting it
 * ORs 0x1 into mDirtyFlags and a full invalidation sets 0x2. executeBindings takes and clears
 * these bits under the lock, then reads the model's CourseEntity and command. The entity is read
 * through getItem() and never registered for changes, so edits to it reach the views only when the
 * model is set again or everything is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.CourseEntity;
import com.evlevia.moyu.view.fragment.home.HomeCourseItemViewModel;
import com.evlevia.moyu.view.widget.TopCropImageView;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemHomeCourseItemBindingImpl extends ItemHomeCourseItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TopCropImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final View mboundView4;

    // runtime fields
    private long mDirtyFlags = -1L;

    public ItemHomeCourseItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views, indices 0–4, are looked up and then held in the fields below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemHomeCourseItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is registered with updateRegistration, which is why
        // onFieldChange below has nothing to map and returns false.
        super(bindingComponent, root, 0);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TopCropImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the full-invalidation bit; it also satisfies the 0x3 mask, so a full pass rebinds the
     * content and reapplies viewProportion.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 142 is accepted; other ids return false and leave the model unchanged.
        if (142 == variableId) {
            setHomeCourseItemViewModel((HomeCourseItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 reruns the content block but not the sizing step, which needs 0x2; a null model
     * clears the texts and command and shows the trailing View.
     */
    @Override
    public void setHomeCourseItemViewModel(@Nullable HomeCourseItemViewModel HomeCourseItemViewModel) {
        this.mHomeCourseItemViewModel = HomeCourseItemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(142);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed together under the lock, so bits set during the update remain
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeCourseItemViewModel homeCourseItemViewModel = mHomeCourseItemViewModel;
        CourseEntity homeCourseItemViewModelItem = null;
        String itemGuidePic = null;
        String itemGuideTitle = null;
        String itemGuideDesc = null;
        boolean itemIsLast = false;
        ReplyCommand homeCourseItemViewModelOnClickItemCommand = null;
        int itemIsLastViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (homeCourseItemViewModel != null) {
                    // read homeCourseItemViewModel.item
                    homeCourseItemViewModelItem = homeCourseItemViewModel.getItem();
                    // read homeCourseItemViewModel.onClickItemCommand
                    homeCourseItemViewModelOnClickItemCommand = homeCourseItemViewModel.onClickItemCommand;
                }


                // Example: a null item leaves all three strings null and itemIsLast false, so the
                // View at index 4 ends up VISIBLE.
                if (homeCourseItemViewModelItem != null) {
                    // read homeCourseItemViewModel.item.getGuideTitle()
                    itemGuideTitle = homeCourseItemViewModelItem.getGuideTitle();
                    // read homeCourseItemViewModel.item.isLast()
                    itemIsLast = homeCourseItemViewModelItem.isLast();
                    // read homeCourseItemViewModel.item.getGuidePic()
                    itemGuidePic = homeCourseItemViewModelItem.getGuidePic();
                    // read homeCourseItemViewModel.item.getGuideDesc()
                    itemGuideDesc = homeCourseItemViewModelItem.getGuideDesc();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemIsLast) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }


                // read homeCourseItemViewModel.item.isLast() ? View.GONE : View.VISIBLE
                itemIsLastViewVISIBLEViewGONE = ((itemIsLast) ? (View.GONE) : (View.VISIBLE));
        }

        // Either bit refreshes the click command, image, texts and trailing View together; there
        // is no finer split because only the model reference is tracked.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.clickCommand(this.mboundView0, homeCourseItemViewModelOnClickItemCommand);
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, itemGuidePic, R.mipmap.ic_pic_dafult, R.mipmap.ic_pic_dafult, 1, 10);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemGuideTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemGuideDesc);
            this.mboundView4.setVisibility(itemIsLastViewVISIBLEViewGONE);
        }
        // Runs only for a full invalidation, such as the one the constructor triggers.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.viewProportion(this.mboundView1, 0.12f);
        }
    }
}
