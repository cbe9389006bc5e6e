/*
 * Binds a FeedbackViewModel to an edit field, a counter text, a layout whose enabled state follows
 * a loading flag, and a button. Two observables, currentNum and isLoadingFinish, are tracked as
 * local fields 0 and 1. Their changes, a new view model, or invalidateAll set bits in mDirtyFlags
 * under the object's lock. executeBindings then takes a snapshot of those bits and updates only
 * the views whose inputs are marked.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevia.moyu.view.fragment.feedback.FeedbackViewModel;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;
    @NonNull
    private final Button mboundView4;

    public FragmentFeedbackBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array matching the five tagged views cast in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two observable fields handled in onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in every mask in executeBindings, so setting it alone makes the
                // next pass refresh every view.
                mDirtyFlags = 0x8L;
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
        // Only id 65 is accepted. Any other id returns false and changes nothing.
        if (65 == variableId) {
            setFeedbackViewModel((FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFeedbackViewModel(@Nullable FeedbackViewModel FeedbackViewModel) {
        this.mFeedbackViewModel = FeedbackViewModel;
        synchronized(this) {
            // Bit 0x4 marks the model as replaced. This is the only path that makes the two
            // commands get reread, since the command mask 0xc holds just this bit and the
            // invalidate-all bit.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is currentNum and 1 is isLoadingFinish, the same ids passed to
                // updateRegistration. Returning true makes the base class schedule a rebind.
                return onChangeFeedbackViewModelCurrentNum((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFeedbackViewModelIsLoadingFinish((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeedbackViewModelCurrentNum(ObservableField<String> FeedbackViewModelCurrentNum, int fieldId) {
        // Only fieldId 0 counts as a change. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFeedbackViewModelIsLoadingFinish(ObservableField<Boolean> FeedbackViewModelIsLoadingFinish, int fieldId) {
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
        synchronized(this) {
            // Copies and clears the bits under the lock, so a change during the pass sets new bits
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String feedbackViewModelCurrentNumGet = null;
        ReplyCommand feedbackViewModelOnFeedbackCommand = null;
        boolean feedbackViewModelIsLoadingFinishGet = false;
        ReplyCommand<String> feedbackViewModelOnTextChangeCommand = null;
        FeedbackViewModel feedbackViewModel = mFeedbackViewModel;
        ObservableField<String> feedbackViewModelCurrentNum = null;
        ObservableField<Boolean> feedbackViewModelIsLoadingFinish = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd is the currentNum bit plus the model and invalidate-all bits. For example, a
                // snapshot of 0x1 from a currentNum change passes this test but fails 0xe and 0xc.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (feedbackViewModel != null) {
                            // read feedbackViewModel.currentNum
                            feedbackViewModelCurrentNum = feedbackViewModel.currentNum;
                        }
                        // With a null model the local is null, and updateRegistration drops the
                        // old listener at id 0.
                        updateRegistration(0, feedbackViewModelCurrentNum);


                        if (feedbackViewModelCurrentNum != null) {
                            // read feedbackViewModel.currentNum.get()
                            feedbackViewModelCurrentNumGet = feedbackViewModelCurrentNum.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (feedbackViewModel != null) {
                            // read feedbackViewModel.isLoadingFinish
                            feedbackViewModelIsLoadingFinish = feedbackViewModel.isLoadingFinish;
                        }
                        updateRegistration(1, feedbackViewModelIsLoadingFinish);


                        // read ViewDataBinding.safeUnbox(feedbackViewModel.isLoadingFinish.get())
                        feedbackViewModelIsLoadingFinishGet = ViewDataBinding.safeUnbox(feedbackViewModelIsLoadingFinish != null ? feedbackViewModelIsLoadingFinish.get() : null);
                }
                if ((dirtyFlags & 0xcL) != 0) {

                        if (feedbackViewModel != null) {
                            // read feedbackViewModel.onFeedbackCommand
                            feedbackViewModelOnFeedbackCommand = feedbackViewModel.onFeedbackCommand;
                            // read feedbackViewModel.onTextChangeCommand
                            feedbackViewModelOnTextChangeCommand = feedbackViewModel.onTextChangeCommand;
                        }
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Only the text-change command is supplied. The two null arguments leave the other
            // listener slots unset.
            EditTextBindingAdapters.editTextCommand(this.mboundView1, null, null, feedbackViewModelOnTextChangeCommand);
            ViewBindingAdapters.clickCommand(this.mboundView4, feedbackViewModelOnFeedbackCommand);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Receives null when there is no model or the field is empty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, feedbackViewModelCurrentNumGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // View.setEnabled changes only this layout, not its children.
            this.mboundView3.setEnabled(feedbackViewModelIsLoadingFinishGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feedbackViewModel.currentNum
        flag 1 (0x2L): feedbackViewModel.isLoadingFinish
        flag 2 (0x4L): feedbackViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
