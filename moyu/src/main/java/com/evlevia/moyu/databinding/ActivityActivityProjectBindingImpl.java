/*
 * Connects one ActivityProjectViewModel to the project-page layout, pushing its texts, images,
 * click commands, horizontal list, pager pages and visibility flags into the views and re-pushing
 * only what changed. Five observable fields of the view model are watched through onFieldChange,
 * and each sets its own bit in mDirtyFlags. Replacing the view model sets bit 0x20, and
 * invalidateAll sets bit 0x40. executeBindings takes and clears those bits under the lock, reads
 * only the values whose masks overlap them, and registers listeners on the observables it reads.
 * It then writes into the views under the same masks. Until a view model is set, every read yields
 * null, 0 or false.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectListModel;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectPageViewModel;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectViewModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewPagerBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;

public class ActivityActivityProjectBindingImpl extends ActivityActivityProjectBinding {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings and
     * hasPendingBindings only has this binding's own bits to check.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value are placed by id into slots 20 to 25 of the
     * bindings array, after slots 0 to 19, which hold the views that receive values; the
     * constructor hands those id slots to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llTop, 20);
        sViewsWithIds.put(R.id.rb_hot, 21);
        sViewsWithIds.put(R.id.rb_new, 22);
        sViewsWithIds.put(R.id.toolbar, 23);
        sViewsWithIds.put(R.id.ivBack, 24);
        sViewsWithIds.put(R.id.vTopLine, 25);
    }
    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final ImageView ivActivityPic;
    @NonNull
    private final ImageView ivDetailTop;
    @NonNull
    private final ImageView ivEnter;
    /**
     * fishView, fishTitle and fishScrollView always receive the same visibility, computed from
     * isShowFish.
     */
    @NonNull
    private final View fishView;
    @NonNull
    private final TextView fishTitle;
    @NonNull
    private final HorizontalScrollView fishScrollView;
    /**
     * Gets its layout, list model and a horizontal linear layout manager only when the view model
     * is replaced or on a full refresh.
     */
    @NonNull
    private final DataRecyclerView rvActivities;
    /**
     * Receives its adapter from pageItems and itemBinding and its current page from selectPage,
     * each under its own dirty mask.
     */
    @NonNull
    private final ViewPager vpPages;
    @NonNull
    private final TextView tvActivityTitle;
    @NonNull
    private final ImageView ivActivityIcon;
    @NonNull
    private final TextView tvActivityDesc;
    @NonNull
    private final TextView tvActivityTime;
    /**
     * llPanelA and llPanelB take opposite visibilities from isShow, so after a pass that runs that
     * block exactly one of them is shown.
     */
    @NonNull
    private final LinearLayout llPanelA;
    @NonNull
    private final ImageView ivPrize;
    @NonNull
    private final ImageView ivDetailBottom;
    @NonNull
    private final LinearLayout llPanelB;

    /**
     * mapBindings walks the tree under root and fills a 26-slot array, indices 0 to 25, which
     * matches the highest index the private constructor reads.
     */
    public ActivityActivityProjectBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityActivityProjectBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local fields this binding tracks, matching cases 0 to
        // 4 in onFieldChange and the ids passed to updateRegistration.
        super(bindingComponent, root, 5
            , (ImageView) bindings[24]
            , (ImageView) bindings[19]
            , (LinearLayout) bindings[20]
            , (RadioButton) bindings[21]
            , (RadioButton) bindings[22]
            , (RadioGroup) bindings[16]
            , (Toolbar) bindings[23]
            , (TextView) bindings[18]
            , (View) bindings[25]
            );
        // Each view taken from the array has its tag reset to null once it is held in a field; the
        // root alone then gets a tag, through setRootTag.
        this.ivShare.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.ivActivityPic = (ImageView) bindings[1];
        this.ivActivityPic.setTag(null);
        this.ivDetailTop = (ImageView) bindings[10];
        this.ivDetailTop.setTag(null);
        this.ivEnter = (ImageView) bindings[11];
        this.ivEnter.setTag(null);
        this.fishView = (View) bindings[12];
        this.fishView.setTag(null);
        this.fishTitle = (TextView) bindings[13];
        this.fishTitle.setTag(null);
        this.fishScrollView = (HorizontalScrollView) bindings[14];
        this.fishScrollView.setTag(null);
        this.rvActivities = (DataRecyclerView) bindings[15];
        this.rvActivities.setTag(null);
        this.vpPages = (ViewPager) bindings[17];
        this.vpPages.setTag(null);
        this.tvActivityTitle = (TextView) bindings[2];
        this.tvActivityTitle.setTag(null);
        this.ivActivityIcon = (ImageView) bindings[3];
        this.ivActivityIcon.setTag(null);
        this.tvActivityDesc = (TextView) bindings[4];
        this.tvActivityDesc.setTag(null);
        this.tvActivityTime = (TextView) bindings[5];
        this.tvActivityTime.setTag(null);
        this.llPanelA = (LinearLayout) bindings[6];
        this.llPanelA.setTag(null);
        this.ivPrize = (ImageView) bindings[7];
        this.ivPrize.setTag(null);
        this.ivDetailBottom = (ImageView) bindings[8];
        this.ivDetailBottom.setTag(null);
        this.llPanelB = (LinearLayout) bindings[9];
        this.llPanelB.setTag(null);
        this.rgTop.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil can find it again
        // from that view.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x40 and asks for the first pass;
        // every mask tested in executeBindings contains 0x40, so that pass reads and applies
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone already forces every block, so bits that
                // were pending are covered, not dropped.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones value before the constructor finishes, means a pass
        // is still owed.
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
        // Only variable id 265 is accepted; any other id returns false and leaves the current view
        // model untouched.
        if (265 == variableId) {
            setActivityProjectViewModel((ActivityProjectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityProjectViewModel(@Nullable ActivityProjectViewModel ActivityProjectViewModel) {
        // The field is written before the bit is set, so the pass that sees 0x20 also sees the new
        // model. Because 0x20 is in every mask, a new or null view model re-reads every value and
        // re-registers every observable.
        this.mActivityProjectViewModel = ActivityProjectViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // notifyPropertyChanged tells callbacks on this binding that variable 265 changed;
        // requestRebind then asks for a pass instead of running one here.
        notifyPropertyChanged(265);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings: 0 selectPage,
        // 1 pageItems, 2 checkId, 3 isShowFish, 4 isShow. A true result marks the binding for a
        // rebind; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityProjectViewModelSelectPage((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeActivityProjectViewModelPageItems((ObservableList<ActivityProjectPageViewModel>) object, fieldId);
            case 2 :
                return onChangeActivityProjectViewModelCheckId((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeActivityProjectViewModelIsShowFish((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeActivityProjectViewModelIsShow((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityProjectViewModelSelectPage(ObservableField<Integer> ActivityProjectViewModelSelectPage, int fieldId) {
        // Only field id 0, which an ObservableField reports when its whole value changes, sets bit
        // 0x1; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityProjectViewModelPageItems(ObservableList<ActivityProjectPageViewModel> ActivityProjectViewModelPageItems, int fieldId) {
        // List changes arrive with field id 0 and set bit 0x2, so adding, removing or replacing
        // pages re-runs the pager's setAdapter call on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityProjectViewModelCheckId(ObservableField<Integer> ActivityProjectViewModelCheckId, int fieldId) {
        // Bit 0x4 drives only the radio group call at the end of executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityProjectViewModelIsShowFish(ObservableField<Boolean> ActivityProjectViewModelIsShowFish, int fieldId) {
        // Bit 0x8 drives only the visibility of the three fish views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityProjectViewModelIsShow(ObservableField<Boolean> ActivityProjectViewModelIsShow, int fieldId) {
        // Bit 0x10 drives only the two panel visibilities.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change reported while the views are
            // being written sets fresh bits and triggers another pass, instead of being wiped at
            // the end of this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at null, 0 or false and is applied only under the same mask that
        // computed it, so values from skipped blocks are never written to a view.
        int androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelSelectPageGet = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishGet = false;
        Drawable activityProjectViewModelHomeInformationClickActivityGetActivityProjectViewModelClickActivityGetHomeInformationClickActivity = null;
        ObservableList<ActivityProjectPageViewModel> activityProjectViewModelPageItems = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding activityProjectViewModelItemBinding = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowGet = false;
        String activityProjectViewModelHomeInformationActivityPicUrlGetActivityProjectViewModelHomeInformationActivityPicUrl = null;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> activityProjectViewModelOnCheckCommand = null;
        ReplyCommand activityProjectViewModelOnClickDetailCommand = null;
        String activityProjectViewModelHomeInformationActivityTitleGetActivityProjectViewModelHomeInformationActivityTitle = null;
        int androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelCheckIdGet = 0;
        ReplyCommand activityProjectViewModelOnClickPrizeCommand = null;
        ReplyCommand activityProjectViewModelOnClickShareCommand = null;
        int javaLangBooleanFalseDatabindingViewGoneViewGone = 0;
        ReplyCommand activityProjectViewModelOnClickEnterCommand = null;
        ReplyCommand<Integer> activityProjectViewModelOnPageSelectedCommand = null;
        String activityProjectViewModelHomeInformationActivityTimeText = null;
        int androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishJavaLangBooleanFalseDatabindingViewGoneViewGone = 0;
        int androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowViewVisibleViewGone = 0;
        HomeListLayout activityProjectViewModelHomeListLayout = null;
        String activityProjectViewModelHomeInformationActivityDescGetActivityProjectViewModelHomeInformationActivityDesc = null;
        ActivityProjectListModel activityProjectViewModelActivityProjectListModel = null;
        HomeInformation activityProjectViewModelHomeInformation = null;

        // 0x7f covers the five observable bits, the view-model bit 0x20 and the full-refresh bit
        // 0x40; with none of them set there is nothing to read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is selectPage 0x1 plus 0x20 plus 0x40. Example: a selectPage change alone
            // leaves dirtyFlags at 0x1, so only this read and the setCurrentItem call run, and
            // every other block is skipped.
            if ((dirtyFlags & 0x61L) != 0) {
                    ObservableField<Integer> activityProjectViewModelSelectPage = null;
                    if (mActivityProjectViewModel != null) {
                        // read ActivityProjectViewModel.selectPage
                        activityProjectViewModelSelectPage = mActivityProjectViewModel.selectPage;
                    }
                    // Registering under local id 0 routes later selectPage changes to
                    // onFieldChange case 0; safeUnbox then turns a missing field or a null value
                    // into 0, which sends the pager to page 0.
                    updateRegistration(0, activityProjectViewModelSelectPage);


                    // read ViewDataBinding.safeUnbox(ActivityProjectViewModel.selectPage.get())
                    androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelSelectPageGet = ViewDataBinding.safeUnbox(activityProjectViewModelSelectPage != null ? activityProjectViewModelSelectPage.get() : null);
            }
            // itemBinding and pageItems are read together because the pager adapter takes both;
            // only pageItems is watched, so a new itemBinding reaches the pager only through a new
            // view model or invalidateAll.
            if ((dirtyFlags & 0x62L) != 0) {


                    if (mActivityProjectViewModel != null) {
                        // read ActivityProjectViewModel.itemBinding
                        activityProjectViewModelItemBinding = mActivityProjectViewModel.itemBinding;
                        // read ActivityProjectViewModel.pageItems
                        activityProjectViewModelPageItems = mActivityProjectViewModel.pageItems;
                    }
                    updateRegistration(1, activityProjectViewModelPageItems);
            }
            // onCheckCommand is read alongside checkId because both feed one radio group call; a
            // null checkId or a null value unboxes to 0.
            if ((dirtyFlags & 0x64L) != 0) {
                    ObservableField<Integer> activityProjectViewModelCheckId = null;


                    if (mActivityProjectViewModel != null) {
                        // read ActivityProjectViewModel.onCheckCommand
                        activityProjectViewModelOnCheckCommand = mActivityProjectViewModel.onCheckCommand;
                        // read ActivityProjectViewModel.checkId
                        activityProjectViewModelCheckId = mActivityProjectViewModel.checkId;
                    }
                    updateRegistration(2, activityProjectViewModelCheckId);


                    // read ViewDataBinding.safeUnbox(ActivityProjectViewModel.checkId.get())
                    androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelCheckIdGet = ViewDataBinding.safeUnbox(activityProjectViewModelCheckId != null ? activityProjectViewModelCheckId.get() : null);
            }
            // 0x60 has no observable bit: these plain references are read only when the view model
            // is replaced or everything is invalidated, so reassigning one inside the same view
            // model does not reach the views on its own.
            if ((dirtyFlags & 0x60L) != 0) {


                    if (mActivityProjectViewModel != null) {
                        // read ActivityProjectViewModel.onClickShareCommand
                        activityProjectViewModelOnClickShareCommand = mActivityProjectViewModel.onClickShareCommand;
                        // read ActivityProjectViewModel.homeListLayout
                        activityProjectViewModelHomeListLayout = mActivityProjectViewModel.homeListLayout;
                        // read ActivityProjectViewModel.activityProjectListModel
                        activityProjectViewModelActivityProjectListModel = mActivityProjectViewModel.activityProjectListModel;
                        // read ActivityProjectViewModel.onClickEnter
                        activityProjectViewModelOnClickEnterCommand = mActivityProjectViewModel.onClickEnter;
                        // read ActivityProjectViewModel.onClickDetail
                        activityProjectViewModelOnClickDetailCommand = mActivityProjectViewModel.onClickDetail;
                        // read ActivityProjectViewModel.homeInformation
                        activityProjectViewModelHomeInformation = mActivityProjectViewModel.homeInformation;
                        // read ActivityProjectViewModel.onClickPrize
                        activityProjectViewModelOnClickPrizeCommand = mActivityProjectViewModel.onClickPrize;
                        // read ActivityProjectViewModel.onPageSelectedCommand
                        activityProjectViewModelOnPageSelectedCommand = mActivityProjectViewModel.onPageSelectedCommand;
                    }


                // With a null homeInformation the picture url, title, description, icon drawable
                // and time text all stay null and are passed on as null.
                if (activityProjectViewModelHomeInformation != null) {
                    // read ActivityProjectViewModel.homeInformation.activityPicUrl
                    activityProjectViewModelHomeInformationActivityPicUrlGetActivityProjectViewModelHomeInformationActivityPicUrl = activityProjectViewModelHomeInformation.getActivityPicUrl();
                    // read ActivityProjectViewModel.homeInformation.activityDesc
                    activityProjectViewModelHomeInformationActivityDescGetActivityProjectViewModelHomeInformationActivityDesc = activityProjectViewModelHomeInformation.getActivityDesc();
                    // read ActivityProjectViewModel.homeInformation.activityTitle
                    activityProjectViewModelHomeInformationActivityTitleGetActivityProjectViewModelHomeInformationActivityTitle = activityProjectViewModelHomeInformation.getActivityTitle();
                    // read ActivityProjectViewModel.homeInformation.clickActivity
                    activityProjectViewModelHomeInformationClickActivityGetActivityProjectViewModelClickActivityGetHomeInformationClickActivity = activityProjectViewModelHomeInformation.clickActivity();
                    // read ActivityProjectViewModel.homeInformation.activityTimeText
                    activityProjectViewModelHomeInformationActivityTimeText = activityProjectViewModelHomeInformation.activityTimeText();
                }
            }
            // isShowFish true gives VISIBLE; false, a missing field or a null value gives GONE for
            // the fish view, title and scroll view together.
            if ((dirtyFlags & 0x68L) != 0) {
                    ObservableField<Boolean> activityProjectViewModelIsShowFish = null;


                    if (mActivityProjectViewModel != null) {
                        // read ActivityProjectViewModel.isShowFish
                        activityProjectViewModelIsShowFish = mActivityProjectViewModel.isShowFish;
                    }
                    updateRegistration(3, activityProjectViewModelIsShowFish);


                    // read ViewDataBinding.safeUnbox(ActivityProjectViewModel.isShowFish.get())
                    androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishGet = ViewDataBinding.safeUnbox(activityProjectViewModelIsShowFish != null ? activityProjectViewModelIsShowFish.get() : null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read ActivityProjectViewModel.isShowFish.get() ? View.VISIBLE : View.GONE
                    javaLangBooleanFalseDatabindingViewGoneViewGone = ((androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // True hides llPanelA and shows llPanelB; false, a missing field or a null value does
            // the reverse.
            if ((dirtyFlags & 0x70L) != 0) {
                    ObservableField<Boolean> activityProjectViewModelIsShow = null;


                    if (mActivityProjectViewModel != null) {
                        // read ActivityProjectViewModel.isShow
                        activityProjectViewModelIsShow = mActivityProjectViewModel.isShow;
                    }
                    updateRegistration(4, activityProjectViewModelIsShow);


                    // read ViewDataBinding.safeUnbox(ActivityProjectViewModel.isShow.get())
                    androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowGet = ViewDataBinding.safeUnbox(activityProjectViewModelIsShow != null ? activityProjectViewModelIsShow.get() : null);
                if((dirtyFlags & 0x70L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowGet) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read ActivityProjectViewModel.isShow.get() ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishJavaLangBooleanFalseDatabindingViewGoneViewGone = ((androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read ActivityProjectViewModel.isShow.get() ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowViewVisibleViewGone = ((androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // ivDetailTop and ivDetailBottom receive the same onClickDetail command, and
        // tvActivityTitle and tvTitle both show the activity title.
        if ((dirtyFlags & 0x60L) != 0) {

            ViewBindingAdapters.clickCommand(this.ivShare, activityProjectViewModelOnClickShareCommand);
            ImageViewBindingAdapters.loadCirCleImage(this.ivActivityPic, activityProjectViewModelHomeInformationActivityPicUrlGetActivityProjectViewModelHomeInformationActivityPicUrl, 0, 0, 0, 0);
            ViewBindingAdapters.clickCommand(this.ivDetailTop, activityProjectViewModelOnClickDetailCommand);
            ViewBindingAdapters.clickCommand(this.ivEnter, activityProjectViewModelOnClickEnterCommand);
            // LayoutManagers.linear(0, false) gives a non-reversed linear layout in the horizontal
            // orientation, since 0 is LinearLayoutManager's horizontal constant.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.rvActivities, activityProjectViewModelHomeListLayout, activityProjectViewModelActivityProjectListModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear(0, false), 0);
            // Only the page-selected slot gets a command; the other two slots are passed as null.
            ViewPagerBindingAdapters.onScrollChangeCommand(this.vpPages, null, activityProjectViewModelOnPageSelectedCommand, null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvActivityTitle, activityProjectViewModelHomeInformationActivityTitleGetActivityProjectViewModelHomeInformationActivityTitle);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivActivityIcon, activityProjectViewModelHomeInformationClickActivityGetActivityProjectViewModelClickActivityGetHomeInformationClickActivity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvActivityDesc, activityProjectViewModelHomeInformationActivityDescGetActivityProjectViewModelHomeInformationActivityDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvActivityTime, activityProjectViewModelHomeInformationActivityTimeText);
            ViewBindingAdapters.clickCommand(this.ivPrize, activityProjectViewModelOnClickPrizeCommand);
            ViewBindingAdapters.clickCommand(this.ivDetailBottom, activityProjectViewModelOnClickDetailCommand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, activityProjectViewModelHomeInformationActivityTitleGetActivityProjectViewModelHomeInformationActivityTitle);
        }
        // 0x40 is set only by invalidateAll, so the 0.3f proportion and the offscreen limit of 2
        // are applied once per full refresh and never on a view model change alone.
        if ((dirtyFlags & 0x40L) != 0) {

            ViewBindingAdapters.viewProportion(this.ivActivityPic, 0.3f);
            ViewPagerBindingAdapters.setOffscreenPageLimit(this.vpPages, 2);
        }
        // This runs before setCurrentItem, so on a full pass the pager already holds its pages
        // when the current item is applied.
        if ((dirtyFlags & 0x62L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.vpPages, activityProjectViewModelItemBinding, activityProjectViewModelPageItems, null, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Example: selectPage holding 2 passes index 2 here; a missing or null value passes 0.
            ViewPagerBindingAdapters.setCurrentItem(this.vpPages, androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelSelectPageGet, false);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.fishView.setVisibility(javaLangBooleanFalseDatabindingViewGoneViewGone);
            this.fishTitle.setVisibility(javaLangBooleanFalseDatabindingViewGoneViewGone);
            this.fishScrollView.setVisibility(javaLangBooleanFalseDatabindingViewGoneViewGone);
        }
        // Both panels are set in the same step, from one read of isShow, so they never disagree.
        if ((dirtyFlags & 0x70L) != 0) {

            this.llPanelA.setVisibility(androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowFishJavaLangBooleanFalseDatabindingViewGoneViewGone);
            this.llPanelB.setVisibility(androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelIsShowViewVisibleViewGone);
        }
        // The radio group gets the check command and the unboxed checked id in one call; with
        // checkId missing or null it receives 0.
        if ((dirtyFlags & 0x64L) != 0) {

            RadioGroupBindingAdapters.onCheckedChangeListener(this.rgTop, activityProjectViewModelOnCheckCommand, androidxDatabindingViewDataBindingSafeUnboxActivityProjectViewModelCheckIdGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
