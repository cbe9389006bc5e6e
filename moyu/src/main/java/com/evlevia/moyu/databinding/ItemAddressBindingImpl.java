/*
 * Binds one address row. It fills the name, phone and detail texts from the view model's Address
 * item, and checks the default box when the view model's isDefaultAddress string contains the
 * item's id. It also attaches the view model's commands to the row, the checkbox, and the modify
 * and delete views. Two observables are watched: the Address in slot 0 and the isDefaultAddress
 * field in slot 1. A change in either, a new view model or invalidateAll sets a bit in mDirtyFlags
 * and requests a rebind; executeBindings takes and clears the bits under the lock and refreshes
 * each view group whose mask matches.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.address.AddressItemViewModel;

public class ItemAddressBindingImpl extends ItemAddressBinding  {

    /**
     * Both stay null, so mapBindings fills the seven slots from the layout's tagged views alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final android.widget.TextView phoneText;
    @NonNull
    private final android.widget.TextView detailAddressText;
    @NonNull
    private final android.widget.CheckBox defaultCheckBox;
    @NonNull
    private final android.widget.TextView modifyText;
    @NonNull
    private final android.widget.TextView deleteText;

    public ItemAddressBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views, indexed 0 to 6 in the order the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemAddressBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the Address item and 1 for isDefaultAddress.
        super(bindingComponent, root, 2
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.phoneText = (android.widget.TextView) bindings[2];
        this.phoneText.setTag(null);
        this.detailAddressText = (android.widget.TextView) bindings[3];
        this.detailAddressText.setTag(null);
        this.defaultCheckBox = (android.widget.CheckBox) bindings[4];
        this.defaultCheckBox.setTag(null);
        this.modifyText = (android.widget.TextView) bindings[5];
        this.modifyText.setTag(null);
        this.deleteText = (android.widget.TextView) bindings[6];
        this.deleteText.setTag(null);
        // The tags were cleared once the views were captured; setRootTag records this binding on
        // the root, and invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask executeBindings tests (0xf, 0xd and 0xc), so this bit alone
                // refreshes every view.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 71 is accepted and any other id returns false; an object of the wrong type fails
        // the cast.
        if (71 == variableId) {
            setAddressItemViewModel((AddressItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddressItemViewModel(@Nullable AddressItemViewModel AddressItemViewModel) {
        // Stored before the bit is set, so the next pass reads the new view model. Bit 0x4 is in
        // every mask, so the texts, commands and checkbox all refresh.
        this.mAddressItemViewModel = AddressItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 leads to bit 0x1 and slot 1 to bit 0x2; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAddressItemViewModelItem((com.evlevia.moyu.entity.Address) object, fieldId);
            case 1 :
                return onChangeAddressItemViewModelIsDefaultAddress((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddressItemViewModelItem(com.evlevia.moyu.entity.Address AddressItemViewModelItem, int fieldId) {
        // Only fieldId 0 counts for the Address; a notification for a single property returns
        // false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddressItemViewModelIsDefaultAddress(android.databinding.ObservableField<java.lang.String> AddressItemViewModelIsDefaultAddress, int fieldId) {
        // An ObservableField change arrives as fieldId 0 and sets 0x2. Only mask 0xf contains 0x2,
        // so only the checkbox state is recomputed.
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
        com.evlevia.moyu.entity.Address addressItemViewModelItem = null;
        com.lanlalin.common.command.ReplyCommand addressItemViewModelOnModifyAddress = null;
        java.lang.String addressItemViewModelItemGetPhone = null;
        java.lang.String addressItemViewModelItemGetName = null;
        android.databinding.ObservableField<java.lang.String> addressItemViewModelIsDefaultAddress = null;
        java.lang.String addressItemViewModelItemId = null;
        boolean addressItemViewModelIsDefaultAddressContainsAddressItemViewModelItemId = false;
        com.lanlalin.common.command.ReplyCommand<java.lang.Boolean> addressItemViewModelOnDefaultCommand = null;
        java.lang.String addressItemViewModelIsDefaultAddressGet = null;
        com.lanlalin.common.command.ReplyCommand addressItemViewModelOnClickItem = null;
        com.lanlalin.common.command.ReplyCommand addressItemViewModelOnDeleteAddress = null;
        com.evlevia.moyu.view.fragment.address.AddressItemViewModel addressItemViewModel = mAddressItemViewModel;
        java.lang.String addressItemViewModelItemGetDetailAddress = null;

        // Mask 0xf covers all four bits. With a null view model both registrations are dropped,
        // the texts are cleared, the commands become null and the box is unchecked.
        if ((dirtyFlags & 0xfL) != 0) {


                if (addressItemViewModel != null) {
                    // read addressItemViewModel.item
                    addressItemViewModelItem = addressItemViewModel.getItem();
                    // read addressItemViewModel.isDefaultAddress
                    addressItemViewModelIsDefaultAddress = addressItemViewModel.isDefaultAddress;
                }
                // Both slots are re-registered, so the listeners follow the current Address and
                // field objects.
                updateRegistration(0, addressItemViewModelItem);
                updateRegistration(1, addressItemViewModelIsDefaultAddress);


                if ((dirtyFlags & 0xdL) != 0) {

                        if (addressItemViewModelItem != null) {
                            // read addressItemViewModel.item.name
                            addressItemViewModelItemGetName = addressItemViewModelItem.getName();
                            // read addressItemViewModel.item.phone
                            addressItemViewModelItemGetPhone = addressItemViewModelItem.getPhone();
                            // read addressItemViewModel.item.detailAddress
                            addressItemViewModelItemGetDetailAddress = addressItemViewModelItem.getDetailAddress();
                        }
                }
                // The id and the stored default string are read on every pass through this block,
                // not only under 0xd, because the checked state depends on both the item and
                // isDefaultAddress.
                if (addressItemViewModelItem != null) {
                    // read addressItemViewModel.item.id
                    addressItemViewModelItemId = addressItemViewModelItem.getId();
                }


                if (addressItemViewModelIsDefaultAddress != null) {
                    // read addressItemViewModel.isDefaultAddress.get()
                    addressItemViewModelIsDefaultAddressGet = addressItemViewModelIsDefaultAddress.get();
                }


                // This is a substring test, not equality: a stored value "a12" with id "12" gives
                // true, just as "12" would. A null stored value leaves the box unchecked.
                if (addressItemViewModelIsDefaultAddressGet != null) {
                    // read (addressItemViewModel.isDefaultAddress.get()).contains(addressItemViewModel.item.id)
                    addressItemViewModelIsDefaultAddressContainsAddressItemViewModelItemId = (addressItemViewModelIsDefaultAddressGet).contains(addressItemViewModelItemId);
                }
                // The commands depend only on a new view model (0x4) or full invalidation (0x8),
                // never on item or field changes.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (addressItemViewModel != null) {
                            // read addressItemViewModel.onClickItem
                            addressItemViewModelOnClickItem = addressItemViewModel.onClickItem;
                            // read addressItemViewModel.onModifyAddress
                            addressItemViewModelOnModifyAddress = addressItemViewModel.onModifyAddress;
                            // read addressItemViewModel.onDeleteAddress
                            addressItemViewModelOnDeleteAddress = addressItemViewModel.onDeleteAddress;
                            // read addressItemViewModel.onDefaultCommand
                            addressItemViewModelOnDefaultCommand = addressItemViewModel.onDefaultCommand;
                        }
                }
        }

        // Uses the same 0xc mask as the command reads, so the listeners are replaced only when the
        // commands could have changed.
        if ((dirtyFlags & 0xcL) != 0) {
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.rootLayout, addressItemViewModelOnClickItem);
            com.lanlalin.common.binding.adapter.CheckBoxBindingAdapters.onCheckedChangeListener(this.defaultCheckBox, addressItemViewModelOnDefaultCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.modifyText, addressItemViewModelOnModifyAddress);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.deleteText, addressItemViewModelOnDeleteAddress);
        }
        // Mask 0xd: the Address was replaced, the view model changed, or everything was
        // invalidated.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, addressItemViewModelItemGetName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, addressItemViewModelItemGetPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailAddressText, addressItemViewModelItemGetDetailAddress);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Recomputed for any bit, since the result combines the item id with the
            // default-address field.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.defaultCheckBox, addressItemViewModelIsDefaultAddressContainsAddressItemViewModelItemId);
        }
    }
    /**
     * Bit map: 0x1 is an Address change, 0x2 an isDefaultAddress change, 0x4 a new view model and
     * 0x8 full invalidation. The initializer value is replaced by 0x8 when the constructor calls
     * invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
