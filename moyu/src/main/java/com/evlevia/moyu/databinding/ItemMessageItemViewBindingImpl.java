/*
 * Fills a message row from a MessageItemViewModel and the Message item it returns. The binding
 * observes no fields, so a row changes only when a new model is set or invalidateAll runs. Edits
 * to an existing model or item show up only after one of those calls. Each bind pass reads the
 * nickname, item and click command from the model, then the item's icon, URLs, texts and title,
 * and writes all eight views together.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.message.MessageItemViewModel;

public class ItemMessageItemViewBindingImpl extends ItemMessageItemViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ItemMessageItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's 8 bound views into an array indexed by binding
        // position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemMessageItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange ignores
        // every change.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // The field initializer sets every bit, and this call narrows the flags to the
        // full-refresh bit 0x2 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Only variable id 185 is accepted; any other id returns false and nothing changes.
            if (185 == variableId) {
                setMessageItemViewModel((MessageItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMessageItemViewModel(@Nullable MessageItemViewModel MessageItemViewModel) {
        this.mMessageItemViewModel = MessageItemViewModel;
        synchronized(this) {
            // Bit 0x1 marks a model swap; together with 0x2 it forms the 0x3 mask that gates all
            // of executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(185);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so a model set while views are being
            // written triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageItemViewModelItemTitle = null;
        java.lang.String messageItemViewModelItemBuyerIconUrl = null;
        java.lang.String messageItemViewModelItemTimeText = null;
        com.evlevia.moyu.view.fragment.message.MessageItemViewModel messageItemViewModel = mMessageItemViewModel;
        java.lang.String messageItemViewModelItemDescription = null;
        java.lang.String messageItemViewModelItemDescUrl = null;
        java.lang.String messageItemViewModelItemFromUserName = null;
        com.evlevia.moyu.entity.Message messageItemViewModelItem = null;
        com.lanlalin.common.command.ReplyCommand messageItemViewModelOnProjectClickCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {

                    if (messageItemViewModel != null) {
                        // read messageItemViewModel.NickName
                        messageItemViewModelItemFromUserName = messageItemViewModel.getNickName();
                        // read messageItemViewModel.item
                        messageItemViewModelItem = messageItemViewModel.getItem();
                        // read messageItemViewModel.onProjectClickCommand
                        messageItemViewModelOnProjectClickCommand = messageItemViewModel.onProjectClickCommand;
                    }


                    // With a null model or item, every item-derived string stays null, and null is
                    // passed to the image loaders and text setters below.
                    if (messageItemViewModelItem != null) {
                        // read messageItemViewModel.item.buyerIconUrl
                        messageItemViewModelItemBuyerIconUrl = messageItemViewModelItem.getBuyerIconUrl();
                        // read messageItemViewModel.item.descUrl
                        messageItemViewModelItemDescUrl = messageItemViewModelItem.getDescUrl();
                        // read messageItemViewModel.item.description
                        messageItemViewModelItemDescription = messageItemViewModelItem.getDescription();
                        // read messageItemViewModel.item.timeText
                        messageItemViewModelItemTimeText = messageItemViewModelItem.getTimeText();
                        // read messageItemViewModel.item.title
                        messageItemViewModelItemTitle = messageItemViewModelItem.getTitle();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar passes R.mipmap.img_default_head_zl for both of its resource arguments,
            // with the fixed arguments 2 and 0.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, messageItemViewModelItemBuyerIconUrl, com.evlevia.moyu.R.mipmap.img_default_head_zl, com.evlevia.moyu.R.mipmap.img_default_head_zl, 2, 0);
            // The click command is bound to the inner container, not the row root; a null model
            // passes a null command.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, messageItemViewModelOnProjectClickCommand);
            // The description image uses a different fixed argument set, 0, 0, 1 and 8, from the
            // avatar above.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView6, messageItemViewModelItemDescUrl, 0, 0, 1, 8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, messageItemViewModelItemFromUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageItemViewModelItemTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, messageItemViewModelItemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, messageItemViewModelItemDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
