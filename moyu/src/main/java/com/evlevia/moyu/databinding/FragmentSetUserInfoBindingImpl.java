/*
 * Keeps the user-info form in step with a SetUserInfoViewModel through one dirty bit for each
 * watched input. Three observable fields, isLoadingFinish, thirdPartUserName and thirdPartPicUrl,
 * are watched in local slots 0 to 2, and bit 0x8 marks a new model. setSetUserInfoViewModel,
 * invalidateAll and the change callbacks only set bits and request a rebind. executeBindings then
 * takes and clears the bits, reads only the affected model members, and applies them to the button
 * container, the name field, the icon and the click, check and text commands.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

public class FragmentSetUserInfoBindingImpl extends FragmentSetUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The two radio buttons are found by view id and placed in slots 7 and 8. Slots 0 to 6
        // come from tags, which is why the constructor clears tags only on those views.
        sViewsWithIds.put(R.id.rbMale, 7);
        sViewsWithIds.put(R.id.rbFemale, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.RadioGroup mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): setUserInfoViewModel.isLoadingFinish
        flag 1 (0x2L): setUserInfoViewModel.thirdPartUserName
        flag 2 (0x4L): setUserInfoViewModel.thirdPartPicUrl
        flag 3 (0x8L): setUserInfoViewModel
        flag 4 (0x10L): null
    flag mapping end*/

    public FragmentSetUserInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: seven tagged views plus the two id-mapped radio buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSetUserInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches slots 0 to 2 used by updateRegistration and onFieldChange. The parent
        // receives the icon from slot 1 and the radio buttons from slots 8 and 7.
        super(bindingComponent, root, 3
            , (com.evlevia.moyu.view.widget.RoundImageView) bindings[1]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            );
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RadioGroup) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        // Links the root view to this binding, and the following call marks everything dirty for
        // the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 falls inside every mask in executeBindings (0x19, 0x1a, 0x18, 0x1c,
                // 0x1f). For example, 0x10 & 0x1c is 0x10, so the picture block also runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any set or change until executeBindings swaps the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 73 is the only variable id accepted here. Any other id changes nothing and returns
        // false.
        if (73 == variableId) {
            setSetUserInfoViewModel((com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetUserInfoViewModel(@Nullable com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoViewModel SetUserInfoViewModel) {
        this.mSetUserInfoViewModel = SetUserInfoViewModel;
        synchronized(this) {
            // Bit 0x8 is also in every mask, so a new model, including null, re-reads the three
            // fields and all five commands.
            mDirtyFlags |= 0x8L;
        }
        // Reports the change under the same id that setVariable matches, then schedules the
        // rebind.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is isLoadingFinish, 1 is thirdPartUserName and 2 is thirdPartPicUrl, matching the
        // updateRegistration calls. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSetUserInfoViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSetUserInfoViewModelThirdPartUserName((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSetUserInfoViewModelThirdPartPicUrl((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSetUserInfoViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> SetUserInfoViewModelIsLoadingFinish, int fieldId) {
        // Only a fieldId of 0 sets the bit and returns true, and true makes the base class
        // schedule a rebind. The two handlers below follow the same rule with bits 0x2 and 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetUserInfoViewModelThirdPartUserName(android.databinding.ObservableField<String> SetUserInfoViewModelThirdPartUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetUserInfoViewModelThirdPartPicUrl(android.databinding.ObservableField<String> SetUserInfoViewModelThirdPartPicUrl, int fieldId) {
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
        // Copying and clearing the flags in one lock means a change arriving mid-pass sets new
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean setUserInfoViewModelIsLoadingFinishGet = null;
        java.lang.String setUserInfoViewModelThirdPartUserNameGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> setUserInfoViewModelOnNickNameCommand = null;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> setUserInfoViewModelOnCheckCommand = null;
        com.lanlalin.common.command.ReplyCommand setUserInfoViewModelOnFinishClick = null;
        android.databinding.ObservableField<java.lang.Boolean> setUserInfoViewModelIsLoadingFinish = null;
        java.lang.String setUserInfoViewModelThirdPartPicUrlGet = null;
        android.databinding.ObservableField<java.lang.String> setUserInfoViewModelThirdPartUserName = null;
        com.lanlalin.common.command.ReplyCommand setUserInfoViewModelOnUploadPic = null;
        com.evlevia.moyu.view.fragment.setuserinfo.SetUserInfoViewModel setUserInfoViewModel = mSetUserInfoViewModel;
        android.databinding.ObservableField<java.lang.String> setUserInfoViewModelThirdPartPicUrl = null;
        com.lanlalin.common.command.ReplyCommand setUserInfoViewModelOnProtocolClick = null;
        boolean setUserInfoViewModelIsLoadingFinishGet_1 = false;

        // 0x1f covers all five flags. With none set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is bits 0x10, 0x8 and 0x1, so the loading flag is re-read after a full
            // invalidate, a model change or its own change.
            if ((dirtyFlags & 0x19L) != 0) {

                if (setUserInfoViewModel != null) {
                    // read setUserInfoViewModel.isLoadingFinish
                    setUserInfoViewModelIsLoadingFinish = setUserInfoViewModel.isLoadingFinish;
                }
                // Repoints slot 0 at the current field so its changes set bit 0x1. Passing null
                // when the model is null drops the listener.
                updateRegistration(0, setUserInfoViewModelIsLoadingFinish);

                    if (setUserInfoViewModelIsLoadingFinish != null) {
                        // read setUserInfoViewModel.isLoadingFinish.get()
                        setUserInfoViewModelIsLoadingFinishGet = setUserInfoViewModelIsLoadingFinish.get();
                    }


                // safeUnbox maps a null Boolean to false, so a missing model or unset value
                // disables mboundView5.
                setUserInfoViewModelIsLoadingFinishGet_1 = safeUnbox(setUserInfoViewModelIsLoadingFinishGet);
            }
            // 0x1a reacts to the name field's own bit 0x2 as well as the model and full-invalidate
            // bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (setUserInfoViewModel != null) {
                    // read setUserInfoViewModel.thirdPartUserName
                    setUserInfoViewModelThirdPartUserName = setUserInfoViewModel.thirdPartUserName;
                }
                updateRegistration(1, setUserInfoViewModelThirdPartUserName);

                    if (setUserInfoViewModelThirdPartUserName != null) {
                        // read setUserInfoViewModel.thirdPartUserName.get()
                        setUserInfoViewModelThirdPartUserNameGet = setUserInfoViewModelThirdPartUserName.get();
                    }
            }
            // 0x18 holds only the model and full-invalidate bits. The commands are read again only
            // when the model is replaced or everything is invalidated, never on a field change.
            if ((dirtyFlags & 0x18L) != 0) {

                if (setUserInfoViewModel != null) {
                    // read setUserInfoViewModel.onUploadPic
                    setUserInfoViewModelOnUploadPic = setUserInfoViewModel.onUploadPic;
                    // read setUserInfoViewModel.onCheckCommand
                    setUserInfoViewModelOnCheckCommand = setUserInfoViewModel.onCheckCommand;
                    // read setUserInfoViewModel.onNickNameCommand
                    setUserInfoViewModelOnNickNameCommand = setUserInfoViewModel.onNickNameCommand;
                    // read setUserInfoViewModel.onProtocolClick
                    setUserInfoViewModelOnProtocolClick = setUserInfoViewModel.onProtocolClick;
                    // read setUserInfoViewModel.onFinishClick
                    setUserInfoViewModelOnFinishClick = setUserInfoViewModel.onFinishClick;
                }
            }
            // 0x1c reacts to the picture field's own bit 0x4 as well as the model and
            // full-invalidate bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (setUserInfoViewModel != null) {
                    // read setUserInfoViewModel.thirdPartPicUrl
                    setUserInfoViewModelThirdPartPicUrl = setUserInfoViewModel.thirdPartPicUrl;
                }
                updateRegistration(2, setUserInfoViewModelThirdPartPicUrl);

                    if (setUserInfoViewModelThirdPartPicUrl != null) {
                        // read setUserInfoViewModel.thirdPartPicUrl.get()
                        setUserInfoViewModelThirdPartPicUrlGet = setUserInfoViewModelThirdPartPicUrl.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The container is enabled only once isLoadingFinish holds true.
            this.mboundView5.setEnabled(setUserInfoViewModelIsLoadingFinishGet_1);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Wires icon clicks, nickname edits, radio checks, protocol text clicks and the finish
            // button to the model's commands. With a null model, each view receives a null
            // command.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.ivIcon, setUserInfoViewModelOnUploadPic);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, setUserInfoViewModelOnNickNameCommand);
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView3, setUserInfoViewModelOnCheckCommand, 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, setUserInfoViewModelOnProtocolClick);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, setUserInfoViewModelOnFinishClick);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Loads the picture URL into the icon with the default head image resource. When the
            // model or field is null, the URL passed is null.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.ivIcon, setUserInfoViewModelThirdPartPicUrlGet, R.mipmap.img_default_head_zl, 0, 0, 0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Writes the user name into the same EditText whose edits go to onNickNameCommand.
            // This happens only when the name field, the model or a full invalidate is dirty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, setUserInfoViewModelThirdPartUserNameGet);
        }
    }
}
