/*
 * Binds a FishViewModel and the current account's user id to the views of a fish detail screen,
 * and tracks what needs updating as bits in one long, mDirtyFlags. The constructor takes every
 * view out of the inflated hierarchy and schedules a full bind. After that, setFishViewModel or a
 * change reported by an observed object sets bits and requests a rebind. executeBindings takes and
 * clears those bits under the instance lock, reads the values whose bits are set, re-registers
 * observers through numbered slots, and writes the results to the views. onFieldChange turns a
 * slot number and a property id back into a bit.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.binding.adapters.TagLayoutAdapters;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.listlayout.CommentListLayout;
import com.evlevia.moyu.utils.TextViewModelUtils;
import com.evlevia.moyu.view.activity.fish.FishCommentsListModel;
import com.evlevia.moyu.view.activity.fish.FishViewModel;
import com.evlevia.moyu.view.activity.project.ProjectDetailPicModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.evlevia.moyu.view.widget.TagLayout;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

public class ActivityFishBindingImpl extends ActivityFishBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no nested
     * bindings to build.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives layout ids with no bound expression a fixed index, 26 to 31, in the bindings
        // array, so that mapBindings also collects these views and the constructor can pass them
        // to the base class by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 26);
        sViewsWithIds.put(R.id.llTop, 27);
        sViewsWithIds.put(R.id.llTopBarBg, 28);
        sViewsWithIds.put(R.id.toolbar, 29);
        sViewsWithIds.put(R.id.ivBack, 30);
        sViewsWithIds.put(R.id.llTitle, 31);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * Gets a click command for taps on the blank area (onBlankClick); it has no other binding.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView10;
    @NonNull
    private final com.evlevia.moyu.view.widget.TagLayout mboundView11;
    @NonNull
    private final com.lanlalin.common.widget.rv.pagerv.PageRecyclerView mboundView12;
    /**
     * Shown only while isShowAddEditText is true, and bound to onClickBlankCommand, so it appears
     * with the comment input bar and handles taps outside it.
     */
    @NonNull
    private final android.view.View mboundView13;
    /**
     * Shares the visibility of mboundView13, so it is visible exactly when the comment input is
     * shown and gone otherwise.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final android.widget.Button mboundView18;
    /**
     * Favorite toggle: its checked state comes from hasFavorite and its text from the favorite
     * count.
     */
    @NonNull
    private final android.widget.CheckBox mboundView19;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.CheckBox mboundView20;
    /**
     * Second avatar image; it loads the same iconUrl as mboundView4 and runs the same onClickIcon
     * command as mboundView3 and mboundView6.
     */
    @NonNull
    private final android.widget.ImageView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final android.widget.CheckBox mboundView24;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.CheckBox mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * Public entry point: it collects the views from root and hands the array to the private
     * constructor.
     */
    public ActivityFishBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the size of the bindings array, one slot for each index from 0 to 31, the indices
        // in sViewsWithIds included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the views out of the array by index and casts each one to the type its slot is known
     * to hold. A mismatch between the layout and these indices would fail here with a
     * ClassCastException.
     */
    private ActivityFishBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observer slots, 0 to 4, that onFieldChange and updateRegistration
        // share.
        super(bindingComponent, root, 5
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (com.evlevia.moyu.view.widget.MyScrollView) bindings[26]
            , (android.support.v7.widget.Toolbar) bindings[29]
            );
        // Clears each bound view's tag, which mapBindings used to find the view, so the tag is
        // free for other uses once the view is found.
        this.etComment.setTag(null);
        this.ivMore.setTag(null);
        this.ivShare.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.evlevia.moyu.view.widget.TagLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.view.View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.Button) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.CheckBox) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.CheckBox) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (android.widget.ImageView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.CheckBox) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.CheckBox) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Marks root as belonging to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Schedules the first full bind; until it runs, no view shows any view model data.
        invalidateAll();
    }

    /**
     * Sets mDirtyFlags to the single bit 0x8000 and does not OR it in. Every mask tested in
     * executeBindings contains 0x8000, so the next pass recomputes and rewrites everything. This
     * also replaces the all-ones starting value of mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Reports whether any bit is still waiting for executeBindings. The check takes the lock
     * because the observer callbacks may set bits on other threads.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for variable id 231 (fishViewModel); any other id is left unhandled and
     * returns false, so the caller can tell that the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR id of fishViewModel
        if (231 == variableId) {
            // The cast fails with ClassCastException if a non-null object of another type is
            // passed under id 231.
            setFishViewModel((com.evlevia.moyu.view.activity.fish.FishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The view model itself is not observed. Only its observable members are, so replacing the
     * object is the only way to have fields such as the commands and list models re-read.
     */
    @Override
    public void setFishViewModel(@Nullable com.evlevia.moyu.view.activity.fish.FishViewModel FishViewModel) {
        this.mFishViewModel = FishViewModel;
        synchronized(this) {
            // 0x20 is part of every mask in executeBindings. A new view model therefore rebinds
            // every view, the same as invalidateAll does.
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners on this binding that property 231 changed, and then asks for a
        // rebind.
        notifyPropertyChanged(231);
        super.requestRebind();
    }

    /**
     * Dispatches a change from an observer slot to its handler. The slot numbers match the
     * updateRegistration calls: 1 for the account userId, 2 for the fish, 3 for commentHintText
     * and 4 for isShowAddEditText. A true result means a bit was set and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeAccountCenterNewInstanceUserId((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFishViewModelFish((com.lanlalin.common.entity.Fish) object, fieldId);
            case 3 :
                return onChangeFishViewModelCommentHintText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeFishViewModelIsShowAddEditText((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole object changed rather than one property. Every handler in this
     * class treats it that way and sets the bit for its slot.
     */
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which is in mask 0x8426. A login or logout that changes the userId therefore
     * recomputes whether the fish belongs to the current user and toggles both follow buttons.
     */
    private boolean onChangeAccountCenterNewInstanceUserId(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceUserId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each Fish property id to its own bit, so a single setter only touches its views. For
     * example, a change of like (id 23) sets 0x4000. In executeBindings that matches 0xfffe and
     * 0xffe6, which re-read the fish, and among the write masks only 0xc024, so only the like
     * count text on mboundView20 is rewritten.
     */
    private boolean onChangeFishViewModelFish(com.lanlalin.common.entity.Fish FishViewModelFish, int fieldId) {
        // 0x4 belongs to every mask that reads a Fish property, so a change of the whole object
        // refreshes all fish-backed views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // title
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // iconUrl
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // userName
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // hasFollow
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // userId
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // content
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // favorite
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // hasLike
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // like
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // Properties with no bit here, such as hasFavorite, followText, designerType and timeText,
        // do not trigger a rebind by themselves. They are refreshed only through 0x4, 0x20 or
        // 0x8000.
        return false;
    }
    /**
     * Sets 0x8, so the hint of etComment and the text of mboundView18 are refreshed under mask
     * 0x8028.
     */
    private boolean onChangeFishViewModelCommentHintText(android.databinding.ObservableField<java.lang.String> FishViewModelCommentHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which drives the visibility switch between the comment input views and
     * mboundView17 under mask 0x8030.
     */
    private boolean onChangeFishViewModelIsShowAddEditText(android.databinding.ObservableField<java.lang.Boolean> FishViewModelIsShowAddEditText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first computes every needed value into locals, then writes to views.
     * Each step is gated by the mask of bits that can affect it, so unchanged views are not
     * touched.
     */
    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during the pass sets
        // new bits in mDirtyFlags for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> AccountCenterNewInstanceUserId = null;
        String AccountCenterNewInstanceUserIdGet = null;
        ReplyCommand FishViewModelOnClickFavorite = null;
        ReplyCommand FishViewModelOnFeedClickCommand = null;
        ReplyCommand FishViewModelOnClickMore = null;
        ReplyCommand FishViewModelOnClickFollow = null;
        ProjectDetailPicModel FishViewModelProjectDetailPicModel = null;
        TagLayout.OnTagItemSelectedListener FishViewModelListener = null;
        ReplyCommand FishViewModelOnShareClick = null;
        CommentListLayout FishViewModelProjectCommentListLayout = null;
        FishCommentsListModel FishViewModelFishCommentsListModel = null;
        TagAdapter FishViewModelAdapter = null;
        ReplyCommand FishViewModelOnClickLike = null;
        ReplyCommand FishViewModelOnClickComment = null;
        ReplyCommand FishViewModelOnClickBlankCommand = null;
        ReplyCommand FishViewModelOnClickIcon = null;
        ReplyCommand FishViewModelOnBlankClick = null;
        HomeListLayout FishViewModelHomeListLayout = null;
        ReplyCommand<String> FishViewModelCommitText = null;
        Fish FishViewModelFish = null;
        String fishFollowText = null;
        String fishDesignerType = null;
        boolean fishHasFavorite = false;
        String fishGetTimeText = null;
        Drawable fishDesignerTypeComJensMoyuUtilsTextViewModelUtilsIconLevel = null;
        String fishContent = null;
        String fishHasLikeToString = null;
        boolean fishHasLike = false;
        String fishIconUrl = null;
        boolean fishHasFollow = false;
        String fishUserName = null;
        String fishTitle = null;
        String fishFavoriteToString = null;
        String fishUserId = null;
        boolean fishUserIdIsAccountUserId = false;
        boolean fishUserIdEqualsAccountUserId = false;
        int fishUserIdAccountCenterNewInstanceUserIdGetMBoundView24AndroidViewViewGONEMBoundView24AndroidViewViewVISIBLE = 0;
        int fishUserIdAccountCenterNewInstanceUserIdGetMBoundView8AndroidViewViewGONEMBoundView8AndroidViewViewVISIBLE = 0;
        ObservableField<String> FishViewModelCommentHintText = null;
        String FishViewModelCommentHintTextGet = null;
        ObservableField<Boolean> FishViewModelIsShowAddEditText = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetMBoundView13AndroidViewViewVISIBLEMBoundView13AndroidViewViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetViewGONEViewVISIBLE = 0;
        // Read once into a local, so a concurrent setFishViewModel cannot change the object
        // partway through the pass.
        com.evlevia.moyu.view.activity.fish.FishViewModel fishViewModel = mFishViewModel;

        // 0x8426 covers the account userId (0x2), a new fish (0x4), a new view model (0x20), the
        // fish userId (0x400) and the full bind. Any of these requires the ownership comparison,
        // which needs the account id.
        if ((dirtyFlags & 0x8426L) != 0) {
                // read AccountCenter.newInstance().userId
                AccountCenterNewInstanceUserId = AccountCenter.newInstance().userId;
                // Watches the account userId in slot 1. Re-registering on each read moves the
                // observer if the field now holds another instance, and drops it if the field is
                // null.
                updateRegistration(1, AccountCenterNewInstanceUserId);

                // A null field leaves the id null, and the comparison below then sees the fish as
                // owned only if its userId is also null.
                if (AccountCenterNewInstanceUserId != null) {
                    // read AccountCenter.newInstance().userId.get()
                    AccountCenterNewInstanceUserIdGet = AccountCenterNewInstanceUserId.get();
                }
        }
        // 0xfffe covers every bit but 0x1, so nothing in this block depends on slot 0.
        if ((dirtyFlags & 0xfffeL) != 0) {

            // Commands, adapters and list models are read only when the view model is new or a
            // full bind runs. They are plain fields, and no observer reports changes to them.
            if ((dirtyFlags & 0x8020L) != 0) {

                if (fishViewModel != null) {
                    FishViewModelOnClickFavorite = fishViewModel.onClickFavorite;
                    FishViewModelOnFeedClickCommand = fishViewModel.onFeedClickCommand;
                    FishViewModelOnClickMore = fishViewModel.onClickMore;
                    FishViewModelOnClickFollow = fishViewModel.onClickFollow;
                    FishViewModelProjectDetailPicModel = fishViewModel.projectDetailPicModel;
                    FishViewModelListener = fishViewModel.listener;
                    FishViewModelOnShareClick = fishViewModel.onShareClick;
                    FishViewModelProjectCommentListLayout = fishViewModel.projectCommentListLayout;
                    FishViewModelFishCommentsListModel = fishViewModel.fishCommentsListModel;
                    FishViewModelAdapter = fishViewModel.adapter;
                    FishViewModelOnClickLike = fishViewModel.onClickLike;
                    FishViewModelOnClickComment = fishViewModel.onClickComment;
                    FishViewModelOnClickBlankCommand = fishViewModel.onClickBlankCommand;
                    FishViewModelOnClickIcon = fishViewModel.onClickIcon;
                    FishViewModelOnBlankClick = fishViewModel.onBlankClick;
                    FishViewModelHomeListLayout = fishViewModel.homeListLayout;
                    FishViewModelCommitText = fishViewModel.commitText;
                }
            }
            // Re-reads the fish for any fish property bit, for a new view model, or for a change
            // of the account userId, which the ownership test below needs.
            if ((dirtyFlags & 0xffe6L) != 0) {

                if (fishViewModel != null) {
                    // read mFishViewModel.fish
                    FishViewModelFish = fishViewModel.fish;
                }
                // Moves the slot 2 observer to the current fish. A null fish removes it, and the
                // fish values below then keep their defaults: null text and false for the checked
                // states.
                updateRegistration(2, FishViewModelFish);

                // These values have no property bit of their own, so they are read only when the
                // whole fish, the view model or everything is dirty.
                if ((dirtyFlags & 0x8024L) != 0) {
                    if (FishViewModelFish != null) {
                        fishFollowText = FishViewModelFish.getFollowText();
                        fishDesignerType = FishViewModelFish.getDesignerType();
                        fishHasFavorite = FishViewModelFish.isHasFavorite();
                        fishGetTimeText = FishViewModelFish.getTimeText();
                    }
                    // read TextViewModelUtils.iconLevel(mFishViewModel.fish.designerType)
                    fishDesignerTypeComJensMoyuUtilsTextViewModelUtilsIconLevel = TextViewModelUtils.iconLevel(fishDesignerType);
                }
                // Each single-property read is gated by its own bit plus 0x8024. For example,
                // 0x8824 adds content (0x800) to the base mask.
                if ((dirtyFlags & 0x8824L) != 0 && FishViewModelFish != null) {
                    fishContent = FishViewModelFish.getContent();
                }
                // The ternary lets a null fish still produce a value, which is why this branch is
                // not guarded by a null check like the others.
                if ((dirtyFlags & 0xc024L) != 0) {
                    // read String.valueOf(mFishViewModel.fish.like)
                    fishHasLikeToString = String.valueOf(FishViewModelFish != null ? FishViewModelFish.getLike() : null);
                }
                if ((dirtyFlags & 0xa024L) != 0 && FishViewModelFish != null) {
                    fishHasLike = FishViewModelFish.isHasLike();
                }
                if ((dirtyFlags & 0x80a4L) != 0 && FishViewModelFish != null) {
                    fishIconUrl = FishViewModelFish.getIconUrl();
                }
                if ((dirtyFlags & 0x8224L) != 0 && FishViewModelFish != null) {
                    fishHasFollow = FishViewModelFish.isHasFollow();
                }
                if ((dirtyFlags & 0x8124L) != 0 && FishViewModelFish != null) {
                    fishUserName = FishViewModelFish.getUserName();
                }
                if ((dirtyFlags & 0x8064L) != 0 && FishViewModelFish != null) {
                    fishTitle = FishViewModelFish.getTitle();
                }
                if ((dirtyFlags & 0x9024L) != 0) {
                    // read String.valueOf(mFishViewModel.fish.favorite)
                    fishFavoriteToString = String.valueOf(FishViewModelFish != null ? FishViewModelFish.getFavorite() : null);
                }
                // Same mask as the account read above, so both ids being compared are always
                // current in this branch.
                if ((dirtyFlags & 0x8426L) != 0) {
                    if (FishViewModelFish != null) {
                        // read mFishViewModel.fish.userId
                        fishUserId = FishViewModelFish.getUserId();
                    }

                    // read TextUtils.equals(AccountCenter.newInstance().userId.get(), mFishViewModel.fish.userId)
                    fishUserIdIsAccountUserId = TextUtils.equals(AccountCenterNewInstanceUserIdGet, fishUserId);
                    // Both booleans come from the same comparison, so the two follow buttons,
                    // mboundView24 and mboundView8, are always shown or hidden together.
                    fishUserIdEqualsAccountUserId = TextUtils.equals(AccountCenterNewInstanceUserIdGet, fishUserId);

                    // The bits above 0xffff record which branch of the conditional was taken. They
                    // go into the local copy only and never reach mDirtyFlags.
                    if (fishUserIdIsAccountUserId) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                    if (fishUserIdEqualsAccountUserId) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }

                    // the follow buttons are hidden on the user's own fish
                    fishUserIdAccountCenterNewInstanceUserIdGetMBoundView24AndroidViewViewGONEMBoundView24AndroidViewViewVISIBLE = (fishUserIdIsAccountUserId) ? (View.GONE) : (View.VISIBLE);
                    // Example: account userId "7" and fish userId "7" give GONE for both buttons.
                    // A null account id against a non-null fish id gives VISIBLE.
                    fishUserIdAccountCenterNewInstanceUserIdGetMBoundView8AndroidViewViewGONEMBoundView8AndroidViewViewVISIBLE = (fishUserIdEqualsAccountUserId) ? (View.GONE) : (View.VISIBLE);
                }
            }
            // Read whenever the hint changes (0x8) or the view model is replaced (0x20).
            if ((dirtyFlags & 0x8028L) != 0) {
                if (fishViewModel != null) {
                        // read mFishViewModel.commentHintText
                        FishViewModelCommentHintText = fishViewModel.commentHintText;
                }
                // Observes commentHintText in slot 3, so a later set on it marks 0x8 and triggers
                // the hint update.
                updateRegistration(3, FishViewModelCommentHintText);

                if (FishViewModelCommentHintText != null) {
                        // read mFishViewModel.commentHintText.get()
                        FishViewModelCommentHintTextGet = FishViewModelCommentHintText.get();
                }
            }
            // 0x8030 combines the isShowAddEditText bit (0x10) with the view model and full-bind
            // bits.
            if ((dirtyFlags & 0x8030L) != 0) {

                if (fishViewModel != null) {
                    // read mFishViewModel.isShowAddEditText
                    FishViewModelIsShowAddEditText = fishViewModel.isShowAddEditText;
                }
                // Observes isShowAddEditText in slot 4. A null field unregisters the slot, and no
                // later change is seen until the view model is replaced.
                updateRegistration(4, FishViewModelIsShowAddEditText);

                // read ViewDataBinding.safeUnbox(mFishViewModel.isShowAddEditText.get())
                androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGet = ViewDataBinding.safeUnbox(FishViewModelIsShowAddEditText != null ? FishViewModelIsShowAddEditText.get() : null);

                // safeUnbox turns a null Boolean into false, so a missing value shows the default
                // layout: the comment input is hidden and mboundView17 is visible.
                if (androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGet) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                }

                // The two results are always opposite: true gives VISIBLE for mboundView13 and
                // mboundView14 and GONE for mboundView17, and false gives the reverse.
                androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetMBoundView13AndroidViewViewVISIBLEMBoundView13AndroidViewViewGONE = (androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGet) ? (View.VISIBLE) : (View.GONE);
                androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetViewGONEViewVISIBLE = (androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGet) ? (View.GONE) : (View.VISIBLE);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8028L) != 0) {

            // The same hint string is used as the input hint and as the label of mboundView18, so
            // the button shows the text that the input will show.
            this.etComment.setHint(FishViewModelCommentHintTextGet);
            TextViewBindingAdapter.setText(this.mboundView18, FishViewModelCommentHintTextGet);
        }
        // Commands and list models are attached here only when 0x20 or 0x8000 is set, matching the
        // mask they were read under.
        if ((dirtyFlags & 0x8020L) != 0) {

            // Passes commitText as the last argument of editTextCommand, with null for the other
            // two, so only that command is bound to etComment.
            EditTextBindingAdapters.editTextCommand(this.etComment, null, null, FishViewModelCommitText);
            ViewBindingAdapters.clickCommand(this.ivMore, FishViewModelOnClickMore);
            ViewBindingAdapters.clickCommand(this.ivShare, FishViewModelOnShareClick);
            ViewBindingAdapters.clickCommand(this.mboundView1, FishViewModelOnBlankClick);
            // The home list layout and the picture model go to mboundView10, and the comment list
            // layout and model go to mboundView12, so each recycler gets its configuration again
            // after a view model swap.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView10, FishViewModelHomeListLayout, FishViewModelProjectDetailPicModel, null, 1);
            TagLayoutAdapters.setTagLayout(this.mboundView11, FishViewModelAdapter, FishViewModelListener);
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.mboundView12, FishViewModelProjectCommentListLayout, FishViewModelFishCommentsListModel, null, 0, null, false, 0, null, false, false);
            ViewBindingAdapters.clickCommand(this.mboundView13, FishViewModelOnClickBlankCommand);
            ViewBindingAdapters.clickCommand(this.mboundView16, FishViewModelOnFeedClickCommand);
            ViewBindingAdapters.clickCommand(this.mboundView18, FishViewModelOnClickComment);
            ViewBindingAdapters.clickCommand(this.mboundView19, FishViewModelOnClickFavorite);
            ViewBindingAdapters.clickCommand(this.mboundView20, FishViewModelOnClickLike);
            ViewBindingAdapters.clickCommand(this.mboundView22, FishViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView24, FishViewModelOnClickFollow);
            // onClickIcon is bound to mboundView22, mboundView3 and mboundView6, so a tap on
            // either avatar, the header row or the user name runs the same command.
            ViewBindingAdapters.clickCommand(this.mboundView3, FishViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView6, FishViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView8, FishViewModelOnClickFollow);
        }
        // mboundView13 and mboundView14 share one computed value, and mboundView17 gets the
        // opposite one.
        if ((dirtyFlags & 0x8030L) != 0) {

            // Visibility is written only under 0x8030, which keeps it consistent with the value
            // computed under the same mask.
            this.mboundView13.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetMBoundView13AndroidViewViewVISIBLEMBoundView13AndroidViewViewGONE);
            this.mboundView14.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetMBoundView13AndroidViewViewVISIBLEMBoundView13AndroidViewViewGONE);
            this.mboundView17.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsShowAddEditTextGetViewGONEViewVISIBLE);
        }
        // Favorite state, follow text, level icon and time text are refreshed together, because
        // none of them has a per-property bit.
        if ((dirtyFlags & 0x8024L) != 0) {

            // Only the checked state of mboundView19 is set here. Its count text comes from
            // favorite under 0x9024, so a favorite count change does not re-check the box.
            CompoundButtonBindingAdapter.setChecked(this.mboundView19, fishHasFavorite);
            TextViewBindingAdapter.setText(this.mboundView24, fishFollowText);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, fishDesignerTypeComJensMoyuUtilsTextViewModelUtilsIconLevel);
            TextViewBindingAdapter.setText(this.mboundView7, fishGetTimeText);
            TextViewBindingAdapter.setText(this.mboundView8, fishFollowText);
        }
        // 0x9024 is the favorite bit 0x1000 plus the base fish mask.
        if ((dirtyFlags & 0x9024L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView19, fishFavoriteToString);
        }
        if ((dirtyFlags & 0x8064L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, fishTitle);
        }
        // The like checkbox state follows hasLike (0x2000), independent of the count text set
        // under 0xc024.
        if ((dirtyFlags & 0xa024L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.mboundView20, fishHasLike);
        }
        if ((dirtyFlags & 0xc024L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView20, fishHasLikeToString);
        }
        // Both avatar views load the same iconUrl whenever it changes (0x80).
        if ((dirtyFlags & 0x80a4L) != 0) {

            // Uses the same default head mipmap for both drawable arguments, followed by the fixed
            // values 2 and 0.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView22, fishIconUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView4, fishIconUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        // The user name goes to both name views under the userName bit 0x100.
        if ((dirtyFlags & 0x8124L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView23, fishUserName);
            TextViewBindingAdapter.setText(this.mboundView6, fishUserName);
        }
        // hasFollow (0x200) sets the checked state of both follow toggles, whose text comes from
        // followText under 0x8024.
        if ((dirtyFlags & 0x8224L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.mboundView24, fishHasFollow);
            CompoundButtonBindingAdapter.setChecked(this.mboundView8, fishHasFollow);
        }
        // Applies the ownership result computed under the same mask, so both follow toggles always
        // share one visibility.
        if ((dirtyFlags & 0x8426L) != 0) {

            this.mboundView24.setVisibility(fishUserIdAccountCenterNewInstanceUserIdGetMBoundView24AndroidViewViewGONEMBoundView24AndroidViewViewVISIBLE);
            this.mboundView8.setVisibility(fishUserIdAccountCenterNewInstanceUserIdGetMBoundView8AndroidViewViewGONEMBoundView8AndroidViewViewVISIBLE);
        }
        // Content text is written only when content (0x800) or a base bit is set. A null fish
        // writes null text.
        if ((dirtyFlags & 0x8824L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView9, fishContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
