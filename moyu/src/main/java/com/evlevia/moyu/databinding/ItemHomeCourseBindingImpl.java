/*
 * Binds a home-screen card to a HomeCourseViewModel: a TextView wired to the model's more command,
 * plus up to three course rows whose picture, title and description come from the CourseEntity
 * held in the model's item1, item2 and item3 ObservableFields. Setters and field-change callbacks
 * only OR bits into mDirtyFlags under the object lock and request a rebind. executeBindings later
 * takes and clears those bits and updates just the views whose masks match. Bits 0x1, 0x2 and 0x4
 * mark a change to item3, item2 and item1, 0x8 a new view model and 0x10 a full invalidation. Each
 * item field is registered for change events during executeBindings, so a set() on it comes back
 * through onFieldChange.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.CourseEntity;
import com.evlevia.moyu.view.fragment.home.HomeCourseViewModel;
import com.evlevia.moyu.view.widget.TopCropImageView;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

/**
 * 主页课程的Item数据绑定
 */
public class ItemHomeCourseBindingImpl extends ItemHomeCourseBinding {

    /**
     * Both tables are null, so mapBindings looks up only the tagged views 0–16 and builds no
     * included bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Views 2–6, 7–11 and 12–16 each form one course row (container, image, title, description,
     * trailing View) for item1, item2 and item3 in that order; mboundView1 alone carries the more
     * command.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final View mboundView11;
    /**
     * Only this row container has its visibility bound: it is GONE while item3 holds null, whereas
     * the item1 and item2 containers stay as the layout sets them.
     */
    @NonNull
    private final LinearLayout mboundView12;
    @NonNull
    private final TopCropImageView mboundView13;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final View mboundView16;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final TopCropImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final TopCropImageView mboundView8;
    @NonNull
    private final TextView mboundView9;

    // runtime fields
    private long mDirtyFlags = -1L;

    /**
     * The count 17 must be the highest view index plus one, since the private constructor casts
     * bindings[0] through bindings[16].
     */
    public ItemHomeCourseBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ItemHomeCourseBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves local field ids 0, 1 and 2, which updateRegistration uses for item3,
        // item2 and item1 and which onFieldChange maps back to dirty bits.
        super(bindingComponent, root, 3);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TopCropImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TopCropImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TopCropImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with 0x10, so the first executeBindings runs every branch,
        // including the one-off image sizing.
        invalidateAll();
    }

    /**
     * A full invalidation is the single bit 0x10, which every mask in executeBindings includes, so
     * all views are refreshed and viewProportion, gated on 0x10 alone, runs again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit set by a setter, a field change or invalidateAll has not yet been
     * consumed by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 342 is accepted; any other id leaves the binding untouched and returns
     * false, and a value of the wrong class under 342 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (342 == variableId) {
            setHomeCourseViewModel((HomeCourseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is allowed: the next pass reads every item and command as null, drops the item
     * registrations and clears the views. Bit 0x8 matches every content group but not 0x10, so
     * viewProportion is not repeated.
     */
    @Override
    public void setHomeCourseViewModel(@Nullable HomeCourseViewModel HomeCourseViewModel) {
        this.mHomeCourseViewModel = HomeCourseViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(342);
        super.requestRebind();
    }

    /**
     * Maps a change on a registered local field back to its item's dirty bit; returning true tells
     * the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHomeCourseViewModelItem3((ObservableField<CourseEntity>) object, fieldId);
            case 1:
                return onChangeHomeCourseViewModelItem2((ObservableField<CourseEntity>) object, fieldId);
            case 2:
                return onChangeHomeCourseViewModelItem1((ObservableField<CourseEntity>) object, fieldId);
        }
        return false;
    }

    /**
     * A change to item3 sets bit 0x1, which matches only the 0x19 group in executeBindings.
     */
    private boolean onChangeHomeCourseViewModelItem3(ObservableField<CourseEntity> HomeCourseViewModelItem3, int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Events with a nonzero field id are ignored; a whole-value change to item2 sets 0x2, which
     * only the 0x1a group matches.
     */
    private boolean onChangeHomeCourseViewModelItem2(ObservableField<CourseEntity> HomeCourseViewModelItem2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 for item1 matches only the 0x1c group, so item1's image, texts and trailing View are
     * the only views touched.
     */
    private boolean onChangeHomeCourseViewModelItem1(ObservableField<CourseEntity> HomeCourseViewModelItem1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so bits set by another thread while
        // the views below are updated stay in mDirtyFlags for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every branch below sees the same instance.
        HomeCourseViewModel homeCourseViewModel = mHomeCourseViewModel;
        ObservableField<CourseEntity> homeCourseViewModelItem3 = null;
        ObservableField<CourseEntity> homeCourseViewModelItem2 = null;
        ObservableField<CourseEntity> homeCourseViewModelItem1 = null;
        CourseEntity courseEntity3HomeCourseViewModelItem3 = null;
        CourseEntity courseEntity2HomeCourseViewModelItem2 = null;
        CourseEntity courseEntity1HomeCourseViewModelItem1 = null;
        String course3GuidePicHomeCourseViewModelItem3 = null;
        String course3GuideDescHomeCourseViewModelItem3 = null;
        String course3GuideTitleHomeCourseViewModelItem3 = null;
        boolean courseEntity3HomeCourseViewModelItem3IsLast = false;
        boolean courseEntity3HomeCourseViewModelItem3IsNull = false;
        int courseEntity3HomeCourseViewModelItem3IsLastViewVISIBLEViewGONE = 0;
        int courseEntity3HomeCourseViewModelItem3IsNullViewGONEViewVISIBLE = 0;
        String course2GuidePicHomeCourseViewModelItem2 = null;
        String course2GuideTitleHomeCourseViewModelItem2 = null;
        String course2GuideDescHomeCourseViewModelItem2 = null;
        boolean courseEntity2HomeCourseViewModelItem2IsLast = false;
        int courseEntity2HomeCourseViewModelItem2IsLastViewVISIBLEViewGONE = 0;
        String course1GuidePicHomeCourseViewModelItem1 = null;
        String course1GuideTitleHomeCourseViewModelItem1 = null;
        String course1GuideDescHomeCourseViewModelItem1 = null;
        boolean courseEntity1HomeCourseViewModelItem1IsLast = false;
        int courseEntity1HomeCourseViewModelItem1IsLastViewVISIBLEViewGONE1 = 0;
        ReplyCommand homeCourseViewModelOnClickItem1Commend = null;
        ReplyCommand homeCourseViewModelOnClickItem2Commend = null;
        ReplyCommand homeCourseViewModelOnClickItem3Commend = null;
        ReplyCommand homeCourseViewModelOnClickMoreCommand = null;

        // 0x1f is the union of all five request bits; each mask below combines one item bit with
        // 0x8 and 0x10, e.g. 0x19 = 0x1 | 0x8 | 0x10 for item3.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (homeCourseViewModel != null) {
                    // read homeCourseViewModel.item3
                    homeCourseViewModelItem3 = homeCourseViewModel.item3;
                }
                // Registering on every pass that reads item3 keeps the listener on whichever
                // ObservableField the current model holds (or removes it when that is null), with
                // local id 0 routing later changes to onChangeHomeCourseViewModelItem3.
                updateRegistration(0, homeCourseViewModelItem3);

                if (homeCourseViewModelItem3 != null) {
                    // read homeCourseViewModel.item3.get()
                    courseEntity3HomeCourseViewModelItem3 = homeCourseViewModelItem3.get();
                }

                // When item3 is empty the strings stay null and isLast stays false, so the row's
                // texts are cleared, the image loader receives a null path and the trailing View
                // shows.
                if (courseEntity3HomeCourseViewModelItem3 != null) {
                    // read homeCourseViewModel.item3.get().getGuidePic()
                    course3GuidePicHomeCourseViewModelItem3 = courseEntity3HomeCourseViewModelItem3.getGuidePic();
                    // read homeCourseViewModel.item3.get().getGuideDesc()
                    course3GuideDescHomeCourseViewModelItem3 = courseEntity3HomeCourseViewModelItem3.getGuideDesc();
                    // read homeCourseViewModel.item3.get().getGuideTitle()
                    course3GuideTitleHomeCourseViewModelItem3 = courseEntity3HomeCourseViewModelItem3.getGuideTitle();
                    // read homeCourseViewModel.item3.get().isLast()
                    courseEntity3HomeCourseViewModelItem3IsLast = courseEntity3HomeCourseViewModelItem3.isLast();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (courseEntity3HomeCourseViewModelItem3IsLast) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // read homeCourseViewModel.item3.get() == null
                courseEntity3HomeCourseViewModelItem3IsNull = courseEntity3HomeCourseViewModelItem3 == null;
                if ((dirtyFlags & 0x19L) != 0) {
                    if (courseEntity3HomeCourseViewModelItem3IsNull) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // read homeCourseViewModel.item3.get().isLast() ? View.GONE : View.VISIBLE
                courseEntity3HomeCourseViewModelItem3IsLastViewVISIBLEViewGONE = ((courseEntity3HomeCourseViewModelItem3IsLast) ? (View.GONE) : (View.VISIBLE));
                // read homeCourseViewModel.item3.get() == null ? View.GONE : View.VISIBLE
                courseEntity3HomeCourseViewModelItem3IsNullViewGONEViewVISIBLE = ((courseEntity3HomeCourseViewModelItem3IsNull) ? (View.GONE) : (View.VISIBLE));
            }
            // Item2 follows the same steps as item3 under mask 0x1a and local id 1, but makes no
            // null check, so its container stays visible even when the field holds null.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (homeCourseViewModel != null) {
                    // read homeCourseViewModel.item2
                    homeCourseViewModelItem2 = homeCourseViewModel.item2;
                }
                updateRegistration(1, homeCourseViewModelItem2);

                if (homeCourseViewModelItem2 != null) {
                    // read homeCourseViewModel.item2.get()
                    courseEntity2HomeCourseViewModelItem2 = homeCourseViewModelItem2.get();
                }

                if (courseEntity2HomeCourseViewModelItem2 != null) {
                    // read homeCourseViewModel.item2.get().getGuidePic()
                    course2GuidePicHomeCourseViewModelItem2 = courseEntity2HomeCourseViewModelItem2.getGuidePic();
                    // read homeCourseViewModel.item2.get().getGuideTitle()
                    course2GuideTitleHomeCourseViewModelItem2 = courseEntity2HomeCourseViewModelItem2.getGuideTitle();
                    // read homeCourseViewModel.item2.get().getGuideDesc()
                    course2GuideDescHomeCourseViewModelItem2 = courseEntity2HomeCourseViewModelItem2.getGuideDesc();
                    // read homeCourseViewModel.item2.get().isLast()
                    courseEntity2HomeCourseViewModelItem2IsLast = courseEntity2HomeCourseViewModelItem2.isLast();
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (courseEntity2HomeCourseViewModelItem2IsLast) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // read homeCourseViewModel.item2.get().isLast() ? View.GONE : View.VISIBLE
                courseEntity2HomeCourseViewModelItem2IsLastViewVISIBLEViewGONE = ((courseEntity2HomeCourseViewModelItem2IsLast) ? (View.GONE) : (View.VISIBLE));
            }
            // Item1 repeats the pattern under mask 0x1c with local id 2; as with item2, only the
            // trailing View's visibility depends on isLast.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (homeCourseViewModel != null) {
                    // read homeCourseViewModel.item1
                    homeCourseViewModelItem1 = homeCourseViewModel.item1;
                }
                updateRegistration(2, homeCourseViewModelItem1);

                if (homeCourseViewModelItem1 != null) {
                    // read homeCourseViewModel.item1.get()
                    courseEntity1HomeCourseViewModelItem1 = homeCourseViewModelItem1.get();
                }

                if (courseEntity1HomeCourseViewModelItem1 != null) {
                    // read homeCourseViewModel.item1.get().getGuideTitle()
                    course1GuideTitleHomeCourseViewModelItem1 = courseEntity1HomeCourseViewModelItem1.getGuideTitle();
                    // read homeCourseViewModel.item1.get().getGuidePic()
                    course1GuidePicHomeCourseViewModelItem1 = courseEntity1HomeCourseViewModelItem1.getGuidePic();
                    // read homeCourseViewModel.item1.get().isLast()
                    courseEntity1HomeCourseViewModelItem1IsLast = courseEntity1HomeCourseViewModelItem1.isLast();
                    // read homeCourseViewModel.item1.get().getGuideDesc()
                    course1GuideDescHomeCourseViewModelItem1 = courseEntity1HomeCourseViewModelItem1.getGuideDesc();
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (courseEntity1HomeCourseViewModelItem1IsLast) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // read homeCourseViewModel.item1.get().isLast() ? View.GONE : View.VISIBLE
                courseEntity1HomeCourseViewModelItem1IsLastViewVISIBLEViewGONE1 = ((courseEntity1HomeCourseViewModelItem1IsLast) ? (View.GONE) : (View.VISIBLE));
            }
            // The four commands are plain fields read only when the model is new or everything is
            // invalidated (0x18); a replaced command on the same model is not picked up until one
            // of those bits is set.
            if ((dirtyFlags & 0x18L) != 0 && homeCourseViewModel != null) {
                // read homeCourseViewModel.onClickItem1Commend
                homeCourseViewModelOnClickItem1Commend = homeCourseViewModel.onClickItem1Commend;
                // read homeCourseViewModel.onClickItem2Commend
                homeCourseViewModelOnClickItem2Commend = homeCourseViewModel.onClickItem2Commend;
                // read homeCourseViewModel.onClickItem3Commend
                homeCourseViewModelOnClickItem3Commend = homeCourseViewModel.onClickItem3Commend;
                // read homeCourseViewModel.onClickMoreCommand
                homeCourseViewModelOnClickMoreCommand = homeCourseViewModel.onClickMoreCommand;
            }
        }

        // Only 0x8 and 0x10 reach this block; with a null model all four clickable views are given
        // a null command.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.clickCommand(this.mboundView1, homeCourseViewModelOnClickMoreCommand);
            ViewBindingAdapters.clickCommand(this.mboundView12, homeCourseViewModelOnClickItem3Commend);
            ViewBindingAdapters.clickCommand(this.mboundView2, homeCourseViewModelOnClickItem1Commend);
            ViewBindingAdapters.clickCommand(this.mboundView7, homeCourseViewModelOnClickItem2Commend);
        }
        // Example: after item3.set(course) the flags are 0x1, so 0x1 & 0x19 runs this block while
        // 0x1a, 0x1c and 0x18 all give zero and the other rows keep their current content.
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView12.setVisibility(courseEntity3HomeCourseViewModelItem3IsNullViewGONEViewVISIBLE);
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView13, course3GuidePicHomeCourseViewModelItem3, R.mipmap.ic_pic_dafult, R.mipmap.ic_pic_dafult, 1, 5);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, course3GuideTitleHomeCourseViewModelItem3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, course3GuideDescHomeCourseViewModelItem3);
            this.mboundView16.setVisibility(courseEntity3HomeCourseViewModelItem3IsLastViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.mboundView11.setVisibility(courseEntity2HomeCourseViewModelItem2IsLastViewVISIBLEViewGONE);
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView8, course2GuidePicHomeCourseViewModelItem2, R.mipmap.ic_pic_dafult, R.mipmap.ic_pic_dafult, 1, 5);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, course2GuideTitleHomeCourseViewModelItem2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, course2GuideDescHomeCourseViewModelItem2);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView3, course1GuidePicHomeCourseViewModelItem1, R.mipmap.ic_pic_dafult, R.mipmap.ic_pic_dafult, 1, 5);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, course1GuideTitleHomeCourseViewModelItem1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, course1GuideDescHomeCourseViewModelItem1);
            this.mboundView6.setVisibility(courseEntity1HomeCourseViewModelItem1IsLastViewVISIBLEViewGONE1);
        }
        // viewProportion runs only on a full invalidation, at construction and on any later
        // invalidateAll(), since 0x10 is never set by the setters or field callbacks.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapters.viewProportion(this.mboundView13, 0.12f);
            ViewBindingAdapters.viewProportion(this.mboundView3, 0.12f);
            ViewBindingAdapters.viewProportion(this.mboundView8, 0.12f);
        }
    }
}
