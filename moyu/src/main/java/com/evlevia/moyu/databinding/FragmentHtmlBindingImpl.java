/*
 * Concrete binding for fragment_html that maps the root FrameLayout and the ProgressWebView and
 * stores any HtmlViewModel handed to it. It keeps the usual dirty-flag bookkeeping: invalidateAll
 * sets 0x2 and hasPendingBindings reports nonzero flags. executeBindings only takes and clears the
 * flags, so no view value is written from the view model.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.html.HtmlViewModel;
import com.evlevia.moyu.view.widget.ProgressWebView;

public class FragmentHtmlBindingImpl extends FragmentHtmlBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Places the web view found by R.id.wbBanner at index 1 of the array mapBindings returns;
        // the root takes index 0.
        sViewsWithIds.put(R.id.wbBanner, 1);
    }

    public FragmentHtmlBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 2 covers the root and the id-mapped web view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentHtmlBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (ProgressWebView) bindings[1]
            );
        // The super constructor has already assigned mFrameLayout by this point, so it can be used
        // here.
        this.mFrameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (332 == variableId) {
            setHtmlViewModel((HtmlViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHtmlViewModel(@Nullable HtmlViewModel HtmlViewModel) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mHtmlViewModel = HtmlViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
