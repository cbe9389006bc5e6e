/*
 * Binds activity_search as a root LinearLayout holding three included layouts, each with its own
 * binding. State lives in mDirtyFlags: bit 0x1 marks a new view model and 0x2 a full invalidation.
 * Each pass clears the flags under the lock. When either bit is set, it hands the view model down
 * to every include, then runs each include's own pending bindings.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.search.SearchViewModel;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Four slots: slot 0 is the root, and its includes fill slots 1 to 3, matching the names,
        // slot numbers and layout ids in order.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"search_top_bar", "search_popular_key", "search_search_result"},
            new int[] {1, 2, 3},
            new int[] {R.layout.search_top_bar, R.layout.search_popular_key, R.layout.search_search_result});
    }

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final SearchTopBarBinding mboundView01;
    @Nullable
    private final SearchPopularKeyBinding mboundView02;
    @Nullable
    private final SearchSearchResultBinding mboundView03;

    public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // mapBindings found this view by its tag; clearing the tag leaves it empty once binding is
        // set up.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (SearchTopBarBinding) bindings[1];
        // Makes this binding the include's container, so the include's rebind requests run through
        // this binding.
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (SearchPopularKeyBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        this.mboundView03 = (SearchSearchResultBinding) bindings[3];
        setContainedBinding(this.mboundView03);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which drops a pending 0x1, since 0x2 alone already makes
            // executeBindings pass the model down. Each include is invalidated too, so the next
            // pass rebuilds everything.
            mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own flags first; if they are clear, an include with pending work still
            // counts, since executeBindings runs the includes' bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView01.hasPendingBindings() || mboundView02.hasPendingBindings()
                || mboundView03.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The id this class uses for its single variable. Any other id returns false, telling the
        // caller the variable does not belong to this layout.
        if (169 == variableId) {
            setSearchViewModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }

    public void setSearchViewModel(@Nullable SearchViewModel SearchViewModel) {
        this.mSearchViewModel = SearchViewModel;
        synchronized (this) {
            // With flags at 0 this sets 0x1; the next executeBindings sees 0x1 & 0x3 != 0 and
            // passes the model to all three includes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(169);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel searchViewModel = mSearchViewModel;
        // Each include gets the same view model, then runs its own bindings in this pass.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView01.setSearchViewModel(searchViewModel);
            this.mboundView02.setSearchViewModel(searchViewModel);
            this.mboundView03.setSearchViewModel(searchViewModel);
        }
        // Runs whatever the flags say, so a change inside just one include is still applied in
        // this parent's pass.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
    }

    /**
     * All bits stay set until the constructor's invalidateAll runs after this initializer and
     * replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
