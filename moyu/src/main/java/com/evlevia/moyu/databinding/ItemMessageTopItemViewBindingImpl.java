/*
 * Pushes a MessageTopItemViewModel into a RelativeLayout holding six TextViews. Three take the
 * view model's notice, like and reply click commands; three show its notices, likes and replies
 * strings, each set to View.GONE when its string is empty. Setting the view model, or changing one
 * of its three ObservableField strings, only sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots those bits and updates only the views whose mask they hit. Bits:
 * 0x1 replies, 0x2 likes, 0x4 notices, 0x8 view model replaced, 0x10 full invalidation.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.view.fragment.message.MessageTopItemViewModel;

public class ItemMessageTopItemViewBindingImpl extends ItemMessageTopItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both null: mapBindings gets no included layouts and no id lookup table for this layout.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public ItemMessageTopItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the seven bound views into an array indexed 0 to 6, which the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessageTopItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields (replies, likes and notices), matching
        // localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Maps the root view back to this binding, so later lookups on that view find this
        // instance.
        setRootTag(root);
        // Queues a first full pass, so the views reflect the view model, or empty values if none
        // is set yet, before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 lies in every mask that executeBindings checks
                // (0x18, 0x19, 0x1a, 0x1c), so one pass refreshes every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a full invalidation, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id, so the caller can tell the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 52 is the variable id of messageTopItemViewModel
        if (52 == variableId) {
            setMessageTopItemViewModel((MessageTopItemViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setMessageTopItemViewModel(@Nullable MessageTopItemViewModel MessageTopItemViewModel) {
        this.mMessageTopItemViewModel = MessageTopItemViewModel;
        synchronized(this) {
            // 0x8 lies in all four masks, so a new view model, or null, rebinds the commands and
            // all three strings.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; ids outside 0
        // to 2 are ignored and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageTopItemViewModelReplies((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMessageTopItemViewModelLikes((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMessageTopItemViewModelNotices((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageTopItemViewModelReplies(android.databinding.ObservableField<java.lang.String> MessageTopItemViewModelReplies, int fieldId) {
        // ObservableField.set notifies with fieldId 0. Any other id leaves the flags alone and
        // returns false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as replies, but bit 0x2 selects the likes text.
     */
    private boolean onChangeMessageTopItemViewModelLikes(android.databinding.ObservableField<java.lang.String> MessageTopItemViewModelLikes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as replies, but bit 0x4 selects the notices text.
     */
    private boolean onChangeMessageTopItemViewModelNotices(android.databinding.ObservableField<java.lang.String> MessageTopItemViewModelNotices, int fieldId) {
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
            // Snapshot and clear under the lock, so a change that arrives while views are updated
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageTopItemViewModelRepliesGet = null;
        int messageTopItemViewModelRepliesViewVISIBLEMessageTopItemViewModelRepliesViewGONE = 0;
        boolean messageTopItemViewModelLikesViewModelGoneBoolean = false;
        com.lanlalin.common.command.ReplyCommand messageTopItemViewModelOnReplyCommand = null;
        android.databinding.ObservableField<java.lang.String> messageTopItemViewModelReplies = null;
        android.databinding.ObservableField<java.lang.String> messageTopItemViewModelLikes = null;
        java.lang.String messageTopItemViewModelLikesGet = null;
        int messageTopItemViewModelLikesViewModelGoneBooleanViewGONEViewVISIBLE = 0;
        boolean messageTopItemViewModelRepliesViewModelGoneBoolean = false;
        boolean messageTopItemViewModelNoticesViewModelGone = false;
        int messageTopItemViewModelNoticesViewModelGoneViewGONEViewVISIBLE = 0;
        java.lang.String messageTopItemViewModelNoticesGet = null;
        com.lanlalin.common.command.ReplyCommand messageTopItemViewModelOnLikeCommand = null;
        com.lanlalin.common.command.ReplyCommand messageTopItemViewModelOnNoticeCommand = null;
        android.databinding.ObservableField<java.lang.String> messageTopItemViewModelNotices = null;

        MessageTopItemViewModel messageTopItemViewModel = mMessageTopItemViewModel;

        // Click commands depend only on the view model reference: 0x18 is view model replaced or
        // full invalidation. With a null view model, all three stay null and are passed to the
        // adapter as null.
        if ((dirtyFlags & 0x18L) != 0) {



                if (messageTopItemViewModel != null) {
                    // read messageTopItemViewModel.onReplyCommand
                    messageTopItemViewModelOnReplyCommand = messageTopItemViewModel.onReplyCommand;
                    // read messageTopItemViewModel.onLikeCommand
                    messageTopItemViewModelOnLikeCommand = messageTopItemViewModel.onLikeCommand;
                    // read messageTopItemViewModel.onNoticeCommand
                    messageTopItemViewModelOnNoticeCommand = messageTopItemViewModel.onNoticeCommand;
                }
        }
        // 0x19 adds the replies bit. Example: replies.set("3") sets only 0x1, so this block and
        // view 6's update run, while the command, likes and notices blocks are skipped.
        if ((dirtyFlags & 0x19L) != 0) {



                if (messageTopItemViewModel != null) {
                    // read messageTopItemViewModel.replies
                    messageTopItemViewModelReplies = messageTopItemViewModel.replies;
                }

                    // Called even when the field is null, so slot 0 always tracks the current view
                    // model's replies field, not a previous one.
                    updateRegistration(0, messageTopItemViewModelReplies);


                    if (messageTopItemViewModelReplies != null) {
                        // read messageTopItemViewModel.replies.get()
                        messageTopItemViewModelRepliesGet = messageTopItemViewModelReplies.get();
                    }


                    // read android.text.TextUtils.isEmpty(messageTopItemViewModel.replies.get())
                    messageTopItemViewModelRepliesViewModelGoneBoolean = android.text.TextUtils.isEmpty(messageTopItemViewModelRepliesGet);
                // TextUtils.isEmpty is true for both null and "", so a missing view model, missing
                // field or empty string all end up as View.GONE.
                if((dirtyFlags & 0x19L) != 0) {
                    if(messageTopItemViewModelRepliesViewModelGoneBoolean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(messageTopItemViewModel.replies.get()) ? View.GONE : View.VISIBLE
                    messageTopItemViewModelRepliesViewVISIBLEMessageTopItemViewModelRepliesViewGONE = ((messageTopItemViewModelRepliesViewModelGoneBoolean) ? (View.GONE) : (View.VISIBLE));
        }
        // Same pattern for likes under mask 0x1a (likes bit 0x2), registering slot 1.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (messageTopItemViewModel != null) {
                    // read messageTopItemViewModel.likes
                    messageTopItemViewModelLikes = messageTopItemViewModel.likes;
                }

                    updateRegistration(1, messageTopItemViewModelLikes);


                    if (messageTopItemViewModelLikes != null) {
                        // read messageTopItemViewModel.likes.get()
                        messageTopItemViewModelLikesGet = messageTopItemViewModelLikes.get();
                    }


                    // read android.text.TextUtils.isEmpty(messageTopItemViewModel.likes.get())
                    messageTopItemViewModelLikesViewModelGoneBoolean = android.text.TextUtils.isEmpty(messageTopItemViewModelLikesGet);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(messageTopItemViewModelLikesViewModelGoneBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(messageTopItemViewModel.likes.get()) ? View.GONE : View.VISIBLE
                    messageTopItemViewModelLikesViewModelGoneBooleanViewGONEViewVISIBLE = ((messageTopItemViewModelLikesViewModelGoneBoolean) ? (View.GONE) : (View.VISIBLE));
        }
        // Same pattern for notices under mask 0x1c (notices bit 0x4), registering slot 2.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (messageTopItemViewModel != null) {
                    // read messageTopItemViewModel.notices
                    messageTopItemViewModelNotices = messageTopItemViewModel.notices;
                }

                    updateRegistration(2, messageTopItemViewModelNotices);


                    if (messageTopItemViewModelNotices != null) {
                        // read messageTopItemViewModel.notices.get()
                        messageTopItemViewModelNoticesGet = messageTopItemViewModelNotices.get();
                    }


                    // read android.text.TextUtils.isEmpty(messageTopItemViewModel.notices.get())
                    messageTopItemViewModelNoticesViewModelGone = android.text.TextUtils.isEmpty(messageTopItemViewModelNoticesGet);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(messageTopItemViewModelNoticesViewModelGone) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(messageTopItemViewModel.notices.get()) ? View.GONE : View.VISIBLE
                    messageTopItemViewModelNoticesViewModelGoneViewGONEViewVISIBLE = ((messageTopItemViewModelNoticesViewModelGone) ? (View.GONE) : (View.VISIBLE));
        }
        // Views 1, 2 and 3 take the notice, like and reply commands, in that order.
        if ((dirtyFlags & 0x18L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, messageTopItemViewModelOnNoticeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, messageTopItemViewModelOnLikeCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, messageTopItemViewModelOnReplyCommand);
        }
        // View 4 shows notices, view 5 likes and view 6 replies. Each setText and visibility pair
        // uses values computed above under the same mask, so text and visibility never go out of
        // step.
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, messageTopItemViewModelNoticesGet);
            this.mboundView4.setVisibility(messageTopItemViewModelNoticesViewModelGoneViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, messageTopItemViewModelLikesGet);
            this.mboundView5.setVisibility(messageTopItemViewModelLikesViewModelGoneBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, messageTopItemViewModelRepliesGet);
            this.mboundView6.setVisibility(messageTopItemViewModelRepliesViewVISIBLEMessageTopItemViewModelRepliesViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
