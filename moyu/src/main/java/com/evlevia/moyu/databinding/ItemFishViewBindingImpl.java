/*
 * Binds a fish list item of nine views to a FishItemViewModel, tracking what has changed as bits
 * in mDirtyFlags. Setting the model, a change on the model's item, or a change on the account's
 * userId field each sets a bit and requests a rebind. executeBindings then copies and clears the
 * bits, reads only the values whose masks match, and pushes them into the views. The item and the
 * userId ObservableField are watched through local observable slots 2 and 1, re-registered on each
 * pass so that a replacement object is tracked. Flag 0x200 marks a full refresh and is part of
 * every mask, so it rebinds every view.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

public class ItemFishViewBindingImpl extends ItemFishViewBinding  {

    /**
     * Both are null: the layout has no included layouts and no views mapped by id alone, so
     * mapBindings locates the bound views by their binding tags.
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
    /**
     * Indexes 1, 2 and 6 are image views; 1 gets the round head icon and the click-icon command, 2
     * the designer-level drawable, 6 the picture URL.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * The CheckBox at index 4 is the follow control: its text, checked state, clickability,
     * visibility and click command are each bound under different masks below.
     */
    @NonNull
    private final android.widget.CheckBox mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Receives the view model's tag adapter and selection listener together, and only on a model
     * swap or a full refresh.
     */
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView8;

    public ItemFishViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the count of tagged views; mapBindings returns them in an array indexed 0 to 8,
        // which the private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemFishViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 reserves local observable slots 0, 1 and 2, the ids that onFieldChange switches on.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag that mapBindings used to find this view; the same is done for each
        // bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.evlevia.moyu.view.widget.TagLayout) bindings[8];
        this.mboundView8.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Must come after every view field is assigned, because it schedules the first
        // executeBindings pass that writes into them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x200 alone is enough: every mask in
                // executeBindings contains it. Example: 0x200 & 0x21c is nonzero, so the head icon
                // is reloaded.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x200 from invalidateAll, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 191 is the one variable id this binding accepts, and setFishItemViewModel notifies with
        // the same id; any other id returns false and changes nothing, so a caller can tell the
        // variable is not for this layout.
        boolean variableSet = true;
        if (191 == variableId) {
            setFishItemViewModel((com.evlevia.moyu.view.fragment.fish.FishItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFishItemViewModel(@Nullable com.evlevia.moyu.view.fragment.fish.FishItemViewModel FishItemViewModel) {
        // The field is written before the flag is set, so the pass scheduled by requestRebind
        // reads the new model.
        this.mFishItemViewModel = FishItemViewModel;
        synchronized(this) {
            // 0x8 is in every mask of executeBindings, so a new model rebinds every view; with a
            // null model the item-derived values stay null or false.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(191);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 is the userId field and slot 2 the item, both registered in executeBindings;
        // returning true marks the change as one that needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceUserId((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFishItemViewModelItem((com.lanlalin.common.entity.Fish) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter object, int fieldId) {
        // Field id 0 is the library's id for a change to the whole object.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountCenterNewInstanceUserId(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceUserId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFishItemViewModelItem(com.lanlalin.common.entity.Fish FishItemViewModelItem, int fieldId) {
        // Each field id maps to one bit, and a bit wakes only the masks that contain it. Example:
        // id 0 sets 0x4, which is in every item mask but not in 0x208, so texts and images refresh
        // while the click commands are left as bound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands during this pass sets
            // fresh bits and is bound on the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so a setter call during the pass cannot mix two models in one
        // bind.
        com.evlevia.moyu.view.fragment.fish.FishItemViewModel fishItemViewModel = mFishItemViewModel;
        java.lang.String accountCenterNewInstanceUserId = null;
        android.databinding.ObservableField<java.lang.String> accountCenterNewInstanceUserId1 = null;
        int fishItemViewModelItemUserIdGetUserIdInVanshipVisibleRes3 = 0;
        com.lanlalin.common.command.ReplyCommand fishItemViewModelOnClickIcon = null;
        com.evlevia.moyu.adapter.TagAdapter fishItemViewModelAdapter = null;
        java.lang.String fishItemViewModelItemTimeText = null;
        java.lang.String fishItemViewModelItemUserName = null;
        android.text.Spanned fishItemViewModelItemFishContentFromHtml = null;
        java.lang.String fishItemViewModelItemDesignerType = null;
        java.lang.String fishItemViewModelItemIconViewIconUrl = null;
        boolean fishItemViewModelItemHasFollowNot = false;
        com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener fishItemViewModelListener = null;
        com.evlevia.moyu.entity.AccountCenter accountCenterNewInstance = null;
        android.graphics.drawable.Drawable fishItemViewModelItemDesignerTypeIconLevel = null;
        com.lanlalin.common.command.ReplyCommand fishItemViewModelOnClickItemCommand = null;
        java.lang.String fishItemViewModelItemPicUrl = null;
        com.lanlalin.common.entity.Fish fishItemViewModelItem = null;
        boolean fishItemViewModelItemHasFollow = false;
        java.lang.String fishItemViewModelItemFishContent = null;
        com.lanlalin.common.command.ReplyCommand fishItemViewModelOnFollowCommand = null;
        java.lang.String fishItemViewModelItemItemViewFollowText = null;

        // 0x3fe covers bits 0x2 through 0x200; a pass whose only bit is 0x1 reads nothing, and no
        // apply mask below matches it either.
        if ((dirtyFlags & 0x3feL) != 0) {


            // These plain fields are not observed, so they are re-read only when the model itself
            // changes (0x8) or on a full refresh (0x200).
            if (((dirtyFlags & 0x208L) != 0)) {

                    if (fishItemViewModel != null) {
                        // read fishItemViewModel.onClickIcon
                        fishItemViewModelOnClickIcon = fishItemViewModel.onClickIcon;
                        // read fishItemViewModel.adapter
                        fishItemViewModelAdapter = fishItemViewModel.adapter;
                        // read fishItemViewModel.listener
                        fishItemViewModelListener = fishItemViewModel.listener;
                        // read fishItemViewModel.onClickItemCommand
                        fishItemViewModelOnClickItemCommand = fishItemViewModel.onClickItemCommand;
                        // read fishItemViewModel.onFollowCommand
                        fishItemViewModelOnFollowCommand = fishItemViewModel.onFollowCommand;
                    }
            }
                // The item is read whenever any bit in 0x3fe is set, because every nested mask
                // below depends on it.
                if (fishItemViewModel != null) {
                    // read fishItemViewModel.item
                    fishItemViewModelItem = fishItemViewModel.getItem();
                }
                // Moves slot 2's listener to the current item, or drops it when the item is null,
                // so later item changes reach onChangeFishItemViewModelItem.
                updateRegistration(2, fishItemViewModelItem);


                // 0x20c fires only on a whole-item change (0x4), a new model or a full refresh; no
                // single item field id reaches these four values.
                if ((dirtyFlags & 0x20cL) != 0) {

                        if (fishItemViewModelItem != null) {
                            // read fishItemViewModel.item.timeText
                            fishItemViewModelItemTimeText = fishItemViewModelItem.getTimeText();
                            // read fishItemViewModel.item.fishContent
                            fishItemViewModelItemFishContent = fishItemViewModelItem.getFishContent();
                            // read fishItemViewModel.item.designerType
                            fishItemViewModelItemDesignerType = fishItemViewModelItem.getDesignerType();
                            // read fishItemViewModel.item.itemViewFollowText
                            fishItemViewModelItemItemViewFollowText = fishItemViewModelItem.getItemViewFollowText();
                        }


                        // read Html.fromHtml(fishItemViewModel.item.fishContent)
                        fishItemViewModelItemFishContentFromHtml = android.text.Html.fromHtml(fishItemViewModelItemFishContent);
                        // read com.evlevia.moyu.utils.TextViewModelUtils.iconLevel(fishItemViewModel.item.designerType)
                        fishItemViewModelItemDesignerTypeIconLevel = com.evlevia.moyu.utils.TextViewModelUtils.iconLevel(fishItemViewModelItemDesignerType);
                }


                // 0x21c adds bit 0x10 to the common 0x20c set.
                if ((dirtyFlags & 0x21cL) != 0) {

                        if (fishItemViewModelItem != null) {
                            // read fishItemViewModel.item.iconUrl
                            fishItemViewModelItemIconViewIconUrl = fishItemViewModelItem.getIconUrl();
                        }
                }


                // 0x24c adds bit 0x40; the negated copy drives clickability further down.
                if ((dirtyFlags & 0x24cL) != 0) {

                        if (fishItemViewModelItem != null) {
                            // read fishItemViewModel.item.hasFollow
                            fishItemViewModelItemHasFollow = fishItemViewModelItem.isHasFollow();
                        }


                        // read !fishItemViewModel.item.hasFollow
                        fishItemViewModelItemHasFollowNot = !fishItemViewModelItemHasFollow;
                }


                // 0x22c adds bit 0x20 for the user name.
                if ((dirtyFlags & 0x22cL) != 0) {

                        if (fishItemViewModelItem != null) {
                            // read fishItemViewModel.item.userName
                            fishItemViewModelItemUserName = fishItemViewModelItem.getUserName();
                        }
                }


                // 0x30c adds bit 0x100 for the picture URL.
                if ((dirtyFlags & 0x30cL) != 0) {

                        if (fishItemViewModelItem != null) {
                            // read fishItemViewModel.item.picUrl
                            fishItemViewModelItemPicUrl = fishItemViewModelItem.getPicUrl();
                        }
                }
            // 0x28e adds the userId field bit 0x2 and item bit 0x80, so an account userId change
            // or an item userId change both re-evaluate visibility.
            if ((dirtyFlags & 0x28eL) != 0) {

                    // read AccountCenter.newInstance()
                    accountCenterNewInstance = com.evlevia.moyu.entity.AccountCenter.newInstance();


                    // read AccountCenter.newInstance().userId
                    accountCenterNewInstanceUserId1 = accountCenterNewInstance.userId;
                    // Slot 1 listens to the account's userId field, so setting it calls
                    // onChangeAccountCenterNewInstanceUserId and schedules a visibility update.
                    updateRegistration(1, accountCenterNewInstanceUserId1);


                    // TextUtils.equals treats two nulls as equal: with no stored user id and a
                    // null item the result is true, so the follow box becomes GONE.
                    if (accountCenterNewInstanceUserId1 != null) {
                        // read AccountCenter.newInstance().userId.get()
                        accountCenterNewInstanceUserId = accountCenterNewInstanceUserId1.get();
                    }

                // read TextUtils.equals(AccountCenter.newInstance().userId.get(), fishItemViewModel.item.userId)
                boolean fishItemViewModelItemUserIdEqualsUserId = android.text.TextUtils.equals(accountCenterNewInstanceUserId, fishItemViewModelItem != null ? fishItemViewModelItem.getUserId() : null);
                if ((dirtyFlags & 0x28eL) != 0) {
                    if (fishItemViewModelItemUserIdEqualsUserId) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // the follow button is hidden on the user's own fish
                    fishItemViewModelItemUserIdGetUserIdInVanshipVisibleRes3 = fishItemViewModelItemUserIdEqualsUserId ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x208L) != 0) {
            // Root row, head image and follow box each get their own command; with a null model
            // each is given null.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, fishItemViewModelOnClickItemCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, fishItemViewModelOnClickIcon);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, fishItemViewModelOnFollowCommand);
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView8, fishItemViewModelAdapter, fishItemViewModelListener);
        }
        if ((dirtyFlags & 0x21cL) != 0) {
            // Runs for bit 0x10, a whole-item change, a new model or a full refresh.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, fishItemViewModelItemIconViewIconUrl, R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, fishItemViewModelItemDesignerTypeIconLevel);
            // The follow box shows the item's follow text as its label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, fishItemViewModelItemItemViewFollowText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, fishItemViewModelItemTimeText);
            // Content is bound as the Spanned returned by Html.fromHtml, so markup in fishContent
            // is rendered instead of shown as raw text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, fishItemViewModelItemFishContentFromHtml);
        }
        if ((dirtyFlags & 0x22cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, fishItemViewModelItemUserName);
        }
        if ((dirtyFlags & 0x24cL) != 0) {
            // Checked mirrors hasFollow and clickability is its inverse: for hasFollow true the
            // box shows checked and ignores taps.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, fishItemViewModelItemHasFollow);
            this.mboundView4.setClickable(fishItemViewModelItemHasFollowNot);
        }
        if ((dirtyFlags & 0x28eL) != 0) {
            // GONE when the item's userId equals the account's, VISIBLE otherwise, as computed
            // above.
            this.mboundView4.setVisibility(fishItemViewModelItemUserIdGetUserIdInVanshipVisibleRes3);
        }
        if ((dirtyFlags & 0x30cL) != 0) {
            // Loads the item's picture URL into image view 6 whenever 0x30c matches.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView6, fishItemViewModelItemPicUrl, 0, 0, 1, 1);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Runs only on a full refresh, and then after the picUrl load above on the same image
            // view.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView6, null, R.mipmap.ic_pic_dafult, 0, 0.0F);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountCenter.newInstance
        flag 1 (0x2L): accountCenter.newInstance.userId
        flag 2 (0x4L): fishItemViewModel.item
        flag 3 (0x8L): fishItemViewModel
        flag 4 (0x10L): fishItemViewModel.item.iconUrl
        flag 5 (0x20L): fishItemViewModel.item.userName
        flag 6 (0x40L): fishItemViewModel.item.hasFollow
        flag 7 (0x80L): fishItemViewModel.item.userId
        flag 8 (0x100L): fishItemViewModel.item.picUrl
        flag 9 (0x200L): null
        flag 10 (0x400L): userIds differ
        flag 11 (0x800L): userIds equal
    flag mapping end*/
}
