/*
 * Connects an add-tag layout of five views to one AddTagViewModel: a text field, a clickable text
 * view and two TagLayout widgets. Setting the view model or calling invalidateAll marks bits in
 * mDirtyFlags and asks for a rebind. executeBindings later reads and clears those bits under the
 * lock, then pushes view model values into the views. The view model's currentTag ObservableField
 * is watched as local field 0, so its changes come through onFieldChange and set bit 0x1, which
 * refreshes only the edit text. Replacing the view model, or a full invalidate, also rewires the
 * input command, the click command and both tag adapters.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentAddTagBindingImpl extends FragmentAddTagBinding  {

    /**
     * Both stay null, so mapBindings has no included layouts or extra id-mapped views to collect
     * and finds each view by its binding tag alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.EditText mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView3;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView4;

    public FragmentAddTagBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects five tagged views into an array indexed 0 to 4, which the private constructor
        // casts to exact widget types; the index order must match the layout tags or the casts
        // fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAddTagBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, matching the updateRegistration(0, ...) call on
        // currentTag in executeBindings.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find this view, leaving the tag
        // free for other uses.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.evlevia.moyu.view.widget.TagLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.evlevia.moyu.view.widget.TagLayout) bindings[4];
        this.mboundView4.setTag(null);
        // Links the root view to this binding so the binding can be found again from the root.
        setRootTag(root);
        // Starts with a full pass pending, so the first executeBindings fills every view even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone forces a full pass, since every test in executeBindings masks with
                // 0x7 or 0x6 and both include it.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 333 is the only id accepted; any other id leaves the binding untouched and returns false
        // so the caller knows nothing was set.
        if (333 == variableId) {
            setAddTagViewModel((com.evlevia.moyu.view.fragment.addtag.AddTagViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddTagViewModel(@Nullable com.evlevia.moyu.view.fragment.addtag.AddTagViewModel AddTagViewModel) {
        this.mAddTagViewModel = AddTagViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read every view model member, including commands and
            // adapters, not just the text; a null view model is accepted and clears those
            // bindings.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that its view model variable changed, using the same id
        // setVariable accepts.
        notifyPropertyChanged(333);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAddTagViewModelCurrentTag((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddTagViewModelCurrentTag(android.databinding.ObservableField<java.lang.String> AddTagViewModelCurrentTag, int fieldId) {
        // field id 0 means "all properties changed"
        if (fieldId == 0) {
            // ObservableField.set reports id 0, so each new currentTag value lands here; any other
            // id returns false and no rebind is requested.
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
            // Flags are copied and cleared together under the lock, so a change arriving while
            // views update sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlevia.moyu.view.fragment.addtag.AddTagViewModel addTagViewModel = mAddTagViewModel;
        java.lang.String addTagViewModelCurrentTagGet = null;
        com.lanlalin.common.command.ReplyCommand addTagViewModelOnAddTagCommand = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> addTagViewModelOnTagInputCommand = null;
        com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener addTagViewModelListener = null;
        android.databinding.ObservableField<java.lang.String> addTagViewModelCurrentTag = null;
        com.evlevia.moyu.adapter.TagAdapter addTagViewModelPopularAdapter = null;
        com.evlevia.moyu.adapter.AddTagAdapter addTagViewModelAdapter = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model every local stays null, so the views are cleared rather
                // than left holding old values.
                if (addTagViewModel != null) {
                    // read addTagViewModel.onAddTagCommand
                    addTagViewModelOnAddTagCommand = addTagViewModel.onAddTagCommand;
                    // read addTagViewModel.onTagInputCommand
                    addTagViewModelOnTagInputCommand = addTagViewModel.onTagInputCommand;
                    // read addTagViewModel.listener
                    addTagViewModelListener = addTagViewModel.listener;
                    // read addTagViewModel.currentTag
                    addTagViewModelCurrentTag = addTagViewModel.currentTag;
                    // read addTagViewModel.popularAdapter
                    addTagViewModelPopularAdapter = addTagViewModel.popularAdapter;
                    // read addTagViewModel.adapter
                    addTagViewModelAdapter = addTagViewModel.adapter;
                }


                // Moves the listener in slot 0 to the current currentTag field and drops any
                // earlier one; passing null only unregisters.
                updateRegistration(0, addTagViewModelCurrentTag);


                if (addTagViewModelCurrentTag != null) {
                    // read addTagViewModel.currentTag.get()
                    addTagViewModelCurrentTagGet = addTagViewModelCurrentTag.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: after only currentTag changes, flags are 0x1; 0x1 & 0x7 is nonzero so the
            // text updates, while 0x1 & 0x6 is zero so the commands and adapters below are not
            // reapplied.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, addTagViewModelCurrentTagGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, (com.lanlalin.common.command.ReplyCommand<java.lang.String>)addTagViewModelOnTagInputCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, (com.lanlalin.common.command.ReplyCommand)addTagViewModelOnAddTagCommand);
            // This TagLayout gets no item listener; only the popular-tags layout below receives
            // the view model's listener.
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView3, (com.evlevia.moyu.adapter.AddTagAdapter)addTagViewModelAdapter, null);
            com.evlevia.moyu.binding.adapters.TagLayoutAdapters.setTagLayout(this.mboundView4, (com.evlevia.moyu.adapter.TagAdapter)addTagViewModelPopularAdapter, (com.evlevia.moyu.view.widget.TagLayout.OnTagItemSelectedListener)addTagViewModelListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addTagViewModel.currentTag
        flag 1 (0x2L): addTagViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
