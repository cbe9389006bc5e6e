/*
 * Binds a terms screen of a LinearLayout and three TextViews so that a click on each TextView runs
 * a ReplyCommand taken from a TermsAgreementsViewModel. No observable fields are registered, so
 * the click handlers change only when setTermsAgreementsViewModel replaces the model or
 * invalidateAll runs. Both paths set a dirty bit and request a rebind, and executeBindings takes
 * and clears the bits under the lock before attaching the three commands.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.terms.TermsAgreementsViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentTermsAgreementsBindingImpl extends FragmentTermsAgreementsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentTermsAgreementsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views, so the bindings array holds indices 0 to 3, cast below in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTermsAgreementsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, matching an onFieldChange that ignores every input.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag served only to locate the view during mapBindings, so it is cleared once
        // captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; with the model bit 0x1 it makes up the 0x3 mask
                // tested in executeBindings.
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
            // 216 is the id of the termsAgreementsViewModel variable; other ids return false.
            if (216 == variableId) {
                setTermsAgreementsViewModel((TermsAgreementsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTermsAgreementsViewModel(@Nullable TermsAgreementsViewModel TermsAgreementsViewModel) {
        this.mTermsAgreementsViewModel = TermsAgreementsViewModel;
        synchronized(this) {
            // Marking the model bit is enough, since 0x1 is inside the 0x3 mask and forces all
            // three handlers to be reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(216);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so a model set mid-pass marks a new bit and gets
            // its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReplyCommand onPrivacyClickGet = null;
        com.evlevia.moyu.view.fragment.terms.TermsAgreementsViewModel termsAgreementsViewModel = mTermsAgreementsViewModel;
        ReplyCommand termsAgreementsViewModelOnProjectClickGet = null;
        ReplyCommand termsAgreementsViewModelOnProtocolClickGet = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all three commands stay null and are attached as null.
                if (termsAgreementsViewModel != null) {
                    // read termsAgreementsViewModel.onProjectClick
                    termsAgreementsViewModelOnProjectClickGet = termsAgreementsViewModel.onProjectClick;
                    // read termsAgreementsViewModel.onProtocolClick
                    termsAgreementsViewModelOnProtocolClickGet = termsAgreementsViewModel.onProtocolClick;
                    // read termsAgreementsViewModel.onPrivacyClick
                    onPrivacyClickGet = termsAgreementsViewModel.onPrivacyClick;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The pairing is not in field order: view 1 gets onProtocolClick, view 2
            // onProjectClick and view 3 onPrivacyClick.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, termsAgreementsViewModelOnProtocolClickGet);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, termsAgreementsViewModelOnProjectClickGet);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, onPrivacyClickGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): termsAgreementsViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
