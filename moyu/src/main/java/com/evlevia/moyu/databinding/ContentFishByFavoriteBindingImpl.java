/*
 * Drives a paged list view from a favorite page view model and from that model's observable
 * stagger count. Three dirty bits feed one rebind pass: 0x1 for a staggerCount change reported
 * through onFieldChange, 0x2 for a new model, and 0x4 for invalidateAll. executeBindings takes and
 * clears the bits under lock, re-registers the listener on the current model's staggerCount,
 * unboxes the count, and hands it with the list model to the shared adapter. Any bit causes the
 * same full re-read.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class ContentFishByFavoriteBindingImpl extends ContentFishByFavoriteBinding  {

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

    public ContentFishByFavoriteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a one-element array whose slot 0 is the root list view. There are no
        // includes and no extra ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ContentFishByFavoriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: index 0 tracks the staggerCount observable.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[0];
        // The tag is cleared after the view is taken from the array, and setRootTag links the root
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 0x4, so the view is bound even while no model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every bit with 0x4, which the 0x7 mask still matches.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Also true for the initial all-ones value.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. A value of another type makes the cast throw
        // ClassCastException.
        if (56 == variableId) {
            setFavoritePageViewModel((com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFavoritePageViewModel(@Nullable com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel FavoritePageViewModel) {
        this.mFavoritePageViewModel = FavoritePageViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read staggerCount from the new model and move the
            // listener to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the staggerCount ObservableField registered in executeBindings.
                return onChangeFavoritePageViewModelStaggerCount((ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFavoritePageViewModelStaggerCount(ObservableField<java.lang.Integer> FavoritePageViewModelStaggerCount, int fieldId) {
        // Only field id 0, the library's whole-object change, sets the count bit. Any other id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // true asks the base class to schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step means a change that lands during the update
            // sets a new bit and leads to another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // favoritePageViewModel
        com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel favoritePageViewModel = mFavoritePageViewModel;
        // favoritePageViewModel.staggerCount
        ObservableField<java.lang.Integer> favoritePageViewModelStaggerCount = null;
        // favoritePageViewModel.staggerCount.get()
        java.lang.Integer favoritePageViewModelStaggerCountGet = null;
        // favoritePageViewModel.listModel
        PageListModel favoritePageViewModelListModel = null;
        // unboxed stagger count, 0 when missing
        int favoritePageViewModelStaggerCountJavaLangObjectFavoritePageViewModelStaggerCountGetFavoritePageViewModelStaggerCountGet0 = 0;

        // All three bits fall under 0x7, so they share one re-read path.
        if ((dirtyFlags & 0x7L) != 0) {


                if (favoritePageViewModel != null) {
                    // read favoritePageViewModel.listModel
                    favoritePageViewModelListModel = favoritePageViewModel.getListModel();
                    // read favoritePageViewModel.staggerCount
                    favoritePageViewModelStaggerCount = favoritePageViewModel.staggerCount;
                }
                // Also runs with a null model: registering null removes the listener from the
                // former model's staggerCount.
                updateRegistration(0, favoritePageViewModelStaggerCount);

        // read favoritePageViewModelStaggerCount.get()
        if (favoritePageViewModelStaggerCount != null) {
            // Skipped with no count object, so the boxed value stays null.
            favoritePageViewModelStaggerCountGet = favoritePageViewModelStaggerCount.get();
        }
            // safeUnbox maps null to 0. A missing model yields 0, while a count holding 4 yields
            // 4.
            favoritePageViewModelStaggerCountJavaLangObjectFavoritePageViewModelStaggerCountGetFavoritePageViewModelStaggerCountGet0 = ViewDataBinding.safeUnbox(favoritePageViewModelStaggerCountGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The list model is the third argument and the unboxed count the fifth. The second
            // argument is null, and the others are fixed constants.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView0, null, favoritePageViewModelListModel, null, favoritePageViewModelStaggerCountJavaLangObjectFavoritePageViewModelStaggerCountGetFavoritePageViewModelStaggerCountGet0, null, false, 0, null, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): favoritePageViewModel.staggerCount
        flag 1 (0x2L): favoritePageViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
