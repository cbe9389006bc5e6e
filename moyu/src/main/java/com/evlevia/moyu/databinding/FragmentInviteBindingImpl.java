/*
 * Binds an InviteViewModel to four views of fragment_invite: the invite code goes into the first
 * TextView, the times text parsed with Html.fromHtml into the second, and the copy command onto
 * the Button as its click handler. The two ObservableField<String> members, times and inviteCode,
 * are watched through updateRegistration slots 0 and 1, so their changes reach onFieldChange and
 * set their own dirty bits. Replacing the view model sets bit 0x4 and invalidateAll sets bit 0x8.
 * executeBindings masks the taken flags so that each view is refreshed only when one of its inputs
 * changed.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.invite.InviteViewModel;

public class FragmentInviteBindingImpl extends FragmentInviteBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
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
    private final android.widget.Button mboundView3;

    public FragmentInviteBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views at indices 0 to 3: the root LinearLayout, two TextViews and the Button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentInviteBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two local field slots match the registrations made in executeBindings: 0 for times
        // and 1 for inviteCode.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is set alone, and every mask in executeBindings (0xd, 0xe, 0xc) includes
                // it, so all three views are refreshed.
                mDirtyFlags = 0x8L;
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
        if (75 == variableId) {
            setInviteViewModel((InviteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInviteViewModel(@Nullable InviteViewModel InviteViewModel) {
        this.mInviteViewModel = InviteViewModel;
        synchronized(this) {
            // Bit 0x4 is in all three masks, so a new view model causes both observable fields and
            // the command to be read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; an unknown slot returns false and
        // marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeInviteViewModelTimes((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeInviteViewModelInviteCode((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInviteViewModelTimes(android.databinding.ObservableField<java.lang.String> InviteViewModelTimes, int fieldId) {
        // Only a notification with fieldId 0 sets the times bit; any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInviteViewModelInviteCode(android.databinding.ObservableField<java.lang.String> InviteViewModelInviteCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        java.lang.String inviteViewModelInviteCodeGet = null;
        android.databinding.ObservableField<java.lang.String> inviteViewModelTimes = null;
        java.lang.String androidTextHtmlFromHtmlInviteViewModelTimesGet = null;
        com.lanlalin.common.command.ReplyCommand inviteViewModelOnCopyClickCommand = null;
        android.text.Spanned androidTextHtmlFromHtmlInviteViewModelTimesGet1 = null;
        android.databinding.ObservableField<java.lang.String> inviteViewModelInviteCode = null;
        InviteViewModel inviteViewModel = mInviteViewModel;

        // 0xf is the union of all four bits; nothing is read when none of them is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x8 | 0x4 | 0x1, meaning a full invalidation, a new view model or a change to
            // times. Example: times.set(...) raises bit 0x1; 0x1 & 0xd is nonzero while 0x1 & 0xe
            // and 0x1 & 0xc are zero, so only this block and the second TextView run.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (inviteViewModel != null) {
                        // read inviteViewModel.times
                        inviteViewModelTimes = inviteViewModel.times;
                    }
                    // Called even when the field is null, so slot 0 always tracks the times field
                    // of the current view model and drops any earlier one.
                    updateRegistration(0, inviteViewModelTimes);


                    if (inviteViewModelTimes != null) {
                        // read inviteViewModel.times.get()
                        androidTextHtmlFromHtmlInviteViewModelTimesGet = inviteViewModelTimes.get();
                    }


                    // read android.text.Html.fromHtml(inviteViewModel.times.get())
                    androidTextHtmlFromHtmlInviteViewModelTimesGet1 = android.text.Html.fromHtml(androidTextHtmlFromHtmlInviteViewModelTimesGet);
            }
            // 0xe = 0x8 | 0x4 | 0x2, meaning a full invalidation, a new view model or a change to
            // inviteCode.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (inviteViewModel != null) {
                        // read inviteViewModel.inviteCode
                        inviteViewModelInviteCode = inviteViewModel.inviteCode;
                    }
                    updateRegistration(1, inviteViewModelInviteCode);


                    if (inviteViewModelInviteCode != null) {
                        // read inviteViewModel.inviteCode.get()
                        inviteViewModelInviteCodeGet = inviteViewModelInviteCode.get();
                    }
            }
            // 0xc = 0x8 | 0x4: onCopyClickCommand is a plain field with no registration, so it is
            // read again only when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (inviteViewModel != null) {
                        // read inviteViewModel.onCopyClickCommand
                        inviteViewModelOnCopyClickCommand = inviteViewModel.onCopyClickCommand;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, inviteViewModelInviteCodeGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, androidTextHtmlFromHtmlInviteViewModelTimesGet1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Attaches the command to the Button through the shared adapter; null is passed when
            // no view model is set.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, inviteViewModelOnCopyClickCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inviteViewModel.times
        flag 1 (0x2L): inviteViewModel.inviteCode
        flag 2 (0x4L): inviteViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
