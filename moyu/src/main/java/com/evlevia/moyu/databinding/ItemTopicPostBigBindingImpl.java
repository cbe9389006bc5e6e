/*
 * Shows a topic post item view model in a ConstraintLayout that holds one image and three texts.
 * The item's cover image, title, description and interaction count go into those views, and a
 * click on the root runs the model's onGoTopicDetailCommand. Setting the model or calling
 * invalidateAll raises bits in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits and rewrites the views. No observable is registered, so edits inside the item
 * show up only after the model is set again or invalidateAll runs.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.topicpost.TopicPostItemViewModel;

public class ItemTopicPostBigBindingImpl extends ItemTopicPostBigBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemTopicPostBigBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array from the views that carry binding tags. sIncludes
        // and sViewsWithIds are null, so no view is located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTopicPostBigBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes imageView and slot 1 becomes textView4, so slot order differs from
        // parameter order. The local field count of 0 leaves onFieldChange nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Each tag is cleared once its view is held in a field. setRootTag then links the root to
        // this binding, and invalidateAll queues the first pass.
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
                // Assigns rather than ORs, which replaces the all-ones start value. Bit 0x2 lies
                // in the 0x3 mask, so the next pass rewrites every view.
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
        // 59 is the one variable id this binding accepts. Other ids return false so the caller
        // knows nothing was set, and a value of another type fails at the cast.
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
        // The model is stored before bit 0x1 is raised, so a pass that sees the bit reads the new
        // model. notifyPropertyChanged then tells this binding's listeners, and requestRebind
        // schedules the pass instead of running it.
        this.mTopicPostItemViewModel = TopicPostItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change made during this pass
            // sets fresh bits for a later pass instead of being lost.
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

        // Both defined bits fall inside 0x3, so any pending change re-reads the whole model. With
        // a null model or a null item every local stays null, and null is what the views and the
        // click handler receive.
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
