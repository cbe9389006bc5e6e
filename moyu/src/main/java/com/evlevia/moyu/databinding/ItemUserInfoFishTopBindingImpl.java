/*
 * Binds a user-info view model to a header row: an avatar, name, fan and follow counts, a
 * description, a follow CheckBox and a second clickable text. executeBindings registers two
 * observables, the current account's userId field in slot 1 and the model's user in slot 2.
 * onFieldChange turns their changes into bits of mDirtyFlags, and the setter and invalidateAll add
 * bits of their own. executeBindings reads only the values whose mask meets the pending bits and
 * writes only the matching views, so a single changed property touches a single view. The follow
 * box is hidden when the shown user's id equals the account's id.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.userinfo.UserInfoFishTopItemViewModel;

public class ItemUserInfoFishTopBindingImpl extends ItemUserInfoFishTopBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // vFollow and tvFans are found by id rather than by binding tag, and they land in slots 8
        // and 9, after the tagged views in slots 0 to 7.
        sViewsWithIds.put(R.id.vFollow, 8);
        sViewsWithIds.put(R.id.tvFans, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.CheckBox mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ItemUserInfoFishTopBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemUserInfoFishTopBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the three slots handled in onFieldChange. Slot 3
        // holds tvFollow, which is tagged and receives the follow count.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            );
        // Each tagged view is kept in a field and its tag cleared. tvFans and vFollow, located by
        // id, are left as they are.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvFollow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x800 is part of every mask in executeBindings, so the first pass after
                // construction, and any later invalidateAll, reads all values and writes every
                // view.
                mDirtyFlags = 0x800L;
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
        // Only id 129 is accepted; any other id returns false without changing state, and a value
        // of the wrong type fails at the cast.
        if (129 == variableId) {
            setUserInfoFishTopItemViewModel((UserInfoFishTopItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfoFishTopItemViewModel(@Nullable UserInfoFishTopItemViewModel UserInfoFishTopItemViewModel) {
        // Bit 0x8 is in every mask that covers the click commands, the user reference and the
        // user's properties, so swapping the model refreshes every view.
        this.mUserInfoFishTopItemViewModel = UserInfoFishTopItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(129);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class a rebind is needed, and false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceUserId((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUserInfoFishTopItemViewModelUser((com.evlevia.moyu.entity.User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * An ObservableField reports set() with fieldId 0. That raises 0x2, which lies in mask 0xc0e,
     * so the id comparison and the follow box visibility are redone.
     */
    private boolean onChangeAccountCenterNewInstanceUserId(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceUserId, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * fieldId 0, the notice that the whole object changed, raises 0x4, and every mask includes
     * that bit. Each other case raises one bit per user property, as the mapping below lists; for
     * example, 320 gives 0x10, which only mask 0x81c (the avatar) picks up. Any other fieldId
     * returns false and causes no pass.
     */
    private boolean onChangeUserInfoFishTopItemViewModelUser(com.evlevia.moyu.entity.User UserInfoFishTopItemViewModelUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 320: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 160: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 91: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 319: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 170: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 24: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 26: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Example: a name change alone arrives as fieldId 160 and leaves dirtyFlags at 0x20.
        // Because 0xc0e & 0x20 is 0, the account is not read. The 0xffe block runs and re-reads
        // the user, and of the property masks only 0x82c matches, so only mboundView2 gets new
        // text.
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits raised while this pass runs are kept for
            // a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/expression variables
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceUserId = null;
        com.evlevia.moyu.view.activity.userinfo.UserInfoFishTopItemViewModel userInfoFishTopItemViewModel = mUserInfoFishTopItemViewModel;
        com.lanlalin.common.command.ReplyCommand userInfoFishTopItemViewModelOnClickFollow = null;
        java.lang.String userInfoFishTopItemViewModelUserName = null;
        boolean userInfoFishTopItemViewModelUserHasFollow = false;
        java.lang.String userInfoFishTopItemViewModelUserDescription = null;
        com.evlevia.moyu.entity.User userInfoFishTopItemViewModelUser = null;
        com.lanlalin.common.command.ReplyCommand userInfoFishTopItemViewModelOnClickChange = null;
        java.lang.String userInfoFishTopItemViewModelUserFollowText = null;
        java.lang.String userInfoFishTopItemViewModelUserUserId = null;
        long userInfoFishTopItemViewModelUserFollowCount = 0;
        java.lang.String userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceUserId = null;
        int userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceViewINVISIBLE = 0;
        java.lang.String javaLangStringUserInfoFishTopItemViewModelUserFollowCount = null;
        java.lang.String javaLangStringUserInfoFishTopItemViewModelUserFansCount = null;
        long userInfoFishTopItemViewModelUserFansCount = 0;
        java.lang.String userInfoFishTopItemViewModelUserPic = null;

        // The account's userId is read only when the comparison may have changed, which means bits
        // 0x2, 0x4, 0x8, 0x400 or 0x800.
        if ((dirtyFlags & 0xc0eL) != 0) {

                // read AccountCenter.newInstance().userId
                accountCenterNewInstanceUserId = com.evlevia.moyu.entity.AccountCenter.newInstance().userId;
                // Registers this binding on that field in slot 1, so a later set() reaches
                // onChangeAccountCenterNewInstanceUserId. Passing a different field object
                // replaces the earlier registration.
                updateRegistration(1, accountCenterNewInstanceUserId);


                if (accountCenterNewInstanceUserId != null) {
                    // read AccountCenter.newInstance().userId.get()
                    userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceUserId = accountCenterNewInstanceUserId.get();
                }
        }
        // Mask 0xffe spans bits 0x2 through 0x800, so this block runs for any of them.
        if ((dirtyFlags & 0xffeL) != 0) {


            // The two commands are re-read only when the model changes or on invalidateAll (mask
            // 0x808); user property bits leave the click handlers as they are.
            if ((dirtyFlags & 0x808L) != 0) {

                    if (userInfoFishTopItemViewModel != null) {
                        // read userInfoFishTopItemViewModel.onClickFollow
                        userInfoFishTopItemViewModelOnClickFollow = userInfoFishTopItemViewModel.onClickFollow;
                        // read userInfoFishTopItemViewModel.onClickChange
                        userInfoFishTopItemViewModelOnClickChange = userInfoFishTopItemViewModel.onClickChange;
                    }
            }
                // The user reference is re-read for any bit in this block and re-registered in
                // slot 2. When the model now points at another user, the old listener is dropped
                // and the new user's changes reach onFieldChange.
                if (userInfoFishTopItemViewModel != null) {
                    // read userInfoFishTopItemViewModel.user
                    userInfoFishTopItemViewModelUser = userInfoFishTopItemViewModel.user;
                }
                updateRegistration(2, userInfoFishTopItemViewModelUser);


                if ((dirtyFlags & 0xc0eL) != 0) {

                        if (userInfoFishTopItemViewModelUser != null) {
                            // read userInfoFishTopItemViewModel.user.userId
                            userInfoFishTopItemViewModelUserUserId = userInfoFishTopItemViewModelUser.getUserId();
                        }

                        // TextUtils.equals treats two nulls as equal, so a null model, user or
                        // user id next to a null account id also hides the box. Example: "a"
                        // against "a" gives 0x4 (View.INVISIBLE), while "a" against "b" gives 0
                        // (View.VISIBLE).
                        boolean userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceUserIdJavaLangObjectNull = android.text.TextUtils.equals(userInfoFishTopItemViewModelUserUserId, userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceUserId);
                    if((dirtyFlags & 0xc0eL) != 0) {
                        if(userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceUserIdJavaLangObjectNull) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                        // read (userInfoFishTopItemViewModel.user.userId == AccountCenter.newInstance().userId.get()) ? View.INVISIBLE : View.VISIBLE
                        userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceViewINVISIBLE = ((userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceUserIdJavaLangObjectNull) ? (0x00000004) : (0x00000000));
                }
            // The count is a primitive that starts at 0, so a null user shows "0" rather than
            // empty text. A followCount of 12 becomes "12".
            if ((dirtyFlags & 0x84cL) != 0) {



                    // read String.valueOf(userInfoFishTopItemViewModel.user.followCount)
                    userInfoFishTopItemViewModelUserFollowCount = 0;
                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.followCount
                        userInfoFishTopItemViewModelUserFollowCount = userInfoFishTopItemViewModelUser.getFollowCount();
                    }


                    // read String.valueOf(userInfoFishTopItemViewModelUserFollowCount)
                    javaLangStringUserInfoFishTopItemViewModelUserFollowCount = java.lang.String.valueOf(userInfoFishTopItemViewModelUserFollowCount);
            }
            if ((dirtyFlags & 0x81cL) != 0) {


                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.pic
                        userInfoFishTopItemViewModelUserPic = userInfoFishTopItemViewModelUser.getPic();
                    }
            }
            // The follow text has no bit of its own. Mask 0x80c is hit only by the user, model or
            // invalidate bits, so it refreshes when one of those is raised.
            if ((dirtyFlags & 0x80cL) != 0) {


                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.followText
                        userInfoFishTopItemViewModelUserFollowText = userInfoFishTopItemViewModelUser.getFollowText();
                    }
            }
            // Same as the follow count: a null user yields "0", which goes to mboundView4. tvFans
            // is not written by this binding.
            if ((dirtyFlags & 0x88cL) != 0) {



                    // read String.valueOf(userInfoFishTopItemViewModel.user.fansCount)
                    userInfoFishTopItemViewModelUserFansCount = 0;
                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.fansCount
                        userInfoFishTopItemViewModelUserFansCount = userInfoFishTopItemViewModelUser.getFansCount();
                    }


                    // read String.valueOf(userInfoFishTopItemViewModelUserFansCount)
                    javaLangStringUserInfoFishTopItemViewModelUserFansCount = java.lang.String.valueOf(userInfoFishTopItemViewModelUserFansCount);
            }
            if ((dirtyFlags & 0x82cL) != 0) {


                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.name
                        userInfoFishTopItemViewModelUserName = userInfoFishTopItemViewModelUser.getName();
                    }
            }
            if ((dirtyFlags & 0x90cL) != 0) {


                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.description
                        userInfoFishTopItemViewModelUserDescription = userInfoFishTopItemViewModelUser.getDescription();
                    }
            }
            // hasFollow starts false, so a null user leaves the box unchecked.
            if ((dirtyFlags & 0xa0cL) != 0) {


                    if (userInfoFishTopItemViewModelUser != null) {
                        // read userInfoFishTopItemViewModel.user.hasFollow
                        userInfoFishTopItemViewModelUserHasFollow = userInfoFishTopItemViewModelUser.isHasFollow();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x81cL) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, userInfoFishTopItemViewModelUserPic, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x82cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userInfoFishTopItemViewModelUserName);
        }
        if ((dirtyFlags & 0x88cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, javaLangStringUserInfoFishTopItemViewModelUserFansCount);
        }
        if ((dirtyFlags & 0x90cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, userInfoFishTopItemViewModelUserDescription);
        }
        if ((dirtyFlags & 0xa0cL) != 0) {

            // The checked state and the label of this CheckBox use different masks (0xa0c and
            // 0x80c), so a hasFollow change re-checks the box without rewriting its text.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView6, userInfoFishTopItemViewModelUserHasFollow);
        }
        if ((dirtyFlags & 0x80cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, userInfoFishTopItemViewModelUserFollowText);
        }
        if ((dirtyFlags & 0xc0eL) != 0) {

            // Written under the comparison mask, so a change to either id re-evaluates whether the
            // box shows.
            this.mboundView6.setVisibility(userInfoFishTopItemViewModelUserUserIdGetAccountCenterNewInstanceViewINVISIBLE);
        }
        if ((dirtyFlags & 0x808L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, userInfoFishTopItemViewModelOnClickFollow);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, userInfoFishTopItemViewModelOnClickChange);
        }
        if ((dirtyFlags & 0x84cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFollow, javaLangStringUserInfoFishTopItemViewModelUserFollowCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountCenterNewInstance
        flag 1 (0x2L): accountCenterNewInstance.userId
        flag 2 (0x4L): userInfoFishTopItemViewModel.user
        flag 3 (0x8L): userInfoFishTopItemViewModel
        flag 4 (0x10L): userInfoFishTopItemViewModel.user.pic
        flag 5 (0x20L): userInfoFishTopItemViewModel.user.name
        flag 6 (0x40L): userInfoFishTopItemViewModel.user.followCount
        flag 7 (0x80L): userInfoFishTopItemViewModel.user.fansCount
        flag 8 (0x100L): userInfoFishTopItemViewModel.user.description
        flag 9 (0x200L): userInfoFishTopItemViewModel.user.hasFollow
        flag 10 (0x400L): userInfoFishTopItemViewModel.user.userId
        flag 11 (0x800L): null
        flag 12 (0x1000L): userInfoFishTopItemViewModel.user.userId differs from AccountCenter.newInstance().userId.get()
        flag 13 (0x2000L): userInfoFishTopItemViewModel.user.userId equals AccountCenter.newInstance().userId.get()
    flag mapping end*/
}
