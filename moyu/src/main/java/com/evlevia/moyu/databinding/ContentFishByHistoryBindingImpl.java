/*
 * Connects a paged list view to a history page view model, watching the model's observable stagger
 * count as well. A new model sets bit 0x2, a staggerCount change sets 0x1 via onFieldChange, and
 * invalidateAll sets 0x4. executeBindings takes and clears the bits under lock, re-registers on
 * the current model's staggerCount, unboxes the count, and gives it with the list model to the
 * shared adapter. Whichever bit fired, both values are read again.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class ContentFishByHistoryBindingImpl extends ContentFishByHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView0;

    public ContentFishByHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The single-slot array from mapBindings puts the root list view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ContentFishByHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, index 0, used for the staggerCount registration.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        // The tag is cleared after the view is taken from the array, and setRootTag then ties the
        // root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first pass with bit 0x4, so the view gets bound even without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces every bit with 0x4, which still matches the 0x7 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // The initial all-ones value is pending too.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false. A value that is not a HistoryPageViewModel makes the cast throw
        // ClassCastException.
        if (90 == variableId) {
            setHistoryPageViewModel((com.evlevia.moyu.view.fragment.history.HistoryPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHistoryPageViewModel(@Nullable com.evlevia.moyu.view.fragment.history.HistoryPageViewModel HistoryPageViewModel) {
        this.mHistoryPageViewModel = HistoryPageViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch staggerCount from the new model and move the
            // listener there.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the staggerCount ObservableField registered during executeBindings.
                return onChangeHistoryPageViewModelStaggerCount((ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHistoryPageViewModelStaggerCount(ObservableField<java.lang.Integer> HistoryPageViewModelStaggerCount, int fieldId) {
        // Only field id 0, a whole-object change, sets the count bit. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // true signals the base class to schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take-and-clear under one lock, so a change arriving mid-update sets a new bit and
            // causes another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // historyPageViewModel
        com.evlevia.moyu.view.fragment.history.HistoryPageViewModel historyPageViewModel = mHistoryPageViewModel;
        // historyPageViewModel.staggerCount
        ObservableField<java.lang.Integer> historyPageViewModelStaggerCount = null;
        // historyPageViewModel.staggerCount.get()
        java.lang.Integer historyPageViewModelStaggerCountGet = null;
        // unboxed stagger count, 0 when missing
        int historyPageViewModelStaggerCountJavaLangObjectHistoryPageViewModelStaggerCountGetHistoryPageViewModelStaggerCountGet0 = 0;
        // historyPageViewModel.listModel
        PageListModel historyPageViewModelListModel = null;

        // 0x7 spans all three bits, so each one triggers the same full re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (historyPageViewModel != null) {
                    // read historyPageViewModel.staggerCount
                    historyPageViewModelStaggerCount = historyPageViewModel.staggerCount;
                    // read historyPageViewModel.listModel
                    historyPageViewModelListModel = historyPageViewModel.getListModel();
                }
                // Runs with a null model too: registering null detaches the listener from the
                // earlier model's staggerCount.
                updateRegistration(0, historyPageViewModelStaggerCount);
        // read historyPageViewModelStaggerCount.get()
        if (historyPageViewModelStaggerCount != null) {
            // Skipped when no count object exists, leaving the boxed value null.
            historyPageViewModelStaggerCountGet = historyPageViewModelStaggerCount.get();
        }
        // safeUnbox returns 0 for null. A null model gives 0, while a count of 3 gives 3.
        historyPageViewModelStaggerCountJavaLangObjectHistoryPageViewModelStaggerCountGetHistoryPageViewModelStaggerCountGet0 = ViewDataBinding.safeUnbox(historyPageViewModelStaggerCountGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The list model is the third argument and the unboxed count the fifth. The second
            // argument is null, and the rest are constants.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, historyPageViewModelListModel, null, historyPageViewModelStaggerCountJavaLangObjectHistoryPageViewModelStaggerCountGetHistoryPageViewModelStaggerCountGet0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyPageViewModel.staggerCount
        flag 1 (0x2L): historyPageViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
