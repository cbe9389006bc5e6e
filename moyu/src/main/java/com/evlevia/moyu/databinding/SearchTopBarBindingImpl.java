/*
 * Binds the search top bar. The EditText shows the SearchViewModel's searchKey and receives the
 * model's search input command, and the TextView runs the back-press command when clicked. Only
 * searchKey is observed: its changes set a dirty bit through onFieldChange. The two commands are
 * read again only when the view model is set or everything is invalidated. executeBindings
 * therefore applies the text for any dirty bit, but rebinds the commands only for the view model
 * and invalidate bits.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.view.activity.search.SearchViewModel;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class SearchTopBarBindingImpl extends SearchTopBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public SearchTopBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three tagged views: 0 is the LinearLayout root, 1 is the EditText and 2 is the
        // TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SearchTopBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field slot is used for the searchKey observable.
        super(bindingComponent, root, 1
            , (EditText) bindings[1]
            );
        this.etKey.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are 0x1 for a searchKey change, 0x2 for a new view model and 0x4 for a
                // full invalidate; executeBindings checks them with masks 0x7 and 0x6.
                mDirtyFlags = 0x4L;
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
        // Only variable id 169 is handled; other ids return false, and a value of the wrong type
        // fails the cast.
        if (169 == variableId) {
            setSearchViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchViewModel(@Nullable SearchViewModel SearchViewModel) {
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(169);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchViewModelSearchKey((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchViewModelSearchKey(ObservableField<String> SearchViewModelSearchKey, int fieldId) {
        // Field id 0 means the searchKey value changed. The bit 0x1 it sets is only in mask 0x7,
        // so this updates the text alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock keeps any bits set during this pass for the next
            // rebind.
            mDirtyFlags = 0;
        }
        java.lang.String searchViewModelSearchKeyGet = null;
        ReplyCommand searchViewModelOnBackPress = null;
        ReplyCommand<java.lang.String> searchViewModelOnSearchInputCommand = null;
        ObservableField<java.lang.String> searchViewModelSearchKey = null;
        SearchViewModel searchViewModel = mSearchViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (searchViewModel != null) {
                    // read searchViewModel.searchKey
                    searchViewModelSearchKey = searchViewModel.searchKey;
                    // read searchViewModel.onBackPress
                    searchViewModelOnBackPress = searchViewModel.onBackPress;
                    // read searchViewModel.onSearchInputCommand
                    searchViewModelOnSearchInputCommand = searchViewModel.onSearchInputCommand;
                }
                // Registering on every pass follows a replaced searchKey field; a null field drops
                // the old listener.
                updateRegistration(0, searchViewModelSearchKey);


                // With a null view model or a null searchKey, the text passed on stays null and
                // both commands stay null.
                if (searchViewModelSearchKey != null) {
                    // read searchViewModel.searchKey.get()
                    searchViewModelSearchKeyGet = searchViewModelSearchKey.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // content, so a matching searchKey does not reset the EditText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etKey, searchViewModelSearchKeyGet);
        }
        // Mask 0x6 leaves out 0x1, so a searchKey change alone does not rebind either command.
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the last argument carries a value here; the two nulls pass nothing for the
            // other parameters.
            EditTextBindingAdapters.editTextCommand(this.etKey, null, null, searchViewModelOnSearchInputCommand);
            ViewBindingAdapters.clickCommand(this.mboundView2, searchViewModelOnBackPress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
