/*
 * Drives a chain of four image views from four Boolean observable fields of a GuidanceViewModel
 * and wires each view's click to a command. Setting the model or a change to a watched field sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under the
 * lock, re-registers the fields whose bits are set and updates visibility, animations and click
 * commands for those views only. Each flag sets the visibility of one image and passes its
 * negation to an out animation on that image and an in animation on the next, in the order iv1,
 * mboundView3, mboundView2, mboundView1.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.guidance.GuidanceViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ActivityGuidanceBindingImpl extends ActivityGuidanceBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 1 zeroClick, 2 firstClick, 4 secondClick, 8 thirdClick, 16 the model, 32 invalidate
     * all. The starting -1 is replaced by 32 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityGuidanceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 5 views into slots 0 to 4; slot 4 becomes iv1 in the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityGuidanceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local observable fields, slots 0 to 3, one per click flag.
        super(bindingComponent, root, 4, (ImageView) bindings[4]);
        // iv1 is bound like the other views, so its tag is cleared too; setRootTag below then tags
        // the root with this binding.
        this.iv1.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is inside every mask tested later (63, 49, 48, 50, 52, 56), so this one bit
            // refreshes every view.
            this.mDirtyFlags = 32;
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
        // Only variable id 134 is accepted; any other id returns false and changes nothing. A
        // value of another type throws ClassCastException.
        if (134 != variableId) {
            return false;
        }
        setGuidanceViewModel((GuidanceViewModel) variable);
        return true;
    }

    @Override
    public void setGuidanceViewModel(@Nullable GuidanceViewModel GuidanceViewModel) {
        this.mGuidanceViewModel = GuidanceViewModel;
        synchronized (this) {
            // Bit 16 also sits in every mask, so a new model re-registers all four flags and
            // rebinds all four click commands.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 zeroClick, 1 firstClick, 2
        // secondClick, 3 thirdClick. Returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeGuidanceViewModelZeroClick((ObservableField) object, fieldId);
            case 1:
                return onChangeGuidanceViewModelFirstClick((ObservableField) object, fieldId);
            case 2:
                return onChangeGuidanceViewModelSecondClick((ObservableField) object, fieldId);
            case 3:
                return onChangeGuidanceViewModelThirdClick((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeGuidanceViewModelZeroClick(ObservableField<Boolean> GuidanceViewModelZeroClick, int fieldId) {
        // Only change id 0 is acted on; any other id returns false and sets no bit. Bit 1 only
        // reaches mask 49: iv1 and the in animation of mboundView3.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeGuidanceViewModelFirstClick(ObservableField<Boolean> GuidanceViewModelFirstClick, int fieldId) {
        // Bit 2 only reaches mask 50: visibility and out animation of mboundView3 plus the in
        // animation of mboundView2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeGuidanceViewModelSecondClick(ObservableField<Boolean> GuidanceViewModelSecondClick, int fieldId) {
        // Bit 4 only reaches mask 52: visibility and out animation of mboundView2 plus the in
        // animation of mboundView1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeGuidanceViewModelThirdClick(ObservableField<Boolean> GuidanceViewModelThirdClick, int fieldId) {
        // Bit 8 only reaches mask 56: visibility and out animation of mboundView1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a flag change during this
            // pass sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int guidanceViewModelZeroClickVisibility = 0;
        boolean guidanceViewModelZeroClickNotClicked = false;
        ReplyCommand guidanceViewModelOnClickSecond = null;
        ReplyCommand guidanceViewModelOnClickThird = null;
        ReplyCommand guidanceViewModelOnClickFour = null;
        ReplyCommand guidanceViewModelOnClickFirst = null;
        int guidanceViewModelFirstClickVisibility = 0;
        boolean guidanceViewModelFirstClickNotClicked = false;
        int guidanceViewModelSecondClickVisibility = 0;
        boolean guidanceViewModelSecondClickNotClicked = false;
        int guidanceViewModelThirdClickVisibility = 0;
        boolean guidanceViewModelThirdClickNotClicked = false;
        GuidanceViewModel guidanceViewModel = this.mGuidanceViewModel;
        // 63 covers bits 1 to 32, so a pass with no bits set reads nothing and touches no view.
        if ((63 & dirtyFlags) != 0) {
            if ((49 & dirtyFlags) != 0) {
                // A null model gives a null field, which drops the slot 0 listener and, through
                // safeUnbox, reads as false.
                ObservableField<Boolean> guidanceViewModelZeroClick = guidanceViewModel != null ? guidanceViewModel.zeroClick : null;
                updateRegistration(0, guidanceViewModelZeroClick);
                boolean guidanceViewModelZeroClickGet = ViewDataBinding.safeUnbox(guidanceViewModelZeroClick != null ? guidanceViewModelZeroClick.get() : null);
                if ((49 & dirtyFlags) != 0) {
                    // Marks which branch of the conditional was taken; these bits are not read below
                    dirtyFlags |= guidanceViewModelZeroClickGet ? 512 : 256;
                }
                // 0 is View.VISIBLE and 8 is View.GONE. For example, zeroClick false gives
                // visibility 8 and notClicked true, so iv1 is removed from layout and gets the out
                // animation while mboundView3 gets the in animation.
                if (guidanceViewModelZeroClickGet) {
                    guidanceViewModelZeroClickVisibility = 0;
                } else {
                    guidanceViewModelZeroClickVisibility = 8;
                }
                guidanceViewModelZeroClickNotClicked = !guidanceViewModelZeroClickGet;
            }
            // Click commands are plain fields, read only on bits 16 or 32, and stay null when
            // there is no model.
            if ((48 & dirtyFlags) != 0 && guidanceViewModel != null) {
                guidanceViewModelOnClickSecond = guidanceViewModel.onClickSecond;
                guidanceViewModelOnClickThird = guidanceViewModel.onClickThird;
                guidanceViewModelOnClickFour = guidanceViewModel.onClickFour;
                guidanceViewModelOnClickFirst = guidanceViewModel.onClickFirst;
            }
            if ((50 & dirtyFlags) != 0) {
                // Same steps as zeroClick, using slot 1 and bit 2 for firstClick.
                ObservableField<Boolean> guidanceViewModelFirstClick = guidanceViewModel != null ? guidanceViewModel.firstClick : null;
                updateRegistration(1, guidanceViewModelFirstClick);
                boolean guidanceViewModelFirstClickGet = ViewDataBinding.safeUnbox(guidanceViewModelFirstClick != null ? guidanceViewModelFirstClick.get() : null);
                if ((50 & dirtyFlags) != 0) {
                    dirtyFlags |= guidanceViewModelFirstClickGet ? 8192 : 4096;
                }
                if (guidanceViewModelFirstClickGet) {
                    guidanceViewModelFirstClickVisibility = 0;
                } else {
                    guidanceViewModelFirstClickVisibility = 8;
                }
                guidanceViewModelFirstClickNotClicked = !guidanceViewModelFirstClickGet;
            }
            if ((52 & dirtyFlags) != 0) {
                // Same steps using slot 2 and bit 4 for secondClick.
                ObservableField<Boolean> guidanceViewModelSecondClick = guidanceViewModel != null ? guidanceViewModel.secondClick : null;
                updateRegistration(2, guidanceViewModelSecondClick);
                boolean guidanceViewModelSecondClickGet = ViewDataBinding.safeUnbox(guidanceViewModelSecondClick != null ? guidanceViewModelSecondClick.get() : null);
                if ((52 & dirtyFlags) != 0) {
                    dirtyFlags |= guidanceViewModelSecondClickGet ? 2048 : 1024;
                }
                if (guidanceViewModelSecondClickGet) {
                    guidanceViewModelSecondClickVisibility = 0;
                } else {
                    guidanceViewModelSecondClickVisibility = 8;
                }
                guidanceViewModelSecondClickNotClicked = !guidanceViewModelSecondClickGet;
            }
            if ((dirtyFlags & 56) != 0) {
                // Same steps using slot 3 and bit 8 for thirdClick.
                ObservableField<Boolean> guidanceViewModelThirdClick = guidanceViewModel != null ? guidanceViewModel.thirdClick : null;
                updateRegistration(3, guidanceViewModelThirdClick);
                boolean guidanceViewModelThirdClickGet = ViewDataBinding.safeUnbox(guidanceViewModelThirdClick != null ? guidanceViewModelThirdClick.get() : null);
                if ((dirtyFlags & 56) != 0) {
                    dirtyFlags |= guidanceViewModelThirdClickGet ? 128 : 64;
                }
                if (guidanceViewModelThirdClickGet) {
                    guidanceViewModelThirdClickVisibility = 0;
                } else {
                    guidanceViewModelThirdClickVisibility = 8;
                }
                guidanceViewModelThirdClickNotClicked = !guidanceViewModelThirdClickGet;
            }
        }
        // zeroClick feeds two views: iv1, whose visibility and out animation it sets, and
        // mboundView3, which it animates in.
        if ((49 & dirtyFlags) != 0) {
            this.iv1.setVisibility(guidanceViewModelZeroClickVisibility);
            ViewBindingAdapters.onIsAnimate(this.iv1, R.anim.anim_guide_pic_out, guidanceViewModelZeroClickNotClicked);
            ImageViewBindingAdapters.onAnimate(this.mboundView3, R.anim.anim_guide_pic_in, 0, guidanceViewModelZeroClickNotClicked);
        }
        if ((48 & dirtyFlags) != 0) {
            // Clicks follow the chain: iv1 runs onClickFirst, mboundView3 onClickSecond,
            // mboundView2 onClickThird and mboundView1 onClickFour.
            ViewBindingAdapters.clickCommand(this.iv1, guidanceViewModelOnClickFirst);
            ViewBindingAdapters.clickCommand(this.mboundView1, guidanceViewModelOnClickFour);
            ViewBindingAdapters.clickCommand(this.mboundView2, guidanceViewModelOnClickThird);
            ViewBindingAdapters.clickCommand(this.mboundView3, guidanceViewModelOnClickSecond);
        }
        if ((56 & dirtyFlags) != 0) {
            // mboundView1 is last in the chain: thirdClick sets its visibility and out animation,
            // and no later view is animated in.
            this.mboundView1.setVisibility(guidanceViewModelThirdClickVisibility);
            ViewBindingAdapters.onIsAnimate(this.mboundView1, R.anim.anim_guide_pic_out, guidanceViewModelThirdClickNotClicked);
        }
        if ((52 & dirtyFlags) != 0) {
            // mboundView1 is written by two flags, its in animation from secondClick and its
            // visibility from thirdClick, so a change to either one updates it.
            ImageViewBindingAdapters.onAnimate(this.mboundView1, R.anim.anim_guide_pic_in, 0, guidanceViewModelSecondClickNotClicked);
            this.mboundView2.setVisibility(guidanceViewModelSecondClickVisibility);
            ViewBindingAdapters.onIsAnimate(this.mboundView2, R.anim.anim_guide_pic_out, guidanceViewModelSecondClickNotClicked);
        }
        if ((50 & dirtyFlags) != 0) {
            // firstClick animates mboundView2 in and sets visibility and out animation of
            // mboundView3, the view zeroClick animated in.
            ImageViewBindingAdapters.onAnimate(this.mboundView2, R.anim.anim_guide_pic_in, 0, guidanceViewModelFirstClickNotClicked);
            this.mboundView3.setVisibility(guidanceViewModelFirstClickVisibility);
            ViewBindingAdapters.onIsAnimate(this.mboundView3, R.anim.anim_guide_pic_out, guidanceViewModelFirstClickNotClicked);
        }
    }
}
