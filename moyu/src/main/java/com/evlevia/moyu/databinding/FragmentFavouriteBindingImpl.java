/*
 * Keeps a view model's observable page list, tab selection and selected page in sync with a radio
 * group, two indicator views and a view pager. Setting the view model, or a change in one of the
 * registered observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes a snapshot of those bits and clears them, reads only the view-model members whose bits are
 * set, re-registers listeners on them and pushes the values to the views. The three observables
 * use local field ids 0, 1 and 2, and these must match between the updateRegistration calls and
 * the onFieldChange switch. Every method here reads or writes mDirtyFlags inside
 * synchronized(this).
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.favourite.FavoritePageViewModel;
import com.evlevia.moyu.view.fragment.favourite.FavouriteViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentFavouriteBindingImpl extends FragmentFavouriteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rbMY, 5);
        sViewsWithIds.put(R.id.rbSA, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RadioGroup mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final ViewPager mboundView4;

    public FragmentFavouriteBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 7-element array. The private
        // constructor then casts each slot to its view type, so the slot numbers and the types
        // must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFavouriteBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding can track, one per case in
        // onFieldChange. The two radio buttons from slots 5 and 6 go up to the superclass.
        super(bindingComponent, root, 3
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, leaving the tag free. The same
        // is done for each bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ViewPager) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass binds every view, even
        // before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 0x10 is part of every mask tested in
                // executeBindings, so it already forces all sections to run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit is set, including the forced bit from invalidateAll
            // before the first pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 317 is accepted. Any other id returns false and leaves the binding unchanged.
        if (317 == variableId) {
            setFavouriteViewModel((FavouriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFavouriteViewModel(@Nullable FavouriteViewModel FavouriteViewModel) {
        // Only stores the reference and sets bit 0x8. Listeners on the new model's observables are
        // registered later, in executeBindings.
        this.mFavouriteViewModel = FavouriteViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(317);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id says which observable fired: 0 is pageItems, 1 is tabCheckId and 2 is
        // selectPage. These are the ids given to updateRegistration. Returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFavouriteViewModelPageItems((ObservableList<FavoritePageViewModel>) object, fieldId);
            case 1 :
                return onChangeFavouriteViewModelTabCheckId((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeFavouriteViewModelSelectPage((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFavouriteViewModelPageItems(ObservableList<FavoritePageViewModel> FavouriteViewModelPageItems, int fieldId) {
        // Only fieldId 0 marks the list dirty. Any other field id returns false and triggers
        // nothing. The two methods below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavouriteViewModelTabCheckId(ObservableField<Integer> FavouriteViewModelTabCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFavouriteViewModelSelectPage(ObservableField<Integer> FavouriteViewModelSelectPage, int fieldId) {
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
        // Copies the bits and resets them under the lock. A change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer favouriteViewModelTabCheckIdGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding favouriteViewModelItemBinding = null;
        ObservableField<Integer> favouriteViewModelTabCheckId = null;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> favouriteViewModelOnTabCheckCommand = null;
        ReplyCommand<Integer> favouriteViewModelOnPageSelectedCommand = null;
        ObservableField<Integer> favouriteViewModelSelectPage = null;
        Integer favouriteViewModelSelectPageGet = null;
        int favouriteViewModelSelectPageGet1 = 0;
        ObservableList<FavoritePageViewModel> favouriteViewModelPageItems = null;
        int favouriteViewModelTabCheckIdGet1 = 0;
        boolean favouriteViewModelSelectPageInt0 = false;
        boolean favouriteViewModelSelectPageInt1 = false;
        int favouriteViewModelSelectPageInt0ViewVISIBLEViewINVISIBLE = 0;
        int favouriteViewModelSelectPageInt1ViewVISIBLEViewINVISIBLE = 0;
        // Read once into a local, so a setter call during the pass cannot swap the model halfway
        // through.
        FavouriteViewModel favouriteViewModel = mFavouriteViewModel;

        // 0x1f covers bits 0 to 4. Each inner mask combines one member's bit with 0x8 (model
        // replaced) and 0x10 (invalidate all). For example, 0x18 means the commands are reread
        // only when the model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x18L) != 0) {
                        if (favouriteViewModel != null) {
                            // read favouriteViewModel.onPageSelectedCommand
                            favouriteViewModelOnPageSelectedCommand = favouriteViewModel.onPageSelectedCommand;
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                        if (favouriteViewModel != null) {
                            // read favouriteViewModel.pageItems
                            favouriteViewModelPageItems = favouriteViewModel.pageItems;
                            // read favouriteViewModel.itemBinding
                            favouriteViewModelItemBinding = favouriteViewModel.itemBinding;
                        }
                        // If the model is null, the local stays null and updateRegistration drops
                        // any listener held at id 0 instead of registering a new one.
                        updateRegistration(0, favouriteViewModelPageItems);
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (favouriteViewModel != null) {
                            // read favouriteViewModel.tabCheckId
                            favouriteViewModelTabCheckId = favouriteViewModel.tabCheckId;
                            // read favouriteViewModel.onTabCheckCommand
                            favouriteViewModelOnTabCheckCommand = favouriteViewModel.onTabCheckCommand;
                        }
                        updateRegistration(1, favouriteViewModelTabCheckId);


                        if (favouriteViewModelTabCheckId != null) {
                            // read favouriteViewModel.tabCheckId.get()
                            favouriteViewModelTabCheckIdGet = favouriteViewModelTabCheckId.get();
                        }

                    // read ViewDataBinding.safeUnbox(favouriteViewModel.tabCheckId.get())
                    favouriteViewModelTabCheckIdGet1 = ViewDataBinding.safeUnbox(favouriteViewModelTabCheckIdGet);
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (favouriteViewModel != null) {
                            // read favouriteViewModel.selectPage
                            favouriteViewModelSelectPage = favouriteViewModel.selectPage;
                        }
                        updateRegistration(2, favouriteViewModelSelectPage);


                        if (favouriteViewModelSelectPage != null) {
                            // read favouriteViewModel.selectPage.get()
                            favouriteViewModelSelectPageGet = favouriteViewModelSelectPage.get();
                        }

                    // read ViewDataBinding.safeUnbox(favouriteViewModel.selectPage.get())
                    favouriteViewModelSelectPageGet1 = ViewDataBinding.safeUnbox(favouriteViewModelSelectPageGet);
                    // Worked example: if selectPage holds 1, view 2 becomes INVISIBLE, view 3
                    // becomes VISIBLE and the pager moves to item 1. If it holds null or 0, view 2
                    // is VISIBLE and view 3 is INVISIBLE.
                    favouriteViewModelSelectPageInt1 = favouriteViewModelSelectPageGet1 == 1;
                    favouriteViewModelSelectPageInt0 = favouriteViewModelSelectPageGet1 == 0;
                    dirtyFlags |= favouriteViewModelSelectPageInt1 ? 0x40L : 0x20L;
                    dirtyFlags |= favouriteViewModelSelectPageInt0 ? 0x100L : 0x80L;
                    // read favouriteViewModel.selectPage.get() == 1 ? View.VISIBLE : View.INVISIBLE
                    favouriteViewModelSelectPageInt1ViewVISIBLEViewINVISIBLE = favouriteViewModelSelectPageInt1 ? View.VISIBLE : View.INVISIBLE;
                    // read favouriteViewModel.selectPage.get() == 0 ? View.VISIBLE : View.INVISIBLE
                    favouriteViewModelSelectPageInt0ViewVISIBLEViewINVISIBLE = favouriteViewModelSelectPageInt0 ? View.VISIBLE : View.INVISIBLE;
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Passes the current command and the unboxed checked id together, so both are
            // refreshed whenever the tab field or the model changes.
            RadioGroupBindingAdapters.onCheckedChangeListener(this.mboundView1, favouriteViewModelOnTabCheckCommand, favouriteViewModelTabCheckIdGet1);
        }
        // Worked example: if only selectPage fired, the snapshot is 0x4. Then 0x4 & 0x1c is
        // nonzero, so this block runs, while 0x4 & 0x19 is zero, so the pager adapter below is not
        // reset.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.mboundView2.setVisibility(favouriteViewModelSelectPageInt0ViewVISIBLEViewINVISIBLE);
            this.mboundView3.setVisibility(favouriteViewModelSelectPageInt1ViewVISIBLEViewINVISIBLE);
            // The final false is passed to setCurrentItem together with the page index.
            ViewPagerBindingAdapters.setCurrentItem(this.mboundView4, favouriteViewModelSelectPageGet1, false);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Reset only when the list, the model or everything is dirty. Passing null items or
            // item binding happens when the model is null.
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.mboundView4, favouriteViewModelItemBinding, favouriteViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ViewPagerBindingAdapters.onScrollChangeCommand(this.mboundView4, null, favouriteViewModelOnPageSelectedCommand, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): favouriteViewModel.pageItems
        flag 1 (0x2L): favouriteViewModel.tabCheckId
        flag 2 (0x4L): favouriteViewModel.selectPage
        flag 3 (0x8L): favouriteViewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): favouriteViewModel.selectPage.get() == 1 ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): favouriteViewModel.selectPage.get() == 1 ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): favouriteViewModel.selectPage.get() == 0 ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): favouriteViewModel.selectPage.get() == 0 ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
