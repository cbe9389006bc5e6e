/*
 * Pushes one post from the view model into the item's views: timestamp, title, body, picture,
 * avatar, author name, and the favourite, comment and like controls. Every change is first
 * recorded as a bit in a dirty mask. Setting the model sets one bit; each observed property of the
 * post entity sets its own bit; a full invalidation sets a separate bit. executeBindings then
 * takes and clears the mask and rereads only values whose mask matches. It rewrites only those
 * views and re-registers the post entity so its later property changes come back through
 * onFieldChange.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.homefollow.HomeFollowPostViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

public class ItemPostViewBindingImpl extends ItemPostViewBinding  {

    /**
     * Both lookup tables stay null; no view is located by id or pulled from an included layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final CheckBox mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final CheckBox mboundView9;

    /**
     * mapBindings fills ten slots, one per bound view in the layout, and the private constructor
     * picks them out by index.
     */
    public ItemPostViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemPostViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field (slot 0), which is the post entity registered in
        // executeBindings; slots 1 and 2 become the base class's avatar and name fields.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Once mapBindings has matched the views, the tags it used to find them are cleared.
        this.ivHead.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (CheckBox) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (CheckBox) bindings[9];
        this.mboundView9.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so the views show the model's values even before anything
        // changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is the invalidate-all bit; every read mask and write mask in
                // executeBindings includes it, so the next pass refreshes every view.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set during a pass that is already running, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The only variable this layout accepts; any other id leaves state untouched and returns
        // false, so the caller can tell it was not applied.
        if (362 == variableId) {
            setHomeFollowPostViewModel((HomeFollowPostViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeFollowPostViewModel(@Nullable HomeFollowPostViewModel HomeFollowPostViewModel) {
        // The model is stored before the dirty bit is set, so a pass triggered by requestRebind
        // sees the new reference.
        this.mHomeFollowPostViewModel = HomeFollowPostViewModel;
        synchronized(this) {
            // Bit 0x2 alone passes the command mask 0x1002 and every item mask, so a new model
            // rebinds both click handlers and all displayed values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(362);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the post entity registered in executeBindings; no other slot is
        // watched.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeFollowPostViewModelItem((com.lanlalin.common.entity.Fish) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property change on the post into one dirty bit and returns true when recorded; the
     * id-to-name pairs are in the comments below, and an unrecognised id returns false without
     * scheduling work.
     */
    private boolean onChangeHomeFollowPostViewModelItem(com.lanlalin.common.entity.Fish HomeFollowPostViewModelItem, int fieldId) {
        // Field id 0 means the whole entity changed; bit 0x1 is part of every item mask, so every
        // value taken from the post is reread.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // iconUrl
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // userName
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 5) {
            // title
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // content
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            // picUrl
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // hasFavorite
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // favorite
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 29) {
            // commentNum
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 12) {
            // hasLike
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // like
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A change that arrives while the views are
        // being written sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null or false. A missing model or post therefore clears texts, unchecks
        // the boxes and detaches click commands instead of leaving old values.
        java.lang.String HomeFollowPostViewModelItemTitle = null;
        java.lang.String HomeFollowPostViewModelItemFavorite = null;
        java.lang.String HomeFollowPostViewModelItemCommentNum = null;
        com.lanlalin.common.entity.Fish HomeFollowPostViewModelItem = null;
        java.lang.String HomeFollowPostViewModelItemPicUrl = null;
        java.lang.String HomeFollowPostViewModelItemLike = null;
        ReplyCommand HomeFollowPostViewModelOnClickIcon = null;
        com.evlevia.moyu.view.fragment.homefollow.HomeFollowPostViewModel HomeFollowPostViewModel = mHomeFollowPostViewModel;
        java.lang.String HomeFollowPostViewModelItemContent = null;
        java.lang.String HomeFollowPostViewModelItemTimeText = null;
        boolean HomeFollowPostViewModelItemHasFavorite = false;
        boolean HomeFollowPostViewModelItemHasLike = false;
        java.lang.String HomeFollowPostViewModelItemIconUrl = null;
        ReplyCommand HomeFollowPostViewModelOnCommentClickCommand = null;
        ReplyCommand HomeFollowPostViewModelOnItemClickCommand = null;
        ReplyCommand HomeFollowPostViewModelOnLikeCommand = null;
        java.lang.String HomeFollowPostViewModelItemUserName = null;
        ReplyCommand HomeFollowPostViewModelOnFavoriteCommand = null;

        // 0x1fff covers all thirteen bits, from the post bit up to the invalidate-all bit. Any
        // change at all rereads and re-registers the post.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // The commands are read only when the model changed or on full invalidation; a post
            // property change never rebinds click handlers.
            if ((dirtyFlags & 0x1002L) != 0) {

                    if (HomeFollowPostViewModel != null) {
                        // read HomeFollowPostViewModel.onClickIcon
                        HomeFollowPostViewModelOnClickIcon = HomeFollowPostViewModel.onClickIcon;
                        // read HomeFollowPostViewModel.onLikeCommand
                        HomeFollowPostViewModelOnLikeCommand = HomeFollowPostViewModel.onLikeCommand;
                        // read HomeFollowPostViewModel.onFavoriteCommand
                        HomeFollowPostViewModelOnFavoriteCommand = HomeFollowPostViewModel.onFavoriteCommand;
                        // read HomeFollowPostViewModel.onCommentClickCommand
                        HomeFollowPostViewModelOnCommentClickCommand = HomeFollowPostViewModel.onCommentClickCommand;
                        // read HomeFollowPostViewModel.onItemClickCommand
                        HomeFollowPostViewModelOnItemClickCommand = HomeFollowPostViewModel.onItemClickCommand;
                    }
            }

                    // read HomeFollowPostViewModel.item
                    HomeFollowPostViewModelItem = HomeFollowPostViewModel != null ? HomeFollowPostViewModel.getItem() : null;
                    // Registering in slot 0 moves the change listener onto the post now held, so a
                    // post swapped inside the model is observed from here on. A null post leaves
                    // nothing observed.
                    updateRegistration(0, HomeFollowPostViewModelItem);


                    if (HomeFollowPostViewModelItem != null) {
                    // Each read mask is the property's own bit plus 0x1, 0x2 and 0x1000. For a
                    // change to only the user name, dirtyFlags is 0x8: 0x8 & 0x100b is nonzero,
                    // while 0x8 & 0x1023 and the other masks give zero, so only getUserName runs.
                    if ((dirtyFlags & 0x1023L) != 0) {
                        // read HomeFollowPostViewModelItem.content
                        HomeFollowPostViewModelItemContent = HomeFollowPostViewModelItem.getContent();
                    }
                    if ((dirtyFlags & 0x1103L) != 0) {
                        // read HomeFollowPostViewModelItem.favorite
                        HomeFollowPostViewModelItemFavorite = HomeFollowPostViewModelItem.getFavorite();
                    }
                    if ((dirtyFlags & 0x1803L) != 0) {
                        // read HomeFollowPostViewModelItem.like
                        HomeFollowPostViewModelItemLike = HomeFollowPostViewModelItem.getLike();
                    }
                    if ((dirtyFlags & 0x1083L) != 0) {
                        // read HomeFollowPostViewModelItem.hasFavorite
                        HomeFollowPostViewModelItemHasFavorite = HomeFollowPostViewModelItem.isHasFavorite();
                    }
                    if ((dirtyFlags & 0x100bL) != 0) {
                        // read HomeFollowPostViewModelItem.userName
                        HomeFollowPostViewModelItemUserName = HomeFollowPostViewModelItem.getUserName();
                    }
                    // timeText has no bit of its own in onChangeHomeFollowPostViewModelItem, so it
                    // is reread only when the whole post, the model or everything is dirty.
                    if ((dirtyFlags & 0x1003L) != 0) {
                        // read HomeFollowPostViewModelItem.timeText
                        HomeFollowPostViewModelItemTimeText = HomeFollowPostViewModelItem.getTimeText();
                    }
                    if ((dirtyFlags & 0x1203L) != 0) {
                        // read HomeFollowPostViewModelItem.commentNum
                        HomeFollowPostViewModelItemCommentNum = HomeFollowPostViewModelItem.getCommentNum();
                    }
                    if ((dirtyFlags & 0x1403L) != 0) {
                        // read HomeFollowPostViewModelItem.hasLike
                        HomeFollowPostViewModelItemHasLike = HomeFollowPostViewModelItem.isHasLike();
                    }
                    if ((dirtyFlags & 0x1007L) != 0) {
                        // read HomeFollowPostViewModelItem.iconUrl
                        HomeFollowPostViewModelItemIconUrl = HomeFollowPostViewModelItem.getIconUrl();
                    }
                    if ((dirtyFlags & 0x1043L) != 0) {
                        // read HomeFollowPostViewModelItem.picUrl
                        HomeFollowPostViewModelItemPicUrl = HomeFollowPostViewModelItem.getPicUrl();
                    }
                    if ((dirtyFlags & 0x1013L) != 0) {
                        // read HomeFollowPostViewModelItem.title
                        HomeFollowPostViewModelItemTitle = HomeFollowPostViewModelItem.getTitle();
                    }
                    }
    }
    // The write masks mirror the read masks, so a view is written only in a pass that also read
    // its value.
    if ((dirtyFlags & 0x1002L) != 0) {

        // The root row, favourite box, comment text, like box and avatar each get their command. A
        // null model passes null to each of them.
        ViewBindingAdapters.clickCommand(this.mboundView0, HomeFollowPostViewModelOnItemClickCommand);
        com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, HomeFollowPostViewModelOnFavoriteCommand);
        com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView8, HomeFollowPostViewModelOnCommentClickCommand);
        com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView9, HomeFollowPostViewModelOnLikeCommand);
        com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.ivHead, HomeFollowPostViewModelOnClickIcon);
    }
    if ((dirtyFlags & 0x1007L) != 0) {

        // The avatar uses the default head image as placeholder; the numeric arguments after it
        // are passed straight to the adapter.
        com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.ivHead, HomeFollowPostViewModelItemIconUrl, R.mipmap.img_default_head_zl, 0, 2, 0);
    }
    if ((dirtyFlags & 0x1003L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, HomeFollowPostViewModelItemTimeText);
    }
    if ((dirtyFlags & 0x1013L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, HomeFollowPostViewModelItemTitle);
    }
    if ((dirtyFlags & 0x1023L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, HomeFollowPostViewModelItemContent);
    }
    if ((dirtyFlags & 0x1043L) != 0) {

        // The post picture uses a different placeholder from the avatar and differs in the
        // arguments that follow.
        com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView6, HomeFollowPostViewModelItemPicUrl, R.mipmap.ic_pic_dafult, 0, 0, 0);
    }
    if ((dirtyFlags & 0x1083L) != 0) {

        // The favourite box's checked state and its label come from separate bits, so a favourite
        // toggle and a favourite count change refresh independently.
        android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView7, HomeFollowPostViewModelItemHasFavorite);
    }
    if ((dirtyFlags & 0x1103L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, HomeFollowPostViewModelItemFavorite);
    }
    if ((dirtyFlags & 0x1203L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, HomeFollowPostViewModelItemCommentNum);
    }
    if ((dirtyFlags & 0x1403L) != 0) {

        // The like box, like the favourite box, takes its checked state and its text from two
        // different properties under two different masks.
        android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView9, HomeFollowPostViewModelItemHasLike);
    }
    if ((dirtyFlags & 0x1803L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, HomeFollowPostViewModelItemLike);
    }
    if ((dirtyFlags & 0x100bL) != 0) {

        // The name reads userName from the post, not from anything in the base class; its mask
        // 0x100b includes the userName bit 0x8.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, HomeFollowPostViewModelItemUserName);
    }
        }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
