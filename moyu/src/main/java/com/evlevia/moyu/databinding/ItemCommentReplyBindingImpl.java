/*
 * Binds one comment-reply row: a LinearLayout holding a TextView that shows the view model's reply
 * string rendered through Html.fromHtml, and whose click runs the view model's onComment command.
 * Setting the view model sets bit 0x2 and a change in its observable reply field sets bit 0x1;
 * both then lead to a rebind. executeBindings takes and clears those bits under the object lock,
 * then refreshes only the views that the set bits cover. The constructor calls invalidateAll so
 * that the first pass binds both the text and the click command.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.activity.project.ProjectCommentReplyListItemViewModel;

public class ItemCommentReplyBindingImpl extends ItemCommentReplyBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView replyView;

    public ItemCommentReplyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 2 bound views into an array: index 0 is the root
        // LinearLayout and index 1 is the TextView, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCommentReplyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, which executeBindings later ties to the
        // reply field.
        super(bindingComponent, root, 1
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyView = (android.widget.TextView) bindings[1];
        this.replyView.setTag(null);
        // The views' tags are cleared once they are captured, and setRootTag then links the root
        // view back to this binding.
        setRootTag(root);
        // invalidateAll sets bit 0x4, which neither the setter nor a field change sets; it lies
        // inside both the 0x7 and 0x6 masks, so the first pass reaches every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment overwrites mDirtyFlags rather than OR-ing into it, so any
                // earlier bits collapse into the single "refresh everything" bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind was requested that executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 220 is accepted. Any other id returns false and changes nothing, and a
        // value of another type under 220 fails the cast with ClassCastException.
        if (220 == variableId) {
            setProjectCommentReplyListItemViewModel((ProjectCommentReplyListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProjectCommentReplyListItemViewModel(@Nullable ProjectCommentReplyListItemViewModel ProjectCommentReplyListItemViewModel) {
        // The field is assigned before bit 0x2 is set, so the pass that the rebind triggers reads
        // the new model. Bit 0x2 falls in both masks, so it refreshes both the text and the click
        // command.
        this.mProjectCommentReplyListItemViewModel = ProjectCommentReplyListItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(220);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeProjectCommentReplyListItemViewModelReply((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProjectCommentReplyListItemViewModelReply(android.databinding.ObservableField<java.lang.String> ProjectCommentReplyListItemViewModelReply, int fieldId) {
        // Only fieldId 0 counts. For example, reply.set("x") sets bit 0x1; in executeBindings, 0x1
        // & 0x7 is nonzero, so the text is reapplied, but 0x1 & 0x6 is zero, so the click command
        // is left as it was.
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
        // The bits are snapshotted and cleared together under the lock. A change that arrives
        // during the pass therefore sets fresh bits for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String projectCommentReplyListItemViewModelReplyGet = null;
        com.lanlalin.common.command.ReplyCommand projectCommentReplyListItemViewModelOnComment = null;
        com.evlevia.moyu.view.activity.project.ProjectCommentReplyListItemViewModel projectCommentReplyListItemViewModel = mProjectCommentReplyListItemViewModel;
        android.text.Spanned androidTextHtmlFromHtmlProjectCommentReplyListItemViewModelReplyGet = null;
        android.databinding.ObservableField<java.lang.String> projectCommentReplyListItemViewModelReply = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (projectCommentReplyListItemViewModel != null) {
                    // read projectCommentReplyListItemViewModel.reply
                    projectCommentReplyListItemViewModelReply = projectCommentReplyListItemViewModel.reply;
                }
                // Re-registering slot 0 on every pass moves the listener to whichever reply field
                // the current model holds; when the model is null, null is passed here.
                updateRegistration(0, projectCommentReplyListItemViewModelReply);


                if (projectCommentReplyListItemViewModelReply != null) {
                    // read projectCommentReplyListItemViewModel.reply.get()
                    projectCommentReplyListItemViewModelReplyGet = projectCommentReplyListItemViewModelReply.get();
                }


                // read android.text.Html.fromHtml(projectCommentReplyListItemViewModel.reply.get())
                androidTextHtmlFromHtmlProjectCommentReplyListItemViewModelReplyGet = android.text.Html.fromHtml(projectCommentReplyListItemViewModelReplyGet);

                // onComment is read only when the model was set or everything was invalidated,
                // which matches the 0x6 mask that guards its use below.
                if ((dirtyFlags & 0x6L) != 0 && projectCommentReplyListItemViewModel != null) {
                    // read projectCommentReplyListItemViewModel.onComment
                    projectCommentReplyListItemViewModelOnComment = projectCommentReplyListItemViewModel.onComment;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.replyView, androidTextHtmlFromHtmlProjectCommentReplyListItemViewModelReplyGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.replyView, projectCommentReplyListItemViewModelOnComment);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): projectCommentReplyListItemViewModel.reply
        flag 1 (0x2L): projectCommentReplyListItemViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
