/*
 * Implements the stagger item binding with a bitmask of what has changed, so the next rebind
 * applies only the affected parts. Setting the model marks bit 0x2, and changes reported by the
 * observed Fish item mark 0x1 or one of 0x4 to 0x20. invalidateAll sets 0x40, which every mask in
 * executeBindings contains. executeBindings takes and clears the mask under the lock, reads the
 * item and its values through null checks, and re-registers the item as observed slot 0. It then
 * pushes each value into its view only when a mask that view depends on is set; the click command
 * depends on the model alone.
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
import com.evlevia.moyu.view.fragment.home.HomeStaggerItemViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.entity.Fish;

public class ItemHomeStaggerItemBindingImpl extends ItemHomeStaggerItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so mapBindings locates every view by its
        // binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Locates the six tagged views: index 0 is the root LinearLayout and 1 to 5 are the images and
     * texts. They are handed to the private constructor.
     */
    public ItemHomeStaggerItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemHomeStaggerItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the mapBindings indices: 3 ivHead, 1 ivPic, 4 tvName, 2 tvTitle, 5
        // tvType, with 0 for the root. The 1 passed up is the single observed slot used by
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            );
        // Clears the tags that mapBindings used to find each view once the references are
        // captured.
        this.ivHead.setTag(null);
        this.ivPic.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvTitle.setTag(null);
        this.tvType.setTag(null);
        // Ties the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone forces a full refresh because every mask tested in executeBindings
                // includes it; for example, 0x47 & 0x40 is nonzero.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row are
        // applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 249 returns false, so callers can tell that the variable is not part
        // of this layout.
        boolean variableSet = true;
        // 249 is the generated id of the homeStaggerItemViewModel variable
        if (249 == variableId) {
            // A value of the wrong type for id 249 throws ClassCastException.
            setHomeStaggerItemViewModel((HomeStaggerItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeStaggerItemViewModel(@Nullable HomeStaggerItemViewModel HomeStaggerItemViewModel) {
        this.mHomeStaggerItemViewModel = HomeStaggerItemViewModel;
        synchronized(this) {
            // Bit 0x2 is in every mask (0x7f, 0x63, 0x4b, 0x53, 0x43, 0x47 and 0x42). A new model
            // therefore refreshes all views and re-registers its item.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that its homeStaggerItemViewModel property changed.
        notifyPropertyChanged(249);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0, the item registered in executeBindings, is observed; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeStaggerItemViewModelItem((Fish) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means all properties changed; the others are generated property ids
    private boolean onChangeHomeStaggerItemViewModelItem(Fish HomeStaggerItemViewModelItem, int fieldId) {
        // Returning true tells the base class a rebind is needed. Unknown field ids return false
        // and leave the mask alone. Bit 0x1 is in every mask except 0x42, so a whole-item change
        // refreshes all five item views but not the click command.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock. Changes that arrive during the pass
        // set fresh bits and cause another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringHomeStaggerItemViewModelItemName = null;
        com.lanlalin.common.entity.Fish HomeStaggerItemViewModelItem = null;
        com.lanlalin.common.command.ReplyCommand HomeStaggerItemViewModelOnClickItem = null;
        java.lang.String homeStaggerItemViewModelItemTitle = null;
        java.util.List<java.lang.String> homeStaggerItemViewModelItemImages = null;
        java.lang.String homeStaggerItemViewModelItemImagesGet0 = null;
        java.lang.String homeStaggerItemViewModelItemHeadPic = null;
        java.lang.String homeStaggerItemViewModelItemTypeName = null;
        // Reads the model field once, so the whole pass works on a single model.
        com.evlevia.moyu.view.fragment.home.HomeStaggerItemViewModel HomeStaggerItemViewModel = mHomeStaggerItemViewModel;

        // 0x7f covers every bit this binding sets, so the reads below run whenever anything is
        // dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


                if (HomeStaggerItemViewModel != null) {
                    // read HomeStaggerItemViewModel.item
                    HomeStaggerItemViewModelItem = HomeStaggerItemViewModel.getItem();
                }
                // Runs even for a null item: passing null drops the listener on the previous item,
                // and a non-null item is listened to so its changes reach onFieldChange.
                updateRegistration(0, HomeStaggerItemViewModelItem);


                // Each read is guarded by the same mask as the setter call that uses it, so values
                // that are not needed stay null and are never applied.
                if ((dirtyFlags & 0x63L) != 0) {
                        if (HomeStaggerItemViewModelItem != null) {
                            // read HomeStaggerItemViewModel.item.userName
                            javaLangStringHomeStaggerItemViewModelItemName = HomeStaggerItemViewModelItem.getUserName();
                        }
                }
                if ((dirtyFlags & 0x4bL) != 0) {
                        if (HomeStaggerItemViewModelItem != null) {
                            // read HomeStaggerItemViewModel.item.title
                            homeStaggerItemViewModelItemTitle = HomeStaggerItemViewModelItem.getTitle();
                        }
                }
                if ((dirtyFlags & 0x53L) != 0) {
                        if (HomeStaggerItemViewModelItem != null) {
                            // read HomeStaggerItemViewModel.item.iconUrl
                            homeStaggerItemViewModelItemHeadPic = HomeStaggerItemViewModelItem.getIconUrl();
                        }
                }
                // The type name has no bit of its own. It refreshes only on a whole-item change
                // (0x1), a new model (0x2) or invalidateAll (0x40).
                if ((dirtyFlags & 0x43L) != 0) {
                        if (HomeStaggerItemViewModelItem != null) {
                            // read HomeStaggerItemViewModel.item.typeNameByType
                            homeStaggerItemViewModelItemTypeName = HomeStaggerItemViewModelItem.getTypeNameByType();
                        }
                }
                // Only the first image is shown. A null item or a null or empty list leaves the URL
                // null.
                if ((dirtyFlags & 0x47L) != 0) {

                        if (HomeStaggerItemViewModelItem != null) {
                            // read HomeStaggerItemViewModel.item.images
                            homeStaggerItemViewModelItemImages = HomeStaggerItemViewModelItem.getImages();
                        }


                        if (homeStaggerItemViewModelItemImages != null && !homeStaggerItemViewModelItemImages.isEmpty()) {
                            // read HomeStaggerItemViewModel.item.images.get(0)
                            homeStaggerItemViewModelItemImagesGet0 = homeStaggerItemViewModelItemImages.get(0);
                        }
                }
                // Depends only on the model, so a change inside the item never rebinds the click
                // handler.
                if ((dirtyFlags & 0x42L) != 0) {



                        if (HomeStaggerItemViewModel != null) {
                            // read HomeStaggerItemViewModel.onClickItem
                            HomeStaggerItemViewModelOnClickItem = HomeStaggerItemViewModel.onClickItem;
                        }
                }
        }
        // The icon URL is passed even when null, together with the img_default_head_zl mipmap
        // resource for both resource arguments.
        if ((dirtyFlags & 0x53L) != 0) {

            ImageViewBindingAdapters.loadCirCleImage(this.ivHead, homeStaggerItemViewModelItemHeadPic, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        // ivPic receives the first image URL or null. Unlike ivHead, it passes 0 for both resource
        // arguments.
        if ((dirtyFlags & 0x47L) != 0) {

            ImageViewBindingAdapters.loadCirCleImage(this.ivPic, homeStaggerItemViewModelItemImagesGet0, 0, 0, 3, 5);
        }
        // The whole root LinearLayout is the click target. A null command is passed when the model
        // is null.
        if ((dirtyFlags & 0x42L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView0, HomeStaggerItemViewModelOnClickItem);
        }
        // A null string passed through TextViewBindingAdapter leaves the text view empty.
        if ((dirtyFlags & 0x63L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, javaLangStringHomeStaggerItemViewModelItemName);
        }
        if ((dirtyFlags & 0x4bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, homeStaggerItemViewModelItemTitle);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, homeStaggerItemViewModelItemTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
