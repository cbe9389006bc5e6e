/*
 * Connects a dialog layout of five views to a FeedDialog variable so that four of them run that
 * dialog's ReplyCommand objects when clicked. The five views are the root RelativeLayout, three
 * LinearLayouts and an ImageView, each taken by index from the array that mapBindings fills.
 * setVariable or setFeedDialog stores the dialog, raises bit 0x1 in mDirtyFlags and requests a
 * rebind; invalidateAll sets bit 0x2 instead. executeBindings copies and clears the flags under
 * the object lock. If either bit was set, it reads the four commands off the dialog and hands each
 * to ViewBindingAdapters.clickCommand for one child view. No layout field is observed, so
 * onFieldChange reports no change.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlevia.moyu.view.dialog.FeedDialog;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class DialogFeedBindingImpl extends DialogFeedBinding  {

    /**
     * Both tables are null because this layout has no included layouts and no views mapped by id
     * alone, so mapBindings fills its five slots without either table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final ImageView mboundView4;

    public DialogFeedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array; the private constructor below reads slots 0 to 4
        // and nothing else.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogFeedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are registered, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each captured view has its tag cleared, so the marker that data binding used to locate
        // it does not stay on the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        // The root is tagged with this binding before invalidateAll schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment, not OR: it replaces a pending 0x1 with 0x2. Because executeBindings
        // tests the mask 0x3, either bit still rebinds all four views.
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            // Only id 125 is accepted. Its value is cast to FeedDialog, so an object of another
            // type throws ClassCastException, while null passes the cast and clears the dialog.
            // Any other id changes nothing and returns false.
            if (125 == variableId) {
                setFeedDialog((FeedDialog) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setFeedDialog(@Nullable FeedDialog feedDialog) {
        // The field is written before the flag is raised so that the rebind it triggers reads the
        // new dialog; notifyPropertyChanged(125) then informs listeners of this binding.
        this.mFeedDialog = feedDialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting under the same lock the setters use means a change that arrives
        // during this pass sets a fresh flag for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReplyCommand feedDialogOnBackClickReplyCommand = null;
        FeedDialog feedDialog = mFeedDialog;
        ReplyCommand feedDialogOnGoIpClickReplyCommand = null;
        ReplyCommand feedDialogOnGoMoYuClickReplyCommand = null;
        ReplyCommand feedDialogOnGoFeedClickReplyCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null dialog all four commands stay null, and each view is still passed to
                // clickCommand with null.
                if (feedDialog != null) {
                    // read FeedDialog.onBackClick
                    feedDialogOnBackClickReplyCommand = feedDialog.onBackClick;
                    // read FeedDialog.onGoIpClick
                    feedDialogOnGoIpClickReplyCommand = feedDialog.onGoIpClick;
                    // read FeedDialog.onGoMoYuClick
                    feedDialogOnGoMoYuClickReplyCommand = feedDialog.onGoMoYuClick;
                    // read FeedDialog.onGoFeedClick
                    feedDialogOnGoFeedClickReplyCommand = feedDialog.onGoFeedClick;
                }
        }
        // Example: after setFeedDialog, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the views are
        // rebound; after invalidateAll it is 0x2 and 0x2 & 0x3 = 0x2, which also passes. With 0
        // the block is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapters.clickCommand(this.mboundView1, feedDialogOnGoIpClickReplyCommand);
            ViewBindingAdapters.clickCommand(this.mboundView2, feedDialogOnGoMoYuClickReplyCommand);
            ViewBindingAdapters.clickCommand(this.mboundView3, feedDialogOnGoFeedClickReplyCommand);
            // The ImageView receives onBackClick, and the three LinearLayouts receive onGoIpClick,
            // onGoMoYuClick and onGoFeedClick in slot order 1 to 3.
            ViewBindingAdapters.clickCommand(this.mboundView4, feedDialogOnBackClickReplyCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): FeedDialog
        flag 1 (0x2L): null
    flag mapping end*/
}
