/*
 * Concrete binding for fragment_add_address that copies an Address entity's name, phone and
 * address into three EditTexts and shows a place string in a TextView. It also enables a
 * RelativeLayout from a loading flag and wires the view model's change and click commands. Five
 * dirty bits track what changed: 0x1 entity, 0x2 place, 0x4 isLoadingFinish, 0x8 the view model
 * and 0x10 a full invalidation. The setters and onFieldChange only set bits and request a rebind.
 * executeBindings later takes the bits, rereads the model and touches each group of views only
 * when its mask overlaps them.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.addaddress.AddAddressViewModel;

@SuppressWarnings("unchecked")
public class FragmentAddAddressBindingImpl extends FragmentAddAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null here means mapBindings finds every captured view by its binding marker alone.
        // etAddress, which also has an id, is one of these views and sits at slot 5.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final android.widget.Button mboundView7;

    public FragmentAddAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eight slots, 0 to 7. Slot 5 goes to etAddress through the superclass
        // constructor, and the others fill the private fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAddAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three listener slots are kept: 0 for the entity, 1 for place and 2 for isLoadingFinish.
        // These match the updateRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[5]
            );
        this.etAddress.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone overlaps every mask in executeBindings (0x18, 0x19, 0x1a, 0x1c), so
                // the first pass writes every view and listener.
                mDirtyFlags = 0x10L;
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
        // 262 is the only variable id handled. Other ids return false and change nothing.
        if (262 == variableId) {
            setAddAddressViewModel((AddAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddAddressViewModel(@Nullable AddAddressViewModel AddAddressViewModel) {
        this.mAddAddressViewModel = AddAddressViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask, so a new model redoes all reads, re-registers all three
            // listener slots and rebinds every command.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(262);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The entity is an observable Address, so it notifies through slot 0 just as the
                // two ObservableFields do through slots 1 and 2.
                return onChangeAddAddressViewModelEntity((com.evlevia.moyu.entity.Address) object, fieldId);
            case 1 :
                return onChangeAddAddressViewModelPlace((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAddAddressViewModelIsLoadingFinish((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddAddressViewModelEntity(com.evlevia.moyu.entity.Address AddAddressViewModelEntity, int fieldId) {
        // Only a whole-object notification (fieldId 0) marks the entity texts dirty. A
        // notification naming one specific Address property returns false, and the name, phone and
        // address views keep their old text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddAddressViewModelPlace(android.databinding.ObservableField<java.lang.String> AddAddressViewModelPlace, int fieldId) {
        // Follows the same rule as the entity handler: only fieldId 0 sets the place bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddAddressViewModelIsLoadingFinish(android.databinding.ObservableField<java.lang.Boolean> AddAddressViewModelIsLoadingFinish, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets changes that land during this pass
            // set bits for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String addAddressViewModelEntityAddress = null;
        com.evlevia.moyu.view.fragment.addaddress.AddAddressViewModel addAddressViewModel = mAddAddressViewModel;
        com.lanlalin.common.command.ReplyCommand addAddressViewModelOnAddressChangeCommand = null;
        android.databinding.ObservableField<java.lang.Boolean> addAddressViewModelIsLoadingFinish = null;
        android.databinding.ObservableField<java.lang.String> addAddressViewModelPlace = null;
        java.lang.String addAddressViewModelEntityName = null;
        java.lang.String addAddressViewModelEntityPhone = null;
        com.evlevia.moyu.entity.Address addAddressViewModelEntity = null;
        boolean addAddressViewModelIsLoadingFinishGetJavaLangBooleanFalse = false;
        java.lang.String addAddressViewModelPlaceGet = null;
        com.lanlalin.common.command.ReplyCommand addAddressViewModelOnCityChangeCommand = null;
        com.lanlalin.common.command.ReplyCommand addAddressViewModelOnPhoneChangeCommand = null;
        com.lanlalin.common.command.ReplyCommand addAddressViewModelOnNameChangeCommand = null;
        java.lang.Boolean addAddressViewModelIsLoadingFinishGet = null;
        com.lanlalin.common.command.ReplyCommand addAddressViewModelOnFinishCommand = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x18 covers only the model and full-invalidation bits. The five commands are
            // read only then, because no listener is registered for them.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (addAddressViewModel != null) {
                        // read addAddressViewModel.onAddressChangeCommand
                        addAddressViewModelOnAddressChangeCommand = addAddressViewModel.onAddressChangeCommand;
                        // read addAddressViewModel.onFinishCommand
                        addAddressViewModelOnFinishCommand = addAddressViewModel.onFinishCommand;
                        // read addAddressViewModel.onPhoneChangeCommand
                        addAddressViewModelOnPhoneChangeCommand = addAddressViewModel.onPhoneChangeCommand;
                        // read addAddressViewModel.onCityChangeCommand
                        addAddressViewModelOnCityChangeCommand = addAddressViewModel.onCityChangeCommand;
                        // read addAddressViewModel.onNameChangeCommand
                        addAddressViewModelOnNameChangeCommand = addAddressViewModel.onNameChangeCommand;
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (addAddressViewModel != null) {
                        // read addAddressViewModel.entity
                        addAddressViewModelEntity = addAddressViewModel.entity;
                    }
                    // Re-registering slot 0 whenever the entity bits fire keeps the listener on
                    // the current entity. A null model or null entity unregisters it.
                    updateRegistration(0, addAddressViewModelEntity);


                    // The getters run only for a non-null entity. Otherwise the three strings stay
                    // null and are written to the EditTexts that way.
                    if (addAddressViewModelEntity != null) {
                        // read addAddressViewModel.entity.address
                        addAddressViewModelEntityAddress = addAddressViewModelEntity.getAddress();
                        // read addAddressViewModel.entity.name
                        addAddressViewModelEntityName = addAddressViewModelEntity.getName();
                        // read addAddressViewModel.entity.phone
                        addAddressViewModelEntityPhone = addAddressViewModelEntity.getPhone();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (addAddressViewModel != null) {
                        // read addAddressViewModel.place
                        addAddressViewModelPlace = addAddressViewModel.place;
                    }
                    updateRegistration(1, addAddressViewModelPlace);


                    if (addAddressViewModelPlace != null) {
                        // read addAddressViewModel.place.get()
                        addAddressViewModelPlaceGet = addAddressViewModelPlace.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (addAddressViewModel != null) {
                        // read addAddressViewModel.isLoadingFinish
                        addAddressViewModelIsLoadingFinish = addAddressViewModel.isLoadingFinish;
                    }
                    updateRegistration(2, addAddressViewModelIsLoadingFinish);


                    if (addAddressViewModelIsLoadingFinish != null) {
                        // read addAddressViewModel.isLoadingFinish.get()
                        addAddressViewModelIsLoadingFinishGet = addAddressViewModelIsLoadingFinish.get();
                    }


                    // read addAddressViewModel.isLoadingFinish.get() ? true : false
                    addAddressViewModelIsLoadingFinishGetJavaLangBooleanFalse = ViewDataBinding.safeUnbox(addAddressViewModelIsLoadingFinishGet);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etAddress, addAddressViewModelEntityAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, addAddressViewModelEntityName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, addAddressViewModelEntityPhone);
        }
        // Example: place.set fires slot 1 and onFieldChange sets 0x2. In the next pass 0x2
        // overlaps only 0x1a, so only the TextView at slot 4 is rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, addAddressViewModelPlaceGet);
        }
        // safeUnbox turned a null Boolean into false, so the RelativeLayout at slot 6 stays
        // disabled until isLoadingFinish holds true.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView6.setEnabled(addAddressViewModelIsLoadingFinishGetJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Each EditText receives only the third command argument; the first two are passed as
            // null.
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.etAddress, (com.lanlalin.common.command.ReplyCommand)null, (com.lanlalin.common.command.ReplyCommand)null, addAddressViewModelOnAddressChangeCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, (com.lanlalin.common.command.ReplyCommand)null, (com.lanlalin.common.command.ReplyCommand)null, addAddressViewModelOnNameChangeCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, (com.lanlalin.common.command.ReplyCommand)null, (com.lanlalin.common.command.ReplyCommand)null, addAddressViewModelOnPhoneChangeCommand);
            // Click commands go to the LinearLayout at slot 3 and the Button at slot 7.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, addAddressViewModelOnCityChangeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, addAddressViewModelOnFinishCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addAddressViewModel.entity
        flag 1 (0x2L): addAddressViewModel.place
        flag 2 (0x4L): addAddressViewModel.isLoadingFinish
        flag 3 (0x8L): addAddressViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
