/*
 * Concrete binding for fragment_about that writes the AboutViewModel's version text into one
 * TextView and attaches two click commands. Changes are kept as bits in mDirtyFlags: invalidateAll
 * sets 0x4, a new view model sets 0x2, and a change in the model's version field sets 0x1 through
 * onFieldChange. Each of these only records the bit and requests a rebind. executeBindings later
 * takes and clears the bits under the object lock, rereads the model and updates only the views
 * whose mask overlaps those bits.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.about.AboutViewModel;

@SuppressWarnings("unchecked")
public class FragmentAboutBindingImpl extends FragmentAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 3 to 6 in the array that
        // mapBindings fills. Slots 0 to 2 hold the root and the two bound TextViews.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.aboutusiv, 3);
        sViewsWithIds.put(R.id.textView8, 4);
        sViewsWithIds.put(R.id.tv_about_all, 5);
        sViewsWithIds.put(R.id.tv_about_bottom, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragmentAboutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One listener slot is kept, for the version ObservableField, which is registered under
        // slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills every view even when no view model has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces the all-ones starting value instead of ORing into it.
                // 0x4 alone still overlaps both masks in executeBindings (0x7 and 0x6).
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 297 is the only variable id handled. Any other id changes nothing and returns false, so
        // the caller can tell it was ignored.
        if (297 == variableId) {
            setAboutViewModel((AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAboutViewModel(@Nullable AboutViewModel AboutViewModel) {
        this.mAboutViewModel = AboutViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(297);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAboutViewModelVersion((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAboutViewModelVersion(android.databinding.ObservableField<java.lang.String> AboutViewModelVersion, int fieldId) {
        // Only a whole-value change (fieldId 0, which ObservableField.set reports) marks the
        // version text dirty. Other ids return false and cause no rebind.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits inside the lock means a change that arrives while the views are
            // being written sets new bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.about.AboutViewModel aboutViewModel = mAboutViewModel;
        com.lanlalin.common.command.ReplyCommand onTermsClickAboutViewModel = null;
        android.databinding.ObservableField<java.lang.String> aboutViewModelVersion = null;
        java.lang.String aboutViewModelVersionGet = null;
        com.lanlalin.common.command.ReplyCommand onCheckVersionClickAboutViewModel = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (aboutViewModel != null) {
                    // read aboutViewModel.version
                    aboutViewModelVersion = aboutViewModel.version;
                    // read aboutViewModel.onTermsClick
                    onTermsClickAboutViewModel = aboutViewModel.onTermsClick;
                    // read aboutViewModel.onCheckVersionClick
                    onCheckVersionClickAboutViewModel = aboutViewModel.onCheckVersionClick;
                }
                // Moves the slot-0 listener onto the current version field, or drops it when the
                // model or field is null. This stops a replaced model's field from triggering
                // rebinds.
                updateRegistration(0, aboutViewModelVersion);


                if (aboutViewModelVersion != null) {
                    // read aboutViewModel.version.get()
                    aboutViewModelVersionGet = aboutViewModelVersion.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, aboutViewModelVersionGet);
        }
        // Commands are rebound only for a new model (0x2) or a full invalidation (0x4). A version
        // change alone (0x1) rewrites the text but leaves the click listeners as they were.
        if ((dirtyFlags & 0x6L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, onCheckVersionClickAboutViewModel);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, onTermsClickAboutViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aboutViewModel.version
        flag 1 (0x2L): aboutViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
