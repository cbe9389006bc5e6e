/*
 * Binds a FollowActivityViewModel into the activity_follow views and keeps them in step with three
 * of its observable fields. Setting the model or a change to a watched field sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock, re-registers the watched fields and updates only the views whose bits are set.
 * Field changes come back through onFieldChange, where the slot number given to updateRegistration
 * picks the bit.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.follow.FollowActivityViewModel;
import com.evlevia.moyu.view.activity.follow.FollowListModel;
import com.lanlalin.common.binding.adapter.CheckBoxBindingAdapters;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;

public class ActivityFollowBindingImpl extends ActivityFollowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final CheckBox mboundView4;
    @NonNull
    private final DataRecyclerView mboundView5;
    @NonNull
    private final Button mboundView6;
    /**
     * Gives the llCount view slot 7 in the bindings array, which the private constructor hands to
     * the base class as llCount.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 1 size, 2 isCheckAll, 4 totalSize, 8 the model itself, 16 invalidate all. The starting
     * -1 is replaced by 16 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ImageView mboundView1;

    static {
        sViewsWithIds.put(R.id.llCount, 7);
    }

    public ActivityFollowBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 8 views of the layout into slots 0 to 7 of an array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityFollowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local observable fields, matching slots 0 to 2 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3, (LinearLayout) bindings[7]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each bound view's tag is cleared once mapped; setRootTag then tags the root with this
        // binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (DataRecyclerView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is inside every mask tested in executeBindings (31, 25, 28, 26, 24), so this
            // one bit refreshes all views.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any change sets a bit.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 236 is accepted; any other id returns false and changes nothing. A
        // value of another type throws ClassCastException.
        if (236 != variableId) {
            return false;
        }
        setFollowActivityViewModel((FollowActivityViewModel) variable);
        return true;
    }

    @Override
    public void setFollowActivityViewModel(@Nullable FollowActivityViewModel FollowActivityViewModel) {
        this.mFollowActivityViewModel = FollowActivityViewModel;
        synchronized (this) {
            // Bit 8 sits in masks 25, 28, 26 and 24, so the next pass re-reads every field of the
            // new model and re-registers its observables.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(236);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 size, 1 isCheckAll, 2 totalSize.
        // Returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFollowActivityViewModelSize((ObservableField) object, fieldId);
            case 1:
                return onChangeFollowActivityViewModelIsCheckAll((ObservableField) object, fieldId);
            case 2:
                return onChangeFollowActivityViewModelTotalSize((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFollowActivityViewModelSize(ObservableField<Integer> FollowActivityViewModelSize, int fieldId) {
        // Only change id 0 is acted on; any other id returns false and sets no bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeFollowActivityViewModelIsCheckAll(ObservableField<Boolean> FollowActivityViewModelIsCheckAll, int fieldId) {
        // Bit 2 only reaches mask 26, the checked state of mboundView4.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeFollowActivityViewModelTotalSize(ObservableField<Integer> FollowActivityViewModelTotalSize, int fieldId) {
        // Bit 4 only reaches mask 28, the total text in mboundView3.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change arriving during
            // this pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String followActivityViewModelSizeToString = null;
        Integer followActivityViewModelSizeGet = null;
        ReplyCommand<Boolean> followActivityViewModelOnSelectAllCommand = null;
        FollowListModel followActivityViewModelFollowListModel = null;
        ReplyCommand followActivityViewModelOnEnterCommand = null;
        String followActivityViewModelTotalSizeToString = null;
        boolean followActivityViewModelIsCheckAllGet = false;
        ObservableField<Integer> followActivityViewModelTotalSize = null;
        ObservableField<Integer> followActivityViewModelSize = null;
        ReplyCommand followActivityViewModelOnCloseCommand = null;
        ObservableField<Boolean> followActivityViewModelIsCheckAll = null;
        Integer followActivityViewModelTotalSizeGet = null;
        Boolean followActivityViewModelIsCheckAllValue = null;
        FollowActivityViewModel followActivityViewModel = this.mFollowActivityViewModel;
        // 31 covers bits 1 to 16, so a pass with no bits set reads nothing and touches no view.
        if ((31 & dirtyFlags) != 0) {
            if ((25 & dirtyFlags) != 0) {
                if (followActivityViewModel != null) {
                    followActivityViewModelSize = followActivityViewModel.size;
                }
                // Registering under slot 0 moves the listener from any old size field to the
                // current one, or drops it when the model or field is null.
                updateRegistration(0, followActivityViewModelSize);
                if (followActivityViewModelSize != null) {
                    followActivityViewModelSizeGet = followActivityViewModelSize.get();
                }
                // A null model, field or value leaves the text null. For example, size changing to
                // 5 sets only bit 1, so just the mask 25 blocks run and mboundView2 shows "5".
                if (followActivityViewModelSizeGet != null) {
                    followActivityViewModelSizeToString = followActivityViewModelSizeGet.toString();
                }
            }
            if ((28 & dirtyFlags) != 0) {
                if (followActivityViewModel != null) {
                    followActivityViewModelTotalSize = followActivityViewModel.totalSize;
                }
                updateRegistration(2, followActivityViewModelTotalSize);
                if (followActivityViewModelTotalSize != null) {
                    followActivityViewModelTotalSizeGet = followActivityViewModelTotalSize.get();
                }
                if (followActivityViewModelTotalSizeGet != null) {
                    followActivityViewModelTotalSizeToString = followActivityViewModelTotalSizeGet.toString();
                }
            }
            if ((26 & dirtyFlags) != 0) {
                if (followActivityViewModel != null) {
                    followActivityViewModelIsCheckAll = followActivityViewModel.isCheckAll;
                }
                updateRegistration(1, followActivityViewModelIsCheckAll);
                if (followActivityViewModelIsCheckAll != null) {
                    followActivityViewModelIsCheckAllValue = followActivityViewModelIsCheckAll.get();
                }
                // safeUnbox turns a null value into false, so the checkbox is unchecked when there
                // is no model.
                followActivityViewModelIsCheckAllGet = ViewDataBinding.safeUnbox(followActivityViewModelIsCheckAllValue);
            }
            // Commands and the list model are plain fields, not observables, so they are refreshed
            // only when the model is set or all is invalidated (bits 8 and 16).
            if ((24 & dirtyFlags) != 0) {
                if (followActivityViewModel != null) {
                    followActivityViewModelOnSelectAllCommand = followActivityViewModel.onSelectAllCommand;
                }
                if (followActivityViewModel != null) {
                    followActivityViewModelFollowListModel = followActivityViewModel.followListModel;
                }
                if (followActivityViewModel != null) {
                    followActivityViewModelOnEnterCommand = followActivityViewModel.onEnterCommand;
                }
                if (followActivityViewModel != null) {
                    followActivityViewModelOnCloseCommand = followActivityViewModel.onCloseCommand;
                }
            }
        }
        if ((24 & dirtyFlags) != 0) {
            ViewBindingAdapters.clickCommand(this.mboundView1, followActivityViewModelOnCloseCommand);
            CheckBoxBindingAdapters.onCheckedChangeListener(this.mboundView4, followActivityViewModelOnSelectAllCommand);
            // The list model fills mboundView5, laid out as a grid of three columns.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView5, null, followActivityViewModelFollowListModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(3), 0);
            ViewBindingAdapters.clickCommand(this.mboundView6, followActivityViewModelOnEnterCommand);
        }
        if ((25 & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, followActivityViewModelSizeToString);
        }
        if ((28 & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, followActivityViewModelTotalSizeToString);
        }
        if ((26 & dirtyFlags) != 0) {
            // Runs only on bits 2, 8 or 16, so a size or total change never resets the checkbox.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, followActivityViewModelIsCheckAllGet);
        }
    }
}
