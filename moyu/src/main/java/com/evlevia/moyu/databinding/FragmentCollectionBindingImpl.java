/*
 * Binds a CollectionViewModel to a layout made of a root LinearLayout, a RadioGroup with two radio
 * buttons, two indicator Views and a ViewPager. Replacing the view model, or a change in one of
 * its three observed fields (tabCheckId, pageItems, selectPage), sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * updates only the views that depend on the bits that were set. The selected page number drives
 * two things: the ViewPager's current item and which indicator view is visible. The tab check id
 * and its command go to the RadioGroup. Bit 0x10 marks a full refresh.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

@SuppressWarnings({"unchecked","deprecation"})
public class FragmentCollectionBindingImpl extends FragmentCollectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings only collects views from this layout itself.
        sIncludes = null;
        // The two radio buttons are found by id rather than by tag, and they are stored in slots 5
        // and 6 of the bindings array. The private constructor reads them back from those slots
        // and hands them to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbMY, 5);
        sViewsWithIds.put(R.id.rbSA, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioGroup mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.support.v4.view.ViewPager mboundView4;

    public FragmentCollectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 7 slots. Slots 0 to 4 hold the tagged
        // views and slots 5 and 6 hold the radio buttons listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCollectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots this binding can register. It matches the local ids
        // 0 to 2 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view. The same step is repeated for
        // each bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.v4.view.ViewPager) bindings[4];
        this.mboundView4.setTag(null);
        // Associates this binding with the root view so a later bind on the same root can find it.
        setRootTag(root);
        // Ensures the first executeBindings pass fills every view, not just those whose fields
        // happen to change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. It falls inside every mask that executeBindings
                // tests (0x1f, 0x19, 0x1a, 0x1c, 0x18), so every branch runs. Assigning the flags
                // rather than OR-ing them also drops any partial bits, since those are covered
                // anyway.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is still set, that is, a change was recorded but
            // executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted. Any other id leaves the binding untouched and returns
        // false. A value of the wrong type throws ClassCastException on the cast below.
        if (292 == variableId) {
            setCollectionViewModel((com.evlevia.moyu.view.fragment.collection.CollectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCollectionViewModel(@Nullable com.evlevia.moyu.view.fragment.collection.CollectionViewModel CollectionViewModel) {
        this.mCollectionViewModel = CollectionViewModel;
        synchronized(this) {
            // 0x8 lies in every branch mask of executeBindings. A new view model therefore
            // re-reads all its fields and moves all three listener registrations to the new
            // object.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(292);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is tabCheckId, 1 is pageItems
        // and 2 is selectPage. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCollectionViewModelTabCheckId((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeCollectionViewModelPageItems((android.databinding.ObservableList<com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel>) object, fieldId);
            case 2 :
                return onChangeCollectionViewModelSelectPage((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCollectionViewModelTabCheckId(android.databinding.ObservableField<java.lang.Integer> CollectionViewModelTabCheckId, int fieldId) {
        // Only a fieldId of 0 counts. Bit 0x1 then marks tabCheckId dirty, and returning true lets
        // the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCollectionViewModelPageItems(android.databinding.ObservableList<com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel> CollectionViewModelPageItems, int fieldId) {
        // Same pattern as tabCheckId, but it sets bit 0x2 for the page list.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCollectionViewModelSelectPage(android.databinding.ObservableField<java.lang.Integer> CollectionViewModelSelectPage, int fieldId) {
        // Same pattern again, setting bit 0x4 for the selected page.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer collectionViewModelTabCheckIdGet = null;
        int javaLangObjectNullInt0 = 0;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> collectionViewModelOnTabCheckCommand = null;
        java.lang.Integer collectionViewModelSelectPageGet = null;
        boolean javaLangObjectNullInt = false;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.lanlalin.common.base.viewmodel.ListItemViewModel<com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel>> collectionViewModelItemBinding = null;
        android.databinding.ObservableField<java.lang.Integer> collectionViewModelTabCheckId = null;
        int collectionViewModelSelectPageGetBoxingSafeUnboxInt = 0;
        android.databinding.ObservableList<com.evlevia.moyu.view.fragment.collection.CollectionPageViewModel> collectionViewModelPageItems = null;
        android.databinding.ObservableField<java.lang.Integer> collectionViewModelSelectPage = null;
        com.evlevia.moyu.view.fragment.collection.CollectionViewModel collectionViewModel = mCollectionViewModel;
        int mboundView2Visibility = 0;
        int mboundView3Visibility = 0;
        boolean javaLangObjectNullInt1 = false;
        int androidDatabindingViewDataBindingSafeUnboxCollectionViewModelSelectPageGetInt1 = 0;
        int androidDatabindingViewDataBindingSafeUnboxCollectionViewModelSelectPageGetInt0 = 0;
        com.lanlalin.common.command.ReplyCommand collectionViewModelOnPageSelectedCommand = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is tabCheckId (0x1), view model (0x8) and full refresh (0x10). A selectPage
            // change alone skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (collectionViewModel != null) {
                        // read collectionViewModel.tabCheckId
                        collectionViewModelTabCheckId = collectionViewModel.tabCheckId;
                        // read collectionViewModel.onTabCheckCommand
                        collectionViewModelOnTabCheckCommand = collectionViewModel.onTabCheckCommand;
                    }
                    // Moves listener slot 0 to the current field. When the view model is null this
                    // passes null and no field is observed.
                    updateRegistration(0, collectionViewModelTabCheckId);


                    if (collectionViewModelTabCheckId != null) {
                        // read collectionViewModel.tabCheckId.get()
                        collectionViewModelTabCheckIdGet = collectionViewModelTabCheckId.get();
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.tabCheckId.get())
                    javaLangObjectNullInt0 = android.databinding.ViewDataBinding.safeUnbox(collectionViewModelTabCheckIdGet);
            }
            // 0x1a is pageItems (0x2), view model or full refresh. The item binding is read
            // together with the list because the adapter needs both.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (collectionViewModel != null) {
                        // read collectionViewModel.pageItems
                        collectionViewModelPageItems = collectionViewModel.pageItems;
                        // read collectionViewModel.itemBinding
                        collectionViewModelItemBinding = collectionViewModel.itemBinding;
                    }
                    updateRegistration(1, collectionViewModelPageItems);
            }
            // 0x1c is selectPage (0x4), view model or full refresh. Everything driven by the page
            // index is computed here.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (collectionViewModel != null) {
                        // read collectionViewModel.selectPage
                        collectionViewModelSelectPage = collectionViewModel.selectPage;
                    }
                    updateRegistration(2, collectionViewModelSelectPage);


                    if (collectionViewModelSelectPage != null) {
                        // read collectionViewModel.selectPage.get()
                        collectionViewModelSelectPageGet = collectionViewModelSelectPage.get();
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get())
                    collectionViewModelSelectPageGetBoxingSafeUnboxInt = android.databinding.ViewDataBinding.safeUnbox(collectionViewModelSelectPageGet);

                    // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get()) == 0
                    javaLangObjectNullInt = (collectionViewModelSelectPageGetBoxingSafeUnboxInt) == (0);


                    if (((dirtyFlags & 0x1cL) != 0)) {
                            if (javaLangObjectNullInt) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get()) == 1
                    javaLangObjectNullInt1 = (collectionViewModelSelectPageGetBoxingSafeUnboxInt) == (1);


                    if (((dirtyFlags & 0x1cL) != 0)) {
                            if (javaLangObjectNullInt1) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get()) == 0 ? 0 : 4
                    androidDatabindingViewDataBindingSafeUnboxCollectionViewModelSelectPageGetInt0 = ((collectionViewModelSelectPageGetBoxingSafeUnboxInt) == (0)) ? (0) : (4);
                    // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get()) == 1 ? 0 : 4
                    androidDatabindingViewDataBindingSafeUnboxCollectionViewModelSelectPageGetInt1 = ((collectionViewModelSelectPageGetBoxingSafeUnboxInt) == (1)) ? (0) : (4);
            }
            // onPageSelectedCommand is not observed, so it is read again only when the view model
            // is replaced or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (collectionViewModel != null) {
                        // read collectionViewModel.onPageSelectedCommand
                        collectionViewModelOnPageSelectedCommand = collectionViewModel.onPageSelectedCommand;
                    }
            }
        }

        // Outside the mask these stay 0. They are applied only under the same mask, so that
        // default never reaches the views.
        if ((dirtyFlags & 0x1cL) != 0) {

                // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get()) == 0 ? 0 : 4
                mboundView2Visibility = androidDatabindingViewDataBindingSafeUnboxCollectionViewModelSelectPageGetInt0;

                // read android.databinding.ViewDataBinding.safeUnbox(collectionViewModel.selectPage.get()) == 1 ? 0 : 4
                mboundView3Visibility = androidDatabindingViewDataBindingSafeUnboxCollectionViewModelSelectPageGetInt1;
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // Passes the current check id together with the command that the RadioGroup reports
            // selections to.
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, collectionViewModelOnTabCheckCommand, javaLangObjectNullInt0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView2.setVisibility(mboundView2Visibility);
            this.mboundView3.setVisibility(mboundView3Visibility);
            // The pager follows the same unboxed page index that chose the indicator visibility,
            // so the two stay in step.
            com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters.setCurrentItem(this.mboundView4, collectionViewModelSelectPageGetBoxingSafeUnboxInt, false);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Rebuilds the pager adapter from the item binding and the observable page list. The
            // last two adapter arguments are left null.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView4, collectionViewModelItemBinding, collectionViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The page-selected command goes in the second position, and the other two callbacks
            // are left null.
            com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView4, null, collectionViewModelOnPageSelectedCommand, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
