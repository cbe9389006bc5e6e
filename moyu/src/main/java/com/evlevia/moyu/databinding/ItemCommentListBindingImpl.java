/*
 * Fills one comment row from a ProjectCommentListItemViewModel: the avatar image, the user name,
 * the time text, a like CheckBox carrying both the like state and the count, the content text, and
 * a nested DataRecyclerView of replies that is hidden when there are none. Click commands from the
 * model go to the row container, the avatar, the like box and the content text. The model's
 * Comment item is observed as slot 0. onFieldChange turns each recognised property id into its own
 * dirty bit, so executeBindings reads and writes only the values whose mask is hit. Bits 0x1
 * (whole item), 0x2 (model) and 0x80 (invalidate) appear in every mask.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.project.ProjectCommentListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class ItemCommentListBindingImpl extends ItemCommentListBinding  {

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
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.CheckBox mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final com.lanlalin.common.widget.rv.datarv.DataRecyclerView mboundView7;

    public ItemCommentListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 8 views, indexed 0 for the root through 7 for the reply list. The
        // constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCommentListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, and it holds the Comment item.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.lanlalin.common.widget.rv.datarv.DataRecyclerView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is flag 7, the invalidate bit, which every mask in executeBindings
                // includes. Assigning it replaces the all-ones start value.
                mDirtyFlags = 0x80L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only variable id 50 is accepted. Any other id returns false.
            if (50 == variableId) {
                setProjectCommentListItemViewModel((ProjectCommentListItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setProjectCommentListItemViewModel(@Nullable ProjectCommentListItemViewModel ProjectCommentListItemViewModel) {
        this.mProjectCommentListItemViewModel = ProjectCommentListItemViewModel;
        synchronized(this) {
            // Bit 0x2 makes executeBindings re-read both the model's own fields and its item.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the Comment registered by updateRegistration, so the object is cast
                // to that type.
                return onChangeProjectCommentListItemViewModelItem((com.lanlalin.common.entity.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProjectCommentListItemViewModelItem(com.lanlalin.common.entity.Comment ProjectCommentListItemViewModelItem, int fieldId) {
        // Field id 0 sets bit 0x1, which every item mask below includes. A change reported with
        // this id refreshes all item-derived views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Other field ids return false. The time text and like state use mask 0x83, so they change
        // only on a whole-item event, a new model or an invalidate.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so a change that arrives mid-pass
            // marks the binding dirty again for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String projectCommentListItemViewModelItemPicUrl = null;
        java.lang.String projectCommentListItemViewModelItemUserName = null;
        java.lang.String projectCommentListItemViewModelItemTimeText = null;
        java.lang.String projectCommentListItemViewModelItemLikesJavaLangString = null;
        boolean projectCommentListItemViewModelItemHasLike = false;
        com.evlevia.moyu.view.activity.project.ProjectCommentListItemViewModel projectCommentListItemViewModel = mProjectCommentListItemViewModel;
        java.lang.String projectCommentListItemViewModelItemContent = null;
        java.util.List<com.lanlalin.common.entity.Comment> projectCommentListItemViewModelItemReplies = null;
        com.evlevia.moyu.view.activity.project.ProjectCommentReplyListModel projectCommentListItemViewModelProjectCommentReplyListModel = null;
        int projectCommentListItemViewModelItemRepliesMboundView7AndroidVisibilityGone = 0;
        long projectCommentListItemViewModelItemLikes = 0;
        com.lanlalin.common.entity.Comment projectCommentListItemViewModelItem = null;
        ReplyCommand projectCommentListItemViewModelOnLikeComment = null;
        ReplyCommand projectCommentListItemViewModelOnComment = null;
        com.evlevia.moyu.listlayout.ChildCommentListLayout projectCommentListItemViewModelProjectChildCommentListLayout = null;
        ReplyCommand projectCommentListItemViewModelOnClickIcon = null;
        int projectCommentListItemViewModelItemRepliesSize = 0;
        boolean projectCommentListItemViewModelItemRepliesSizeInt0 = false;

        // Mask 0xff covers the eight stored bits 0x1 to 0x80. Bits 0x100 and 0x200 are only ever
        // OR-ed into the local copy during this pass.
        if ((dirtyFlags & 0xffL) != 0) {


            // The commands, the reply list model and the child layout are plain fields of the view
            // model. They are read only when the model bit or the invalidate bit is set.
            if ((dirtyFlags & 0x82L) != 0) {



                    if (projectCommentListItemViewModel != null) {
                        // read ProjectCommentListItemViewModel.projectCommentReplyListModel
                        projectCommentListItemViewModelProjectCommentReplyListModel = projectCommentListItemViewModel.projectCommentReplyListModel;
                        // read ProjectCommentListItemViewModel.onLikeComment
                        projectCommentListItemViewModelOnLikeComment = projectCommentListItemViewModel.onLikeComment;
                        // read ProjectCommentListItemViewModel.onComment
                        projectCommentListItemViewModelOnComment = projectCommentListItemViewModel.onComment;
                        // read ProjectCommentListItemViewModel.projectChildCommentListLayout
                        projectCommentListItemViewModelProjectChildCommentListLayout = projectCommentListItemViewModel.projectChildCommentListLayout;
                        // read ProjectCommentListItemViewModel.onClickIcon
                        projectCommentListItemViewModelOnClickIcon = projectCommentListItemViewModel.onClickIcon;
                    }
            }
                // The item is fetched on any dirty pass. Each group below can then read from it
                // regardless of which bit triggered the pass.
                if (projectCommentListItemViewModel != null) {
                    // read ProjectCommentListItemViewModel.Item
                    projectCommentListItemViewModelItem = projectCommentListItemViewModel.getItem();
                }
                // This moves the slot 0 listener to the current Comment, or removes it when the
                // item is null. Later property changes of that Comment then reach onFieldChange.
                updateRegistration(0, projectCommentListItemViewModelItem);


                if ((dirtyFlags & 0x87L) != 0) {

                        if (projectCommentListItemViewModelItem != null) {
                            // read ProjectCommentListItemViewModel.Item.picUrl
                            projectCommentListItemViewModelItemPicUrl = projectCommentListItemViewModelItem.getPicUrl();
                        }
                }
                // The long count is turned into text even when the item is null. For example, a
                // null item leaves likes at 0, so the box shows "0", and likes 12 shows "12".
                if ((dirtyFlags & 0x93L) != 0) {

                        if (projectCommentListItemViewModelItem != null) {
                            // read ProjectCommentListItemViewModel.Item.likes
                            projectCommentListItemViewModelItemLikes = projectCommentListItemViewModelItem.getLikes();
                        }


                        // read String.valueOf(ProjectCommentListItemViewModel.Item.likes)
                        projectCommentListItemViewModelItemLikesJavaLangString = java.lang.String.valueOf(projectCommentListItemViewModelItemLikes);
                }
                if ((dirtyFlags & 0x8bL) != 0) {

                        if (projectCommentListItemViewModelItem != null) {
                            // read ProjectCommentListItemViewModel.Item.userName
                            projectCommentListItemViewModelItemUserName = projectCommentListItemViewModelItem.getUserName();
                        }
                }
                // timeText and hasLike share mask 0x83. With a null item, the time becomes null
                // and the like box is unchecked.
                if ((dirtyFlags & 0x83L) != 0) {

                        if (projectCommentListItemViewModelItem != null) {
                            // read ProjectCommentListItemViewModel.Item.timeText
                            projectCommentListItemViewModelItemTimeText = projectCommentListItemViewModelItem.getTimeText();
                            // read ProjectCommentListItemViewModel.Item.hasLike
                            projectCommentListItemViewModelItemHasLike = projectCommentListItemViewModelItem.isHasLike();
                        }
                }
                if ((dirtyFlags & 0xa3L) != 0) {

                        if (projectCommentListItemViewModelItem != null) {
                            // read ProjectCommentListItemViewModel.Item.content
                            projectCommentListItemViewModelItemContent = projectCommentListItemViewModelItem.getContent();
                        }
                }
                // A null replies list counts as size 0. Example: null or empty gives size 0, so
                // the visibility value is 8. A list of 3 gives size 3, so the value is 0.
                if ((dirtyFlags & 0xc3L) != 0) {

                        if (projectCommentListItemViewModelItem != null) {
                            // read ProjectCommentListItemViewModel.Item.replies
                            projectCommentListItemViewModelItemReplies = projectCommentListItemViewModelItem.getReplies();
                        }


                        // read ProjectCommentListItemViewModel.Item.replies.size()
                        projectCommentListItemViewModelItemRepliesSize = (((projectCommentListItemViewModelItemReplies) != null) ? (projectCommentListItemViewModelItemReplies.size()) : 0);
                        // read ProjectCommentListItemViewModel.Item.replies.size() == 0
                        projectCommentListItemViewModelItemRepliesSizeInt0 = ((projectCommentListItemViewModelItemRepliesSize) == (0));
                    if((dirtyFlags & 0xc3L) != 0) {
                        if(projectCommentListItemViewModelItemRepliesSizeInt0) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                        // read ProjectCommentListItemViewModel.Item.replies.size() == 0 ? View.GONE : View.VISIBLE
                        projectCommentListItemViewModelItemRepliesMboundView7AndroidVisibilityGone = projectCommentListItemViewModelItemRepliesSizeInt0 ? 8 : 0;
                }
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // The row container and the content text (mboundView6) both run onComment, so tapping
            // either starts the same action.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, projectCommentListItemViewModelOnComment);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, projectCommentListItemViewModelOnClickIcon);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, projectCommentListItemViewModelOnLikeComment);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView6, projectCommentListItemViewModelOnComment);
            // The nested list is given the model's child layout and its reply list model. Both are
            // refreshed only under mask 0x82, not when the item's replies change.
            com.lanlalin.common.binding.adapter.DataRecyclerViewBindingAdapters.setDataRecyclerView(this.mboundView7, projectCommentListItemViewModelProjectChildCommentListLayout, projectCommentListItemViewModelProjectCommentReplyListModel, null, 0);
        }
        if ((dirtyFlags & 0x87L) != 0) {

            // The avatar URL goes to the circular-image adapter. The same default head drawable is
            // passed in both drawable arguments, so a null URL still has an image to fall back to.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView2, projectCommentListItemViewModelItemPicUrl, R.mipmap.img_default_head_zl, R.mipmap.img_default_head_zl, 2, 0);
        }
        if ((dirtyFlags & 0x8bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, projectCommentListItemViewModelItemUserName);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, projectCommentListItemViewModelItemTimeText);
            // setChecked and the later setText both act on the like box. Their masks differ, so a
            // change to likes alone updates only the count.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView5, projectCommentListItemViewModelItemHasLike);
        }
        if ((dirtyFlags & 0x93L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, projectCommentListItemViewModelItemLikesJavaLangString);
        }
        if ((dirtyFlags & 0xa3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, projectCommentListItemViewModelItemContent);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            // Setting visibility directly uses the 0 or 8 computed above. When the replies are
            // empty, the DataRecyclerView is taken out of the layout.
            this.mboundView7.setVisibility(projectCommentListItemViewModelItemRepliesMboundView7AndroidVisibilityGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): projectCommentListItemViewModel.item
        flag 1 (0x2L): projectCommentListItemViewModel
        flag 2 (0x4L): projectCommentListItemViewModel.item.picUrl
        flag 3 (0x8L): projectCommentListItemViewModel.item.userName
        flag 4 (0x10L): projectCommentListItemViewModel.item.likes
        flag 5 (0x20L): projectCommentListItemViewModel.item.content
        flag 6 (0x40L): projectCommentListItemViewModel.item.replies
        flag 7 (0x80L): null
        flag 8 (0x100L): projectCommentListItemViewModel.item.replies.size() == 0 ? View.GONE : View.VISIBLE
        flag 9 (0x200L): projectCommentListItemViewModel.item.replies.size() == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
