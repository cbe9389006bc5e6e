/*
 * Keeps a paged list view in step with a collection page view model and with one observable value
 * inside it, the stagger count. Setting the model sets bit 0x2, a change to the watched
 * staggerCount sets bit 0x1 through onFieldChange, and invalidateAll sets 0x4. executeBindings
 * copies and clears these bits under lock, moves the listener to whichever staggerCount object the
 * current model holds, unboxes its value, and passes the list model and the count to the shared
 * adapter. Every pass re-reads both values, whichever bit fired.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class ContentFishByCollectionBindingImpl extends ContentFishByCollectionBinding  {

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

    public ContentFishByCollectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The one-slot array from mapBindings holds the root list view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ContentFishByCollectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: slot 0 is the staggerCount registration made in
        // executeBindings.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        // The tag is cleared once the view has been taken from the array. setRootTag then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first full pass with only bit 0x4 set, so the list view is bound even if no
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4, which lies inside the 0x7 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false. A value that is not a CollectionPageViewModel makes the cast
        // throw ClassCastException.
        if (215 == variableId) {
            setCollectionPageViewModel((com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCollectionPageViewModel(@Nullable com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel CollectionPageViewModel) {
        this.mCollectionPageViewModel = CollectionPageViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new model. The next pass re-reads staggerCount from it and moves the
            // listener there.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(215);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the staggerCount registration, and its object is the
                // ObservableField itself.
                return onChangeCollectionPageViewModelStaggerCount((ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCollectionPageViewModelStaggerCount(ObservableField<java.lang.Integer> CollectionPageViewModelStaggerCount, int fieldId) {
        // Only field id 0, which the library uses for a change to the whole observable, marks the
        // count dirty. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that a rebind is needed.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing happen in one locked step, so a change during the view update
            // sets a new bit and triggers another pass rather than being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // collectionPageViewModel
        com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel collectionPageViewModel = mCollectionPageViewModel;
        // collectionPageViewModel.staggerCount
        ObservableField<java.lang.Integer> collectionPageViewModelStaggerCount = null;
        // collectionPageViewModel.staggerCount.get()
        java.lang.Integer collectionPageViewModelStaggerCountGet = null;
        // collectionPageViewModel.listModel
        PageListModel collectionPageViewModelListModel = null;
        // unboxed stagger count, 0 when missing
        int collectionPageViewModelStaggerCountJavaLangObjectCollectionPageViewModelStaggerCountGetCollectionPageViewModelStaggerCountGet0 = 0;

        // 0x7 covers all three bits, so every flag leads to the same full re-read.
        if ((dirtyFlags & 0x7L) != 0) {


                if (collectionPageViewModel != null) {
                    // read collectionPageViewModel.listModel
                    collectionPageViewModelListModel = collectionPageViewModel.getListModel();
                    // read collectionPageViewModel.staggerCount
                    collectionPageViewModelStaggerCount = collectionPageViewModel.staggerCount;
                }
                // Runs even with a null model: registering null drops the listener on the previous
                // model's staggerCount, so an old model no longer triggers rebinds.
                updateRegistration(0, collectionPageViewModelStaggerCount);

        // read collectionPageViewModelStaggerCount.get()
        if (collectionPageViewModelStaggerCount != null) {
            // Skipped when there is no count object, which leaves the boxed value null.
            collectionPageViewModelStaggerCountGet = collectionPageViewModelStaggerCount.get();
        }
            // safeUnbox turns null into 0. A null model or an unset count gives 0, while a count
            // holding 2 gives 2.
            collectionPageViewModelStaggerCountJavaLangObjectCollectionPageViewModelStaggerCountGetCollectionPageViewModelStaggerCountGet0 = ViewDataBinding.safeUnbox(collectionPageViewModelStaggerCountGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The list model is the third argument and the unboxed count the fifth. The second
            // argument is null, and the rest are constants.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, collectionPageViewModelListModel, null, collectionPageViewModelStaggerCountJavaLangObjectCollectionPageViewModelStaggerCountGetCollectionPageViewModelStaggerCountGet0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): collectionPageViewModel.staggerCount
        flag 1 (0x2L): collectionPageViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
