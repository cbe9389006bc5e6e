/*
 * Keeps the history screen's views in step with a HistoryViewModel. The constructor maps the
 * inflated layout into a fixed array, keeps the root, the radio group, two indicator views and a
 * pager, and marks everything dirty. setHistoryViewModel and the three change handlers only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock, reads only the view-model members whose bits are set, and pushes them into the
 * views. Observable members are registered again on each pass in slots 0 to 2, so a change to
 * pageItems, tabCheckId or selectPage comes back through onFieldChange, and every access to
 * mDirtyFlags is inside synchronized(this).
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

@SuppressWarnings("unchecked")
public class FragmentHistoryBindingImpl extends FragmentHistoryBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two radio buttons are looked up by id rather than by tag. Their slots 5 and 6 follow
        // the five tagged views 0 to 4 in the seven-entry bindings array, and the constructor
        // hands them to the superclass.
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

    public FragmentHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a seven-slot array: indexes 0 to 4 hold the tagged
        // views, and 5 and 6 hold the views found through sViewsWithIds. The private constructor
        // then casts each slot to its fixed view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching the registration ids 0, 1 and 2 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared after mapping, so the marker that located it in the
        // layout does not stay on the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.v4.view.ViewPager) bindings[4];
        this.mboundView4.setTag(null);
        // Attaching the binding to the root comes before invalidateAll, so the first requested
        // pass runs on a fully set-up binding.
        setRootTag(root);
        // Overwrites the all-ones starting value of mDirtyFlags with the single full-refresh bit,
        // so the first pass updates every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. It is part of every mask executeBindings tests
                // (0x18, 0x19, 0x1a, 0x1c, 0x1f), so this one bit forces every branch.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, that is, after a setter, a field change or invalidateAll,
     * until executeBindings clears the field.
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
     * Only variable id 85 is accepted, the same id the setter passes to notifyPropertyChanged. Any
     * other id changes nothing and returns false, and a value of the wrong type makes the cast
     * throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (85 == variableId) {
            setHistoryViewModel((com.evlevia.moyu.view.fragment.history.HistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHistoryViewModel(@Nullable com.evlevia.moyu.view.fragment.history.HistoryViewModel historyViewModel) {
        this.mHistoryViewModel = historyViewModel;
        synchronized(this) {
            // 0x8 is in every mask executeBindings tests, so a new model, or null, refreshes every
            // view on the next pass.
            mDirtyFlags |= 0x8L;
        }
        // Listeners of this binding are told the variable changed, and then requestRebind asks for
        // a binding pass.
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is pageItems, 1 is tabCheckId
        // and 2 is selectPage. Any other slot returns false and marks nothing. A true result is
        // what makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHistoryViewModelPageItems((android.databinding.ObservableList<com.evlevia.moyu.view.fragment.history.HistoryPageViewModel>) object, fieldId);
            case 1 :
                return onChangeHistoryViewModelTabCheckId((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeHistoryViewModelSelectPage((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHistoryViewModelPageItems(android.databinding.ObservableList<com.evlevia.moyu.view.fragment.history.HistoryPageViewModel> HistoryViewModelPageItems, int fieldId) {
        // Only fieldId 0 counts, and other ids return false. Example: a list change reported with
        // id 0 sets 0x1, which matches only the 0x19 mask, so the next pass resets the pager
        // adapter and leaves the radio group and indicators alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHistoryViewModelTabCheckId(android.databinding.ObservableField<java.lang.Integer> HistoryViewModelTabCheckId, int fieldId) {
        // Sets 0x2, which only the 0x1a mask picks up, so only the radio group's command and
        // checked id are bound again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHistoryViewModelSelectPage(android.databinding.ObservableField<java.lang.Integer> HistoryViewModelSelectPage, int fieldId) {
        // Sets 0x4, which only the 0x1c mask picks up, so the pass recomputes the two indicator
        // visibilities and the pager's current item.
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
        // The bits are copied and zeroed in one locked step, so a change made while this pass runs
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean historyViewModelSelectPageInt1 = false;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.lanlalin.common.base.viewmodel.ListItemViewModel<com.evlevia.moyu.view.fragment.history.HistoryPageViewModel>> historyViewModelItemBinding = null;
        java.lang.Integer historyViewModelTabCheckIdGet = null;
        int historyViewModelTabCheckIdUnboxed = 0;
        android.databinding.ObservableField<java.lang.Integer> historyViewModelSelectPage = null;
        com.lanlalin.common.command.ReplyCommand<com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.CheckedDataWrapper> historyViewModelOnTabCheckCommand = null;
        java.lang.Integer historyViewModelSelectPageGet = null;
        int historyViewModelSelectPageUnboxed = 0;
        com.lanlalin.common.command.ReplyCommand<java.lang.Integer> historyViewModelOnPageSelectedCommand = null;
        android.databinding.ObservableList<com.evlevia.moyu.view.fragment.history.HistoryPageViewModel> historyViewModelPageItems = null;
        boolean historyViewModelSelectPageInt0 = false;
        android.databinding.ObservableField<java.lang.Integer> historyViewModelTabCheckId = null;
        int historyViewModelSelectPageInt1Visibility = 0;
        int historyViewModelSelectPageInt0Visibility = 0;
        // The model is read once into a local, so every branch below sees the same instance. When
        // it is null, every value keeps its default of null, 0 or false.
        com.evlevia.moyu.view.fragment.history.HistoryViewModel historyViewModel = mHistoryViewModel;

        // Each inner mask adds 0x18 (model and full refresh) to one field bit: 0x19 for pageItems,
        // 0x1a for tabCheckId and 0x1c for selectPage. 0x18 on its own covers the page-selected
        // command, which has no observable slot.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (historyViewModel != null) {
                        // read historyViewModel.itemBinding
                        historyViewModelItemBinding = historyViewModel.itemBinding;
                        // read historyViewModel.pageItems
                        historyViewModelPageItems = historyViewModel.pageItems;
                    }
                    // Moves slot 0's listener to the current list, or to none when the model or
                    // its list is null, so later list changes arrive through onFieldChange.
                    updateRegistration(0, historyViewModelPageItems);
            }
            if ((dirtyFlags & 0x18L) != 0) {

                    if (historyViewModel != null) {
                        // read historyViewModel.onPageSelectedCommand
                        historyViewModelOnPageSelectedCommand = historyViewModel.onPageSelectedCommand;
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (historyViewModel != null) {
                        // read historyViewModel.onTabCheckCommand
                        historyViewModelOnTabCheckCommand = historyViewModel.onTabCheckCommand;
                        // read historyViewModel.tabCheckId
                        historyViewModelTabCheckId = historyViewModel.tabCheckId;
                    }
                    // Registration runs before get(), so slot 1's listener always follows
                    // whichever field object the model holds now.
                    updateRegistration(1, historyViewModelTabCheckId);


                    if (historyViewModelTabCheckId != null) {
                        // read historyViewModel.tabCheckId.get()
                        historyViewModelTabCheckIdGet = historyViewModelTabCheckId.get();
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(historyViewModel.tabCheckId.get())
                    historyViewModelTabCheckIdUnboxed = android.databinding.ViewDataBinding.safeUnbox(historyViewModelTabCheckIdGet);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (historyViewModel != null) {
                        // read historyViewModel.selectPage
                        historyViewModelSelectPage = historyViewModel.selectPage;
                    }
                    updateRegistration(2, historyViewModelSelectPage);


                    if (historyViewModelSelectPage != null) {
                        // read historyViewModel.selectPage.get()
                        historyViewModelSelectPageGet = historyViewModelSelectPage.get();
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(historyViewModel.selectPage.get())
                    historyViewModelSelectPageUnboxed = android.databinding.ViewDataBinding.safeUnbox(historyViewModelSelectPageGet);


                    // read historyViewModel.selectPage.get() == 1
                    historyViewModelSelectPageInt1 = historyViewModelSelectPageUnboxed == 1;


                    // read historyViewModel.selectPage.get() == 0
                    historyViewModelSelectPageInt0 = historyViewModelSelectPageUnboxed == 0;
                if((dirtyFlags & 0x1cL) != 0) {
                    if(historyViewModelSelectPageInt1) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(historyViewModelSelectPageInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read historyViewModel.selectPage.get() == 1 ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    historyViewModelSelectPageInt1Visibility = ((historyViewModelSelectPageInt1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read historyViewModel.selectPage.get() == 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    historyViewModelSelectPageInt0Visibility = ((historyViewModelSelectPageInt0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The command and the unboxed checked id are passed to the radio group adapter
            // together, because both come from the 0x1a branch.
            com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, historyViewModelOnTabCheckCommand, historyViewModelTabCheckIdUnboxed);
        }
        // Example: selectPage holding 1 gives mboundView3 VISIBLE and mboundView2 INVISIBLE and
        // moves the pager to item 1. A null value unboxes to 0 and shows mboundView2 instead. Any
        // value other than 0 or 1 hides both views.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView2.setVisibility(historyViewModelSelectPageInt0Visibility);
            this.mboundView3.setVisibility(historyViewModelSelectPageInt1Visibility);
            com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters.setCurrentItem(this.mboundView4, historyViewModelSelectPageUnboxed, false);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // itemBinding and pageItems are read again only under 0x19, so a change inside the
            // list alone resets the adapter without touching the current item.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView4, historyViewModelItemBinding, historyViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The page-selected command is read only under 0x18. Assigning a new command to the
            // same model without calling the setter is therefore not picked up.
            com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView4, null, historyViewModelOnPageSelectedCommand, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyViewModel.pageItems
        flag 1 (0x2L): historyViewModel.tabCheckId
        flag 2 (0x4L): historyViewModel.selectPage
        flag 3 (0x8L): historyViewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): historyViewModel.selectPage.get() == 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE
        flag 6 (0x40L): historyViewModel.selectPage.get() == 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE
        flag 7 (0x80L): historyViewModel.selectPage.get() == 1 ? android.view.View.VISIBLE : android.view.View.INVISIBLE
        flag 8 (0x100L): historyViewModel.selectPage.get() == 1 ? android.view.View.VISIBLE : android.view.View.INVISIBLE
    flag mapping end*/
}
