/*
 * Binds a ReplyItemWorksViewModel to the seven views of the works reply item: a root layout, an
 * avatar image, texts for name, time, comment and project title, and a view tied to the reply
 * command. Assigning a model or calling invalidateAll sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the lock, reads three commands
 * and the MessageReply item from the model, and writes text, the avatar and click commands to all
 * six child views in one pass.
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
import com.evlevia.moyu.view.fragment.messagereply.ReplyItemWorksViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemReplyWorksItemViewBindingImpl extends ItemReplyWorksItemViewBinding {

    /**
     * Both stay null: there are no included layouts and no id lookups, so every view comes from
     * the array that mapBindings fills.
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
     * Holds pending bits guarded by this lock: 0x1 means a new model and 0x2 a full invalidation.
     * The initial -1 keeps every bit set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * Holds index 0 of the mapped array; mboundView1 to mboundView6 hold indexes 1 to 6 in order.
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
    private final TextView mboundView6;

    /**
     * mapBindings collects 7 views, which the private constructor reads as indexes 0 to 6.
     */
    public ItemReplyWorksItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private ItemReplyWorksItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing each tag removes the marker that mapBindings used to locate the view.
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
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is dropped; the 0x3 mask in
                // executeBindings treats both bits the same, so no update is lost.
                mDirtyFlags = 0x2L;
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
        // 45 is the only variable id accepted; any other id returns false.
        if (45 == variableId) {
            setReplyItemWorksViewModel((ReplyItemWorksViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReplyItemWorksViewModel(@Nullable ReplyItemWorksViewModel ReplyItemWorksViewModel) {
        // The model is written before the dirty bit, so the rebind reads the new value.
        this.mReplyItemWorksViewModel = ReplyItemWorksViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners under the same id that setVariable accepts, and then the rebind is
        // requested.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a setter call during binding leaves a
        // fresh bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so one pass never mixes two models.
        ReplyItemWorksViewModel viewModel = mReplyItemWorksViewModel;
        MessageReply item = null;
        ReplyCommand onClickIcon = null;
        ReplyCommand onProjectClickCommand = null;
        ReplyCommand onReplyClickCommand = null;
        String comment = null;
        String projectTitle = null;
        String icon = null;
        String name = null;
        String timeText = null;

        // For example, a new model leaves 0x1, and 0x1 & 0x3 is 1, so all the values are read
        // again.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the commands and the item stay null.
                if (viewModel != null) {
                    // read ReplyItemWorksViewModel.getItem()
                    item = viewModel.getItem();
                    // read ReplyItemWorksViewModel.onClickIcon
                    onClickIcon = viewModel.onClickIcon;
                    // read ReplyItemWorksViewModel.onProjectClickCommand
                    onProjectClickCommand = viewModel.onProjectClickCommand;
                    // read ReplyItemWorksViewModel.onReplyClickCommand
                    onReplyClickCommand = viewModel.onReplyClickCommand;
                }


                // A null item leaves every text null, so the views are cleared.
                if (item != null) {
                    // read ReplyItemWorksViewModel.getItem().getComment()
                    comment = item.getComment();
                    // read ReplyItemWorksViewModel.getItem().getProjectTitle()
                    projectTitle = item.getProjectTitle();
                    // read ReplyItemWorksViewModel.getItem().getIcon()
                    icon = item.getIcon();
                    // read ReplyItemWorksViewModel.getItem().getName()
                    name = item.getName();
                    // read ReplyItemWorksViewModel.getItem().getTimeText()
                    timeText = item.getTimeText();
                }
        }

        // All child views are rewritten in one pass; with no model, each clickCommand call
        // receives null.
        if ((dirtyFlags & 0x3L) != 0) {
                ViewBindingAdapters.clickCommand(this.mboundView1, onClickIcon);
                // Loads the icon into the avatar view, passing img_default_head_zl as the default
                // image resource.
                ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, icon, R.mipmap.img_default_head_zl, 0, 2, 0);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, name);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, timeText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, comment);
                // The comment text and the project title share onProjectClickCommand.
                ViewBindingAdapters.clickCommand(this.mboundView4, onProjectClickCommand);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, projectTitle);
                ViewBindingAdapters.clickCommand(this.mboundView5, onProjectClickCommand);
                // Only this view carries onReplyClickCommand.
                ViewBindingAdapters.clickCommand(this.mboundView6, onReplyClickCommand);
        }
    }

}
