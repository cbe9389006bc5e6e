/*
 * Binds a ClientServiceItemViewModel to a row made of a LinearLayout root and one TextView. The
 * TextView shows the help title of the model's item and runs the model's onClickQuestion1Command
 * when clicked. setClientServiceItemViewModel ORs bit 0x1 into mDirtyFlags and requests a rebind,
 * and invalidateAll sets bit 0x2. executeBindings later takes and clears those bits under the lock
 * and, when either is set, reads the model and pushes the values into the view. No observable is
 * registered, so a change inside the item reaches the view only when the model is set again or the
 * binding is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.view.fragment.client.ClientServiceItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class ItemClientServiceBindingImpl extends ItemClientServiceBinding  {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemClientServiceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 2 views: index 0 is the LinearLayout root and index 1 is
        // the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemClientServiceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this binding observes nothing, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Invalidating at the end of construction makes the first executeBindings pass write to
        // the views even if no model is ever set. In that case the text and the click command are
        // both null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones start value with the single
                // "rebind everything" bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means some change has been recorded but executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only variable id 196 belongs to this layout. Any other id returns false so the
            // caller can tell the variable was not taken.
            if (196 == variableId) {
                setClientServiceItemViewModel((ClientServiceItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setClientServiceItemViewModel(@Nullable ClientServiceItemViewModel ClientServiceItemViewModel) {
        this.mClientServiceItemViewModel = ClientServiceItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property change is announced with the same id 196 that setVariable accepts, and then
        // a rebind is scheduled for the new model.
        notifyPropertyChanged(196);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as an observable, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared inside the lock. A setter that runs during the
            // binding pass then sets fresh bits and schedules another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String clientServiceItemViewModelItemHelpTitle = null;
        ReplyCommand clientServiceItemViewModelOnClickQuestion1Command = null;
        com.evlevia.moyu.entity.ClientServiceEntity clientServiceItemViewModelItem = null;
        com.evlevia.moyu.view.fragment.client.ClientServiceItemViewModel clientServiceItemViewModel = mClientServiceItemViewModel;

        // Mask 0x3 is the model bit 0x1 or the invalidate bit 0x2. Either one means the title and
        // the command must be read again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (clientServiceItemViewModel != null) {
                    // read ClientServiceItemViewModel.Item
                    clientServiceItemViewModelItem = clientServiceItemViewModel.getItem();
                    // read ClientServiceItemViewModel.onClickQuestion1Command
                    clientServiceItemViewModelOnClickQuestion1Command = clientServiceItemViewModel.onClickQuestion1Command;
                }


                // If the model or its item is null, the title stays null and the TextView is given
                // null text.
                if (clientServiceItemViewModelItem != null) {
                    // read ClientServiceItemViewModel.Item.helpTitle
                    clientServiceItemViewModelItemHelpTitle = clientServiceItemViewModelItem.getHelpTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, clientServiceItemViewModelItemHelpTitle);
            // The click command comes from the same model read above, so it is replaced together
            // with the title whenever the model changes.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, clientServiceItemViewModelOnClickQuestion1Command);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clientServiceItemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
