/*
 * Binds a HomeProjectItemViewModel to a LinearLayout card holding one image and four text views:
 * the project's cover picture, user name, growth text (shown twice) and title, plus a click
 * command and a left margin. The view model's paddingLeft observable and its Project item are
 * registered as local fields 0 and 1. Their change notices arrive through onFieldChange and set
 * narrow dirty bits. executeBindings then masks its snapshot of mDirtyFlags so that each view is
 * rewritten only when a value it depends on has changed; the flag mapping at the end gives the
 * meaning of each bit.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.home.HomeProjectItemViewModel;
import com.evlevia.moyu.view.widget.RoundImageView;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ItemHomeProjectViewBindingImpl extends ItemHomeProjectViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view needs an id lookup; the six bound views fill slots 0 to 5 of the bindings array.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RoundImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;

    public ItemHomeProjectViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemHomeProjectViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 for paddingLeft and slot 1 for the item, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.evlevia.moyu.view.widget.RoundImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x20, replacing the all-ones start. 0x20 lies inside every mask in
        // executeBindings, so the first pass fills all the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // 130 is this layout's variable id; any other id returns false without touching state.
        if (130 == variableId) {
            setHomeProjectItemViewModel((HomeProjectItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHomeProjectItemViewModel(@Nullable HomeProjectItemViewModel HomeProjectItemViewModel) {
        this.mHomeProjectItemViewModel = HomeProjectItemViewModel;
        synchronized(this) {
            // 0x4 lies in every mask in executeBindings, so a new view model rereads paddingLeft,
            // the command and the item, and it refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning false means no rebind is
        // requested for the notice.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeProjectItemViewModelPaddingLeft((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeHomeProjectItemViewModelItem((Project) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeProjectItemViewModelPaddingLeft(ObservableField<Integer> HomeProjectItemViewModelPaddingLeft, int fieldId) {
        // Only field id 0 counts here; it sets 0x1, which reaches just the paddingLeft read and
        // the margin update.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeProjectItemViewModelItem(Project HomeProjectItemViewModelItem, int fieldId) {
        // Field id 0 sets 0x2 and refreshes every item-derived view, while 282 and 5 set 0x8 and
        // 0x10. Example: id 282 gives 0x8; 0x8 & 0x2e is non-zero, but 0x8 & 0x36 and 0x8 & 0x26
        // are both zero, so only the cover image reloads. Likewise 0x10 reaches only the title.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 282) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set while this pass runs lead to a fresh
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // Project_item_growthText
        String HomeProjectItemViewModelItemGrowthText = null;
        // Project_item_coverPic
        String HomeProjectItemViewModelItemCoverPic = null;
        // Project_item_byUserName
        String HomeProjectItemViewModelItemByUserName = null;
        // homeProjectItemViewModel.paddingLeft
        ObservableField<Integer> homeProjectItemViewModelPaddingLeft = null;
        // homeProjectItemViewModel.onClickProject
        ReplyCommand homeProjectItemViewModelOnClickProjectCom_lanlalin_common_command_ReplyCommand = null;
        // homeProjectItemViewModel paddingLeft
        int homeProjectItemViewModelPaddingLeftGet = 0;
        // homeProjectItemViewModel.item
        Project homeProjectItemViewModelItem = null;
        // Project_item_title
        String HomeProjectItemViewModelItemTitle = null;
        // homeProjectItemViewModel
        HomeProjectItemViewModel homeProjectItemViewModel = mHomeProjectItemViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x25 is paddingLeft 0x1, view model 0x4 and invalidate 0x20.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (homeProjectItemViewModel != null) {
                        // read homeProjectItemViewModel.paddingLeft
                        homeProjectItemViewModelPaddingLeft = homeProjectItemViewModel.paddingLeft;
                    }
                    // Moves the slot-0 listener to the current paddingLeft, or drops it when null,
                    // so an old view model's field no longer marks this binding dirty.
                    updateRegistration(0, homeProjectItemViewModelPaddingLeft);


                    // safeUnbox turns a null Integer into 0, so a missing padding value or a null
                    // view model yields a zero margin.
                    if (homeProjectItemViewModelPaddingLeft != null) {
                        // read homeProjectItemViewModel.paddingLeft.get()
                        homeProjectItemViewModelPaddingLeftGet = ViewDataBinding.safeUnbox(homeProjectItemViewModelPaddingLeft.get());
                    }
            }
            // 0x24 is view model 0x4 plus invalidate 0x20; the click command is read only when the
            // view model itself changes.
            if ((dirtyFlags & 0x24L) != 0) {

                    if (homeProjectItemViewModel != null) {
                        // read homeProjectItemViewModel.onClickProject
                        homeProjectItemViewModelOnClickProjectCom_lanlalin_common_command_ReplyCommand = homeProjectItemViewModel.onClickProject;
                    }
            }
            // 0x3e covers every item-related bit: item 0x2, view model 0x4, 0x8, 0x10 and
            // invalidate 0x20. The item is reread whenever any of them is set.
            if ((dirtyFlags & 0x3eL) != 0) {


                    if (homeProjectItemViewModel != null) {
                        // read homeProjectItemViewModel.item
                        homeProjectItemViewModelItem = homeProjectItemViewModel.getItem();
                    }
                    // Re-registers slot 1 on the current item so its change notices come back
                    // through onFieldChange, and stops listening to any earlier item.
                    updateRegistration(1, homeProjectItemViewModelItem);


                // 0x2e adds 0x8 to the item, view model and invalidate bits, so the cover is
                // reread on field 282 but not on field 5.
                if ((dirtyFlags & 0x2eL) != 0) {

                        if (homeProjectItemViewModelItem != null) {
                            // read Project.item.coverPic
                            HomeProjectItemViewModelItemCoverPic = homeProjectItemViewModelItem.getCoverPic();
                        }
                }
                // 0x26 is item 0x2, view model 0x4 and invalidate 0x20, so field changes 0x8 and
                // 0x10 never reach these two texts.
                if ((dirtyFlags & 0x26L) != 0) {

                        if (homeProjectItemViewModelItem != null) {
                            // read Project.item.byUserName
                            HomeProjectItemViewModelItemByUserName = homeProjectItemViewModelItem.byUserName();
                            // read Project.item.growthText
                            HomeProjectItemViewModelItemGrowthText = homeProjectItemViewModelItem.getGrowthText();
                        }
                }
                // 0x36 adds 0x10 to the base item bits, so the title is reread on field 5 only.
                if ((dirtyFlags & 0x36L) != 0) {

                        if (homeProjectItemViewModelItem != null) {
                            // read Project.item.title
                            HomeProjectItemViewModelItemTitle = homeProjectItemViewModelItem.getTitle();
                        }
                }
            }
        }
        // Each write below uses the same mask as the read that produced its value. A view is
        // touched only when its source was reread; otherwise the still-null local would wipe the
        // view.
        if ((dirtyFlags & 0x24L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView0, homeProjectItemViewModelOnClickProjectCom_lanlalin_common_command_ReplyCommand);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

            // A null cover path, as with a null item, is still passed to loadImage, with the
            // default picture resource given for both resource arguments.
            ImageViewBindingAdapters.loadImage(this.mboundView1, HomeProjectItemViewModelItemCoverPic, R.mipmap.ic_pic_dafult, R.mipmap.ic_pic_dafult, 0.0f);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, HomeProjectItemViewModelItemTitle);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, HomeProjectItemViewModelItemByUserName);
            TextViewBindingAdapter.setText(this.mboundView3, HomeProjectItemViewModelItemGrowthText);
            // mboundView3 and mboundView5 both receive the growth text.
            TextViewBindingAdapter.setText(this.mboundView5, HomeProjectItemViewModelItemGrowthText);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The paddingLeft value is applied as a left margin on the root layout.
            ViewBindingAdapters.setMarginLeft(this.mboundView0, homeProjectItemViewModelPaddingLeftGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): homeProjectItemViewModel.paddingLeft
        flag 1 (0x2L): homeProjectItemViewModel.item
        flag 2 (0x4L): homeProjectItemViewModel
        flag 3 (0x8L): homeProjectItemViewModel.item (field 282)
        flag 4 (0x10L): homeProjectItemViewModel.item (field 5)
        flag 5 (0x20L): null
    flag mapping end*/
}
