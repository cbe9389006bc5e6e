/*
 * Binds the main tab layout to a MainViewModel. The radio group gets the view model's check
 * command and checked id, one view's visibility follows isShowMessageCircle, and mboundView5, rb2
 * and rb3 get click commands. Setting the view model, or a change in either observable field, sets
 * a bit in mDirtyFlags and schedules a rebind. executeBindings then takes and clears those bits
 * under the lock and pushes only the values whose bits are set. The constructor must call
 * invalidateAll last so that the first pass binds everything.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

public class MainTabBindingImpl extends MainTabBinding  {

    /**
     * No included layouts exist here, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped by id to their slot in the bindings
     * array. Slots 6 to 9 come from here, while slots 0 to 5 are found through the layout's
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vBackground, 6);
        sViewsWithIds.put(R.id.rb_1, 7);
        sViewsWithIds.put(R.id.rb_4, 8);
        sViewsWithIds.put(R.id.rb_5, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RadioGroup mboundView1;
    /**
     * Only its visibility is bound, from isShowMessageCircle.
     */
    @NonNull
    private final android.view.View mboundView3;
    /**
     * Receives the onFeedClick command, which is the same command bound to rb3.
     */
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * Maps the root's view tree into 10 slots, then hands the array to the private constructor,
     * which casts each slot to its view type.
     */
    public MainTabBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainTabBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 is isShowMessageCircle and slot 1 is
        // checkId, matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The binding tags were only needed so mapBindings could find these views, so each tag is
        // cleared once its view is captured in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rb2.setTag(null);
        this.rb3.setTag(null);
        // Tags the root with this binding, so a later bind or getBinding on the same root returns
        // this instance instead of mapping the views again.
        setRootTag(root);
        // Sets flag 0x8 and schedules the first pass, so every binding runs once even before any
        // view model is set.
        invalidateAll();
    }

    /**
     * 0x8 replaces all other bits. Every mask in executeBindings (0xc, 0xd, 0xe) includes it, so a
     * full pass follows.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit means a pass is still owed, including the all-ones starting value that
     * exists before the constructor's invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 112, so the caller can tell that the variable does not
     * belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 112: mainViewModel
        if (112 == variableId) {
            setMainViewModel((com.evlevia.moyu.view.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 marks a new view model. It falls in masks 0xc, 0xd and 0xe, so the next pass
     * re-reads every command and field and moves the observable registrations to the new model's
     * fields.
     */
    public void setMainViewModel(@Nullable com.evlevia.moyu.view.activity.main.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that the mainViewModel property changed, then schedules
        // the rebind.
        notifyPropertyChanged(112);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that was passed to updateRegistration. Returning true makes the
     * base class request a rebind, and returning false ignores the report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelIsShowMessageCircle((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMainViewModelCheckId((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainViewModelIsShowMessageCircle(android.databinding.ObservableField<java.lang.Boolean> MainViewModelIsShowMessageCircle, int fieldId) {
        // An ObservableField reports a change of its own value with fieldId 0. Any other id is
        // ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 falls only in mask 0xd, so only the visibility is rebound.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainViewModelCheckId(android.databinding.ObservableField<java.lang.Integer> MainViewModelCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only in mask 0xe. For example, if only checkId changes,
                    // dirtyFlags is 0x2: 0x2 & 0xe is nonzero while 0x2 & 0xd and 0x2 & 0xc are
                    // zero, so only the radio group call runs.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives while this pass
        // runs sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int javaLangBooleanTrueViewVISIBLEViewGONE = 0;
        boolean mainViewModelIsShowMessageCircleGet = false;
        int androidDatabindingViewDataBindingSafeUnboxMainViewModelCheckIdGet = 0;
        com.evlevia.moyu.view.activity.main.MainViewModel mainViewModel = mMainViewModel;
        java.lang.Boolean mainViewModelIsShowMessageCircleJavaLangBooleanFalse = null;
        android.databinding.ObservableField<java.lang.Integer> mainViewModelCheckId = null;
        java.lang.Integer mainViewModelCheckIdJavaLangIntegerZero = null;
        android.databinding.ObservableField<java.lang.Boolean> mainViewModelIsShowMessageCircle = null;
        com.lanlalin.common.command.ReplyCommand mainViewModelOnFeedClickComLanlalinCommonCommandReplyCommand = null;
        com.lanlalin.common.command.ReplyCommand mainViewModelOnClickFishComLanlalinCommonCommandReplyCommand = null;
        com.lanlalin.common.command.ReplyCommand mainViewModelOnCheckCommandComLanlalinCommonCommandReplyCommand = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // Commands are plain fields rather than observables, so they are re-read only when
                // the view model is set or everything is invalidated (mask 0xc).
                if ((dirtyFlags & 0xcL) != 0) {
                    if (mainViewModel != null) {
                        // read mainViewModel.onClickFish
                        mainViewModelOnClickFishComLanlalinCommonCommandReplyCommand = mainViewModel.onClickFish;
                        // read mainViewModel.onFeedClick
                        mainViewModelOnFeedClickComLanlalinCommonCommandReplyCommand = mainViewModel.onFeedClick;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (mainViewModel != null) {
                        // read mainViewModel.onCheckCommand
                        mainViewModelOnCheckCommandComLanlalinCommonCommandReplyCommand = mainViewModel.onCheckCommand;
                        // read mainViewModel.checkId
                        mainViewModelCheckId = mainViewModel.checkId;
                    }
                    // Re-registering slot 1 moves the change listener to the current checkId
                    // field, or drops it when the model or field is null. This must happen on
                    // every pass that reads the field.
                    updateRegistration(1, mainViewModelCheckId);

                    // When the field or its value is null, the Integer stays null and safeUnbox
                    // yields 0.
                    if (mainViewModelCheckId != null) {
                        // read mainViewModel.checkId.get()
                        mainViewModelCheckIdJavaLangIntegerZero = mainViewModelCheckId.get();
                    }

                    // read android.databinding.ViewDataBinding.safeUnbox(mainViewModel.checkId.get())
                    androidDatabindingViewDataBindingSafeUnboxMainViewModelCheckIdGet = android.databinding.ViewDataBinding.safeUnbox(mainViewModelCheckIdJavaLangIntegerZero);
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (mainViewModel != null) {
                        // read mainViewModel.isShowMessageCircle
                        mainViewModelIsShowMessageCircle = mainViewModel.isShowMessageCircle;
                    }
                    // The same registration step for slot 0, so later set calls on
                    // isShowMessageCircle reach onChangeMainViewModelIsShowMessageCircle.
                    updateRegistration(0, mainViewModelIsShowMessageCircle);

                    if (mainViewModelIsShowMessageCircle != null) {
                        // read mainViewModel.isShowMessageCircle.get()
                        mainViewModelIsShowMessageCircleJavaLangBooleanFalse = mainViewModelIsShowMessageCircle.get();
                    }

                    // read android.databinding.ViewDataBinding.safeUnbox(mainViewModel.isShowMessageCircle.get())
                    mainViewModelIsShowMessageCircleGet = android.databinding.ViewDataBinding.safeUnbox(mainViewModelIsShowMessageCircleJavaLangBooleanFalse);
                    if ((dirtyFlags & 0xdL) != 0) {
                        if(mainViewModelIsShowMessageCircleGet) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                    // A null Boolean unboxes to false, so the view is GONE unless the field holds
                    // true.
                    javaLangBooleanTrueViewVISIBLEViewGONE = (mainViewModelIsShowMessageCircleGet) ? (View.VISIBLE) : (View.GONE);
                }
        }
        // The radio group adapter takes the command and the checked id in one call, so a change to
        // either one repeats the whole call.
        if ((dirtyFlags & 0xeL) != 0) {
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, mainViewModelOnCheckCommandComLanlalinCommonCommandReplyCommand, androidDatabindingViewDataBindingSafeUnboxMainViewModelCheckIdGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView3.setVisibility(javaLangBooleanTrueViewVISIBLEViewGONE);
        }
        // onFeedClick is bound to both mboundView5 and rb3, so tapping either one runs the same
        // command.
        if ((dirtyFlags & 0xcL) != 0) {
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, mainViewModelOnFeedClickComLanlalinCommonCommandReplyCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.rb2, mainViewModelOnClickFishComLanlalinCommonCommandReplyCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.rb3, mainViewModelOnFeedClickComLanlalinCommonCommandReplyCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
