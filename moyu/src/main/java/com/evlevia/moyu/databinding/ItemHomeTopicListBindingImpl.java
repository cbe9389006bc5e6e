/*
 * Binds a HomeTopicItemViewModel to a topic list item. The cover image goes into ivPic, two text
 * views show the item's interaction count and title, and the model's detail command is set as the
 * click handler of the root layout. A new model sets bit 0x1 and invalidateAll sets 0x2;
 * executeBindings handles either through the 0x3 mask and redoes every view. The item is read with
 * getItem() but not registered for changes. Edits to it show only after the model is set again or
 * the binding is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevia.moyu.view.fragment.home.topic.HomeTopicItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;

public class ItemHomeTopicListBindingImpl extends ItemHomeTopicListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No ids and no includes, so all four views are found by their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public ItemHomeTopicListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 the root RelativeLayout, 1 ivPic, 2 the interaction-count text and 3 the title
        // text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeTopicListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up matches onFieldChange, which ignores every call.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.ivPic.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside 0x3, so the next pass refreshes every view.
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
        // 226 is the generated id of the homeTopicItemViewModel variable
        if (226 == variableId) {
            setHomeTopicItemViewModel((HomeTopicItemViewModel) variable);
        }
        else {
            // Any id other than 226 returns false, so callers know the variable is not part of
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeTopicItemViewModel(@Nullable HomeTopicItemViewModel HomeTopicItemViewModel) {
        this.mHomeTopicItemViewModel = HomeTopicItemViewModel;
        synchronized(this) {
            // 0x1 also lies inside 0x3, so a new model triggers the same full pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(226);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no object is registered for change events.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; changes made during the pass set fresh bits and
            // cause another pass.
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringHomeTopicItemViewModelItemSInteractionCount = null;
        java.lang.String javaLangStringHomeTopicItemViewModelItemCoverImg = null;
        java.lang.String javaLangStringHomeTopicItemViewModelItemTitle = null;
        com.lanlalin.common.command.ReplyCommand homeTopicItemViewModelOnGoTopicDetailCommand = null;
        com.evlevia.moyu.view.fragment.home.topic.HomeTopicItemViewModel homeTopicItemViewModel = mHomeTopicItemViewModel;
        com.evlevia.moyu.entity.TopicListInfo homeTopicItemViewModelItem = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the command and the item null.
                if (homeTopicItemViewModel != null) {
                    // read homeTopicItemViewModel.onGoTopicDetailCommand
                    homeTopicItemViewModelOnGoTopicDetailCommand = homeTopicItemViewModel.onGoTopicDetailCommand;
                    // read homeTopicItemViewModel.item
                    homeTopicItemViewModelItem = homeTopicItemViewModel.getItem();
                }


                // A null item leaves all three strings null, which are then pushed to the views as
                // null.
                if (homeTopicItemViewModelItem != null) {
                    // read homeTopicItemViewModel.item.sInteractionCount
                    javaLangStringHomeTopicItemViewModelItemSInteractionCount = homeTopicItemViewModelItem.getsInteractionCount();
                    // read homeTopicItemViewModel.item.coverImg
                    javaLangStringHomeTopicItemViewModelItemCoverImg = homeTopicItemViewModelItem.getCoverImg();
                    // read homeTopicItemViewModel.item.title
                    javaLangStringHomeTopicItemViewModelItemTitle = homeTopicItemViewModelItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover URL, possibly null, goes to the adapter with 0 for both resource
            // arguments.
            ImageViewBindingAdapters.loadCirCleImage(this.ivPic, javaLangStringHomeTopicItemViewModelItemCoverImg, 0, 0, 1, 5);
            // The whole RelativeLayout is the click target. A null command is passed when there is
            // no model.
            ViewBindingAdapters.clickCommand(this.mboundView0, homeTopicItemViewModelOnGoTopicDetailCommand);
            // Null strings leave the two text views empty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, javaLangStringHomeTopicItemViewModelItemSInteractionCount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, javaLangStringHomeTopicItemViewModelItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
