/*
 * Binds the search result layout to a SearchResultViewModel. tabCheckId and onTabCheckCommand
 * drive the RadioGroup, and selectPage picks which of three indicator views is visible and which
 * pager item is current. pageItems with itemBinding fill the ViewPager, whose page-selected events
 * go to onPageSelectedCommand. Three observables are watched through slots 0 (pageItems), 1
 * (selectPage) and 2 (tabCheckId), raising dirty bits 0x1, 0x2 and 0x4. Setting the view model
 * raises 0x8 and invalidateAll sets 0x10. executeBindings tests these bits against per-view masks,
 * so a change updates only the views that read it, all under the instance lock.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.searchresult.SearchResultViewModel;

public class FragmentSearchResultBindingImpl extends FragmentSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 8 of the bindings array are the three tab buttons, found by id. Slots 0 to 5
        // come from the layout's tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbMY, 6);
        sViewsWithIds.put(R.id.rbSA, 7);
        sViewsWithIds.put(R.id.rbUser, 8);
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
    private final android.view.View mboundView4;
    @NonNull
    private final android.support.v4.view.ViewPager mboundView5;

    public FragmentSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the highest index the private constructor reads, which is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 matches the three observable slots used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 3, (android.widget.RadioButton) bindings[6], (android.widget.RadioButton) bindings[7],
                (android.widget.RadioButton) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.support.v4.view.ViewPager) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask tested in executeBindings (0x1f, 0x19, 0x18, 0x1c, 0x1a), so
            // every view is rebound.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 174 is accepted and passed to setSearchResultViewModel. Any other id returns
        // false.
        if (174 == variableId) {
            setSearchResultViewModel((SearchResultViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchResultViewModel(@Nullable SearchResultViewModel SearchResultViewModel) {
        this.mSearchResultViewModel = SearchResultViewModel;
        synchronized (this) {
            // 0x8 is in every mask, so a new view model refreshes the tabs, indicators, pager
            // adapter and page command.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(174);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each handler turns its slot
        // into one dirty bit. An unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeSearchResultViewModelPageItems((android.databinding.ObservableList<com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel>) object, fieldId);
            case 1:
                return onChangeSearchResultViewModelSelectPage((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2:
                return onChangeSearchResultViewModelTabCheckId((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSearchResultViewModelPageItems(android.databinding.ObservableList<com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel> SearchResultViewModelPageItems, int fieldId) {
        // Only fieldId 0 marks pageItems dirty. Any other id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchResultViewModelSelectPage(android.databinding.ObservableField<java.lang.Integer> SearchResultViewModelSelectPage, int fieldId) {
        // Only fieldId 0 marks selectPage dirty with bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchResultViewModelTabCheckId(android.databinding.ObservableField<java.lang.Integer> SearchResultViewModelTabCheckId, int fieldId) {
        // Only fieldId 0 marks tabCheckId dirty with bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes made during this pass raise new
        // bits for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.lanlalin.common.base.viewmodel.ListItemViewModel<com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel>> searchResultViewModelItemBinding = null;
        android.databinding.ObservableList<com.evlevia.moyu.view.fragment.searchresult.SearchResultPageViewModel> searchResultViewModelPageItems = null;
        com.lanlalin.common.command.ReplyCommand searchResultViewModelOnTabCheckCommandAndroidDatabindingAdapterRxViewRadioGroupBindingAdapterCheckedDataWrapper = null;
        com.lanlalin.common.command.ReplyCommand searchResultViewModelOnPageSelectedCommand = null;
        int searchResultViewModelTabCheckIdGet = 0;
        android.databinding.ObservableField<java.lang.Integer> searchResultViewModelTabCheckId = null;
        android.databinding.ObservableField<java.lang.Integer> searchResultViewModelSelectPage = null;
        boolean searchResultViewModelSelectPageGetInt1 = false;
        int searchResultViewModelSelectPageGet = 0;
        boolean searchResultViewModelSelectPageGetInt2 = false;
        int boxInt2VISIBLEInvisible = 0;
        int boxInt1VISIBLEInvisible = 0;
        boolean searchResultViewModelSelectPageGetInt0 = false;
        int boxInt0VISIBLEInvisible = 0;
        com.evlevia.moyu.view.fragment.searchresult.SearchResultViewModel searchResultViewModel = mSearchResultViewModel;

        // 0x1f covers all five input bits. With none set, no value is read and every view block
        // below is skipped too.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is pageItems, view model and full pass. A selectPage change alone (0x2)
                // gives 0x2 & 0x19 = 0, so the list and item binding are not re-read.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (searchResultViewModel != null) {
                            // read searchResultViewModel.pageItems
                            searchResultViewModelPageItems = searchResultViewModel.pageItems;
                            // read searchResultViewModel.itemBinding
                            searchResultViewModelItemBinding = searchResultViewModel.itemBinding;
                        }
                        // Moves the slot-0 listener to the current list, or drops it when null, so
                        // list changes reach onChangeSearchResultViewModelPageItems.
                        updateRegistration(0, searchResultViewModelPageItems);
                }


                // 0x18 is view model and full pass only, because onPageSelectedCommand is a plain
                // field with no observable slot.
                if ((dirtyFlags & 0x18L) != 0) {

                        if (searchResultViewModel != null) {
                            // read searchResultViewModel.onPageSelectedCommand
                            searchResultViewModelOnPageSelectedCommand = searchResultViewModel.onPageSelectedCommand;
                        }
                }


                if ((dirtyFlags & 0x1cL) != 0) {

                        if (searchResultViewModel != null) {
                            // read searchResultViewModel.onTabCheckCommand
                            searchResultViewModelOnTabCheckCommandAndroidDatabindingAdapterRxViewRadioGroupBindingAdapterCheckedDataWrapper = searchResultViewModel.onTabCheckCommand;
                            // read searchResultViewModel.tabCheckId
                            searchResultViewModelTabCheckId = searchResultViewModel.tabCheckId;
                        }
                        // Moves the slot-2 listener to the current tabCheckId, or drops it when
                        // null. A null field leaves the check id at 0.
                        updateRegistration(2, searchResultViewModelTabCheckId);


                        if (searchResultViewModelTabCheckId != null) {
                            // read searchResultViewModel.tabCheckId.get()
                            searchResultViewModelTabCheckIdGet = ViewDataBinding.safeUnbox(searchResultViewModelTabCheckId.get());
                        }
                }


                // 0x1a is selectPage, view model and full pass. Indicator visibility and the pager
                // position are recomputed only then.
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (searchResultViewModel != null) {
                            // read searchResultViewModel.selectPage
                            searchResultViewModelSelectPage = searchResultViewModel.selectPage;
                        }
                        updateRegistration(1, searchResultViewModelSelectPage);


                        // When the field is null the page stays 0, and safeUnbox also turns a null
                        // value into 0. So with no view model, the first indicator shows and pager
                        // item 0 is selected.
                        if (searchResultViewModelSelectPage != null) {
                            // read searchResultViewModel.selectPage.get()
                            searchResultViewModelSelectPageGet = ViewDataBinding.safeUnbox(searchResultViewModelSelectPage.get());
                        }


                        // read (searchResultViewModel.selectPage.get()) == (1)
                        searchResultViewModelSelectPageGetInt1 = (searchResultViewModelSelectPageGet) == (1);
                        // read (searchResultViewModel.selectPage.get()) == (0)
                        searchResultViewModelSelectPageGetInt0 = (searchResultViewModelSelectPageGet) == (0);
                        // read (searchResultViewModel.selectPage.get()) == (2)
                        searchResultViewModelSelectPageGetInt2 = (searchResultViewModelSelectPageGet) == (2);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(searchResultViewModelSelectPageGetInt1) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(searchResultViewModelSelectPageGetInt0) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(searchResultViewModelSelectPageGetInt2) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read (searchResultViewModelSelectPageGetInt1) ? (View.VISIBLE) : (View.INVISIBLE)
                        boxInt2VISIBLEInvisible = ((searchResultViewModelSelectPageGetInt1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        // read (searchResultViewModelSelectPageGetInt0) ? (View.VISIBLE) : (View.INVISIBLE)
                        boxInt1VISIBLEInvisible = ((searchResultViewModelSelectPageGetInt0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        // read (searchResultViewModelSelectPageGetInt2) ? (View.VISIBLE) : (View.INVISIBLE)
                        boxInt0VISIBLEInvisible = ((searchResultViewModelSelectPageGetInt2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
        }
        // 0x1c is tabCheckId, view model and full pass. The checked id and the change command are
        // applied together.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, (com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper>)searchResultViewModelOnTabCheckCommandAndroidDatabindingAdapterRxViewRadioGroupBindingAdapterCheckedDataWrapper, (int)searchResultViewModelTabCheckIdGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Page 0 shows mboundView2, page 1 shows mboundView3 and page 2 shows mboundView4. For
            // example, selectPage 1 makes mboundView3 visible and the other two invisible. Any
            // page outside 0 to 2 makes all three invisible. INVISIBLE keeps their space in the
            // layout.
            this.mboundView2.setVisibility(boxInt1VISIBLEInvisible);
            this.mboundView3.setVisibility(boxInt2VISIBLEInvisible);
            this.mboundView4.setVisibility(boxInt0VISIBLEInvisible);
            // Moves the pager to the same index that chose the visible indicator.
            com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters.setCurrentItem(this.mboundView5, (int)searchResultViewModelSelectPageGet, false);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Sets the pager adapter from the item binding and the list. This runs on a list, view
            // model or full change, but not on a selectPage or tabCheckId change.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView5, (me.tatarka.bindingcollectionadapter2.ItemBinding)searchResultViewModelItemBinding, searchResultViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // onPageSelectedCommand is the only non-null command passed. Mask 0x18 means it is
            // reattached only for a new view model or a full pass.
            com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView5, null, searchResultViewModelOnPageSelectedCommand, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchResultViewModel.pageItems
        flag 1 (0x2L): searchResultViewModel.selectPage
        flag 2 (0x4L): searchResultViewModel.tabCheckId
        flag 3 (0x8L): searchResultViewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): (searchResultViewModel.selectPage.get()) == (2) ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): (searchResultViewModel.selectPage.get()) == (2) ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): (searchResultViewModel.selectPage.get()) == (0) ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): (searchResultViewModel.selectPage.get()) == (0) ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): (searchResultViewModel.selectPage.get()) == (1) ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): (searchResultViewModel.selectPage.get()) == (1) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
