/*
 * Binds the comment item layout's one TextView to the commentText ObservableField of a
 * FindCommentItemViewModel. Changes are recorded as bits in mDirtyFlags: 0x1 when commentText
 * changes, 0x2 when a new model is set, and 0x4 on full invalidation. Each of these sets its bit
 * and requests a rebind. executeBindings takes and clears the mask under the lock, reads
 * commentText again, moves the change listener to the current field and writes the string to the
 * TextView. The constructor calls invalidateAll, so the first pass binds.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.find.FindCommentItemViewModel;

public class ItemFindCommentViewBindingImpl extends ItemFindCommentViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;

    public ItemFindCommentViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds one tagged view, the root TextView, in slot 0; there are no includes
        // or id-only views, hence the two null tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemFindCommentViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which executeBindings registers for commentText.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        // Clearing the tag keeps the view from being mapped again; setRootTag then links the root
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x7 test in executeBindings, so every binding step runs on
                // the next pass.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 221 is the same id sent by notifyPropertyChanged below; any other id returns false and
        // changes nothing.
        if (221 == variableId) {
            setFindCommentItemViewModel((FindCommentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFindCommentItemViewModel(@Nullable FindCommentItemViewModel FindCommentItemViewModel) {
        // The field is written before the flag, so a pass that sees bit 0x2 reads the new model.
        this.mFindCommentItemViewModel = FindCommentItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(221);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered, so every other slot returns false.
                return onChangeFindCommentItemViewModelCommentText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFindCommentItemViewModelCommentText(ObservableField<String> FindCommentItemViewModelCommentText, int fieldId) {
        // fieldId 0 marks the field's value as changed; only that id sets bit 0x1 and triggers a
        // rebind.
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
        // Taking and clearing the mask in one locked step keeps flags set during binding for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String findCommentItemViewModelCommentText = null;
        com.evlevia.moyu.view.fragment.find.FindCommentItemViewModel findCommentItemViewModel = mFindCommentItemViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            ObservableField<String> findCommentItemViewModelCommentTextField = null;
            if (findCommentItemViewModel != null) {
                // read findCommentItemViewModel.commentText
                findCommentItemViewModelCommentTextField = findCommentItemViewModel.commentText;
            }
            // Moves the listener from the old field to the current one, or drops it when the model
            // or field is null.
            updateRegistration(0, findCommentItemViewModelCommentTextField);
            if (findCommentItemViewModelCommentTextField != null) {
                findCommentItemViewModelCommentText = findCommentItemViewModelCommentTextField.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null model or field the text is null, so the TextView is cleared.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, findCommentItemViewModelCommentText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): findCommentItemViewModel.commentText
        flag 1 (0x2L): findCommentItemViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
