/*
 * Connects the publish-cover layout to a PublishCoverViewModel. The constructor picks four views
 * out of the layout, setPublishCoverViewModel stores the model, and executeBindings pushes the
 * model's cover image, crop click command and category list into the views. No field of the model
 * is observed, so the views change only when a new model is set or everything is invalidated. Two
 * bits in mDirtyFlags track those two events, and executeBindings takes and clears the mask under
 * the lock before applying it.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.publishcover.PublishCoverViewModel;

public class FragmentPublishCoverBindingImpl extends FragmentPublishCoverBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is mapped by id, so slots 0 to 3 are filled by mapBindings alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView3;

    public FragmentPublishCoverBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPublishCoverBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are reserved, which matches the empty switch in
        // onFieldChange. Slot 2 is the cropped image view held by the base class.
        super(bindingComponent, root, 0
            , (com.evlevia.moyu.view.widget.TopCropImageView) bindings[2]
            );
        this.ivCrop.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) marks a full pass. It is the only bit that applies the fixed
                // proportion to ivCrop, and it also falls inside the 0x3 mask used for the
                // model-driven updates.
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
        // Only variable id 109 is accepted; any other id returns false and changes nothing.
        if (109 == variableId) {
            setPublishCoverViewModel((PublishCoverViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPublishCoverViewModel(@Nullable PublishCoverViewModel publishCoverViewModel) {
        this.mPublishCoverViewModel = publishCoverViewModel;
        synchronized(this) {
            // Bit 0 (0x1) reruns the image, click and list updates but not the proportion, which
            // needs bit 1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false and never asks for a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is snapshotted and cleared under the lock, so a setter call during this
            // pass schedules a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PublishCoverViewModel publishCoverViewModel = mPublishCoverViewModel;
        com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListModel model = null;
        java.util.List<java.lang.String> fishImages = null;
        java.lang.String fishGetImagesGet0 = null;
        com.lanlalin.common.command.ReplyCommand onCropClick = null;
        com.evlevia.moyu.view.fragment.recommend.HomeListLayout listLayout = null;
        com.evlevia.moyu.entity.PublishFish fish = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, all four values stay null and are passed on as null.
                if (publishCoverViewModel != null) {
                    // read publishCoverViewModel.model
                    model = publishCoverViewModel.model;
                    // read publishCoverViewModel.listLayout
                    listLayout = publishCoverViewModel.listLayout;
                    // read publishCoverViewModel.fish
                    fish = publishCoverViewModel.fish;
                    // read publishCoverViewModel.onCropClick
                    onCropClick = publishCoverViewModel.onCropClick;
                }


                if (fish != null) {
                    // read publishCoverViewModel.fish.images
                    fishImages = fish.getImages();
                }


                // read publishCoverViewModel.fish.getImages().get(0)
                fishGetImagesGet0 = fishImages != null && !fishImages.isEmpty() ? fishImages.get(0) : null;
        }
        // Only a full invalidation applies the 0.29 proportion; setting a new model alone does not
        // reapply it.
        if ((dirtyFlags & 0x2L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.ivCrop, 0.29f);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Loads the first image into ivCrop, wires the crop click to the RelativeLayout, and
            // feeds the list layout and model to the DataRecyclerView with a grid layout manager
            // of span 4.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.ivCrop, fishGetImagesGet0, 0, 0, 0, 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, onCropClick);
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView3, listLayout, model, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(4), 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): publishCoverViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
