/*
 * Binds a FindViewModel to the find fragment layout: it holds six views and a set of dirty bits
 * that decides what each rebind refreshes. Three events each set a bit and request a rebind:
 * setting the view model, invalidating everything, or a change in one of two observed fields.
 * executeBindings then takes and clears the bits under the object lock. It redoes only the groups
 * whose mask overlaps them: the comment hint, the commands and list, and the visibility of two
 * views.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlevia.moyu.view.fragment.find.FindViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

public class FragmentFindBindingImpl extends FragmentFindBinding  {

    /**
     * With no included layouts and no id table, mapBindings finds every bound view through the
     * tags set in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final PageRecyclerView mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;
    @NonNull
    private final LinearLayout mboundView5;

    /**
     * Collects six slots, 0 to 5, from the root; the private constructor casts each slot to a
     * fixed view type, so the slot order must match the layout.
     */
    public FragmentFindBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFindBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are reserved: slot 0 follows commentHintText and slot 1
        // isShowAddEditText, matching how onFieldChange decodes them; binding slot 4 becomes the
        // comment EditText in the superclass.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[4]
            );
        // Clears the tag each view carried so the layout could be mapped.
        this.etComment.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PageRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // replaced by 0x8 and the first pass binds every group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x8 alone lies inside all three group masks 0xc,
                // 0xd and 0xe, so older bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a field change that has not been
            // bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is handled; any other id leaves the binding untouched and
        // returns false so the caller can tell it was not applied.
        if (209 == variableId) {
            setFindViewModel((FindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFindViewModel(@Nullable FindViewModel FindViewModel) {
        this.mFindViewModel = FindViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside every group mask, so a new view model refreshes the hint, the
            // commands and list, and the visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(209);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFindViewModelCommentHintText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFindViewModelIsShowAddEditText((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFindViewModelCommentHintText(ObservableField<String> FindViewModelCommentHintText, int fieldId) {
        // Only a fieldId of 0 marks the hint dirty; any other id returns false and requests no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFindViewModelIsShowAddEditText(ObservableField<Boolean> FindViewModelIsShowAddEditText, int fieldId) {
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
        // Taking and clearing the bits in one locked step means a change arriving while views are
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String findViewModelCommentHintTextGet = null;
        com.evlevia.moyu.view.fragment.find.FindViewModel findViewModel = mFindViewModel;
        com.evlevia.moyu.view.fragment.find.FindListModel findViewModelFindListModel = null;
        com.lanlalin.common.command.ReplyCommand findViewModelOnComment = null;
        com.lanlalin.common.command.ReplyCommand<java.lang.String> findViewModelCommitText = null;
        boolean findViewModelIsShowAddEditTextGet = false;
        android.databinding.ObservableField<java.lang.String> findViewModelCommentHintText = null;
        com.lanlalin.common.command.ReplyCommand findViewModelOnClickBlankCommand = null;
        int findViewModelIsShowAddEditTextViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.Boolean> findViewModelIsShowAddEditText = null;

        // Example: a hint change alone gives 0x1; 0x1 & 0xc is 0, so commands are not re-read, 0x1
        // & 0xd is nonzero, so the hint is, and 0x1 & 0xe is 0, so visibility is skipped.
        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xcL) != 0) {

                        // With a null view model these stay null and reach the adapters below as
                        // null.
                        if (findViewModel != null) {
                            // read findViewModel.findListModel
                            findViewModelFindListModel = findViewModel.findListModel;
                            // read findViewModel.onComment
                            findViewModelOnComment = findViewModel.onComment;
                            // read findViewModel.commitText
                            findViewModelCommitText = findViewModel.commitText;
                            // read findViewModel.onClickBlankCommand
                            findViewModelOnClickBlankCommand = findViewModel.onClickBlankCommand;
                        }
                }


                if ((dirtyFlags & 0xdL) != 0) {


                        if (findViewModel != null) {
                            // read findViewModel.commentHintText
                            findViewModelCommentHintText = findViewModel.commentHintText;
                        }
                        // Points slot 0 at whichever hint field is current, so later changes of a
                        // new view model's field arrive in onFieldChange as localFieldId 0.
                        updateRegistration(0, findViewModelCommentHintText);


                        if (findViewModelCommentHintText != null) {
                            // read findViewModel.commentHintText.get()
                            findViewModelCommentHintTextGet = findViewModelCommentHintText.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {


                        if (findViewModel != null) {
                            // read findViewModel.isShowAddEditText
                            findViewModelIsShowAddEditText = findViewModel.isShowAddEditText;
                        }
                        // Points slot 1 at the current visibility field so its changes arrive as
                        // localFieldId 1.
                        updateRegistration(1, findViewModelIsShowAddEditText);


                        // safeUnbox turns a null Boolean into false, so an unset value, like a
                        // null view model, hides both views.
                        if (findViewModelIsShowAddEditText != null) {
                            // read findViewModel.isShowAddEditText.get()
                            findViewModelIsShowAddEditTextGet = ViewDataBinding.safeUnbox(findViewModelIsShowAddEditText.get());
                        }
                    if((dirtyFlags & 0xeL) != 0) {
                        if(findViewModelIsShowAddEditTextGet) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read findViewModel.isShowAddEditText.get() ? View.VISIBLE : View.GONE
                        findViewModelIsShowAddEditTextViewVISIBLEViewGONE = ((findViewModelIsShowAddEditTextGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null view model or a null field sets the hint to null.
            this.etComment.setHint(findViewModelCommentHintTextGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.lanlalin.common.binding.adapter.EditTextBindingAdapters.editTextCommand(this.etComment, null, null, findViewModelCommitText);
            // Only the list model comes from the view model; every other argument is a fixed null,
            // 0 or false.
            com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView1, null, findViewModelFindListModel, null, 0, null, false, 0, null, false, false);
            // The view in slot 2 forwards clicks to onClickBlankCommand and the layout in slot 5
            // to onComment.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, findViewModelOnClickBlankCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, findViewModelOnComment);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The view in slot 2 and the layout in slot 3 are shown or hidden together from the
            // one value computed above.
            this.mboundView2.setVisibility(findViewModelIsShowAddEditTextViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(findViewModelIsShowAddEditTextViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): findViewModel.commentHintText
        flag 1 (0x2L): findViewModel.isShowAddEditText
        flag 2 (0x4L): findViewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): android.view.View.GONE
        flag 5 (0x20L): android.view.View.VISIBLE
    flag mapping end*/
}
