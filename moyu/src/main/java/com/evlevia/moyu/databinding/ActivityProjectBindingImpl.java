/*
 * Binds a ProjectViewModel to the project page layout. The views are looked up once at
 * construction, and changes to the inputs are recorded as bits in mDirtyFlags. The setter and the
 * observable callbacks only set bits and request a rebind. executeBindings later takes a snapshot
 * of those bits, reads just the values whose bits are set, and then writes just the views that
 * depend on them. Bit 0x100000 forces a full pass and is tested by every block. Listeners on the
 * model's observable fields, its project and the account user id are re-registered on each pass,
 * so later changes flow back in through onFieldChange.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.listlayout.CommentListLayout;
import com.evlevia.moyu.utils.TextViewModelUtils;
import com.evlevia.moyu.view.activity.project.BuyManModel;
import com.evlevia.moyu.view.activity.project.ProjectCommentsListModel;
import com.evlevia.moyu.view.activity.project.ProjectDetailPicModel;
import com.evlevia.moyu.view.activity.project.ProjectRecommendListModel;
import com.evlevia.moyu.view.activity.project.ProjectViewModel;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.PageRecyclerViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

/**
 * Concrete binding for the project page. The superclass holds the id-bearing views such as
 * etComment and rvComment, plus mProjectViewModel; this class keeps the untagged views and all
 * dirty-flag bookkeeping. Two things must stay in step: the indexes used in the constructor casts,
 * and the masks tested in executeBindings.
 */
public class ActivityProjectBindingImpl extends ActivityProjectBinding  {

    /**
     * Null because the layout includes no other binding layouts. As a result, mapBindings gets no
     * include table and hasPendingBindings has only this binding's own flags to check.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots of the bindings array. A view found by id rather than by binding tag
     * lands in the slot given here, so the constructor's cast at that index must match the widget
     * carrying the id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ten ids fill slots 45 through 54, right after the tagged slots 0–44. Together they
        // account for the total of 55 passed to mapBindings; adding an id means raising that
        // total.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 45 is cast to MyScrollView in the constructor, so this id must belong to a view of
        // that type.
        sViewsWithIds.put(R.id.scrollView, 45);
        sViewsWithIds.put(R.id.tvDetailTab, 46);
        sViewsWithIds.put(R.id.tvCommentTab, 47);
        sViewsWithIds.put(R.id.llTopBarBg, 48);
        sViewsWithIds.put(R.id.toolbar, 49);
        sViewsWithIds.put(R.id.ivBack, 50);
        sViewsWithIds.put(R.id.llTitle, 51);
        sViewsWithIds.put(R.id.llTopFloat, 52);
        sViewsWithIds.put(R.id.tvTopDetail, 53);
        sViewsWithIds.put(R.id.tvTopComment, 54);
    }
    // views
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * Root-level relative layout whose clicks go to onBlankClick. mboundView28 and mboundView30
     * send their clicks to the same command.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * AutoTextView showing the project title. It is rewritten on bit 0x4000 or on any
     * project-wide, model-wide or full invalidation.
     */
    @NonNull
    private final com.evlevia.moyu.view.widget.AutoTextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * mboundView12 and mboundView13 both send clicks to onWhatClick.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView19;
    /**
     * Cover image. It is sized by viewProportion only on a full rebind and reloaded whenever the
     * cover picture bit 0x400 is set.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView23;
    /**
     * mboundView27, mboundView28 and mboundView29 share one visibility, taken from
     * isShowRecommendTag.
     */
    @NonNull
    private final android.view.View mboundView27;
    @NonNull
    private final android.widget.TextView mboundView28;
    /**
     * Recommendation list, laid out as a two-column grid and filled from
     * projectRecommendListModel.
     */
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView29;
    @NonNull
    private final android.widget.TextView mboundView30;
    @NonNull
    private final android.view.View mboundView32;
    /**
     * mboundView32 and mboundView33 are visible exactly when mboundView36 is gone, according to
     * isShowAddEditText.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView33;
    @NonNull
    private final android.widget.LinearLayout mboundView35;
    @NonNull
    private final android.widget.LinearLayout mboundView36;
    /**
     * Favorite checkbox: its checked state, its label (the favorites count) and its click command
     * each come from a different source.
     */
    @NonNull
    private final android.widget.CheckBox mboundView37;
    @NonNull
    private final android.widget.Button mboundView38;
    @NonNull
    private final android.widget.Button mboundView39;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView41;
    @NonNull
    private final android.widget.TextView mboundView42;
    /**
     * Follow checkbox. Besides its checked state, label and click command, its visibility depends
     * on whether the current account owns the project.
     */
    @NonNull
    private final android.widget.CheckBox mboundView43;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Second share entry point; it is bound to the same onShareClick command as ivShare.
     */
    @NonNull
    private final android.widget.Button mboundView9;

    /**
     * Walks the inflated view tree once with mapBindings and fills a 55-slot array. Slots 0–44
     * come from the layout's binding tags and slots 45–54 come from sViewsWithIds. The filled
     * array is then handed to the private constructor.
     */
    public ActivityProjectBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the layout declares; a mismatch throws ClassCastException
     * during inflation. The 9 passed to super is the number of observable slots. It matches cases
     * 0–8 in onFieldChange and the slot numbers used with updateRegistration.
     */
    private ActivityProjectBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.EditText) bindings[34]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.ProgressBar) bindings[18]
            , (com.lanlalin.common.widget.rv.pagerv.PageRecyclerView) bindings[31]
            , (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[21]
            , (com.evlevia.moyu.view.widget.MyScrollView) bindings[45]
            , (android.support.v7.widget.Toolbar) bindings[49]
            , (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[26]
            , (android.widget.TextView) bindings[47]
            , (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[25]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[53]
            );
        // Each captured tagged view has its binding tag reset to null once the view is held in a
        // field. Views reached only through sViewsWithIds, such as ivBack or toolbar, are not
        // reset here because they were found by id.
        this.etComment.setTag(null);
        this.ivMore.setTag(null);
        this.ivShare.setTag(null);
        this.llFloat.setTag(null);
        this.llTop.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.evlevia.moyu.view.widget.AutoTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView27 = (android.view.View) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.widget.TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView32 = (android.view.View) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (android.widget.RelativeLayout) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView35 = (android.widget.LinearLayout) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.LinearLayout) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (android.widget.CheckBox) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView38 = (android.widget.Button) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView39 = (android.widget.Button) bindings[39];
        this.mboundView39.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (android.widget.ImageView) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView42 = (android.widget.TextView) bindings[42];
        this.mboundView42.setTag(null);
        this.mboundView43 = (android.widget.CheckBox) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        this.pbProgress.setTag(null);
        this.rvComment.setTag(null);
        this.rvUsers.setTag(null);
        this.tvComment.setTag(null);
        this.tvDetail.setTag(null);
        // Associates the root view with this binding, so the data binding lookup from that view
        // can return this instance.
        setRootTag(root);
        // Sets only the full-rebind bit and schedules the first pass. No bound view receives model
        // data until executeBindings runs.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x100000 rather than ORing into them. Every read and write block in
     * executeBindings tests that bit, so the next pass recomputes and rewrites everything,
     * including the constant proportions.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it inside
        // this call.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change notification and the
     * start of the next executeBindings, which clears the flags under the same lock.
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
     * Generic setter for callers that do not know the concrete layout. Only variable id 167, the
     * same id that setProjectViewModel notifies, is accepted; any other id returns false and
     * changes nothing. A non-ProjectViewModel object passed with id 167 fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (167 == variableId) {
            setProjectViewModel((com.evlevia.moyu.view.activity.project.ProjectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, sets bit 0x200 and schedules a rebind. On that pass every model-derived
     * value is read again, including commands and list models, which are read only under mask
     * 0x100200. A null model is accepted: the reads then leave their locals at null, false or 0.
     * For example, every visibility driven by a Boolean field becomes GONE.
     */
    public void setProjectViewModel(@Nullable com.evlevia.moyu.view.activity.project.ProjectViewModel ProjectViewModel) {
        this.mProjectViewModel = ProjectViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Tells callbacks registered on this binding as an Observable that the model variable
        // changed, before the rebind runs.
        notifyPropertyChanged(167);
        super.requestRebind();
    }

    /**
     * Routes a change from a registered observable to its handler by slot number. A slot always
     * carries the object registered under that number in updateRegistration, which is what makes
     * the casts hold. A true result tells the base class that a bit was set and a rebind is
     * needed; an unknown slot returns false and nothing is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAccountCenterNewInstance((com.evlevia.moyu.entity.AccountCenter) object, fieldId);
            case 1 :
                return onChangeProjectViewModelIsShowReciprocation((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeProjectViewModelCommentHintText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeProjectViewModelButtonText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeProjectViewModelIsShowRecommendTag((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeAccountCenterNewInstanceUserId((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeProjectViewModelMoneyRange((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeProjectViewModelProject((com.evlevia.moyu.entity.Project) object, fieldId);
            case 8 :
                return onChangeProjectViewModelIsShowAddEditText((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 reacts only to fieldId 0, the whole-object notification, and sets bit 0x1. Any
     * single-property notification from the object is ignored and returns false.
     */
    private boolean onChangeAccountCenterNewInstance(com.evlevia.moyu.entity.AccountCenter AccountCenterNewInstance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * ObservableField reports a set with fieldId 0, so each field handler maps that one id to its
     * own bit and ignores anything else. Here bit 0x2 drives the visibility of llFloat and
     * tvComment.
     */
    private boolean onChangeProjectViewModelIsShowReciprocation(android.databinding.ObservableField<java.lang.Boolean> ProjectViewModelIsShowReciprocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes the comment hint, which feeds both etComment's hint and mboundView38's
     * text.
     */
    private boolean onChangeProjectViewModelCommentHintText(android.databinding.ObservableField<java.lang.String> ProjectViewModelCommentHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes only mboundView39's label.
     */
    private boolean onChangeProjectViewModelButtonText(android.databinding.ObservableField<java.lang.String> ProjectViewModelButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 re-evaluates the shared visibility of mboundView27, mboundView28 and mboundView29.
     */
    private boolean onChangeProjectViewModelIsShowRecommendTag(android.databinding.ObservableField<java.lang.Boolean> ProjectViewModelIsShowRecommendTag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the account's userId field. Its bit 0x20 is part of mask 0x1802a0, so a change
     * here also re-reads the project's user id for the ownership comparison.
     */
    private boolean onChangeAccountCenterNewInstanceUserId(android.databinding.ObservableField<java.lang.String> AccountCenterNewInstanceUserId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes the money range text on mboundView11.
     */
    private boolean onChangeProjectViewModelMoneyRange(android.databinding.ObservableField<java.lang.String> ProjectViewModelMoneyRange, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The project reports changes per property. fieldId 0 sets bit 0x80, which refreshes every
     * project-derived value. Each other recognised id sets one bit between 0x400 and 0x80000, and
     * that bit refreshes a single value or view group. Unrecognised ids return false and cause no
     * rebind.
     */
    private boolean onChangeProjectViewModelProject(com.evlevia.moyu.entity.Project ProjectViewModelProject, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 282) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 254) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 165) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 155) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 357) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 swaps which bottom group is shown: mboundView32 and mboundView33 on one side,
     * mboundView36 on the other.
     */
    private boolean onChangeProjectViewModelIsShowAddEditText(android.databinding.ObservableField<java.lang.Boolean> ProjectViewModelIsShowAddEditText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First it reads into locals only the values whose bits are set; then it
     * writes only to views whose masks match, so a one-bit change touches one or two views. Each
     * mask is the value's own bit ORed with the bits of the objects it is read through, plus
     * 0x100000. For example, the title mask 0x104280 is 0x4000 (title) | 0x200 (model) | 0x80
     * (project) | 0x100000.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being written sets fresh bits and triggers another pass, instead of being wiped by a
        // later clear.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local. A setter call made during this pass affects only
        // the next pass, not views already written.
        ProjectViewModel projectViewModel = mProjectViewModel;
        // These defaults (null, false, 0) are what the views receive when the model or project is
        // null in a block that runs.
        ProjectDetailPicModel projectViewModelProjectDetailPicModel = null;
        ReplyCommand projectViewModelOnClickComment = null;
        ReplyCommand projectViewModelOnComment = null;
        ProjectRecommendListModel projectViewModelProjectRecommendListModel = null;
        ReplyCommand projectViewModelOnClickFollow = null;
        ReplyCommand projectViewModelOnClickFavorite = null;
        ReplyCommand projectViewModelOnClickMore = null;
        ReplyCommand<String> projectViewModelCommitText = null;
        HomeListLayout projectViewModelHomeListLayout = null;
        ReplyCommand projectViewModelOnClickBlankCommand = null;
        ProjectCommentsListModel projectViewModelProjectCommentsListModel = null;
        ReplyCommand projectViewModelOnShareClick = null;
        ReplyCommand projectViewModelOnClickIcon = null;
        ProjectDetailPicModel projectViewModelReciprocationListPicModel = null;
        CommentListLayout projectViewModelProjectCommentListLayout = null;
        ReplyCommand projectViewModelOnFeedClickCommand = null;
        ReplyCommand projectViewModelOnWhatClick = null;
        ReplyCommand projectViewModelOnBlankClick = null;
        BuyManModel projectViewModelBuyManModel = null;
        ObservableField<Boolean> projectViewModelIsShowReciprocation = null;
        Boolean projectViewModelIsShowReciprocationGet = null;
        boolean safeUnboxProjectViewModelIsShowReciprocationGet = false;
        int projectViewModelIsShowReciprocationViewVISIBLEViewGONE = 0;
        ObservableField<String> projectViewModelCommentHintText = null;
        String projectViewModelCommentHintTextGet = null;
        ObservableField<String> projectViewModelButtonText = null;
        String projectViewModelButtonTextGet = null;
        ObservableField<Boolean> projectViewModelIsShowRecommendTag = null;
        Boolean projectViewModelIsShowRecommendTagGet = null;
        boolean safeUnboxProjectViewModelIsShowRecommendTagGet = false;
        int projectViewModelIsShowRecommendTagViewVISIBLEViewGONE = 0;
        ObservableField<String> projectViewModelMoneyRange = null;
        String projectViewModelMoneyRangeGet = null;
        Project projectViewModelProject = null;
        String projectViewModelProjectCoverPic = null;
        String projectViewModelProjectRemainingTime = null;
        boolean projectViewModelProjectIsFollow = false;
        String projectViewModelProjectTotalAmountText = null;
        String projectViewModelProjectMaturityText = null;
        String projectViewModelProjectHasTotalAmountText = null;
        boolean projectViewModelProjectIsFinish = false;
        boolean projectViewModelProjectIsFinishNot = false;
        int projectViewModelProjectProgress = 0;
        String projectViewModelProjectTimeText = null;
        String projectViewModelProjectFollowText = null;
        String projectViewModelProjectIconUrl = null;
        Drawable projectViewModelProjectLevelDrawable = null;
        String projectViewModelProjectDesc = null;
        boolean projectViewModelProjectIsHasFavorite = false;
        int projectViewModelProjectUserCount = 0;
        boolean projectViewModelProjectUserCountGT7 = false;
        String stringValueOfProjectViewModelProjectUserCount = null;
        int projectViewModelProjectUserCountGT7ViewVISIBLEViewGONE = 0;
        String stringValueOfProjectViewModelProjectFavorites = null;
        String projectViewModelProjectTitle = null;
        String projectViewModelProjectUserId = null;
        String projectViewModelProjectUserName = null;
        ObservableField<Boolean> projectViewModelIsShowAddEditText = null;
        Boolean projectViewModelIsShowAddEditTextGet = null;
        boolean safeUnboxProjectViewModelIsShowAddEditTextGet = false;
        int projectViewModelIsShowAddEditTextViewVISIBLEViewGONE = 0;
        int projectViewModelIsShowAddEditTextViewGONEViewVISIBLE = 0;
        ObservableField<String> accountCenterNewInstanceUserId = null;
        String accountCenterNewInstanceUserIdGet = null;
        boolean accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserId = false;
        int accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserIdViewGONEViewVISIBLE = 0;

        // The mask 0x1ffffe covers every bit from 0x2 through 0x100000, so any of those changes
        // enters the read phase.
        if ((dirtyFlags & 0x1ffffeL) != 0) {


            // Commands, list models and list layouts are plain fields, not observables. They are
            // read only when the model itself is replaced or on a full rebind, so a field
            // reassigned later inside the model is not picked up until then.
            if ((dirtyFlags & 0x100200L) != 0) {

                    if (projectViewModel != null) {
                        // read the commands, list models and list layouts of ProjectViewModel
                        projectViewModelProjectDetailPicModel = projectViewModel.projectDetailPicModel;
                        projectViewModelOnClickComment = projectViewModel.onClickComment;
                        projectViewModelOnComment = projectViewModel.onComment;
                        projectViewModelProjectRecommendListModel = projectViewModel.projectRecommendListModel;
                        projectViewModelOnClickFollow = projectViewModel.onClickFollow;
                        projectViewModelOnClickFavorite = projectViewModel.onClickFavorite;
                        projectViewModelOnClickMore = projectViewModel.onClickMore;
                        projectViewModelCommitText = projectViewModel.commitText;
                        projectViewModelHomeListLayout = projectViewModel.homeListLayout;
                        projectViewModelOnClickBlankCommand = projectViewModel.onClickBlankCommand;
                        projectViewModelProjectCommentsListModel = projectViewModel.projectCommentsListModel;
                        projectViewModelOnShareClick = projectViewModel.onShareClick;
                        projectViewModelOnClickIcon = projectViewModel.onClickIcon;
                        projectViewModelReciprocationListPicModel = projectViewModel.reciprocationListPicModel;
                        projectViewModelProjectCommentListLayout = projectViewModel.projectCommentListLayout;
                        projectViewModelOnFeedClickCommand = projectViewModel.onFeedClickCommand;
                        projectViewModelOnWhatClick = projectViewModel.onWhatClick;
                        projectViewModelOnBlankClick = projectViewModel.onBlankClick;
                        projectViewModelBuyManModel = projectViewModel.buyManModel;
                    }
            }
            // Re-registering slot 1 moves the listener to the current model's field. A field
            // belonging to a previously bound model no longer reaches this binding.
            if ((dirtyFlags & 0x100202L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.isShowReciprocation
                        projectViewModelIsShowReciprocation = projectViewModel.isShowReciprocation;
                    }
                    updateRegistration(1, projectViewModelIsShowReciprocation);


                    // A null field or a null value unboxes to false. So llFloat and tvComment are
                    // GONE unless the field holds true.
                    if (projectViewModelIsShowReciprocation != null) {
                        // read ProjectViewModel.isShowReciprocation.get()
                        projectViewModelIsShowReciprocationGet = projectViewModelIsShowReciprocation.get();
                    }


                    // read safeUnbox(ProjectViewModel.isShowReciprocation.get())
                    safeUnboxProjectViewModelIsShowReciprocationGet = ViewDataBinding.safeUnbox(projectViewModelIsShowReciprocationGet);
                    if((dirtyFlags & 0x100202L) != 0) {
                        if(safeUnboxProjectViewModelIsShowReciprocationGet) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }


                    // read safeUnbox(ProjectViewModel.isShowReciprocation.get()) ? View.VISIBLE : View.GONE
                    projectViewModelIsShowReciprocationViewVISIBLEViewGONE = ((safeUnboxProjectViewModelIsShowReciprocationGet) ? (View.VISIBLE) : (View.GONE));
            }
            // The hint is read on a model swap, on a full rebind, or when the hint field itself
            // changes (0x4); it may be null.
            if ((dirtyFlags & 0x100204L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.commentHintText
                        projectViewModelCommentHintText = projectViewModel.commentHintText;
                    }
                    updateRegistration(2, projectViewModelCommentHintText);


                    if (projectViewModelCommentHintText != null) {
                        // read ProjectViewModel.commentHintText.get()
                        projectViewModelCommentHintTextGet = projectViewModelCommentHintText.get();
                    }
            }
            // The button label is read under the same conditions, with bit 0x8 as its own trigger.
            if ((dirtyFlags & 0x100208L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.buttonText
                        projectViewModelButtonText = projectViewModel.buttonText;
                    }
                    updateRegistration(3, projectViewModelButtonText);


                    if (projectViewModelButtonText != null) {
                        // read ProjectViewModel.buttonText.get()
                        projectViewModelButtonTextGet = projectViewModelButtonText.get();
                    }
            }
            // Same unboxing rule as above: the recommendation views are VISIBLE only when
            // isShowRecommendTag holds true, and GONE for false, a null value or a null field.
            if ((dirtyFlags & 0x100210L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.isShowRecommendTag
                        projectViewModelIsShowRecommendTag = projectViewModel.isShowRecommendTag;
                    }
                    updateRegistration(4, projectViewModelIsShowRecommendTag);


                    if (projectViewModelIsShowRecommendTag != null) {
                        // read ProjectViewModel.isShowRecommendTag.get()
                        projectViewModelIsShowRecommendTagGet = projectViewModelIsShowRecommendTag.get();
                    }


                    // read safeUnbox(ProjectViewModel.isShowRecommendTag.get())
                    safeUnboxProjectViewModelIsShowRecommendTagGet = ViewDataBinding.safeUnbox(projectViewModelIsShowRecommendTagGet);
                    if((dirtyFlags & 0x100210L) != 0) {
                        if(safeUnboxProjectViewModelIsShowRecommendTagGet) {
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000L;
                        }
                    }


                    // read safeUnbox(ProjectViewModel.isShowRecommendTag.get()) ? View.VISIBLE : View.GONE
                    projectViewModelIsShowRecommendTagViewVISIBLEViewGONE = ((safeUnboxProjectViewModelIsShowRecommendTagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // The money range string is passed to mboundView11 as it is, with no formatting here.
            if ((dirtyFlags & 0x100240L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.moneyRange
                        projectViewModelMoneyRange = projectViewModel.moneyRange;
                    }
                    updateRegistration(6, projectViewModelMoneyRange);


                    if (projectViewModelMoneyRange != null) {
                        // read ProjectViewModel.moneyRange.get()
                        projectViewModelMoneyRangeGet = projectViewModelMoneyRange.get();
                    }
            }
            // The project is re-read for any project bit, and also for 0x20, the account user id.
            // The ownership check further down needs the project's user id even when only the
            // account side changed.
            if ((dirtyFlags & 0x1ffea0L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.project
                        projectViewModelProject = projectViewModel.project;
                    }
                    // Registering slot 7 on the project routes its per-property notifications to
                    // onChangeProjectViewModelProject.
                    updateRegistration(7, projectViewModelProject);

                // Among the project property bits, only 0x400 reaches this cover picture read.
                if ((dirtyFlags & 0x100680L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getCoverPic()
                        projectViewModelProjectCoverPic = projectViewModelProject.getCoverPic();
                    }
                }
                // These values have no property bit of their own, so they refresh only when the
                // whole project, the model or everything is invalidated. With a null project,
                // isFinish stays false, its negation is true, and mboundView39 stays enabled.
                if ((dirtyFlags & 0x100280L) != 0) {

                    if (projectViewModelProject != null) {
                        // read the texts, follow state, finish state and progress of ProjectViewModel.project
                        projectViewModelProjectRemainingTime = projectViewModelProject.getRemainingTime();
                        projectViewModelProjectIsFollow = projectViewModelProject.isFollow();
                        projectViewModelProjectTotalAmountText = projectViewModelProject.totalAmountText();
                        projectViewModelProjectMaturityText = projectViewModelProject.getMaturityText();
                        projectViewModelProjectHasTotalAmountText = projectViewModelProject.hasTotalAmountText();
                        projectViewModelProjectIsFinish = projectViewModelProject.isFinish();
                        projectViewModelProjectProgress = projectViewModelProject.getProgress();
                        projectViewModelProjectTimeText = projectViewModelProject.getTimeText();
                        projectViewModelProjectFollowText = projectViewModelProject.getFollowText();
                    }


                    // read !ProjectViewModel.project.isFinish()
                    projectViewModelProjectIsFinishNot = !projectViewModelProjectIsFinish;
                }
                // The avatar url is read for bit 0x800 and is shared by two image views.
                if ((dirtyFlags & 0x100a80L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getIconUrl()
                        projectViewModelProjectIconUrl = projectViewModelProject.getIconUrl();
                    }
                }
                // iconLevel is called even when the project is null, with a null designer type.
                // Whatever it returns for null is what mboundView6 shows.
                if ((dirtyFlags & 0x101280L) != 0) {

                    // read TextViewModelUtils.iconLevel(ProjectViewModel.project.getDesignerType())
                    projectViewModelProjectLevelDrawable = TextViewModelUtils.iconLevel(projectViewModelProject != null ? projectViewModelProject.getDesignerType() : null);
                }
                // The description is read for bit 0x8000; it stays null when the project is null.
                if ((dirtyFlags & 0x108280L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getDesc()
                        projectViewModelProjectDesc = projectViewModelProject.getDesc();
                    }
                }
                // The favorite flag is read for bit 0x20000; it defaults to false, unchecked, when
                // the project is null.
                if ((dirtyFlags & 0x120280L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.isHasFavorite()
                        projectViewModelProjectIsHasFavorite = projectViewModelProject.isHasFavorite();
                    }
                }
                // Example: a user count of 8 gives 8 > 7, so mboundView22 is VISIBLE and
                // mboundView23 reads "8". A count of 7, or a null project that leaves 0, makes
                // mboundView22 GONE and the text "7" or "0".
                if ((dirtyFlags & 0x110280L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getUserCount()
                        projectViewModelProjectUserCount = projectViewModelProject.getUserCount();
                    }


                    // read ProjectViewModel.project.getUserCount() > 7
                    projectViewModelProjectUserCountGT7 = (projectViewModelProjectUserCount > 7);
                    // read String.valueOf(ProjectViewModel.project.getUserCount())
                    stringValueOfProjectViewModelProjectUserCount = java.lang.String.valueOf(projectViewModelProjectUserCount);
                    if((dirtyFlags & 0x110280L) != 0) {
                        if(projectViewModelProjectUserCountGT7) {
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000L;
                        }
                    }


                    // read ProjectViewModel.project.getUserCount() > 7 ? View.VISIBLE : View.GONE
                    projectViewModelProjectUserCountGT7ViewVISIBLEViewGONE = ((projectViewModelProjectUserCountGT7) ? (View.VISIBLE) : (View.GONE));
                }
                // A null project yields the text "0" here instead of a null label.
                if ((dirtyFlags & 0x140280L) != 0) {

                    // read String.valueOf(ProjectViewModel.project.getFavorites())
                    stringValueOfProjectViewModelProjectFavorites = java.lang.String.valueOf(projectViewModelProject != null ? projectViewModelProject.getFavorites() : 0);
                }
                // The title is read for bit 0x4000 and written to mboundView10.
                if ((dirtyFlags & 0x104280L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getTitle()
                        projectViewModelProjectTitle = projectViewModelProject.getTitle();
                    }
                }
                // The project's user id is read for 0x80000 and also for the account-side bit
                // 0x20, because the comparison below needs both ids in the same pass.
                if ((dirtyFlags & 0x1802a0L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getUserId()
                        projectViewModelProjectUserId = projectViewModelProject.getUserId();
                    }
                }
                // The user name is read for bit 0x2000 and written to two views.
                if ((dirtyFlags & 0x102280L) != 0) {

                    if (projectViewModelProject != null) {
                        // read ProjectViewModel.project.getUserName()
                        projectViewModelProjectUserName = projectViewModelProject.getUserName();
                    }
                }
            }
            // isShowAddEditText drives two opposite visibilities. True gives VISIBLE for 32 and 33
            // and GONE for 36; false, a null value or a null field gives the reverse.
            if ((dirtyFlags & 0x100300L) != 0) {

                    if (projectViewModel != null) {
                        // read ProjectViewModel.isShowAddEditText
                        projectViewModelIsShowAddEditText = projectViewModel.isShowAddEditText;
                    }
                    updateRegistration(8, projectViewModelIsShowAddEditText);


                    if (projectViewModelIsShowAddEditText != null) {
                        // read ProjectViewModel.isShowAddEditText.get()
                        projectViewModelIsShowAddEditTextGet = projectViewModelIsShowAddEditText.get();
                    }


                    // read safeUnbox(ProjectViewModel.isShowAddEditText.get())
                    safeUnboxProjectViewModelIsShowAddEditTextGet = ViewDataBinding.safeUnbox(projectViewModelIsShowAddEditTextGet);
                    if((dirtyFlags & 0x100300L) != 0) {
                        if(safeUnboxProjectViewModelIsShowAddEditTextGet) {
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x800000L;
                        }
                    }


                    // read safeUnbox(ProjectViewModel.isShowAddEditText.get()) ? View.VISIBLE : View.GONE
                    projectViewModelIsShowAddEditTextViewVISIBLEViewGONE = ((safeUnboxProjectViewModelIsShowAddEditTextGet) ? (View.VISIBLE) : (View.GONE));
                    // read safeUnbox(ProjectViewModel.isShowAddEditText.get()) ? View.GONE : View.VISIBLE
                    projectViewModelIsShowAddEditTextViewGONEViewVISIBLE = ((safeUnboxProjectViewModelIsShowAddEditTextGet) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // This block sits outside the model-null guards. AccountCenter.newInstance() is called on
        // every matching pass, and slot 5 listens to the userId field it returns, so a change of
        // that id re-evaluates mboundView43's visibility.
        if ((dirtyFlags & 0x1802a0L) != 0) {

                // read AccountCenter.newInstance().userId
                accountCenterNewInstanceUserId = AccountCenter.newInstance().userId;
                updateRegistration(5, accountCenterNewInstanceUserId);


                // TextUtils.equals treats two nulls as equal. With no account id and a project
                // without a user id, for example a null project, mboundView43 is GONE.
                if (accountCenterNewInstanceUserId != null) {
                    // read AccountCenter.newInstance().userId.get()
                    accountCenterNewInstanceUserIdGet = accountCenterNewInstanceUserId.get();
                }


                // the follow button is hidden on the user's own project
                accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserId = android.text.TextUtils.equals(accountCenterNewInstanceUserIdGet, projectViewModelProjectUserId);
                if((dirtyFlags & 0x1802a0L) != 0) {
                    if(accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserId) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                // read AccountCenter.newInstance().userId.get() == ProjectViewModel.project.getUserId() ? View.GONE : View.VISIBLE
                accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserIdViewGONEViewVISIBLE = ((accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserId) ? (View.GONE) : (View.VISIBLE));
        }
        // The write phase starts here. Each block uses the same mask as the block that computed
        // its value, so it only writes locals that were filled in this pass.
        if ((dirtyFlags & 0x100204L) != 0) {

            this.etComment.setHint(projectViewModelCommentHintTextGet);
            // mboundView38 shows the hint text as its own label as well.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView38, projectViewModelCommentHintTextGet);
        }
        // Click commands and recycler adapters are rebound only on a model swap or a full rebind,
        // since none of them is observable.
        if ((dirtyFlags & 0x100200L) != 0) {

            EditTextBindingAdapters.editTextCommand(this.etComment, null, null, projectViewModelCommitText);
            ViewBindingAdapters.clickCommand(this.ivMore, projectViewModelOnClickMore);
            // ivShare and mboundView9 share onShareClick, and mboundView4 and mboundView41 share
            // onClickIcon, so each pair of entry points behaves the same.
            ViewBindingAdapters.clickCommand(this.ivShare, projectViewModelOnShareClick);
            // onBlankClick is bound to three views: mboundView1, mboundView28 and mboundView30.
            ViewBindingAdapters.clickCommand(this.mboundView1, projectViewModelOnBlankClick);
            ViewBindingAdapters.clickCommand(this.mboundView12, projectViewModelOnWhatClick);
            ViewBindingAdapters.clickCommand(this.mboundView13, projectViewModelOnWhatClick);
            ViewBindingAdapters.clickCommand(this.mboundView28, projectViewModelOnBlankClick);
            // Recommendations use a two-column grid. The same homeListLayout goes to every
            // DataRecyclerView in this block, each with its own list model.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView29, projectViewModelHomeListLayout, projectViewModelProjectRecommendListModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(2), 0);
            ViewBindingAdapters.clickCommand(this.mboundView30, projectViewModelOnBlankClick);
            ViewBindingAdapters.clickCommand(this.mboundView32, projectViewModelOnClickBlankCommand);
            ViewBindingAdapters.clickCommand(this.mboundView35, projectViewModelOnComment);
            ViewBindingAdapters.clickCommand(this.mboundView37, projectViewModelOnClickFavorite);
            // mboundView38 receives both the hint text above and the onClickComment command.
            ViewBindingAdapters.clickCommand(this.mboundView38, projectViewModelOnClickComment);
            ViewBindingAdapters.clickCommand(this.mboundView39, projectViewModelOnFeedClickCommand);
            ViewBindingAdapters.clickCommand(this.mboundView4, projectViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView41, projectViewModelOnClickIcon);
            ViewBindingAdapters.clickCommand(this.mboundView43, projectViewModelOnClickFollow);
            ViewBindingAdapters.clickCommand(this.mboundView9, projectViewModelOnShareClick);
            // rvComment is the only PageRecyclerView, fed by the comment list layout and the
            // comments list model; the remaining arguments are constants.
            PageRecyclerViewBindingAdapters.setPageRecyclerView(this.rvComment, projectViewModelProjectCommentListLayout, projectViewModelProjectCommentsListModel, null, 0, null, false, 0, null, false, false);
            // The buyers list uses a linear layout manager with orientation 0, which is
            // horizontal, and no reversal.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.rvUsers, projectViewModelHomeListLayout, projectViewModelBuyManModel, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear(0, false), 0);
            // tvComment and tvDetail are fed as DataRecyclerViews with a null layout manager and a
            // trailing 1, unlike the trailing 0 passed for mboundView29 and rvUsers.
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.tvComment, projectViewModelHomeListLayout, projectViewModelReciprocationListPicModel, null, 1);
            DataRecyclerViewBindingAdapters.setDataRecyclerView(this.tvDetail, projectViewModelHomeListLayout, projectViewModelProjectDetailPicModel, null, 1);
        }
        if ((dirtyFlags & 0x100202L) != 0) {

            // llFloat and tvComment always share the same visibility value.
            this.llFloat.setVisibility(projectViewModelIsShowReciprocationViewVISIBLEViewGONE);
            this.tvComment.setVisibility(projectViewModelIsShowReciprocationViewVISIBLEViewGONE);
        }
        // Proportional sizing depends on no variable, so it runs only on the full-rebind bit: once
        // after construction and again after any later invalidateAll.
        if ((dirtyFlags & 0x100000L) != 0) {

            ViewBindingAdapters.marginProportionTop(this.llTop, 0.31f);
            ViewBindingAdapters.viewProportion(this.mboundView2, 0.37f);
        }
        if ((dirtyFlags & 0x104280L) != 0) {

            // A null title from a null project is passed through to the text view unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, projectViewModelProjectTitle);
        }
        if ((dirtyFlags & 0x100240L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, projectViewModelMoneyRangeGet);
        }
        if ((dirtyFlags & 0x108280L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, projectViewModelProjectDesc);
        }
        // The maturity text is written to both mboundView15 and mboundView20; the other texts in
        // this block come from the project's own getters.
        if ((dirtyFlags & 0x100280L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, projectViewModelProjectMaturityText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, projectViewModelProjectHasTotalAmountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, projectViewModelProjectTotalAmountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, projectViewModelProjectRemainingTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, projectViewModelProjectMaturityText);
            // mboundView39 becomes disabled once the project reports that it is finished.
            this.mboundView39.setEnabled(projectViewModelProjectIsFinishNot);
            // mboundView43 is a CheckBox, so it takes a checked state from isFollow and a label
            // from getFollowText in the same pass.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView43, projectViewModelProjectIsFollow);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView43, projectViewModelProjectFollowText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, projectViewModelProjectTimeText);
            this.pbProgress.setProgress(projectViewModelProjectProgress);
        }
        if ((dirtyFlags & 0x100680L) != 0) {

            // The cover image is loaded with all four trailing arguments 0, unlike the avatar
            // loads below, which pass the default head image.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView2, projectViewModelProjectCoverPic, 0, 0, 0, 0);
        }
        if ((dirtyFlags & 0x110280L) != 0) {

            // mboundView22 toggles with the user count threshold, while mboundView23 always shows
            // the raw count.
            this.mboundView22.setVisibility(projectViewModelProjectUserCountGT7ViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView23, stringValueOfProjectViewModelProjectUserCount);
        }
        if ((dirtyFlags & 0x100210L) != 0) {

            // mboundView27, mboundView28 and mboundView29 share one visibility.
            this.mboundView27.setVisibility(projectViewModelIsShowRecommendTagViewVISIBLEViewGONE);
            this.mboundView28.setVisibility(projectViewModelIsShowRecommendTagViewVISIBLEViewGONE);
            this.mboundView29.setVisibility(projectViewModelIsShowRecommendTagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x100300L) != 0) {

            // The two visibilities are computed as opposites from the same Boolean, so exactly one
            // side is shown.
            this.mboundView32.setVisibility(projectViewModelIsShowAddEditTextViewVISIBLEViewGONE);
            this.mboundView33.setVisibility(projectViewModelIsShowAddEditTextViewVISIBLEViewGONE);
            this.mboundView36.setVisibility(projectViewModelIsShowAddEditTextViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x120280L) != 0) {

            // mboundView37's checked state and label use separate bits, 0x20000 and 0x40000, so a
            // change to the favorite flag does not rewrite the count.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView37, projectViewModelProjectIsHasFavorite);
        }
        if ((dirtyFlags & 0x140280L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView37, stringValueOfProjectViewModelProjectFavorites);
        }
        // The label comes from buttonText, while the enabled state comes from the project in an
        // earlier block.
        if ((dirtyFlags & 0x100208L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView39, projectViewModelButtonTextGet);
        }
        if ((dirtyFlags & 0x100a80L) != 0) {

            // The same avatar url feeds mboundView41 and mboundView5 with identical placeholder
            // and error images.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView41, projectViewModelProjectIconUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView5, projectViewModelProjectIconUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x102280L) != 0) {

            // The user name is shown in two places, mboundView42 and mboundView7.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView42, projectViewModelProjectUserName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, projectViewModelProjectUserName);
        }
        if ((dirtyFlags & 0x1802a0L) != 0) {

            // GONE when the current account's id equals the project's user id, VISIBLE otherwise.
            this.mboundView43.setVisibility(accountCenterNewInstanceUserIdEqualsProjectViewModelProjectUserIdViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x101280L) != 0) {

            // The drawable may be whatever iconLevel returns for a null designer type when no
            // project is bound.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, projectViewModelProjectLevelDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;


    /* flag mapping
        flag 0 (0x1L): AccountCenter.newInstance()
        flag 1 (0x2L): ProjectViewModel.isShowReciprocation
        flag 2 (0x4L): ProjectViewModel.commentHintText
        flag 3 (0x8L): ProjectViewModel.buttonText
        flag 4 (0x10L): ProjectViewModel.isShowRecommendTag
        flag 5 (0x20L): AccountCenter.newInstance().userId
        flag 6 (0x40L): ProjectViewModel.moneyRange
        flag 7 (0x80L): ProjectViewModel.project
        flag 8 (0x100L): ProjectViewModel.isShowAddEditText
        flag 9 (0x200L): ProjectViewModel
        flags 10 - 19 (0x400L - 0x80000L): properties of ProjectViewModel.project
        flag 20 (0x100000L): full rebind
    flag mapping end*/
}
