/*
 * Binds the set-info layout to a SetInfoViewModel and to nine observable slots: the
 * AccountCenter.newInstance() object and eight of its fields (picture, name, sex, phone, WeChat,
 * QQ, weibo, description). The view model supplies only click commands, one for the header row and
 * one for each ItemView row. The account fields supply the displayed image and texts. Each change
 * ORs its bit into mDirtyFlags and requests a rebind. executeBindings swaps the flags out under
 * the lock, re-reads only the dirty sources, re-registers their listeners in slots 0 to 8 and
 * writes the matching views. invalidateAll sets bit 10, which every mask contains.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.binding.adapters.ItemViewBindingAdapters;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.TextViewModelUtils;
import com.evlevia.moyu.view.fragment.setinfo.SetInfoViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentSetInfoBindingImpl extends FragmentSetInfoBinding  {

    /**
     * Both stay null, so mapBindings has no included layouts and no id-only views to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mboundView10 only receives onAddressCommand; no account text is bound to it.
     */
    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView10;

    /**
     * mboundView3 to mboundView9 show name, sex, phone, WeChat, QQ, weibo and description in that
     * order, each with its own click command.
     */
    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView3;

    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView4;

    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView5;

    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView6;

    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView7;

    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView8;

    @NonNull
    private final com.evlevia.moyu.view.widget.ItemView mboundView9;

    public FragmentSetInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves 11 views. Slot 0 is the root, 1 the clickable header row, 2 the icon and 3 to
        // 10 the ItemView rows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentSetInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 local slots match onFieldChange ids 0 to 8. bindings[2] is handed to the superclass as
        // ivIcon, which is why slot 2 has no field here.
        super(bindingComponent, root, 9
                , (android.widget.ImageView) bindings[2]
        );
        // Tags are cleared on all eleven views once each is held in a field.
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.evlevia.moyu.view.widget.ItemView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (com.evlevia.moyu.view.widget.ItemView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.evlevia.moyu.view.widget.ItemView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.evlevia.moyu.view.widget.ItemView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.evlevia.moyu.view.widget.ItemView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.evlevia.moyu.view.widget.ItemView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.evlevia.moyu.view.widget.ItemView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.evlevia.moyu.view.widget.ItemView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every row and the icon, even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 10 (0x400) alone makes every branch run. Each mask tested in executeBindings
            // (0x401, 0x404, 0x408, 0x410, 0x420, 0x440, 0x480, 0x500, 0x600) includes it.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the writers' lock and reports true while any dirty bit waits for
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 189 is accepted. Other ids return false with no change, and a value of
        // the wrong type fails the cast with ClassCastException.
        if (189 == variableId) {
            setSetInfoViewModel((com.evlevia.moyu.view.fragment.setinfo.SetInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSetInfoViewModel(@Nullable com.evlevia.moyu.view.fragment.setinfo.SetInfoViewModel SetInfoViewModel) {
        this.mSetInfoViewModel = SetInfoViewModel;
        synchronized(this) {
            // Bit 9 (0x200) appears only in mask 0x600. Setting a new model therefore rewires the
            // nine click commands but leaves the displayed account values untouched.
            mDirtyFlags |= 0x200L;
        }
        // Listeners of this binding are told about id 189 before the rebind is scheduled.
        notifyPropertyChanged(189);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the flag map and the updateRegistration calls in executeBindings.
        // Ids outside 0 to 8 fall through to false and are reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstanceWeibo((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 2 :
                return onChangeAccountCenterNewInstancePic((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeAccountCenterNewInstanceDescription((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeAccountCenterNewInstancePhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeAccountCenterNewInstanceName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeAccountCenterNewInstanceWeChat((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeAccountCenterNewInstanceQq((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeAccountCenterNewInstanceSex((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstanceWeibo(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceWeibo, int fieldId) {
        // Only a whole-object notification (BR._all) marks a field dirty; other property ids
        // return false. Every handler below follows this pattern with its own bit.
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter object, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstancePic(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstancePic, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 2 (0x4) drives mask 0x404, which reloads the circular icon.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstanceDescription(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceDescription, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 3 (0x8) drives mask 0x408, which rewrites the description row mboundView9.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstancePhone(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstancePhone, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 4 (0x10) drives mask 0x410, which rewrites the phone row mboundView5.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstanceName(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceName, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 5 (0x20) drives mask 0x420, which rewrites the name row mboundView3.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstanceWeChat(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceWeChat, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 6 (0x40) drives mask 0x440, which rewrites the WeChat row mboundView6.
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstanceQq(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceQq, int fieldId) {
        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 7 (0x80) drives mask 0x480, which rewrites the QQ row mboundView7.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountCenterNewInstanceSex(android.databinding.ObservableField<java.lang.Integer> AccountCenterNewInstanceSex, int fieldId) {

        if (fieldId == com.evlevia.moyu.BR._all) {
            synchronized(this) {
                // Bit 8 (0x100) drives mask 0x500, which reruns TextViewModelUtils.sexText and
                // rewrites the sex row mboundView4.
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets the flags in one locked step. A change arriving mid-pass sets fresh
        // bits and triggers another rebind instead of being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field AccountCenter.newInstance().sex
        android.databinding.ObservableField<java.lang.Integer> accountCenterNewInstanceSex = null;
        // field setInfoViewModel.onUploadPic
        com.lanlalin.common.command.ReplyCommand onUploadPic = null;
        // field AccountCenter.newInstance().weChat.get()
        java.lang.String accountCenterNewInstanceWeChatGet = null;
        // field AccountCenter.newInstance().sex.get()
        java.lang.Integer accountCenterNewInstanceSexGet = null;
        // field TextViewModelUtils.sexText(AccountCenter.newInstance().sex.get())
        java.lang.String textViewModelUtilsSexTextAccountCenterNewInstanceSexGet = null;
        // field setInfoViewModel.onAddressCommand
        com.lanlalin.common.command.ReplyCommand onAddressCommand = null;
        // field AccountCenter.newInstance().qq.get()
        java.lang.String accountCenterNewInstanceQqGet = null;
        // field AccountCenter.newInstance().pic
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstancePic = null;
        // field setInfoViewModel.onSetPhone
        com.lanlalin.common.command.ReplyCommand onSetPhone = null;
        // field setInfoViewModel.onChangeName
        com.lanlalin.common.command.ReplyCommand onChangeName = null;
        // field AccountCenter.newInstance().description
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceDescription = null;
        // field setInfoViewModel
        com.evlevia.moyu.view.fragment.setinfo.SetInfoViewModel setInfoViewModel = mSetInfoViewModel;
        // field AccountCenter.newInstance().weibo.get()
        java.lang.String accountCenterNewInstanceWeiboGet = null;
        // field AccountCenter.newInstance().qq
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceQq = null;
        // field AccountCenter.newInstance().weibo
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceWeibo = null;
        // field setInfoViewModel.onChangeSex
        com.lanlalin.common.command.ReplyCommand onChangeSex = null;
        // field AccountCenter.newInstance().name.get()
        java.lang.String accountCenterNewInstanceNameGet = null;
        // field AccountCenter.newInstance().description.get()
        java.lang.String accountCenterNewInstanceDescriptionGet = null;
        // field setInfoViewModel.onChangeQq
        com.lanlalin.common.command.ReplyCommand onChangeQq = null;
        // field AccountCenter.newInstance().weChat
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceWeChat = null;
        // field AccountCenter.newInstance().name
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceName = null;
        // field setInfoViewModel.onChangeWeibo
        com.lanlalin.common.command.ReplyCommand onChangeWeibo = null;
        // field AccountCenter.newInstance().pic.get()
        java.lang.String accountCenterNewInstancePicGet = null;
        // field AccountCenter.newInstance().phone
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstancePhone = null;
        // field setInfoViewModel.onChangeWeChat
        com.lanlalin.common.command.ReplyCommand onChangeWeChat = null;
        // field AccountCenter.newInstance().phone.get()
        java.lang.String accountCenterNewInstancePhoneGet = null;
        // field setInfoViewModel.onChangeDescription
        com.lanlalin.common.command.ReplyCommand onChangeDescription = null;

        // 0x401 means a weibo change (bit 0) or a full invalidate. For example, a phone change
        // alone gives dirtyFlags 0x10, which matches only the 0x410 read and the 0x410 write. Only
        // mboundView5 is rewritten, and AccountCenter.newInstance() is called once.
        if ((dirtyFlags & 0x401L) != 0) {

                // read AccountCenter.newInstance().weibo
                accountCenterNewInstanceWeibo = AccountCenter.newInstance().weibo;
                // Re-points slot 0 at the weibo field of the object returned this time, so later
                // weibo changes are heard from that field.
                updateRegistration(0, accountCenterNewInstanceWeibo);

                if (accountCenterNewInstanceWeibo != null) {
                    // read AccountCenter.newInstance().weibo.get()
                    accountCenterNewInstanceWeiboGet = accountCenterNewInstanceWeibo.get();
                }
        }
        // 0x600 means the view model was set (0x200) or everything was invalidated. All nine
        // commands are read together and stay null when the model is null.
        if ((dirtyFlags & 0x600L) != 0) {

            if (setInfoViewModel != null) {
                // read setInfoViewModel.onUploadPic
                onUploadPic = setInfoViewModel.onUploadPic;
                // read setInfoViewModel.onAddressCommand
                onAddressCommand = setInfoViewModel.onAddressCommand;
                // read setInfoViewModel.onSetPhone
                onSetPhone = setInfoViewModel.onSetPhone;
                // read setInfoViewModel.onChangeName
                onChangeName = setInfoViewModel.onChangeName;
                // read setInfoViewModel.onChangeSex
                onChangeSex = setInfoViewModel.onChangeSex;
                // read setInfoViewModel.onChangeQq
                onChangeQq = setInfoViewModel.onChangeQq;
                // read setInfoViewModel.onChangeWeibo
                onChangeWeibo = setInfoViewModel.onChangeWeibo;
                // read setInfoViewModel.onChangeWeChat
                onChangeWeChat = setInfoViewModel.onChangeWeChat;
                // read setInfoViewModel.onChangeDescription
                onChangeDescription = setInfoViewModel.onChangeDescription;
            }
        }
        // Each account branch below follows the weibo pattern: fetch the field from a fresh
        // AccountCenter.newInstance() call, re-register its slot, and read its value only when the
        // field itself is non-null.
        if ((dirtyFlags & 0x404L) != 0) {

                // read AccountCenter.newInstance().pic
                accountCenterNewInstancePic = AccountCenter.newInstance().pic;
                updateRegistration(2, accountCenterNewInstancePic);

                if (accountCenterNewInstancePic != null) {
                    // read AccountCenter.newInstance().pic.get()
                    accountCenterNewInstancePicGet = accountCenterNewInstancePic.get();
                }
        }
        if ((dirtyFlags & 0x408L) != 0) {

                // read AccountCenter.newInstance().description
                accountCenterNewInstanceDescription = AccountCenter.newInstance().description;
                updateRegistration(3, accountCenterNewInstanceDescription);

                if (accountCenterNewInstanceDescription != null) {
                    // read AccountCenter.newInstance().description.get()
                    accountCenterNewInstanceDescriptionGet = accountCenterNewInstanceDescription.get();
                }
        }
        if ((dirtyFlags & 0x410L) != 0) {

                // read AccountCenter.newInstance().phone
                accountCenterNewInstancePhone = AccountCenter.newInstance().phone;
                updateRegistration(4, accountCenterNewInstancePhone);

                if (accountCenterNewInstancePhone != null) {
                    // read AccountCenter.newInstance().phone.get()
                    accountCenterNewInstancePhoneGet = accountCenterNewInstancePhone.get();
                }
        }
        if ((dirtyFlags & 0x420L) != 0) {

                // read AccountCenter.newInstance().name
                accountCenterNewInstanceName = AccountCenter.newInstance().name;
                updateRegistration(5, accountCenterNewInstanceName);

                if (accountCenterNewInstanceName != null) {
                    // read AccountCenter.newInstance().name.get()
                    accountCenterNewInstanceNameGet = accountCenterNewInstanceName.get();
                }
        }
        if ((dirtyFlags & 0x440L) != 0) {

                // read AccountCenter.newInstance().weChat
                accountCenterNewInstanceWeChat = AccountCenter.newInstance().weChat;
                updateRegistration(6, accountCenterNewInstanceWeChat);

                if (accountCenterNewInstanceWeChat != null) {
                    // read AccountCenter.newInstance().weChat.get()
                    accountCenterNewInstanceWeChatGet = accountCenterNewInstanceWeChat.get();
                }
        }
        if ((dirtyFlags & 0x480L) != 0) {

                // read AccountCenter.newInstance().qq
                accountCenterNewInstanceQq = AccountCenter.newInstance().qq;
                updateRegistration(7, accountCenterNewInstanceQq);

                if (accountCenterNewInstanceQq != null) {
                    // read AccountCenter.newInstance().qq.get()
                    accountCenterNewInstanceQqGet = accountCenterNewInstanceQq.get();
                }
        }
        if ((dirtyFlags & 0x500L) != 0) {

                // read AccountCenter.newInstance().sex
                accountCenterNewInstanceSex = AccountCenter.newInstance().sex;
                // Slot 8 holds an Integer field, unlike the String fields in slots 0 and 2 to 7.
                updateRegistration(8, accountCenterNewInstanceSex);

                if (accountCenterNewInstanceSex != null) {
                    // read AccountCenter.newInstance().sex.get()
                    accountCenterNewInstanceSexGet = accountCenterNewInstanceSex.get();
                }

                // read TextViewModelUtils.sexText(AccountCenter.newInstance().sex.get())
                textViewModelUtilsSexTextAccountCenterNewInstanceSexGet = TextViewModelUtils.sexText(ViewDataBinding.safeUnbox(accountCenterNewInstanceSexGet));
        }
        if ((dirtyFlags & 0x404L) != 0) {

            // Hands pic, the same mipmap resource twice, then 2 and 0, to loadCirCleImage. It runs
            // only when the picture field changed or everything was invalidated.
            ImageViewBindingAdapters.loadCirCleImage(this.ivIcon, accountCenterNewInstancePicGet, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        // Reads and writes share mask 0x600, so the ten click targets are rebound only as a group.
        if ((dirtyFlags & 0x600L) != 0) {

            // The header row mboundView1 receives onUploadPic. The rows below pair by position,
            // except that mboundView5 takes onSetPhone and mboundView10 takes onAddressCommand.
            ViewBindingAdapters.clickCommand(this.mboundView1, onUploadPic);
            ViewBindingAdapters.clickCommand(this.mboundView10, onAddressCommand);
            ViewBindingAdapters.clickCommand(this.mboundView3, onChangeName);
            ViewBindingAdapters.clickCommand(this.mboundView4, onChangeSex);
            ViewBindingAdapters.clickCommand(this.mboundView5, onSetPhone);
            ViewBindingAdapters.clickCommand(this.mboundView6, onChangeWeChat);
            ViewBindingAdapters.clickCommand(this.mboundView7, onChangeQq);
            ViewBindingAdapters.clickCommand(this.mboundView8, onChangeWeibo);
            ViewBindingAdapters.clickCommand(this.mboundView9, onChangeDescription);
        }
        // Text writes use the same masks as their reads. Each row changes only when its own field
        // or a full invalidate marks it, never on a view model swap alone.
        if ((dirtyFlags & 0x420L) != 0) {

            ItemViewBindingAdapters.setText(this.mboundView3, accountCenterNewInstanceNameGet);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            // Shows the converted sex text, not the raw Integer, both of which were computed under
            // mask 0x500.
            ItemViewBindingAdapters.setText(this.mboundView4, textViewModelUtilsSexTextAccountCenterNewInstanceSexGet);
        }
        if ((dirtyFlags & 0x410L) != 0) {

            ItemViewBindingAdapters.setText(this.mboundView5, accountCenterNewInstancePhoneGet);
        }
        if ((dirtyFlags & 0x440L) != 0) {

            ItemViewBindingAdapters.setText(this.mboundView6, accountCenterNewInstanceWeChatGet);
        }
        if ((dirtyFlags & 0x480L) != 0) {

            ItemViewBindingAdapters.setText(this.mboundView7, accountCenterNewInstanceQqGet);
        }
        if ((dirtyFlags & 0x401L) != 0) {

            // The weibo value goes to mboundView8 under mask 0x401, the same mask that read it in
            // the first branch.
            ItemViewBindingAdapters.setText(this.mboundView8, accountCenterNewInstanceWeiboGet);
        }
        if ((dirtyFlags & 0x408L) != 0) {

            // The description is the last row, mboundView9, written under mask 0x408.
            ItemViewBindingAdapters.setText(this.mboundView9, accountCenterNewInstanceDescriptionGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): AccountCenter.newInstance().weibo
        flag 1 (0x2L): AccountCenter.newInstance()
        flag 2 (0x4L): AccountCenter.newInstance().pic
        flag 3 (0x8L): AccountCenter.newInstance().description
        flag 4 (0x10L): AccountCenter.newInstance().phone
        flag 5 (0x20L): AccountCenter.newInstance().name
        flag 6 (0x40L): AccountCenter.newInstance().weChat
        flag 7 (0x80L): AccountCenter.newInstance().qq
        flag 8 (0x100L): AccountCenter.newInstance().sex
        flag 9 (0x200L): setInfoViewModel
        flag 10 (0x400L): invalidate all
    flag mapping end*/
}
