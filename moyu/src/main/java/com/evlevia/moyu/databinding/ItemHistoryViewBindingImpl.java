/*
 * Connects a history list item (a constraint root holding an image and a title) to a
 * HistoryItemViewModel through the Android data binding library. setHistoryItemViewModel or
 * setVariable stores the model, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those flags under the lock, reads the item's image, post id and title,
 * and pushes them to the three views. An empty post id hides the root and turns off its click and
 * focus. No observable fields are watched, so edits inside the item appear only after the model is
 * set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemHistoryViewBindingImpl extends ItemHistoryViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout itemLayout;
    @NonNull
    private final android.widget.ImageView postImageView;
    @NonNull
    private final android.widget.TextView titleTextView;

    public ItemHistoryViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the three views of the layout into the array that the private
        // constructor reads by index, in the order root, image, title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHistoryViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are ever registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.itemLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.postImageView = (android.widget.ImageView) bindings[1];
        this.postImageView.setTag(null);
        this.titleTextView = (android.widget.TextView) bindings[2];
        this.titleTextView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds the views even before any model is set,
        // with every value still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 is the "null" flag of the mapping and lies
                // inside the 0x3 mask, so the next executeBindings runs every setter.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including the all-ones starting value that
            // invalidateAll replaces during construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one id is accepted. Any other id leaves the binding untouched and returns
        // false. A value that is not a HistoryItemViewModel makes the cast throw
        // ClassCastException.
        if (237 == variableId) {
            setHistoryItemViewModel((com.evlevia.moyu.view.fragment.history.HistoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHistoryItemViewModel(@Nullable com.evlevia.moyu.view.fragment.history.HistoryItemViewModel HistoryItemViewModel) {
        // The field is written before the flag so the next pass reads the new model. Null is
        // allowed and clears the views.
        this.mHistoryItemViewModel = HistoryItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about the variable change before the rebind is scheduled.
        notifyPropertyChanged(237);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock, so a change that arrives mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String childViewModelPostImg = null;
        com.evlevia.moyu.view.fragment.history.HistoryItemViewModel historyItemViewModel = mHistoryItemViewModel;
        java.lang.String historyItemViewModelItemPostId = null;
        java.lang.String childViewModelTitle = null;
        boolean historyItemViewModelItemPostIdIsEmpty = false;
        int childViewModelPostIdItemLayoutViewINVISIBLEViewVISIBLE = 0;
        boolean childViewModelPostIdItemLayoutViewCLICKABLEViewNOCLICKABLE = false;
        com.lanlalin.common.command.ReplyCommand historyItemViewModelOnClickItemCommand = null;
        com.evlevia.moyu.entity.HistoryEntity childViewModelItem = null;

        // Either bit, a model change or a full invalidation, re-reads everything. A null model or
        // null item falls through with null strings, a null command and a post id that counts as
        // empty.
        if ((dirtyFlags & 0x3L) != 0) {



                if (historyItemViewModel != null) {
                    // read historyItemViewModel.item
                    childViewModelItem = historyItemViewModel.getItem();
                    // read historyItemViewModel.onClickItemCommand
                    historyItemViewModelOnClickItemCommand = historyItemViewModel.onClickItemCommand;
                }


                if (childViewModelItem != null) {
                    // read historyItemViewModel.item.postImg
                    childViewModelPostImg = childViewModelItem.getPostImg();
                    // read historyItemViewModel.item.postId
                    historyItemViewModelItemPostId = childViewModelItem.getPostId();
                    // read historyItemViewModel.item.title
                    childViewModelTitle = childViewModelItem.getTitle();
                }


                // read TextUtils.isEmpty(historyItemViewModel.item.postId)
                historyItemViewModelItemPostIdIsEmpty = android.text.TextUtils.isEmpty(historyItemViewModelItemPostId);
            if((dirtyFlags & 0x3L) != 0) {
                if(historyItemViewModelItemPostIdIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(historyItemViewModel.item.postId) ? View.INVISIBLE : View.VISIBLE
                childViewModelPostIdItemLayoutViewINVISIBLEViewVISIBLE = ((historyItemViewModelItemPostIdIsEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read !TextUtils.isEmpty(historyItemViewModel.item.postId)
                childViewModelPostIdItemLayoutViewCLICKABLEViewNOCLICKABLE = !historyItemViewModelItemPostIdIsEmpty;
        }
        // Example: an item whose post id is null or "" leaves the row INVISIBLE, so it still
        // occupies its space, with click and focus off. Any other id gives VISIBLE with both on.
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemLayout.setVisibility(childViewModelPostIdItemLayoutViewINVISIBLEViewVISIBLE);
            this.itemLayout.setClickable(childViewModelPostIdItemLayoutViewCLICKABLEViewNOCLICKABLE);
            this.itemLayout.setFocusable(childViewModelPostIdItemLayoutViewCLICKABLEViewNOCLICKABLE);
            // The row's click goes through the shared click adapter with the model's command,
            // which is null when no model is set.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.itemLayout, historyItemViewModelOnClickItemCommand);
            // The image URL goes to the shared image adapter with fixed numeric options taken from
            // the layout.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.postImageView, childViewModelPostImg, 0, 0, 1, 5);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, childViewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyItemViewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): !TextUtils.isEmpty(historyItemViewModel.item.postId)
        flag 3 (0x8L): TextUtils.isEmpty(historyItemViewModel.item.postId)
    flag mapping end*/
}
