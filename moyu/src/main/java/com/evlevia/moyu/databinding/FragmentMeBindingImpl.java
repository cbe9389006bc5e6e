/*
 * Binds the "me" screen layout to a MeViewModel and to the observable fields of
 * AccountCenter.newInstance(): the avatar, type icon, name, description, follow and fans counts,
 * one item's main text, and the click commands on the rows. Setters and field-change callbacks
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later takes those bits and
 * clears them under the lock. It reads only the sources whose bits are set, re-registers each
 * observable field it reads so later changes come back through onFieldChange, and writes only the
 * views whose masks matched. Bit 0x200, set by invalidateAll, is in every mask, so it forces a
 * full pass.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.TextViewModelUtils;

public class FragmentMeBindingImpl extends FragmentMeBinding {

    /**
     * No included layouts are mapped for this binding.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array. Slots 18
     * to 22 come after the 18 expression-bound views in slots 0 to 17, which is why mapBindings is
     * asked for 23 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBar, 18);
        sViewsWithIds.put(R.id.ivFans, 19);
        sViewsWithIds.put(R.id.tvFans, 20);
        sViewsWithIds.put(R.id.ivFollows, 21);
        sViewsWithIds.put(R.id.tvFollows, 22);
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Slots 10 to 15 hold MeItemView rows and slots 16 and 17 hold layouts. executeBindings gives
     * each of them a click command, and row 14 also gets its main text.
     */
    @NonNull
    private final com.evlevia.moyu.view.widget.MeItemView mboundView10;
    @NonNull
    private final com.evlevia.moyu.view.widget.MeItemView mboundView11;
    @NonNull
    private final com.evlevia.moyu.view.widget.MeItemView mboundView12;
    @NonNull
    private final com.evlevia.moyu.view.widget.MeItemView mboundView13;
    @NonNull
    private final com.evlevia.moyu.view.widget.MeItemView mboundView14;
    @NonNull
    private final com.evlevia.moyu.view.widget.MeItemView mboundView15;
    @NonNull
    private final android.widget.RelativeLayout mboundView16;
    @NonNull
    private final android.widget.RelativeLayout mboundView17;
    /**
     * Slot 2 shows the avatar image and slot 3 shows the icon chosen from the account type.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Slots 4, 5, 7 and 9 receive the name, description, follow count and fans count text. Slots 6
     * and 7 share the follow command, and slots 8 and 9 share the fans command.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks the root view and fills a 23-slot array, and the private constructor then
     * casts each slot into its field.
     */
    public FragmentMeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the local field count, one per observable source handled by onFieldChange cases 0
        // to 7. The five id-mapped views in slots 18 to 22 go to the superclass constructor.
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.support.v7.widget.Toolbar) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.evlevia.moyu.view.widget.MeItemView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.evlevia.moyu.view.widget.MeItemView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.evlevia.moyu.view.widget.MeItemView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.evlevia.moyu.view.widget.MeItemView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.evlevia.moyu.view.widget.MeItemView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (com.evlevia.moyu.view.widget.MeItemView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.RelativeLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.RelativeLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the binding to the root view before the first bind is scheduled.
        setRootTag(root);
        // Overwrites the all-ones initial flag value with 0x200 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting only 0x200 is enough for a full rebind, because every mask tested in
        // executeBindings includes that bit.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Stays true while any dirty bit is still waiting for executeBindings to consume it.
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
     * Only variable id 188 is accepted, and its value is cast to MeViewModel, so a value of
     * another type under that id throws ClassCastException. Any other id returns false and changes
     * nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (188 == variableId) {
            setMeViewModel((com.evlevia.moyu.view.fragment.me.MeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x100, which matches masks 0x320 and 0x300, so the next pass re-reads the click
     * commands and the designer text. The account fields are left alone: 0x100 & 0x202 is 0, so
     * the avatar is not reloaded.
     */
    public void setMeViewModel(@Nullable com.evlevia.moyu.view.fragment.me.MeViewModel MeViewModel) {
        this.mMeViewModel = MeViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners under the same id 188 that setVariable accepts.
        notifyPropertyChanged(188);
        super.requestRebind();
    }

    /**
     * Routes a change on a registered source to the handler for its local field id. These are the
     * same ids passed to updateRegistration in executeBindings, and unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstancePic((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAccountCenterNewInstanceDescription((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeAccountCenterNewInstanceType((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeAccountCenterNewInstanceName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeMeViewModelBecomeDesignerText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeAccountCenterNewInstanceFollowCount((android.databinding.ObservableField<java.lang.Long>) object, fieldId);
            case 7 :
                return onChangeAccountCenterNewInstanceFansCount((android.databinding.ObservableField<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each handler sets its own bit only for fieldId 0 and returns true so a rebind is requested;
     * any other fieldId returns false. Here a pic change sets 0x2, which only the 0x202 blocks
     * test, so only the avatar is reloaded.
     */
    private boolean onChangeAccountCenterNewInstancePic(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstancePic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceDescription(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceType(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceName(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * becomeDesignerText belongs to the view model. Its bit 0x20 matches mask 0x320 but not 0x300,
     * so the item text is refreshed without re-reading the click commands.
     */
    private boolean onChangeMeViewModelBecomeDesignerText(android.databinding.ObservableField<java.lang.String> MeViewModelBecomeDesignerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 triggers only the follow-count blocks; bit 0x80 below does the same for the fans
     * count.
     */
    private boolean onChangeAccountCenterNewInstanceFollowCount(android.databinding.ObservableField<java.lang.Long> AccountCenterNewInstanceFollowCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceFansCount(android.databinding.ObservableField<java.lang.Long> AccountCenterNewInstanceFansCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads all values into locals first and writes the views afterward, so each value is computed
     * once per pass even when several views use it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags together under the lock. A change that arrives while views
        // are being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String accountCenterNewInstancePicGet = null;
        java.lang.String accountCenterNewInstanceDescriptionGet = null;
        java.lang.String accountCenterNewInstanceTypeGet = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickCoupon = null;
        com.lanlalin.common.command.ReplyCommand meViewModelGotoAccount = null;
        android.graphics.drawable.Drawable accountCenterNewInstanceTypeIcon = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickFollow = null;
        java.lang.String accountCenterNewInstanceNameGet = null;
        java.lang.Long accountCenterNewInstanceFollowCountGet = null;
        java.lang.String meViewModelBecomeDesignerTextGet = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickPayed = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickOrder = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickHistory = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickSetting = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickFans = null;
        java.lang.Long accountCenterNewInstanceFansCountGet = null;
        java.lang.String accountCenterNewInstanceFollowCountString = null;
        java.lang.String accountCenterNewInstanceFansCountString = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickCollection = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickFavourite = null;
        com.lanlalin.common.command.ReplyCommand meViewModelOnClickInvite = null;
        android.databinding.ObservableField<java.lang.String> meViewModelBecomeDesignerText = null;
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstancePic = null;
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceDescription = null;
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceType = null;
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceName = null;
        android.databinding.ObservableField<java.lang.Long> accountCenterNewInstanceFollowCount = null;
        android.databinding.ObservableField<java.lang.Long> accountCenterNewInstanceFansCount = null;
        // The view model is read once into a local, so the whole pass uses one instance even if
        // setMeViewModel runs during it.
        com.evlevia.moyu.view.fragment.me.MeViewModel meViewModel = mMeViewModel;

        // Runs when the designer text, the view model or invalidateAll has marked its bit: 0x20,
        // 0x100 or 0x200.
        if ((dirtyFlags & 0x320L) != 0) {

            // The click commands are plain field reads with no change notification. They are
            // re-read only when the view model itself is replaced or on a full pass.
            if ((dirtyFlags & 0x300L) != 0) {

                if (meViewModel != null) {
                    // read MeViewModel.onClickCoupon
                    meViewModelOnClickCoupon = meViewModel.onClickCoupon;
                    // read MeViewModel.gotoAccount
                    meViewModelGotoAccount = meViewModel.gotoAccount;
                    // read MeViewModel.onClickFollow
                    meViewModelOnClickFollow = meViewModel.onClickFollow;
                    // read MeViewModel.onClickPayed
                    meViewModelOnClickPayed = meViewModel.onClickPayed;
                    // read MeViewModel.onClickOrder
                    meViewModelOnClickOrder = meViewModel.onClickOrder;
                    // read MeViewModel.onClickFavourite
                    meViewModelOnClickFavourite = meViewModel.onClickFavourite;
                    // read MeViewModel.onClickHistory
                    meViewModelOnClickHistory = meViewModel.onClickHistory;
                    // read MeViewModel.onClickSetting
                    meViewModelOnClickSetting = meViewModel.onClickSetting;
                    // read MeViewModel.onClickFans
                    meViewModelOnClickFans = meViewModel.onClickFans;
                    // read MeViewModel.onClickCollection
                    meViewModelOnClickCollection = meViewModel.onClickCollection;
                    // read MeViewModel.onClickInvite
                    meViewModelOnClickInvite = meViewModel.onClickInvite;
                }
            }

                if (meViewModel != null) {
                    // read MeViewModel.becomeDesignerText
                    meViewModelBecomeDesignerText = meViewModel.becomeDesignerText;
                }
                // Registers the designer text field under local id 5, even when it is null, so a
                // later change comes back as onFieldChange case 5.
                updateRegistration(5, meViewModelBecomeDesignerText);


                if (meViewModelBecomeDesignerText != null) {
                    // read MeViewModel.becomeDesignerText.get()
                    meViewModelBecomeDesignerTextGet = meViewModelBecomeDesignerText.get();
                }
        }
        // Each account block reads its field from AccountCenter.newInstance() rather than from the
        // view model. It registers that field under its local id and extracts the value only when
        // the field is present.
        if ((dirtyFlags & 0x202L) != 0) {

                // read AccountCenter.newInstance().pic
                accountCenterNewInstancePic = com.evlevia.moyu.entity.AccountCenter.newInstance().pic;
                updateRegistration(1, accountCenterNewInstancePic);


                if (accountCenterNewInstancePic != null) {
                    // read AccountCenter.newInstance().pic.get()
                    accountCenterNewInstancePicGet = accountCenterNewInstancePic.get();
                }
        }
        if ((dirtyFlags & 0x204L) != 0) {

                // read AccountCenter.newInstance().description
                accountCenterNewInstanceDescription = com.evlevia.moyu.entity.AccountCenter.newInstance().description;
                updateRegistration(2, accountCenterNewInstanceDescription);


                if (accountCenterNewInstanceDescription != null) {
                    // read AccountCenter.newInstance().description.get()
                    accountCenterNewInstanceDescriptionGet = accountCenterNewInstanceDescription.get();
                }
        }
        if ((dirtyFlags & 0x208L) != 0) {

                // read AccountCenter.newInstance().type
                accountCenterNewInstanceType = com.evlevia.moyu.entity.AccountCenter.newInstance().type;
                updateRegistration(3, accountCenterNewInstanceType);


                // The icon is computed after this check, so iconLevel receives null when the type
                // field or its value is null.
                if (accountCenterNewInstanceType != null) {
                    // read AccountCenter.newInstance().type.get()
                    accountCenterNewInstanceTypeGet = accountCenterNewInstanceType.get();
                }


                // read TextViewModelUtils.iconLevel(AccountCenter.newInstance().type.get())
                accountCenterNewInstanceTypeIcon = TextViewModelUtils.iconLevel(accountCenterNewInstanceTypeGet);
        }
        if ((dirtyFlags & 0x210L) != 0) {

                // read AccountCenter.newInstance().name
                accountCenterNewInstanceName = com.evlevia.moyu.entity.AccountCenter.newInstance().name;
                updateRegistration(4, accountCenterNewInstanceName);


                if (accountCenterNewInstanceName != null) {
                    // read AccountCenter.newInstance().name.get()
                    accountCenterNewInstanceNameGet = accountCenterNewInstanceName.get();
                }
        }
        // safeUnbox turns a null Long into 0, so the text is "0" when the field or its value is
        // null; 12L becomes "12".
        if ((dirtyFlags & 0x240L) != 0) {

                // read AccountCenter.newInstance().followCount
                accountCenterNewInstanceFollowCount = com.evlevia.moyu.entity.AccountCenter.newInstance().followCount;
                updateRegistration(6, accountCenterNewInstanceFollowCount);


                if (accountCenterNewInstanceFollowCount != null) {
                    // read AccountCenter.newInstance().followCount.get()
                    accountCenterNewInstanceFollowCountGet = accountCenterNewInstanceFollowCount.get();
                }


            // read String.valueOf(AccountCenter.newInstance().followCount.get())
            accountCenterNewInstanceFollowCountString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(accountCenterNewInstanceFollowCountGet));
        }
        // Works like the follow count: a missing fans count shows as "0".
        if ((dirtyFlags & 0x280L) != 0) {

                // read AccountCenter.newInstance().fansCount
                accountCenterNewInstanceFansCount = com.evlevia.moyu.entity.AccountCenter.newInstance().fansCount;
                updateRegistration(7, accountCenterNewInstanceFansCount);


                if (accountCenterNewInstanceFansCount != null) {
                    // read AccountCenter.newInstance().fansCount.get()
                    accountCenterNewInstanceFansCountGet = accountCenterNewInstanceFansCount.get();
                }


            // read String.valueOf(AccountCenter.newInstance().fansCount.get())
            accountCenterNewInstanceFansCountString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(accountCenterNewInstanceFansCountGet));
        }

        // Attaches click commands only when the view model changed or on a full pass. With no view
        // model, every command passed here is null.
        if ((dirtyFlags & 0x300L) != 0) {

                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, meViewModelGotoAccount);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView10, meViewModelOnClickCollection);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView11, meViewModelOnClickFavourite);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView12, meViewModelOnClickPayed);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView13, meViewModelOnClickHistory);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView14, meViewModelOnClickInvite);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView15, meViewModelOnClickSetting);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView16, meViewModelOnClickOrder);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView17, meViewModelOnClickCoupon);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, meViewModelOnClickFollow);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, meViewModelOnClickFollow);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView8, meViewModelOnClickFans);
                com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView9, meViewModelOnClickFans);
        }
        if ((dirtyFlags & 0x320L) != 0) {

                // Row 14 shows the designer text as its main text. It is refreshed on the same
                // 0x320 mask that read it.
                com.evlevia.moyu.binding.adapters.MeItemBindingAdapters.mainText(this.mboundView14, meViewModelBecomeDesignerTextGet);
        }
        if ((dirtyFlags & 0x202L) != 0) {

                // The avatar URL goes to a circular image loader, with the same default head image
                // in both resource slots.
                com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView2, accountCenterNewInstancePicGet, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x208L) != 0) {

                // Sets the drawable returned by iconLevel on slot 3.
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, accountCenterNewInstanceTypeIcon);
        }
        if ((dirtyFlags & 0x210L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, accountCenterNewInstanceNameGet);
        }
        if ((dirtyFlags & 0x204L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, accountCenterNewInstanceDescriptionGet);
        }
        if ((dirtyFlags & 0x240L) != 0) {

                // Only views 7 and 9 get count text; views 6 and 8 carry only click commands.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, accountCenterNewInstanceFollowCountString);
        }
        if ((dirtyFlags & 0x280L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, accountCenterNewInstanceFansCountString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountCenterNew
        flag 1 (0x2L): accountCenterNew.pic
        flag 2 (0x4L): accountCenterNew.description
        flag 3 (0x8L): accountCenterNew.type
        flag 4 (0x10L): accountCenterNew.name
        flag 5 (0x20L): meViewModel.becomeDesignerText
        flag 6 (0x40L): accountCenterNew.followCount
        flag 7 (0x80L): accountCenterNew.fansCount
        flag 8 (0x100L): meViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
