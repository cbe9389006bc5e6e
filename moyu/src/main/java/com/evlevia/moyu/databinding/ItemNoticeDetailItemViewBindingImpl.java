/*
 * Binds one notice detail row: a NoticeItemDetailViewModel supplies a MessageNotice item, an
 * onClickUrl command and two ObservableFields, htmlText and textColor. Together they drive an
 * avatar, three text views, and the description view's color and click handling. Four dirty bits
 * track what changed: 0x1 for htmlText, 0x2 for textColor, 0x4 for a new view model and 0x8 for a
 * full invalidation. Both fields are registered in slots 0 and 1 on each pass that touches them,
 * so a later set on either redraws only its own part. The item's values are read only when the
 * model is set or everything is invalidated.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evlevia.moyu.R;

public class ItemNoticeDetailItemViewBindingImpl extends ItemNoticeDetailItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No included layouts and no id-only views; every mapped view carries a binding
        // expression.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // treat stale as a variable
    private long mDirtyFlags = -1L;

    public ItemNoticeDetailItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, one per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemNoticeDetailItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for htmlText and 1 for textColor.
        super(bindingComponent, root, 2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets the single bit 0x8, which masks 0xc, 0xd and 0xe all contain, so the first pass
        // fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 198: binding variable id of noticeItemDetailViewModel
        if (198 == variableId) {
            setNoticeItemDetailViewModel((com.evlevia.moyu.view.fragment.messagenotice.NoticeItemDetailViewModel) variable);
        } else {
            // Any id other than 198 returns false and leaves the binding untouched.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNoticeItemDetailViewModel(@Nullable com.evlevia.moyu.view.fragment.messagenotice.NoticeItemDetailViewModel NoticeItemDetailViewModel) {
        this.mNoticeItemDetailViewModel = NoticeItemDetailViewModel;
        synchronized (this) {
            // 0x4 is in all three masks 0xc, 0xd and 0xe, so a new model redraws the whole row. A
            // null model clears the texts, passes a null icon and sets the text color to 0 through
            // safeUnbox.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(198);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; a true result from a
        // handler makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeNoticeItemDetailViewModelHtmlText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeNoticeItemDetailViewModelTextColor((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeNoticeItemDetailViewModelHtmlText(android.databinding.ObservableField<java.lang.String> NoticeItemDetailViewModelHtmlText, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                // 0x1 lies only in the 0xd block, so a new htmlText value redraws the html text
                // and nothing else.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoticeItemDetailViewModelTextColor(android.databinding.ObservableField<java.lang.Integer> NoticeItemDetailViewModelTextColor, int fieldId) {
        // Only the whole-value notification with id 0 counts, and other ids are ignored. 0x2 lies
        // only in 0xe, so a color change touches setTextColor alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change arriving mid-pass sets a fresh
        // bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String htmlText = null;
        com.evlevia.moyu.view.fragment.messagenotice.NoticeItemDetailViewModel noticeItemDetailViewModel = mNoticeItemDetailViewModel;
        java.lang.String noticeItemDetailViewModelItemDescription = null;
        android.databinding.ObservableField<java.lang.String> noticeItemDetailViewModelHtmlText = null;
        com.evlevia.moyu.entity.MessageNotice noticeItemDetailViewModelItem = null;
        java.lang.String noticeItemDetailViewModelItemTimeText = null;
        com.lanlalin.common.command.ReplyCommand noticeItemDetailViewModelOnClickUrl = null;
        java.lang.Integer textColorGet = null;
        android.databinding.ObservableField<java.lang.Integer> noticeItemDetailViewModelTextColor = null;
        java.lang.String noticeItemDetailViewModelItemName = null;
        java.lang.String noticeItemDetailViewModelItemIcon = null;
        int textColorSafeUnbox = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc means the model was replaced or everything was invalidated. Only then are the
            // item, its four strings and onClickUrl read, so edits made only inside the
            // MessageNotice never refresh these views.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (noticeItemDetailViewModel != null) {
                        // read noticeItemDetailViewModel.item
                        noticeItemDetailViewModelItem = noticeItemDetailViewModel.getItem();
                        // read noticeItemDetailViewModel.onClickUrl
                        noticeItemDetailViewModelOnClickUrl = noticeItemDetailViewModel.onClickUrl;
                    }


                if ((dirtyFlags & 0xcL) != 0) {

                        if (noticeItemDetailViewModelItem != null) {
                            // read noticeItemDetailViewModel.item.description
                            noticeItemDetailViewModelItemDescription = noticeItemDetailViewModelItem.getDescription();
                            // read noticeItemDetailViewModel.item.timeText
                            noticeItemDetailViewModelItemTimeText = noticeItemDetailViewModelItem.getTimeText();
                            // read noticeItemDetailViewModel.item.name
                            noticeItemDetailViewModelItemName = noticeItemDetailViewModelItem.getName();
                            // read noticeItemDetailViewModel.item.icon
                            noticeItemDetailViewModelItemIcon = noticeItemDetailViewModelItem.getIcon();
                        }
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {


                    if (noticeItemDetailViewModel != null) {
                        // read noticeItemDetailViewModel.htmlText
                        noticeItemDetailViewModelHtmlText = noticeItemDetailViewModel.htmlText;
                    }

                // Registers whichever htmlText field the current model holds in slot 0; a new
                // model's field replaces the old listener, and null leaves the slot empty.
                updateRegistration(0, noticeItemDetailViewModelHtmlText);


                    if (noticeItemDetailViewModelHtmlText != null) {
                        // read noticeItemDetailViewModel.htmlText.get()
                        htmlText = noticeItemDetailViewModelHtmlText.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (noticeItemDetailViewModel != null) {
                        // read noticeItemDetailViewModel.textColor
                        noticeItemDetailViewModelTextColor = noticeItemDetailViewModel.textColor;
                    }

                // The same for textColor in slot 1.
                updateRegistration(1, noticeItemDetailViewModelTextColor);


                    // If the field or its value is null, textColorGet stays null and safeUnbox
                    // turns it into 0, so setTextColor receives 0, a fully transparent color.
                    if (noticeItemDetailViewModelTextColor != null) {
                        // read noticeItemDetailViewModel.textColor.get()
                        textColorGet = noticeItemDetailViewModelTextColor.get();
                    }


                    // read android.databinding.ViewDataBinding.safeUnbox(noticeItemDetailViewModel.textColor.get())
                    textColorSafeUnbox = ViewDataBinding.safeUnbox(textColorGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // Passes img_default_head_zl along with the icon URL; these four view updates share
            // mask 0xc because they all come from the item or the model directly.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, noticeItemDetailViewModelItemIcon, R.mipmap.img_default_head_zl, 0, 2, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, noticeItemDetailViewModelItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, noticeItemDetailViewModelItemTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, noticeItemDetailViewModelItemDescription);
            // The click command goes on the description view, not on the row root.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView4, noticeItemDetailViewModelOnClickUrl);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: setting textColor to 0xFF000000 sets bit 0x2 only, so this block runs alone
            // and the text turns opaque black.
            this.mboundView4.setTextColor(textColorSafeUnbox);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // On a full pass this runs after setText of the description on the same view, so any
            // text this adapter sets replaces the plain description.
            com.lanlalin.common.binding.adapter.TextViewBindingAdapters.onSetHtmlTextCommand(this.mboundView4, htmlText);
        }
    }
}
