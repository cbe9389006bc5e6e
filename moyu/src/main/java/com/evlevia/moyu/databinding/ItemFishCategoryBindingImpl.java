/*
 * Binds one fish-category list row: a ConstraintLayout root, a CheckBox and a plain View, all
 * driven by a PublishFishCategoryListItemViewModel. Setting the view model, or a change reported
 * by its observable resId field or by its item, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose inputs changed. The root gets the view model's click command. The check box gets its
 * background drawable from resId and its checked state and title from the item. The plain View is
 * shown only while the item is checked.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;

import com.lanlalin.common.binding.adapter.ViewBindingAdapters;

public class ItemFishCategoryBindingImpl extends ItemFishCategoryBinding  {

    /**
     * Both tables are null: the layout has no included bindings and no id-only views, so the three
     * tagged views are everything mapBindings returns.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Gets its background, checked state and title in executeBindings.
     */
    @NonNull
    private final CheckBox mboundView1;
    /**
     * Visible only while the item's check flag is true, otherwise GONE.
     */
    @NonNull
    private final View mboundView2;

    /**
     * mapBindings walks the inflated tree and returns an array of 3 views indexed by their binding
     * tag number, which the private constructor unpacks into the fields.
     */
    public ItemFishCategoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFishCategoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots used with updateRegistration: slot 0 for
        // viewModel.resId and slot 1 for viewModel.item.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the locator tag that mapBindings read, now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Field initializers have already run here, so this replaces the all-ones start value of
        // mDirtyFlags with just 0x8 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; every mask tested in executeBindings (0xc, 0xd,
                // 0xe) contains it, so all three views are refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the setters and change callbacks write under, so a bit set
            // on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is handled; any other id returns false and leaves the binding
        // untouched, and a value of the wrong type fails the cast.
        if (4 == variableId) {
            setViewModel((com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 means the view model object itself was replaced; it is in masks 0xc, 0xd and
            // 0xe, so every view is reloaded from the new object, including when it is null.
            mDirtyFlags |= 0x4L;
        }
        // Listeners on this binding are told that variable 4 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings; an
        // unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelResId((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeViewModelItem((com.evlevia.moyu.entity.FishCategory) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelResId(android.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelResId, int fieldId) {
        // Only field id 0, the whole-object notification, sets bit 0x1; any other field id returns
        // false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItem(com.evlevia.moyu.entity.FishCategory ViewModelItem, int fieldId) {
        // The item is watched as a whole: only field id 0 sets bit 0x2, and a notification naming
        // just one property of the item is ignored here.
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
        // Copies and resets the pending bits in one locked step, so a change arriving while views
        // are updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelResId = null;
        boolean viewModelItemCheck = false;
        java.lang.String viewModelItemTitle = null;
        com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListItemViewModel viewModel = mViewModel;
        com.lanlalin.common.command.ReplyCommand viewModelOnItemClickCommand = null;
        com.evlevia.moyu.entity.FishCategory viewModelItem = null;
        android.graphics.drawable.Drawable viewModelResIdGet = null;
        int viewModelItemCheckViewVISIBLEViewGONE = 0;

        // 0xf covers all four input bits; when none is set, nothing is read, and the later 0xc,
        // 0xd and 0xe tests fail as well.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is resId changed (0x1), view model replaced (0x4) or full invalidate (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resId
                        viewModelResId = viewModel.resId;
                    }
                    // Moves slot 0 to the current resId field. With no view model the slot is
                    // given null, and viewModelResIdGet stays null.
                    updateRegistration(0, viewModelResId);


                if (viewModelResId != null) {
                    // read viewModel.resId.get()
                    viewModelResIdGet = viewModelResId.get();
                }
            }
            // 0xe is item changed (0x2), view model replaced (0x4) or full invalidate (0x8). For
            // example, dirtyFlags 0x2 passes this test but fails 0xd and 0xc, so only the checked
            // state, the title and the marker visibility are set.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.item
                        viewModelItem = viewModel.getItem();
                    }
                    // Moves slot 1 to the current item so that onChangeViewModelItem fires for
                    // that item.
                    updateRegistration(1, viewModelItem);


                // With no view model or no item the defaults stand: unchecked, null title, and
                // View.GONE for the marker.
                if (viewModelItem != null) {
                    // read viewModel.item.check
                    viewModelItemCheck = viewModelItem.isCheck();
                    // read viewModel.item.title
                    viewModelItemTitle = viewModelItem.getTitle();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelItemCheck) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.item.check ? View.VISIBLE : View.GONE
                    viewModelItemCheckViewVISIBLEViewGONE = ((viewModelItemCheck) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xc is view model replaced or full invalidate. onItemClickCommand is a plain field,
            // so it is read only then, and reassigning that field alone is not picked up.
            if ((dirtyFlags & 0xcL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.onItemClickCommand
                        viewModelOnItemClickCommand = viewModel.onItemClickCommand;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // Receives null when there is no view model.
            ViewBindingAdapters.clickCommand(this.mboundView0, viewModelOnItemClickCommand);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The drawable from resId becomes the check box background. It is null when there is
            // no view model, no resId field, or the field holds nothing.
            ViewBindingAdapter.setBackground(this.mboundView1, viewModelResIdGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Checked state, title and marker visibility all come from the same item, so they are
            // set together under the one 0xe test.
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, viewModelItemCheck);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelItemTitle);
            this.mboundView2.setVisibility(viewModelItemCheckViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.resId
        flag 1 (0x2L): viewModel.item
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.item.check ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.item.check ? View.VISIBLE : View.GONE
    flag mapping end*/
}
