/*
 * Binds a ReplyItemCommentViewModel to the nine views of the reply comment item: a root layout, an
 * avatar image, texts for name, time, comment, own comment and project title, a plain View whose
 * visibility flips, and a view tied to the reply command. Assigning a model or calling
 * invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the lock, reads the model's commands and its MessageReply item, and
 * writes text, image, visibility and click commands to every child view in one pass. Whether the
 * item has its own comment decides which of two views is shown.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageReply;
import com.evlevia.moyu.view.fragment.messagereply.ReplyItemCommentViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemReplyCommentItemViewBindingImpl extends ItemReplyCommentItemViewBinding {

    /**
     * Both stay null: there are no included layouts and no views fetched by id, so every bound
     * view comes from the array that mapBindings fills.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Holds pending-work bits and is guarded by this lock: 0x1 means a new model and 0x2 a full
     * invalidation. Starting at -1 sets every bit until the constructor's invalidateAll replaces
     * it with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * Holds index 0 of the mapped array, the root layout; fields up to mboundView8 hold indexes 1
     * to 8 in the same order.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;

    /**
     * mapBindings collects 9 views, and the private constructor reads indexes 0 to 8 from the
     * array it returns.
     */
    public ItemReplyCommentItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    private ItemReplyCommentItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding has zero local fields, so nothing is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first bind, so the views get their defaults even before a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 bit is dropped. Nothing
                // is lost, because executeBindings handles 0x1 and 0x2 through the same 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 328 is the only variable id this binding takes; any other id returns false, so the
        // caller knows nothing was applied.
        if (328 == variableId) {
            // A non-null object of another type passed with this id throws ClassCastException.
            setReplyItemCommentViewModel((ReplyItemCommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReplyItemCommentViewModel(@Nullable ReplyItemCommentViewModel ReplyItemCommentViewModel) {
        // The field is written before the bit is set, so the rebind that follows reads the new
        // model.
        this.mReplyItemCommentViewModel = ReplyItemCommentViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners under the same id that setVariable accepts.
        notifyPropertyChanged(328);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock matters: a setter call made while the views update
        // sets a new bit and triggers another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so the whole pass uses one model even if the field
        // changes meanwhile.
        ReplyItemCommentViewModel viewModel = mReplyItemCommentViewModel;
        ReplyCommand onClickIcon = null;
        ReplyCommand onReplyClickCommand = null;
        ReplyCommand onProjectClickCommand = null;
        MessageReply item = null;
        String projectTitle = null;
        String myComment = null;
        String comment = null;
        String timeText = null;
        String name = null;
        String icon = null;
        boolean hasMyComment = false;
        int myCommentVisibility = 0;
        int solidVisibility = 0;

        // Either bit redoes all the work. For example, after invalidateAll the value 0x2 & 0x3 is
        // 2, so this branch runs.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no model, every local keeps its null or false default, and the views are
                // cleared below.
                if (viewModel != null) {
                    // read ReplyItemCommentViewModel.onReplyClickCommand
                    onReplyClickCommand = viewModel.onReplyClickCommand;
                    // read ReplyItemCommentViewModel.onProjectClickCommand
                    onProjectClickCommand = viewModel.onProjectClickCommand;
                    // read ReplyItemCommentViewModel.getItem()
                    item = viewModel.getItem();
                    // read ReplyItemCommentViewModel.onClickIcon
                    onClickIcon = viewModel.onClickIcon;
                }


                // A null item leaves the texts null and hasMyComment false, so the own-comment
                // view is hidden and the view at index 6 is shown.
                if (item != null) {
                    // read ReplyItemCommentViewModel.getItem().getProjectTitle()
                    projectTitle = item.getProjectTitle();
                    // read ReplyItemCommentViewModel.getItem().getMyComment()
                    myComment = item.getMyComment();
                    // read ReplyItemCommentViewModel.getItem().hasMyComment()
                    hasMyComment = item.hasMyComment();
                    // read ReplyItemCommentViewModel.getItem().getComment()
                    comment = item.getComment();
                    // read ReplyItemCommentViewModel.getItem().getTimeText()
                    timeText = item.getTimeText();
                    // read ReplyItemCommentViewModel.getItem().getName()
                    name = item.getName();
                    // read ReplyItemCommentViewModel.getItem().getIcon()
                    icon = item.getIcon();
                }

            if ((dirtyFlags & 0x3L) != 0) {
                if(hasMyComment) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

            // the divider is hidden and the own comment shown only when the item carries one
            solidVisibility = hasMyComment ? View.GONE : View.VISIBLE;
            myCommentVisibility = hasMyComment ? View.VISIBLE : View.GONE;
        }

        // Every view is rewritten together; with no model the texts become null and each
        // clickCommand call gets a null command.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.clickCommand(this.mboundView1, onClickIcon);
            // Loads the icon into the avatar view, passing img_default_head_zl as the default
            // image resource.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, icon, R.mipmap.img_default_head_zl, 0, 2, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, timeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, comment);
            // The comment text, the own comment and the project title all hand their clicks to the
            // same onProjectClickCommand.
            ViewBindingAdapters.clickCommand(this.mboundView4, onProjectClickCommand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, myComment);
            this.mboundView5.setVisibility(myCommentVisibility);
            ViewBindingAdapters.clickCommand(this.mboundView5, onProjectClickCommand);
            this.mboundView6.setVisibility(solidVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, projectTitle);
            ViewBindingAdapters.clickCommand(this.mboundView7, onProjectClickCommand);
            // Only this view is tied to onReplyClickCommand.
            ViewBindingAdapters.clickCommand(this.mboundView8, onReplyClickCommand);
        }
    }

}
