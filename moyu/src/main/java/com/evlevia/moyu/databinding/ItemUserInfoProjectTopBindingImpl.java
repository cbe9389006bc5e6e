/*
 * Fills the user info project header row from a UserInfoProjectTopItemViewModel: avatar, name,
 * fans and follow counts, description, a follow check box and a second click target. Setting the
 * model, a change to one of the user's observable properties, or a change to the current account's
 * userId each sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits, and re-reads and re-applies only the values whose masks they hit. The follow
 * check box is made invisible when the shown user's id equals the logged-in account's id, so the
 * row reacts to both the user and AccountCenter.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.userinfo.UserInfoProjectTopItemViewModel;

public class ItemUserInfoProjectTopBindingImpl extends ItemUserInfoProjectTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views 8 and 9 carry ids but no expressions, so they are only located; together with the
        // bound views this is why the bindings array has 10 slots.
        sViewsWithIds.put(R.id.vFollow, 8);
        sViewsWithIds.put(R.id.tvFans, 9);
    }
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

    public ItemUserInfoProjectTopBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views indexed by their binding
        // position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemUserInfoProjectTopBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: 0 for an AccountCenter, 1 for its userId field,
        // and 2 for the model's user. Slot 3 of the array is tvFollow.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find each bound view.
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
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is the full-refresh bit, and every mask in executeBindings includes it, so
                // all views are re-applied. Assigning rather than OR-ing also replaces the
                // all-ones start value.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 195 is the same id that setUserInfoProjectTopItemViewModel reports through
        // notifyPropertyChanged; any other id is not handled and returns false.
        if (195 == variableId) {
            setUserInfoProjectTopItemViewModel((UserInfoProjectTopItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfoProjectTopItemViewModel(@Nullable UserInfoProjectTopItemViewModel UserInfoProjectTopItemViewModel) {
        this.mUserInfoProjectTopItemViewModel = UserInfoProjectTopItemViewModel;
        synchronized(this) {
            // 0x8 marks the model itself as replaced, which re-reads every value, including the
            // two click commands.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(195);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and a true return tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceUserId((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUserInfoProjectTopItemViewModelUser((com.evlevia.moyu.entity.User) object, fieldId);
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
    private boolean onChangeAccountCenterNewInstanceUserId(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceUserId, int fieldId) {
        // Any change to the account's userId field sets 0x2, which re-runs the own-account
        // comparison and therefore the follow visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // fieldId 0 means every property changed; the others are single User properties
    private boolean onChangeUserInfoProjectTopItemViewModelUser(com.evlevia.moyu.entity.User UserInfoProjectTopItemViewModelUser, int fieldId) {
        // fieldId 0 sets 0x4, which every user-derived mask contains, so all user fields are
        // re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized(this) {
                    // 320 sets 0x10, which appears only in the avatar mask 0x81c.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 319) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                    // For example, 170 sets 0x100: executeBindings passes the 0xffe gate and
                    // re-reads the user, and of the apply masks only 0x90c matches, so only the
                    // description text is set again.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Unknown property ids are ignored and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change arriving mid-pass sets bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int followVisibility = 0;
        java.lang.String userInfoProjectTopItemViewModelUserFollowText = null;
        com.evlevia.moyu.entity.User userInfoProjectTopItemViewModelUser = null;
        java.lang.String accountCenterNewInstanceUserIdGet = null;
        com.evlevia.moyu.view.activity.userinfo.UserInfoProjectTopItemViewModel userInfoProjectTopItemViewModel = mUserInfoProjectTopItemViewModel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserFansCount = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserDescription = null;
        com.lanlalin.common.command.ReplyCommand userInfoProjectTopItemViewModelOnClickFollow = null;
        java.lang.String userInfoProjectTopItemViewModelUserIcon = null;
        com.lanlalin.common.command.ReplyCommand userInfoProjectTopItemViewModelOnClickChange = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserFollowCount = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserHasFollow = false;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserName = null;
        boolean isCurrentAccount = false;
        java.lang.String userInfoProjectTopItemViewModelUserUserId = null;

        // 0xffe is every input bit except 0x1, so user-derived values are read whenever the model,
        // the user, the account userId or the full-refresh bit is set.
        if ((dirtyFlags & 0xffeL) != 0) {


            // The commands are read only when the model changes or on a full refresh; a user
            // property change leaves them untouched.
            if ((dirtyFlags & 0x808L) != 0) {

                    if (userInfoProjectTopItemViewModel != null) {
                        // read userInfoProjectTopItemViewModel.onClickFollow
                        userInfoProjectTopItemViewModelOnClickFollow = userInfoProjectTopItemViewModel.onClickFollow;
                        // read userInfoProjectTopItemViewModel.onClickChange
                        userInfoProjectTopItemViewModelOnClickChange = userInfoProjectTopItemViewModel.onClickChange;
                    }
            }


                // read userInfoProjectTopItemViewModel.user
                userInfoProjectTopItemViewModelUser = ((userInfoProjectTopItemViewModel != null) ? userInfoProjectTopItemViewModel.user : null);
                // Registers slot 2 on the current user so its property changes reach
                // onChangeUserInfoProjectTopItemViewModelUser; a different user replaces the
                // earlier registration.
                updateRegistration(2, userInfoProjectTopItemViewModelUser);


                // followText has no property bit of its own, so it is refreshed only when the
                // whole user or model changes or on a full refresh.
                if ((dirtyFlags & 0x80cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.followText
                    userInfoProjectTopItemViewModelUserFollowText = (userInfoProjectTopItemViewModelUser != null) ? userInfoProjectTopItemViewModelUser.getFollowText() : null;
                }
                if ((dirtyFlags & 0x82cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.name
                    androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserName = (userInfoProjectTopItemViewModelUser != null) ? userInfoProjectTopItemViewModelUser.getName() : null;
                }
                // 0xc0e includes 0x2, so a change to the account's userId also re-reads the user's
                // userId for the comparison below.
                if ((dirtyFlags & 0xc0eL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.userId
                    userInfoProjectTopItemViewModelUserUserId = (userInfoProjectTopItemViewModelUser != null) ? userInfoProjectTopItemViewModelUser.getUserId() : null;
                }
                if ((dirtyFlags & 0xa0cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.hasFollow
                    androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserHasFollow = (userInfoProjectTopItemViewModelUser != null) ? userInfoProjectTopItemViewModelUser.isHasFollow() : false;
                }
                // With no user, the count becomes the string "0" rather than null.
                if ((dirtyFlags & 0x88cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.fansCount
                    androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserFansCount = ("" + (userInfoProjectTopItemViewModelUser != null ? userInfoProjectTopItemViewModelUser.getFansCount() : 0));
                }
                if ((dirtyFlags & 0x90cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.description
                    androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserDescription = (userInfoProjectTopItemViewModelUser != null) ? userInfoProjectTopItemViewModelUser.getDescription() : null;
                }
                if ((dirtyFlags & 0x81cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.pic
                    userInfoProjectTopItemViewModelUserIcon = (userInfoProjectTopItemViewModelUser != null) ? userInfoProjectTopItemViewModelUser.getPic() : null;
                }
                if ((dirtyFlags & 0x84cL) != 0) {
                    // read userInfoProjectTopItemViewModel.user.followCount
                    androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserFollowCount = ("" + (userInfoProjectTopItemViewModelUser != null ? userInfoProjectTopItemViewModelUser.getFollowCount() : 0));
                }
        }
            // Runs outside the user block but depends on the userId read above; both use the 0xc0e
            // mask, which lies inside 0xffe.
            if ((dirtyFlags & 0xc0eL) != 0) {

                    // read AccountCenter.newInstance().userId
                    ObservableField<String> accountCenterNewInstanceUserId = AccountCenter.newInstance().userId;
                    // Observes the account's userId so that a change to it re-evaluates the follow
                    // check box's visibility.
                    updateRegistration(1, accountCenterNewInstanceUserId);
                    accountCenterNewInstanceUserIdGet = (accountCenterNewInstanceUserId != null) ? accountCenterNewInstanceUserId.get() : null;
                    // TextUtils.equals treats two nulls as equal, so with no user id and no
                    // logged-in id the check box is also hidden.
                    isCurrentAccount = TextUtils.equals(userInfoProjectTopItemViewModelUserUserId, accountCenterNewInstanceUserIdGet);
                    if(isCurrentAccount) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }

                    // the follow button is hidden on the logged-in user's own profile
                    followVisibility = (isCurrentAccount ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        // Each apply step uses the same mask as its read step, so a view is touched only when its
        // value was just recomputed.
        if ((dirtyFlags & 0x81cL) != 0) {
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, userInfoProjectTopItemViewModelUserIcon, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x82cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserName);
        }
        if ((dirtyFlags & 0x88cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserFansCount);
        }
        if ((dirtyFlags & 0x90cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserDescription);
        }
        if ((dirtyFlags & 0xa0cL) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView6, androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserHasFollow);
        }
        if ((dirtyFlags & 0x80cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, userInfoProjectTopItemViewModelUserFollowText);
        }
        if ((dirtyFlags & 0xc0eL) != 0) {
            // INVISIBLE keeps the check box's space in the row, unlike GONE.
            this.mboundView6.setVisibility(followVisibility);
        }
        if ((dirtyFlags & 0x808L) != 0) {
            // Click commands are rebound only when the model changes or on a full refresh; with no
            // model, null commands are passed.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, userInfoProjectTopItemViewModelOnClickFollow);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, userInfoProjectTopItemViewModelOnClickChange);
        }
        if ((dirtyFlags & 0x84cL) != 0) {
            // The follow count goes to tvFollow, the one public field that receives a value here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFollow, androidxDatabindingViewDataBindingSafeUnboxUserInfoProjectTopItemViewModelUserFollowCount);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x800 before any
     * binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
