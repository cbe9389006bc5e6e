/*
 * Binds one row of four recommended designers to a LinearLayout of fourteen views: each designer
 * gets an avatar ImageView, a name TextView and a follow CheckBox, and a final ImageView receives
 * the view model's change command. One view-model variable comes in through
 * setHomeDesignerViewModel or setVariable, and its four ObservableField holders and the
 * RecommendDesigner objects inside them are observed in slots 0 to 7. Each change ORs bits into
 * the shared mDirtyFlags under a lock and requests a rebind. executeBindings later takes and
 * clears those bits, then rereads and pushes only the values whose masks they touch. The
 * constructor ends with invalidateAll so that the first pass binds every view.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeDesignerViewModel;

/**
 * mHomeDesignerViewModel is not declared here, so it comes from the superclass; this class adds
 * the view fields, the dirty-bit bookkeeping and the binding pass.
 */
public class ItemHomeDesignerBindingImpl extends ItemHomeDesignerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both stay null, so mapBindings gets no included layouts and no id-to-index table, and it
        // locates the fourteen views through the layout's binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views 1 to 12 come in groups of three per designer (avatar, name, follow box): designer1
     * uses 1-3, designer2 4-6, designer3 7-9 and designer4 10-12, as the writes in executeBindings
     * show.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.CheckBox mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.CheckBox mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.CheckBox mboundView9;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.CheckBox mboundView12;
    /**
     * This view gets only the onClickChange command and is never given data.
     */
    @NonNull
    private final android.widget.ImageView mboundView13;

    public ItemHomeDesignerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 14-slot array indexed the same way as the mboundView fields, and the
        // private constructor then casts each slot to its widget type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemHomeDesignerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable slots: 0-3 hold the RecommendDesigner objects and 4-7 hold
        // the ObservableField holders, matching the cases handled in onFieldChange.
        super(bindingComponent, root, 8
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag after the view is captured removes the marker mapBindings used to find
        // it, which leaves the view's tag free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.CheckBox) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.CheckBox) bindings[9];
        this.mboundView9.setTag(null);
        // Marks the root with this binding so that later lookups from the root view return this
        // instance.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 21 alone; every mask in
        // executeBindings contains that bit, so the first pass reads and writes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing is enough because 0x200000 is part of every mask
                // tested in executeBindings, so this bit covers all the others.
                mDirtyFlags = 0x200000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the read happens under the same lock the
            // writers take.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 154 is the only id this binding accepts, and setHomeDesignerViewModel reports the same
        // id through notifyPropertyChanged. The cast throws if an object of another type is passed
        // with this id. Any other id leaves the binding untouched and returns false, so a caller
        // can tell the variable does not belong to this layout.
        if (154 == variableId) {
            setHomeDesignerViewModel((HomeDesignerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeDesignerViewModel(@Nullable HomeDesignerViewModel HomeDesignerViewModel) {
        // The field is written outside the lock and only the dirty bit inside it. Bit 0x100
        // appears in the click-command mask and in all four designer masks, so a new view model
        // makes the next pass reread all nine commands and all four designers. With null, every
        // read is skipped and the default null and false values are pushed.
        this.mHomeDesignerViewModel = HomeDesignerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(154);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration. Slots 0-3
        // hold the RecommendDesigner objects of designers 2, 3, 4 and 1 in that order, and slots
        // 4-7 hold the holders of designers 1-4. A true result tells the base class a rebind is
        // needed; a false result from an unknown slot or an unhandled field id changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeDesignerViewModelDesigner2Get((com.evlevia.moyu.entity.RecommendDesigner) object, fieldId);
            case 1 :
                return onChangeHomeDesignerViewModelDesigner3Get((com.evlevia.moyu.entity.RecommendDesigner) object, fieldId);
            case 2 :
                return onChangeHomeDesignerViewModelDesigner4Get((com.evlevia.moyu.entity.RecommendDesigner) object, fieldId);
            case 3 :
                return onChangeHomeDesignerViewModelDesigner1Get((com.evlevia.moyu.entity.RecommendDesigner) object, fieldId);
            case 4 :
                return onChangeHomeDesignerViewModelDesigner1((android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner>) object, fieldId);
            case 5 :
                return onChangeHomeDesignerViewModelDesigner2((android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner>) object, fieldId);
            case 6 :
                return onChangeHomeDesignerViewModelDesigner3((android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner>) object, fieldId);
            case 7 :
                return onChangeHomeDesignerViewModelDesigner4((android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField reports field id 0 when set() replaces its value. The resulting bit 0x20 is
     * in every designer2 mask, so the holder and its new object are reread and slot 0 moves to the
     * new RecommendDesigner. Other ids are ignored.
     */
    private boolean onChangeHomeDesignerViewModelDesigner2(android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> HomeDesignerViewModelDesigner2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for designer3's holder: bit 0x40 is present in every designer3 mask.
     */
    private boolean onChangeHomeDesignerViewModelDesigner3(android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> HomeDesignerViewModelDesigner3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for designer4's holder: bit 0x80 is present in every designer4 mask.
     */
    private boolean onChangeHomeDesignerViewModelDesigner4(android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> HomeDesignerViewModelDesigner4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for designer1's holder: bit 0x10 is present in every designer1 mask.
     */
    private boolean onChangeHomeDesignerViewModelDesigner1(android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> HomeDesignerViewModelDesigner1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 (all properties) sets 0x8, which refreshes all four designer1 views. Id 320 sets
     * 0x40000, which only the avatar mask 0x240118 contains. Id 160 sets 0x80000, which reaches
     * only the name mask 0x280118, and id 24 sets 0x100000, which reaches only the checked-state
     * mask 0x300118. None of these three reaches the follow-text mask 0x200118, so follow text
     * refreshes only on id 0, a holder change, a new view model or invalidateAll.
     */
    private boolean onChangeHomeDesignerViewModelDesigner1Get(com.evlevia.moyu.entity.RecommendDesigner HomeDesignerViewModelDesigner1Get, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Trace: designer2's object reports id 160, which sets 0x400. The next pass sees 0x400; it
     * fails the command mask 0x200100 and the designer1, 3 and 4 masks, but passes 0x200f21.
     * Within that block only the name mask 0x200521 matches, so only getName() is read and only
     * view 5's text is set.
     */
    private boolean onChangeHomeDesignerViewModelDesigner2Get(com.evlevia.moyu.entity.RecommendDesigner HomeDesignerViewModelDesigner2Get, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * For designer3 the bits are 0x2 for id 0, 0x1000 for 320 (avatar), 0x2000 for 160 (name) and
     * 0x4000 for 24 (checked state); as with the others, follow text reacts only to id 0.
     */
    private boolean onChangeHomeDesignerViewModelDesigner3Get(com.evlevia.moyu.entity.RecommendDesigner HomeDesignerViewModelDesigner3Get, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * For designer4 the bits are 0x4 for id 0, 0x8000 for 320 (avatar), 0x10000 for 160 (name) and
     * 0x20000 for 24 (checked state).
     */
    private boolean onChangeHomeDesignerViewModelDesigner4Get(com.evlevia.moyu.entity.RecommendDesigner HomeDesignerViewModelDesigner4Get, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 320) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in a single locked step. A change that arrives while
        // this pass runs therefore sets fresh bits and causes another pass, and no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy makes sure one view-model instance is used for the whole pass, even if the
        // setter runs in the meantime.
        HomeDesignerViewModel homeDesignerViewModel = mHomeDesignerViewModel;
        // Every local starts as null or false. When the view model, a holder or a held designer is
        // null, these defaults are what reach the views: null commands, null text, unchecked boxes
        // and a null picture.
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickFollow1 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickFollow2 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickFollow3 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickFollow4 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickIcon1 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickIcon2 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickIcon3 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickIcon4 = null;
        com.lanlalin.common.command.ReplyCommand homeDesignerViewModelOnClickChange = null;
        android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> homeDesignerViewModelDesigner1 = null;
        android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> homeDesignerViewModelDesigner2 = null;
        android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> homeDesignerViewModelDesigner3 = null;
        android.databinding.ObservableField<com.evlevia.moyu.entity.RecommendDesigner> homeDesignerViewModelDesigner4 = null;
        com.evlevia.moyu.entity.RecommendDesigner homeDesignerViewModelDesigner1Get = null;
        com.evlevia.moyu.entity.RecommendDesigner homeDesignerViewModelDesigner2Get = null;
        com.evlevia.moyu.entity.RecommendDesigner homeDesignerViewModelDesigner3Get = null;
        com.evlevia.moyu.entity.RecommendDesigner homeDesignerViewModelDesigner4Get = null;
        java.lang.String homeDesignerViewModelDesigner1Name = null;
        java.lang.String homeDesignerViewModelDesigner2Name = null;
        java.lang.String homeDesignerViewModelDesigner3Name = null;
        java.lang.String homeDesignerViewModelDesigner4Name = null;
        java.lang.String homeDesignerViewModelDesigner1Pic = null;
        java.lang.String homeDesignerViewModelDesigner2Pic = null;
        java.lang.String homeDesignerViewModelDesigner3Pic = null;
        java.lang.String homeDesignerViewModelDesigner4Pic = null;
        java.lang.String homeDesignerViewModelDesigner1FollowText = null;
        java.lang.String homeDesignerViewModelDesigner2FollowText = null;
        java.lang.String homeDesignerViewModelDesigner3FollowText = null;
        java.lang.String homeDesignerViewModelDesigner4FollowText = null;
        boolean homeDesignerViewModelDesigner1IsHasFollow = false;
        boolean homeDesignerViewModelDesigner2IsHasFollow = false;
        boolean homeDesignerViewModelDesigner3IsHasFollow = false;
        boolean homeDesignerViewModelDesigner4IsHasFollow = false;

        // 0x3fffff covers bits 0-21. If none is set, no read happens, and no write happens either,
        // because every write below tests a subset of these bits.
        if ((dirtyFlags & 0x3fffffL) != 0) {


            // Click commands depend only on which view model is bound (0x100) or on full
            // invalidation. A designer change never rebinds the click handlers.
            if ((dirtyFlags & 0x200100L) != 0) {

                    if (homeDesignerViewModel != null) {
                        // read HomeDesignerViewModel click commands
                        homeDesignerViewModelOnClickFollow1 = homeDesignerViewModel.onClickFollow1;
                        homeDesignerViewModelOnClickFollow2 = homeDesignerViewModel.onClickFollow2;
                        homeDesignerViewModelOnClickChange = homeDesignerViewModel.onClickChange;
                        homeDesignerViewModelOnClickFollow3 = homeDesignerViewModel.onClickFollow3;
                        homeDesignerViewModelOnClickFollow4 = homeDesignerViewModel.onClickFollow4;
                        homeDesignerViewModelOnClickIcon2 = homeDesignerViewModel.onClickIcon2;
                        homeDesignerViewModelOnClickIcon1 = homeDesignerViewModel.onClickIcon1;
                        homeDesignerViewModelOnClickIcon4 = homeDesignerViewModel.onClickIcon4;
                        homeDesignerViewModelOnClickIcon3 = homeDesignerViewModel.onClickIcon3;
                    }
            }
            // Runs for a new view model, for designer1's holder (0x10) or object (0x8), for any
            // designer1 property bit, or for invalidateAll.
            if ((dirtyFlags & 0x3c0118L) != 0) {


                    if (homeDesignerViewModel != null) {
                        // read HomeDesignerViewModel.designer1
                        homeDesignerViewModelDesigner1 = homeDesignerViewModel.designer1;
                    }
                    // Points slot 4 at the current holder and drops any earlier one, or stops
                    // listening if it is null, so that later set() calls on this holder reach
                    // onFieldChange.
                    updateRegistration(4, homeDesignerViewModelDesigner1);


                    if (homeDesignerViewModelDesigner1 != null) {
                        // read HomeDesignerViewModel.designer1.get()
                        homeDesignerViewModelDesigner1Get = homeDesignerViewModelDesigner1.get();
                    }
                    // Slot 3 now follows whichever RecommendDesigner the holder currently holds,
                    // so property changes on a replaced designer no longer dirty this row.
                    updateRegistration(3, homeDesignerViewModelDesigner1Get);


                    // Each property is read only under its own mask, and the matching write below
                    // uses the same mask. A value skipped here, left null, is therefore never
                    // pushed over the view's current content.
                    if ((dirtyFlags & 0x280118L) != 0) {
                        if (homeDesignerViewModelDesigner1Get != null) {
                            // read HomeDesignerViewModel.designer1.get().name
                            homeDesignerViewModelDesigner1Name = homeDesignerViewModelDesigner1Get.getName();
                        }
                    }
                    if ((dirtyFlags & 0x300118L) != 0) {
                        if (homeDesignerViewModelDesigner1Get != null) {
                            // read HomeDesignerViewModel.designer1.get().isHasFollow
                            homeDesignerViewModelDesigner1IsHasFollow = homeDesignerViewModelDesigner1Get.isHasFollow();
                        }
                    }
                    if ((dirtyFlags & 0x200118L) != 0) {
                        if (homeDesignerViewModelDesigner1Get != null) {
                            // read HomeDesignerViewModel.designer1.get().followText
                            homeDesignerViewModelDesigner1FollowText = homeDesignerViewModelDesigner1Get.getFollowText();
                        }
                    }
                    if ((dirtyFlags & 0x240118L) != 0) {
                        if (homeDesignerViewModelDesigner1Get != null) {
                            // read HomeDesignerViewModel.designer1.get().pic
                            homeDesignerViewModelDesigner1Pic = homeDesignerViewModelDesigner1Get.getPic();
                        }
                    }
            }
            // Designer2's block; 0x200f21 joins bit 0x1 (object), 0x20 (holder), 0x100 (view
            // model), 0x200-0x800 (properties) and bit 21.
            if ((dirtyFlags & 0x200f21L) != 0) {


                    if (homeDesignerViewModel != null) {
                        // read HomeDesignerViewModel.designer2
                        homeDesignerViewModelDesigner2 = homeDesignerViewModel.designer2;
                    }
                    updateRegistration(5, homeDesignerViewModelDesigner2);


                    if (homeDesignerViewModelDesigner2 != null) {
                        // read HomeDesignerViewModel.designer2.get()
                        homeDesignerViewModelDesigner2Get = homeDesignerViewModelDesigner2.get();
                    }
                    // Designer2's object uses slot 0 rather than 1, because the slot numbering
                    // does not follow designer order; onFieldChange case 0 expects it here.
                    updateRegistration(0, homeDesignerViewModelDesigner2Get);


                    if ((dirtyFlags & 0x200921L) != 0) {
                        if (homeDesignerViewModelDesigner2Get != null) {
                            // read HomeDesignerViewModel.designer2.get().isHasFollow
                            homeDesignerViewModelDesigner2IsHasFollow = homeDesignerViewModelDesigner2Get.isHasFollow();
                        }
                    }
                    if ((dirtyFlags & 0x200521L) != 0) {
                        if (homeDesignerViewModelDesigner2Get != null) {
                            // read HomeDesignerViewModel.designer2.get().name
                            homeDesignerViewModelDesigner2Name = homeDesignerViewModelDesigner2Get.getName();
                        }
                    }
                    if ((dirtyFlags & 0x200321L) != 0) {
                        if (homeDesignerViewModelDesigner2Get != null) {
                            // read HomeDesignerViewModel.designer2.get().pic
                            homeDesignerViewModelDesigner2Pic = homeDesignerViewModelDesigner2Get.getPic();
                        }
                    }
                    if ((dirtyFlags & 0x200121L) != 0) {
                        if (homeDesignerViewModelDesigner2Get != null) {
                            // read HomeDesignerViewModel.designer2.get().followText
                            homeDesignerViewModelDesigner2FollowText = homeDesignerViewModelDesigner2Get.getFollowText();
                        }
                    }
            }
            // Designer3's block; 0x207142 joins bit 0x2 (object), 0x40 (holder), 0x100,
            // 0x1000-0x4000 and bit 21.
            if ((dirtyFlags & 0x207142L) != 0) {


                    if (homeDesignerViewModel != null) {
                        // read HomeDesignerViewModel.designer3
                        homeDesignerViewModelDesigner3 = homeDesignerViewModel.designer3;
                    }
                    updateRegistration(6, homeDesignerViewModelDesigner3);


                    if (homeDesignerViewModelDesigner3 != null) {
                        // read HomeDesignerViewModel.designer3.get()
                        homeDesignerViewModelDesigner3Get = homeDesignerViewModelDesigner3.get();
                    }
                    // Designer3's object uses slot 1, which matches onFieldChange case 1.
                    updateRegistration(1, homeDesignerViewModelDesigner3Get);


                    if ((dirtyFlags & 0x201142L) != 0) {
                        if (homeDesignerViewModelDesigner3Get != null) {
                            // read HomeDesignerViewModel.designer3.get().pic
                            homeDesignerViewModelDesigner3Pic = homeDesignerViewModelDesigner3Get.getPic();
                        }
                    }
                    if ((dirtyFlags & 0x200142L) != 0) {
                        if (homeDesignerViewModelDesigner3Get != null) {
                            // read HomeDesignerViewModel.designer3.get().followText
                            homeDesignerViewModelDesigner3FollowText = homeDesignerViewModelDesigner3Get.getFollowText();
                        }
                    }
                    if ((dirtyFlags & 0x202142L) != 0) {
                        if (homeDesignerViewModelDesigner3Get != null) {
                            // read HomeDesignerViewModel.designer3.get().name
                            homeDesignerViewModelDesigner3Name = homeDesignerViewModelDesigner3Get.getName();
                        }
                    }
                    if ((dirtyFlags & 0x204142L) != 0) {
                        if (homeDesignerViewModelDesigner3Get != null) {
                            // read HomeDesignerViewModel.designer3.get().isHasFollow
                            homeDesignerViewModelDesigner3IsHasFollow = homeDesignerViewModelDesigner3Get.isHasFollow();
                        }
                    }
            }
            // Designer4's block; 0x238184 joins bit 0x4 (object), 0x80 (holder), 0x100,
            // 0x8000-0x20000 and bit 21.
            if ((dirtyFlags & 0x238184L) != 0) {


                    if (homeDesignerViewModel != null) {
                        // read HomeDesignerViewModel.designer4
                        homeDesignerViewModelDesigner4 = homeDesignerViewModel.designer4;
                    }
                    updateRegistration(7, homeDesignerViewModelDesigner4);


                    if (homeDesignerViewModelDesigner4 != null) {
                        // read HomeDesignerViewModel.designer4.get()
                        homeDesignerViewModelDesigner4Get = homeDesignerViewModelDesigner4.get();
                    }
                    // Designer4's object uses slot 2, which matches onFieldChange case 2.
                    updateRegistration(2, homeDesignerViewModelDesigner4Get);


                    if ((dirtyFlags & 0x210184L) != 0) {
                        if (homeDesignerViewModelDesigner4Get != null) {
                            // read HomeDesignerViewModel.designer4.get().name
                            homeDesignerViewModelDesigner4Name = homeDesignerViewModelDesigner4Get.getName();
                        }
                    }
                    if ((dirtyFlags & 0x220184L) != 0) {
                        if (homeDesignerViewModelDesigner4Get != null) {
                            // read HomeDesignerViewModel.designer4.get().isHasFollow
                            homeDesignerViewModelDesigner4IsHasFollow = homeDesignerViewModelDesigner4Get.isHasFollow();
                        }
                    }
                    if ((dirtyFlags & 0x208184L) != 0) {
                        if (homeDesignerViewModelDesigner4Get != null) {
                            // read HomeDesignerViewModel.designer4.get().pic
                            homeDesignerViewModelDesigner4Pic = homeDesignerViewModelDesigner4Get.getPic();
                        }
                    }
                    if ((dirtyFlags & 0x200184L) != 0) {
                        if (homeDesignerViewModelDesigner4Get != null) {
                            // read HomeDesignerViewModel.designer4.get().followText
                            homeDesignerViewModelDesigner4FollowText = homeDesignerViewModelDesigner4Get.getFollowText();
                        }
                    }
            }
        }
        // Each write below uses exactly the mask its value was read under, so every value written
        // was read fresh in this pass. This block hands each avatar its icon command, each follow
        // box its follow command and view 13 the change command.
        if ((dirtyFlags & 0x200100L) != 0) {

            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, homeDesignerViewModelOnClickIcon1);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView10, homeDesignerViewModelOnClickIcon4);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView12, homeDesignerViewModelOnClickFollow4);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView13, homeDesignerViewModelOnClickChange);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView3, homeDesignerViewModelOnClickFollow1);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, homeDesignerViewModelOnClickIcon2);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, homeDesignerViewModelOnClickFollow2);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView7, homeDesignerViewModelOnClickIcon3);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView9, homeDesignerViewModelOnClickFollow3);
        }
        if ((dirtyFlags & 0x240118L) != 0) {

            // All four avatars load with the same default resource and the same numeric arguments,
            // and differ only in target view and picture string.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, homeDesignerViewModelDesigner1Pic, R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x208184L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView10, homeDesignerViewModelDesigner4Pic, R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x210184L) != 0) {

            // The name text of designer4.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, homeDesignerViewModelDesigner4Name);
        }
        if ((dirtyFlags & 0x220184L) != 0) {

            // The checked state and the caption of designer4's follow box are set separately,
            // under different masks, so a change of id 24 alone leaves the caption as it is.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView12, homeDesignerViewModelDesigner4IsHasFollow);
        }
        if ((dirtyFlags & 0x200184L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, homeDesignerViewModelDesigner4FollowText);
        }
        if ((dirtyFlags & 0x280118L) != 0) {

            // The name text of designer1.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, homeDesignerViewModelDesigner1Name);
        }
        if ((dirtyFlags & 0x300118L) != 0) {

            // A null designer leaves the box unchecked, because the local keeps its false default.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, homeDesignerViewModelDesigner1IsHasFollow);
        }
        if ((dirtyFlags & 0x200118L) != 0) {

            // The follow caption of designer1; its mask 0x200118 has no property bit, so only a
            // whole-object, holder, view-model or full refresh reaches it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, homeDesignerViewModelDesigner1FollowText);
        }
        if ((dirtyFlags & 0x200321L) != 0) {

            // Designer2's avatar, in the same ImageView that received onClickIcon2 above.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView4, homeDesignerViewModelDesigner2Pic, R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x200521L) != 0) {

            // The name text of designer2.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, homeDesignerViewModelDesigner2Name);
        }
        if ((dirtyFlags & 0x200921L) != 0) {

            // The follow box of designer2, checked state first and then caption.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView6, homeDesignerViewModelDesigner2IsHasFollow);
        }
        if ((dirtyFlags & 0x200121L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, homeDesignerViewModelDesigner2FollowText);
        }
        if ((dirtyFlags & 0x201142L) != 0) {

            // Designer3's avatar goes into view 7, the same ImageView that got onClickIcon3.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView7, homeDesignerViewModelDesigner3Pic, R.mipmap.img_default_head_zl, 0, 2, 0);
        }
        if ((dirtyFlags & 0x202142L) != 0) {

            // The name text of designer3.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, homeDesignerViewModelDesigner3Name);
        }
        if ((dirtyFlags & 0x204142L) != 0) {

            // The follow box of designer3, view 9, which also got onClickFollow3 above.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView9, homeDesignerViewModelDesigner3IsHasFollow);
        }
        if ((dirtyFlags & 0x200142L) != 0) {

            // The last write of the pass; after it, mDirtyFlags holds only bits set by changes
            // that arrived during this pass.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, homeDesignerViewModelDesigner3FollowText);
        }
    }
    // dirty flag
    // bits 0-7: registered observables, bit 8: homeDesignerViewModel,
    // bits 9-20: designer pic/name/hasFollow changes, bit 21: invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
