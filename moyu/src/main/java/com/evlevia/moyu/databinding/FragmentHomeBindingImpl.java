/*
 * Connects the home layout to a HomeViewModel: a paged recycler view gets the list layout, list
 * model and scroll listener, and a LinearLayout gets the search click command. The constructor
 * maps five views, passes the two found by id to the superclass and marks a full refresh.
 * setHomeViewModel and invalidateAll only set bits and request a rebind, and executeBindings reads
 * all four view-model members and applies them together. No member is observed, so replacing one
 * on the same model goes unnoticed until the model is set again or everything is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

@SuppressWarnings("unchecked")
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 and 4 of the five-entry bindings array hold the views found by id. Slots 0 to 2
        // hold the tagged views kept in this class.
        sViewsWithIds.put(R.id.llTopBarBg, 3);
        sViewsWithIds.put(R.id.llStatusBg, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentHomeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order matters: bindings[4] becomes llStatusBg and bindings[3] becomes
        // llTopBarBg, matching the ids stored in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh and 0x1 a new model. executeBindings handles both
                // through the same 0x3 mask.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 153 is accepted, the same id announced by setHomeViewModel. If variable is of
        // another type, the cast throws ClassCastException.
        if (153 == variableId) {
            setHomeViewModel((com.evlevia.moyu.view.fragment.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeViewModel(@Nullable com.evlevia.moyu.view.fragment.home.HomeViewModel homeViewModel) {
        this.mHomeViewModel = homeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so bits set during this pass start
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.home.HomeListModel homeViewModelHomeListModel = null;
        com.lanlalin.common.command.ReplyCommand homeViewModelOnClickSearch = null;
        com.evlevia.moyu.view.fragment.home.HomeViewModel homeViewModel = mHomeViewModel;
        com.evlevia.moyu.view.fragment.home.HomePageListLayout homeViewModelListLayout = null;
        com.lanlalin.common.listener.RecyclerViewDataScrollListener homeViewModelScrollListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all four locals null, and both adapters then receive null.
                if (homeViewModel != null) {
                    // read homeViewModel.homeListModel
                    homeViewModelHomeListModel = homeViewModel.homeListModel;
                    // read homeViewModel.onClickSearch
                    homeViewModelOnClickSearch = homeViewModel.onClickSearch;
                    // read homeViewModel.listLayout
                    homeViewModelListLayout = homeViewModel.listLayout;
                    // read homeViewModel.scrollListener
                    homeViewModelScrollListener = homeViewModel.scrollListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The list layout, model and scroll listener vary with the model. The remaining
            // arguments are the same fixed literals on every pass.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, homeViewModelListLayout, homeViewModelHomeListModel, null, 2, homeViewModelScrollListener, true, 6, null, false, false);
            // The click command is set again on every pass, so a new model replaces the previous
            // model's search handler.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, homeViewModelOnClickSearch);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
