/*
 * Binds the publish-fish screen's views to a PublishFishViewModel. The view model's commands,
 * adapters, list layouts and fish image feed three edit texts, two tag layouts, two four-column
 * data recycler views and an image view. Two ObservableFields drive the add-tag text and the
 * visibility of two views. Setters and field-change callbacks only OR bits into mDirtyFlags under
 * the object lock and request a rebind; executeBindings later takes and clears those bits and
 * refreshes only the views whose mask matches. Views are mapped and their tags cleared before
 * invalidateAll queues the first full bind.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class FragmentPublishFishBindingImpl extends FragmentPublishFishBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the recycleView id to slot 13 of the 14-entry bindings array; that view has no
     * expression bound in executeBindings, so it is found by id and handed to the superclass as
     * its RecyclerView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycleView, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.EditText mboundView2;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView3;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView4;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView5;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView8;
    /**
     * Shown or hidden together with mboundView10 by isShowAddEditText, and also wired to
     * onClickBlankCommand.
     */
    @NonNull
    private final android.view.View mboundView9;

    /**
     * mapBindings walks root and fills a 14-slot array, taking slot 13 through sViewsWithIds and
     * the rest from their binding tags, then hands the array to the private constructor.
     */
    public FragmentPublishFishBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPublishFishBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves listener slots 0 and 1, later used by updateRegistration
        // for isShowAddEditText and currentTag; slots 11, 7 and 13 go to the superclass as the
        // add-tag EditText, the crop image view and the recycler view.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[11]
            , (com.evlevia.moyu.view.widget.TopCropImageView) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[13]
            );
        // Clearing each tag after the view is stored removes the binding marker mapBindings
        // located it by.
        this.etAddTag.setTag(null);
        this.ivCrop.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.evlevia.moyu.view.widget.TagLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.evlevia.moyu.view.widget.TagLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        // setRootTag links root back to this binding before invalidateAll forces the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs flag 0x8; since 0x8 lies inside every mask in executeBindings, one
     * pass refreshes all views, including the constant viewProportion call that no other flag
     * triggers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any non-zero bit counts as pending work until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 253, the same id the setter notifies, is accepted; the value is cast
     * unchecked, so an object of another type throws ClassCastException, and any other id returns
     * false with nothing changed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (253 == variableId) {
            setPublishFishViewModel((com.evlevia.moyu.view.fragment.publishfish.PublishFishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, then sets flag 0x4 under the lock and requests a rebind; 0x4 falls in
     * masks 0xc, 0xd and 0xe, so the next pass re-reads every view model field and re-registers
     * both observables but skips viewProportion.
     */
    @Override
    public void setPublishFishViewModel(@Nullable com.evlevia.moyu.view.fragment.publishfish.PublishFishViewModel PublishFishViewModel) {
        this.mPublishFishViewModel = PublishFishViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(253);
        super.requestRebind();
    }

    /**
     * Dispatches by the listener slot given to updateRegistration: slot 0 is isShowAddEditText,
     * slot 1 is currentTag, and any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePublishFishViewModelIsShowAddEditText((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePublishFishViewModelCurrentTag((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks flag 0x1 only for field id 0, the id an ObservableField reports when its value is set;
     * returning true tells the caller a rebind is needed, while other ids change nothing.
     */
    private boolean onChangePublishFishViewModelIsShowAddEditText(android.databinding.ObservableField<java.lang.Boolean> PublishFishViewModelIsShowAddEditText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for currentTag with flag 0x2, which only mask 0xe contains, so a new tag string
     * just rewrites etAddTag's text.
     */
    private boolean onChangePublishFishViewModelCurrentTag(android.databinding.ObservableField<java.lang.String> PublishFishViewModelCurrentTag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock lets a change that lands while views are
        // being updated set fresh bits for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local below starts as null, false or 0, so with a null view model the adapters
        // receive nulls and the shared visibility resolves to GONE.
        com.evlevia.moyu.view.fragment.publishfish.PublishFishViewModel publishFishViewModel = mPublishFishViewModel;
        java.lang.String publishFishViewModelCurrentTagGet = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishFishViewModelOnDetailInputCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishFishViewModelOnTagInputCommand = null;
        boolean publishFishViewModelIsShowAddEditTextGet = false;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> publishFishViewModelOnTitleInputCommand = null;
        com.evlevia.moyu.adapter.TagAdapter publishFishViewModelPopularAdapter = null;
        java.lang.String publishFishViewModelFishImages0 = null;
        java.util.List<java.lang.String> publishFishViewModelFishImages = null;
        com.evlevia.moyu.adapter.AddTagAdapter publishFishViewModelAdapter = null;
        com.evlevia.moyu.view.fragment.recommend.HomeListLayout publishFishViewModelListLayout2 = null;
        com.evlevia.moyu.entity.PublishFish publishFishViewModelFish = null;
        com.lanlalin.common.command.ReplyCommand publishFishViewModelOnAddTagCommand = null;
        com.lanlalin.common.command.ReplyCommand publishFishViewModelOnCropClick = null;
        com.evlevia.moyu.view.fragment.recommend.HomeListLayout publishFishViewModelListLayout = null;
        android.databinding.ObservableField<java.lang.Boolean> publishFishViewModelIsShowAddEditText = null;
        com.evlevia.moyu.view.fragment.publishcover.PublishFishCategoryListModel publishFishViewModelModel = null;
        com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener publishFishViewModelListener = null;
        android.databinding.ObservableField<java.lang.String> publishFishViewModelCurrentTag = null;
        int publishFishViewModelIsShowAddEditTextViewVISIBLEViewGONE = 0;
        com.lanlalin.common.command.ReplyCommand publishFishViewModelOnClickBlankCommand = null;

        // 0xf is the union of all four flags; 0xc selects a new view model or invalidateAll, the
        // only cases in which its plain fields are re-read.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {

                if (publishFishViewModel != null) {
                    // read publishFishViewModel.onTitleInputCommand
                    publishFishViewModelOnTitleInputCommand = publishFishViewModel.onTitleInputCommand;
                    // read publishFishViewModel.onDetailInputCommand
                    publishFishViewModelOnDetailInputCommand = publishFishViewModel.onDetailInputCommand;
                    // read publishFishViewModel.onCropClick
                    publishFishViewModelOnCropClick = publishFishViewModel.onCropClick;
                    // read publishFishViewModel.popularAdapter
                    publishFishViewModelPopularAdapter = publishFishViewModel.popularAdapter;
                    // read publishFishViewModel.adapter
                    publishFishViewModelAdapter = publishFishViewModel.adapter;
                    // read publishFishViewModel.listLayout
                    publishFishViewModelListLayout = publishFishViewModel.listLayout;
                    // read publishFishViewModel.model
                    publishFishViewModelModel = publishFishViewModel.model;
                    // read publishFishViewModel.onAddTagCommand
                    publishFishViewModelOnAddTagCommand = publishFishViewModel.onAddTagCommand;
                    // read publishFishViewModel.onClickBlankCommand
                    publishFishViewModelOnClickBlankCommand = publishFishViewModel.onClickBlankCommand;
                    // read publishFishViewModel.listLayout2
                    publishFishViewModelListLayout2 = publishFishViewModel.listLayout2;
                    // read publishFishViewModel.onTagInputCommand
                    publishFishViewModelOnTagInputCommand = publishFishViewModel.onTagInputCommand;
                    // read publishFishViewModel.listener
                    publishFishViewModelListener = publishFishViewModel.listener;
                    // read publishFishViewModel.fish
                    publishFishViewModelFish = publishFishViewModel.fish;
                }
                // A non-null image list must hold at least one entry, because index 0 is read
                // without a size check.
                if (publishFishViewModelFish != null) {
                    // read publishFishViewModel.fish.getImages()
                    publishFishViewModelFishImages = publishFishViewModelFish.getImages();
                }
                if (publishFishViewModelFishImages != null) {
                    // read publishFishViewModel.fish.getImages().get(0)
                    publishFishViewModelFishImages0 = publishFishViewModelFishImages.get(0);
                }
            }
        }
        // 0xd covers a change in isShowAddEditText, a new view model or invalidateAll.
        if ((dirtyFlags & 0xdL) != 0) {

                if (publishFishViewModel != null) {
                    // read publishFishViewModel.isShowAddEditText
                    publishFishViewModelIsShowAddEditText = publishFishViewModel.isShowAddEditText;
                }
                // Moves listener slot 0 onto the current isShowAddEditText field so later set
                // calls reach onFieldChange; a null field leaves slot 0 unregistered, and
                // safeUnbox then turns a null field or null value into false.
                updateRegistration(0, publishFishViewModelIsShowAddEditText);

                // read publishFishViewModel.isShowAddEditText.get()
                publishFishViewModelIsShowAddEditTextGet = android.databinding.ViewDataBinding.safeUnbox(publishFishViewModelIsShowAddEditText != null ? publishFishViewModelIsShowAddEditText.get() : null);
            if ((dirtyFlags & 0xdL) != 0) {
                if(publishFishViewModelIsShowAddEditTextGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read publishFishViewModel.isShowAddEditText.get() ? View.VISIBLE : View.GONE
                publishFishViewModelIsShowAddEditTextViewVISIBLEViewGONE = ((publishFishViewModelIsShowAddEditTextGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xe covers a change in currentTag, a new view model or invalidateAll; slot 1 is
        // re-registered the same way as slot 0.
        if ((dirtyFlags & 0xeL) != 0) {

                if (publishFishViewModel != null) {
                    // read publishFishViewModel.currentTag
                    publishFishViewModelCurrentTag = publishFishViewModel.currentTag;
                }
                updateRegistration(1, publishFishViewModelCurrentTag);


                if (publishFishViewModelCurrentTag != null) {
                    // read publishFishViewModel.currentTag.get()
                    publishFishViewModelCurrentTagGet = publishFishViewModelCurrentTag.get();
                }
        }
        // Example: after only currentTag is set to "x" the flags are 0x2, and 0x2 & 0xc and 0x2 &
        // 0xd are both zero, so this block alone runs and etAddTag shows x.
        if ((dirtyFlags & 0xeL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etAddTag, publishFishViewModelCurrentTagGet);
        }
        // Input commands go to the three edit texts and click commands to three views; both
        // recyclers share publishFishViewModel.model, each with its own list layout and a
        // four-column grid.
        if ((dirtyFlags & 0xcL) != 0) {
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.etAddTag, null, null, publishFishViewModelOnTagInputCommand);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.ivCrop, publishFishViewModelFishImages0, 0, 0, 0, 0);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, publishFishViewModelOnTitleInputCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView12, publishFishViewModelOnAddTagCommand);
            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView2, null, null, publishFishViewModelOnDetailInputCommand);
            // Only the popular-tag layout gets the selection listener; the added-tag layout is
            // given null.
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView3, publishFishViewModelAdapter, null);
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView4, publishFishViewModelPopularAdapter, publishFishViewModelListener);
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView5, publishFishViewModelListLayout, publishFishViewModelModel, LayoutManagers.grid(4), 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, publishFishViewModelOnCropClick);
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView8, publishFishViewModelListLayout2, publishFishViewModelModel, LayoutManagers.grid(4), 0);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView9, publishFishViewModelOnClickBlankCommand);
        }
        // The proportion is a constant, so it is applied only when invalidateAll has set flag 0x8.
        if ((dirtyFlags & 0x8L) != 0) {
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.ivCrop, 0.29f);
        }
        // Both views get the same value: VISIBLE when isShowAddEditText is true, otherwise GONE,
        // as with a null view model.
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView10.setVisibility(publishFishViewModelIsShowAddEditTextViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(publishFishViewModelIsShowAddEditTextViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): publishFishViewModel.isShowAddEditText
        flag 1 (0x2L): publishFishViewModel.currentTag
        flag 2 (0x4L): publishFishViewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): publishFishViewModel.isShowAddEditText.get() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): publishFishViewModel.isShowAddEditText.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
