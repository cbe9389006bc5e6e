/*
 * Connects a publish form layout to a PublishViewModel. The constructor picks the form's views out
 * of the inflated layout, and setPublishViewModel or setVariable stores the model. executeBindings
 * later pushes the model's commands, texts and visibility into those views. Three observable
 * fields of the model (picCountText, onChooseTypeText, isPublish) are watched through
 * onFieldChange, and each raises its own bit in mDirtyFlags. Setters and field callbacks only set
 * bits and ask for a rebind; executeBindings takes and clears the shared mask under the object
 * lock, then updates only the views whose bits were raised.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.publish.PublishViewModel;

public class FragmentPublishBindingImpl extends FragmentPublishBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The RecyclerView is the only bound view located by id; putting it in slot 14 makes
        // mapBindings store it there for the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycleView, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.EditText mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * Collects the layout's views into a 15-slot array (slots 0 to 14, with the id-mapped
     * RecyclerView at 14) and hands that array to the private constructor.
     */
    public FragmentPublishBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentPublishBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local observable slots are reserved for picCountText, onChooseTypeText and
        // isPublish. Slot 7 is the description EditText and slot 14 the RecyclerView, both exposed
        // as fields of the base class.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[14]
            );
        // Each located view has its tag cleared, so no bound view keeps a tag after being picked
        // out.
        this.etDesc.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view. invalidateAll
        // then makes the first pass set every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask with bit 4 alone. That bit is in every mask tested in
                // executeBindings, so the next pass rewrites all views even when no view model is
                // set.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit, including one set while a pass was running, means another pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 311 is accepted; any other id leaves the binding untouched and returns
        // false so the caller knows it was not consumed.
        boolean variableSet = true;
        if (311 == variableId) {
            setPublishViewModel((PublishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPublishViewModel(@Nullable PublishViewModel publishViewModel) {
        // Bit 3 (0x8) lies in the 0x18, 0x19, 0x1a and 0x1c masks, so a new model refreshes every
        // bound view and re-registers all three observable fields.
        this.mPublishViewModel = publishViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners on this binding that variable 311 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(311);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 for
        // picCountText, 1 for onChooseTypeText, 2 for isPublish. Returning true tells the caller a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePublishViewModelPicCountText((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePublishViewModelOnChooseTypeText((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePublishViewModelIsPublish((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePublishViewModelPicCountText(ObservableField<java.lang.String> PublishViewModelPicCountText, int fieldId) {
        // Field id 0 is what ObservableField.set reports, so a whole-value change raises bit 0
        // (0x1), which in executeBindings reaches only the picture-count text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePublishViewModelOnChooseTypeText(ObservableField<java.lang.String> PublishViewModelOnChooseTypeText, int fieldId) {
        // Bit 1 (0x2) leads only to the chosen-type text being rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePublishViewModelIsPublish(ObservableField<java.lang.Boolean> PublishViewModelIsPublish, int fieldId) {
        // Bit 2 (0x4) leads only to the visibility of the two LinearLayouts being recomputed.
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
        // The mask is copied and cleared under the lock, so a field change that lands while this
        // pass runs raises a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so every read in this pass comes from the same
        // model; a null model leaves every command and text below null.
        PublishViewModel publishViewModel = mPublishViewModel;
        com.lanlalin.common.command.ReplyCommand publishViewModelOnCase2Click = null;
        java.lang.String publishViewModelPicCountTextGet = null;
        java.lang.String publishViewModelOnChooseTypeTextGet = null;
        int publishViewModelIsPublishBooleanViewVISIBLEViewGONE = 0;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishViewModelOnDescInput = null;
        java.lang.Boolean publishViewModelIsPublishGet = null;
        android.databinding.ObservableField<java.lang.String> publishViewModelPicCountText = null;
        com.lanlalin.common.command.ReplyCommand publishViewModelOnCase1Click = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishViewModelOnTitleInput = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishViewModelOnProtocolClick = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishViewModelOnPhoneInput = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishViewModelOnWeChatInput = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishViewModelOnNameInput = null;
        com.lanlalin.common.command.ReplyCommand publishViewModelOnChooseType = null;
        android.databinding.ObservableField<java.lang.String> publishViewModelOnChooseTypeText = null;
        android.databinding.ObservableField<java.lang.Boolean> publishViewModelIsPublish = null;
        boolean publishViewModelIsPublishBoolean = false;

        // 0x1f covers bits 0 to 4; when only the unread bits are set, nothing is taken from the
        // model.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The commands are plain fields, not observables, so they are reread only when the
            // model itself changes (bit 3) or on a full invalidation (bit 4).
            if ((dirtyFlags & 0x18L) != 0) {

                    if (publishViewModel != null) {
                        // read publishViewModel.onCase1Click
                        publishViewModelOnCase1Click = publishViewModel.onCase1Click;
                        // read publishViewModel.onCase2Click
                        publishViewModelOnCase2Click = publishViewModel.onCase2Click;
                        // read publishViewModel.onDescInput
                        publishViewModelOnDescInput = publishViewModel.onDescInput;
                        // read publishViewModel.onTitleInput
                        publishViewModelOnTitleInput = publishViewModel.onTitleInput;
                        // read publishViewModel.onProtocolClick
                        publishViewModelOnProtocolClick = publishViewModel.onProtocolClick;
                        // read publishViewModel.onPhoneInput
                        publishViewModelOnPhoneInput = publishViewModel.onPhoneInput;
                        // read publishViewModel.onWeChatInput
                        publishViewModelOnWeChatInput = publishViewModel.onWeChatInput;
                        // read publishViewModel.onNameInput
                        publishViewModelOnNameInput = publishViewModel.onNameInput;
                        // read publishViewModel.onChooseType
                        publishViewModelOnChooseType = publishViewModel.onChooseType;
                    }
            }
            // Runs for bit 0, 3 or 4. updateRegistration moves the slot-0 listener onto the
            // current picCountText, or drops it when that is null, so later set calls on the field
            // reach onFieldChange.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (publishViewModel != null) {
                        // read publishViewModel.picCountText
                        publishViewModelPicCountText = publishViewModel.picCountText;
                    }
                    updateRegistration(0, publishViewModelPicCountText);


                    if (publishViewModelPicCountText != null) {
                        // read publishViewModel.picCountText.get()
                        publishViewModelPicCountTextGet = publishViewModelPicCountText.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (publishViewModel != null) {
                        // read publishViewModel.onChooseTypeText
                        publishViewModelOnChooseTypeText = publishViewModel.onChooseTypeText;
                    }
                    // Same as slot 0 but for onChooseTypeText in slot 1; a null field leaves the
                    // chosen-type text null.
                    updateRegistration(1, publishViewModelOnChooseTypeText);


                    if (publishViewModelOnChooseTypeText != null) {
                        // read publishViewModel.onChooseTypeText.get()
                        publishViewModelOnChooseTypeTextGet = publishViewModelOnChooseTypeText.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (publishViewModel != null) {
                        // read publishViewModel.isPublish
                        publishViewModelIsPublish = publishViewModel.isPublish;
                    }
                    updateRegistration(2, publishViewModelIsPublish);


                    // When the field or its value is null, safeUnbox below yields false and both
                    // panels become GONE; only a held true makes them VISIBLE.
                    if (publishViewModelIsPublish != null) {
                        // read publishViewModel.isPublish.get()
                        publishViewModelIsPublishGet = publishViewModelIsPublish.get();
                    }


                    // read ViewDataBinding.safeUnbox(publishViewModel.isPublish.get())
                    publishViewModelIsPublishBoolean = android.databinding.ViewDataBinding.safeUnbox(publishViewModelIsPublishGet);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(publishViewModelIsPublishBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(publishViewModel.isPublish.get()) ? View.VISIBLE : View.GONE
                    publishViewModelIsPublishBooleanViewVISIBLEViewGONE = ((publishViewModelIsPublishBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Hooks the five EditTexts to their input commands and the four clickable views to their
        // click commands. Null commands from a null model are passed through unchanged.
        if ((dirtyFlags & 0x18L) != 0) {

            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.etDesc, null, null, publishViewModelOnDescInput);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, publishViewModelOnNameInput);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView10, publishViewModelOnCase1Click);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView11, publishViewModelOnCase2Click);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView13, publishViewModelOnProtocolClick);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, publishViewModelOnPhoneInput);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView3, null, null, publishViewModelOnWeChatInput);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView4, null, null, publishViewModelOnTitleInput);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, publishViewModelOnChooseType);
        }
        // Both LinearLayouts get one shared visibility value, so they always show or hide
        // together.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView12.setVisibility(publishViewModelIsPublishBooleanViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(publishViewModelIsPublishBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, publishViewModelOnChooseTypeTextGet);
        }
        // For example, a set call on picCountText raises only bit 0 (0x1), so among the view
        // updates only this block runs, fed by the 0x19 read above.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, publishViewModelPicCountTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): publishViewModel.picCountText
        flag 1 (0x2L): publishViewModel.onChooseTypeText
        flag 2 (0x4L): publishViewModel.isPublish
        flag 3 (0x8L): publishViewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): android.databinding.ViewDataBinding.safeUnbox(publishViewModel.isPublish.get()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): android.databinding.ViewDataBinding.safeUnbox(publishViewModel.isPublish.get()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
