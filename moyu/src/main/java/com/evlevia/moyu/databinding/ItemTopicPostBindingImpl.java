/*
 * Fills a topic post row from a TopicPostItemViewModel. The item's cover image goes to imageView;
 * its title, description and interaction count go to textView4, textView5 and textView6; and the
 * root ConstraintLayout runs onGoTopicDetailCommand when clicked. The model setter and
 * invalidateAll mark mDirtyFlags and request a rebind, and executeBindings consumes the marks and
 * writes all five targets. The item's own fields are not observed, so they reach the screen only
 * when the model is set again or invalidateAll is called.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.topicpost.TopicPostItemViewModel;

public class ItemTopicPostBindingImpl extends ItemTopicPostBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemTopicPostBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are collected from tagged views only, since sIncludes and sViewsWithIds are
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTopicPostBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot 1 is imageView and slot 2 is textView4. Zero local fields means nothing is
        // registered for observation.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing each tag after capture, then calling setRootTag and invalidateAll, leaves the
        // binding attached to the root with a first pass pending.
        this.imageView.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.textView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which the 0x3 mask in executeBindings
                // covers, so every view is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from a setter or invalidateAll call until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 59 is handled; for any other id the method returns false without touching state.
        if (59 == variableId) {
            setTopicPostItemViewModel((TopicPostItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicPostItemViewModel(@Nullable TopicPostItemViewModel TopicPostItemViewModel) {
        // Storing the model first and then raising 0x1 under the lock makes the scheduled pass
        // read this model. requestRebind defers the pass, so repeated sets before it cost one
        // pass.
        this.mTopicPostItemViewModel = TopicPostItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is no change to map to a dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set while this pass runs survive for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field/expression variables
        java.lang.String topicListInfoSInteractionCount = null;
        java.lang.String topicListInfoDesc = null;
        java.lang.String topicListInfoTitle = null;
        java.lang.String topicListInfoCoverImg = null;
        com.lanlalin.common.command.ReplyCommand TopicPostItemViewModelOnGoTopicDetailCommand = null;
        com.evlevia.moyu.view.fragment.topicpost.TopicPostItemViewModel TopicPostItemViewModel = mTopicPostItemViewModel;
        com.evlevia.moyu.entity.TopicListInfo TopicPostItemViewModelItem = null;

        // Example: after setting a model whose item is null, dirtyFlags is 0x1 and 0x1 & 0x3 is
        // nonzero. The command is read but the four strings stay null, and all four views plus the
        // click handler are rewritten with those values.
        if ((dirtyFlags & 0x3L) != 0) {

                if (TopicPostItemViewModel != null) {
                    // read TopicPostItemViewModel.item
                    TopicPostItemViewModelItem = TopicPostItemViewModel.getItem();
                    // read TopicPostItemViewModel.onGoTopicDetailCommand
                    TopicPostItemViewModelOnGoTopicDetailCommand = TopicPostItemViewModel.onGoTopicDetailCommand;
                }


                if (TopicPostItemViewModelItem != null) {
                    // read TopicPostItemViewModel.item.sInteractionCount
                    topicListInfoSInteractionCount = TopicPostItemViewModelItem.getsInteractionCount();
                    // read TopicPostItemViewModel.item.desc
                    topicListInfoDesc = TopicPostItemViewModelItem.getDesc();
                    // read TopicPostItemViewModel.item.title
                    topicListInfoTitle = TopicPostItemViewModelItem.getTitle();
                    // read TopicPostItemViewModel.item.coverImg
                    topicListInfoCoverImg = TopicPostItemViewModelItem.getCoverImg();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.imageView, topicListInfoCoverImg, 0, 0, 0.0f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView0, TopicPostItemViewModelOnGoTopicDetailCommand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, topicListInfoTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView5, topicListInfoDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView6, topicListInfoSInteractionCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topicPostItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
