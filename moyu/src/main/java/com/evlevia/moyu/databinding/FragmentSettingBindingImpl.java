/*
 * Binds a settings screen of one scroll container, a CheckBox, five TextViews and a Button to a
 * SettingViewModel. It turns the model's three observable fields and seven click commands into
 * checked state, enabled state, text and click handlers. Changes arrive two ways:
 * setSettingViewModel replaces the whole model, and onFieldChange hears value changes in the
 * registered isNotice, isEnable and imageCache fields. Each path only ORs a bit into mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits and refreshes only the
 * views whose inputs are marked, following the flag mapping at the end of the class.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.setting.SettingViewModel;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentSettingBindingImpl extends FragmentSettingBinding  {

    /**
     * Both tables are null because the layout has no included layouts and no views looked up only
     * by id, so mapBindings fills the array purely from the eight bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    /**
     * Each view field is filled from the matching index of the mapped bindings array in the
     * private constructor and never reassigned.
     */
    @NonNull
    private final android.widget.CheckBox mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.Button mboundView7;

    public FragmentSettingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of bound views, so the bindings array holds indices 0 to 7, which the
        // private constructor casts to the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of local observable slots, matching ids 0, 1 and 2 used by
        // updateRegistration and onFieldChange for isNotice, isEnable and imageCache.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // The tag served only to locate the view during mapBindings, so it is cleared once the
        // view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        // Storing this binding on the root view lets a later lookup of that view return this same
        // object.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view, even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit, and every mask in executeBindings includes it,
                // so this one bit refreshes all four groups of views; assigning rather than ORing
                // is harmless because any pending bit is covered.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means some view still shows older data.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 242 is the id of the settingViewModel variable; any other id returns false so the
            // caller knows this layout has no such variable.
            if (242 == variableId) {
                setSettingViewModel((SettingViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSettingViewModel(@Nullable SettingViewModel SettingViewModel) {
        this.mSettingViewModel = SettingViewModel;
        synchronized(this) {
            // 0x8 is also in every mask, so a new model, or null, refreshes all views; with null,
            // executeBindings leaves the checkbox unchecked, the row disabled, the text null and
            // every click command null.
            mDirtyFlags |= 0x8L;
        }
        // Announces the change under the same id setVariable accepts, then schedules a rebind
        // instead of touching views here.
        notifyPropertyChanged(242);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 isNotice, 1 isEnable, 2
        // imageCache; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingViewModelIsNotice((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSettingViewModelIsEnable((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSettingViewModelImageCache((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingViewModelIsNotice(android.databinding.ObservableField<java.lang.Boolean> SettingViewModelIsNotice, int fieldId) {
        // fieldId 0 is what an ObservableField sends when its value is set; only then is the bit
        // marked and true returned, which makes the binding schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingViewModelIsEnable(android.databinding.ObservableField<java.lang.Boolean> SettingViewModelIsEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingViewModelImageCache(android.databinding.ObservableField<java.lang.String> SettingViewModelImageCache, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock, then working outside it, means a change
            // arriving mid-pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isNoticeGet = false;
        java.lang.Boolean isEnableGet = false;
        java.lang.String imageCacheGet = null;
        android.databinding.ObservableField<java.lang.Boolean> settingViewModelIsNotice = null;
        ReplyCommand onChangePasswordClickGet = null;
        ReplyCommand onChangeNoticeClick = null;
        ReplyCommand onFeedbackClickGet = null;
        ReplyCommand onClientServiceClickGet = null;
        ReplyCommand onAboutClickGet = null;
        com.evlevia.moyu.view.fragment.setting.SettingViewModel settingViewModel = mSettingViewModel;
        ReplyCommand onLogoutClickCommandGet = null;
        android.databinding.ObservableField<java.lang.Boolean> settingViewModelIsEnable = null;
        ReplyCommand onClearCacheClickGet = null;
        android.databinding.ObservableField<java.lang.String> settingViewModelImageCache = null;
        java.lang.Boolean isNoticeBooleanGet = false;
        boolean isEnableAndroidDatabindingObservableDataBinderGetBooleanGetFalse = false;

        // 0x1f is the union of all five bits. Example: if only isEnable changed, dirtyFlags is
        // 0x2, so the 0x19, 0x18 and 0x1c tests fail and only the isEnable block and setEnabled
        // run.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (settingViewModel != null) {
                        // read settingViewModel.isNotice
                        settingViewModelIsNotice = settingViewModel.isNotice;
                    }
                    // Registration runs even when the field is null, which drops the listener on a
                    // previous model's isNotice so a replaced model no longer triggers rebinds.
                    updateRegistration(0, settingViewModelIsNotice);


                    // A null field or a null value both end up false through safeUnbox, so the
                    // checkbox unchecks instead of throwing.
                    if (settingViewModelIsNotice != null) {
                        // read settingViewModel.isNotice.get()
                        isNoticeBooleanGet = settingViewModelIsNotice.get();
                    }


                        // read settingViewModel.isNotice.get()
                        isNoticeGet = android.databinding.ViewDataBinding.safeUnbox(isNoticeBooleanGet);
                }
            // The commands are plain fields, not observables, so they are re-read only when the
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {



                    if (settingViewModel != null) {
                        // read settingViewModel.onLogoutClickCommand
                        onLogoutClickCommandGet = settingViewModel.onLogoutClickCommand;
                        // read settingViewModel.onClearCacheClick
                        onClearCacheClickGet = settingViewModel.onClearCacheClick;
                        // read settingViewModel.onChangePasswordClick
                        onChangePasswordClickGet = settingViewModel.onChangePasswordClick;
                        // read settingViewModel.onChangeNoticeClick
                        onChangeNoticeClick = settingViewModel.onChangeNoticeClick;
                        // read settingViewModel.onFeedbackClick
                        onFeedbackClickGet = settingViewModel.onFeedbackClick;
                        // read settingViewModel.onClientServiceClick
                        onClientServiceClickGet = settingViewModel.onClientServiceClick;
                        // read settingViewModel.onAboutClick
                        onAboutClickGet = settingViewModel.onAboutClick;
                }
            }
            // Same pattern as isNotice, in slot 1; a null field or value unboxes to false and
            // disables the row.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (settingViewModel != null) {
                        // read settingViewModel.isEnable
                        settingViewModelIsEnable = settingViewModel.isEnable;
                    }
                    updateRegistration(1, settingViewModelIsEnable);


                    if (settingViewModelIsEnable != null) {
                        // read settingViewModel.isEnable.get()
                        isEnableGet = settingViewModelIsEnable.get();
                    }


                    // read settingViewModel.isEnable.get().booleanValue()
                    isEnableAndroidDatabindingObservableDataBinderGetBooleanGetFalse = android.databinding.ViewDataBinding.safeUnbox(isEnableGet);
                }
            // Slot 2; a null field leaves imageCacheGet null, which is passed on as the text.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (settingViewModel != null) {
                        // read settingViewModel.imageCache
                        settingViewModelImageCache = settingViewModel.imageCache;
                    }
                    updateRegistration(2, settingViewModelImageCache);


                    if (settingViewModelImageCache != null) {
                        // read settingViewModel.imageCache.get()
                        imageCacheGet = settingViewModelImageCache.get();
                    }
                }
            }
        if ((dirtyFlags & 0x19L) != 0) {

            // The checkbox state follows isNotice, while its clicks go to onChangeNoticeClick
            // below.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, isNoticeGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Each clickable view gets its command from the model; with a null model all seven
            // receive null.
            ViewBindingAdapters.clickCommand(this.mboundView1, onChangeNoticeClick);
            ViewBindingAdapters.clickCommand(this.mboundView2, onClientServiceClickGet);
            ViewBindingAdapters.clickCommand(this.mboundView3, onChangePasswordClickGet);
            ViewBindingAdapters.clickCommand(this.mboundView4, onClearCacheClickGet);
            ViewBindingAdapters.clickCommand(this.mboundView5, onFeedbackClickGet);
            ViewBindingAdapters.clickCommand(this.mboundView6, onAboutClickGet);
            ViewBindingAdapters.clickCommand(this.mboundView7, onLogoutClickCommandGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // mboundView4 takes three inputs, click, enabled state and text, each under its own
            // mask so one can change without redoing the others.
            this.mboundView4.setEnabled(isEnableAndroidDatabindingObservableDataBinderGetBooleanGetFalse);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, imageCacheGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingViewModel.isNotice
        flag 1 (0x2L): settingViewModel.isEnable
        flag 2 (0x4L): settingViewModel.imageCache
        flag 3 (0x8L): settingViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
