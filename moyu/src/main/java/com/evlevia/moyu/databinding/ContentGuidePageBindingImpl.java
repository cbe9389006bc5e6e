/*
 * Binds the guide page layout: a ConstraintLayout root holding an image, a button and a second
 * image. When the view model bit or the invalidate bit is set, executeBindings copies the view
 * model's resource id, isLast flag and two ReplyCommand fields. It loads the image from the
 * resource id, shows exactly one of the button and the second image, and wires each command as a
 * click handler. The setter and invalidateAll mark mDirtyFlags and request a rebind, and the flags
 * are read and cleared under the same lock they are written with.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlevia.moyu.view.activity.guide.GuidePageViewModel;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

public class ContentGuidePageBindingImpl extends ContentGuidePageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is a changed view model, bit 2 a full refresh; zero means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final Button mboundView2;
    @NonNull
    private final ImageView mboundView3;

    public ContentGuidePageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps four views by tag position, index 0 being the root, with no includes and no id
        // lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentGuidePageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are tracked, so changes made inside the view model after it
        // is set are not shown until it is set again or the binding is invalidated.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Each bound view has its mapping tag cleared once it has been stored in its field.
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.setRootTag(root);
        // Forces a first pass, which with no view model yet hides the button and shows the second
        // image.
        this.invalidateAll();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under one lock keeps any flag a setter sets afterwards for the
            // next pass.
            this.mDirtyFlags = 0L;
        }

        GuidePageViewModel guidePageViewModel = this.mGuidePageViewModel;
        // These defaults are what the views get when the view model is null: isLast false,
        // resource id 0 and no commands.
        boolean guidePageViewModelIsLast = false;
        int mboundView3Visibility = 0;
        int mboundView2Visibility = 0;
        ReplyCommand guidePageViewModelOnStartCommand = null;
        int guidePageViewModelResourceId = 0;
        ReplyCommand guidePageViewModelOnClickSkip = null;
        long dirtyFlagsAnd3 = dirtyFlags & 3L;
        if (dirtyFlagsAnd3 != 0L) {
            if (guidePageViewModel != null) {
                guidePageViewModelOnStartCommand = guidePageViewModel.onStartCommand;
                guidePageViewModelOnClickSkip = guidePageViewModel.onClickSkip;
                // isLast and resourceId are primitives copied now, so later writes to them on the
                // view model do not reach the views by themselves.
                guidePageViewModelIsLast = guidePageViewModel.isLast;
                guidePageViewModelResourceId = guidePageViewModel.resourceId;
            }

            if (dirtyFlagsAnd3 != 0L) {
                if (guidePageViewModelIsLast) {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 4L;
                    dirtyFlags |= 16L;
                }
            }

            // Visibility 8 is View.GONE and 0 is View.VISIBLE. When isLast is true the second
            // image is gone and the button visible; when it is false the reverse holds.
            mboundView3Visibility = guidePageViewModelIsLast ? 8 : 0;
            mboundView2Visibility = guidePageViewModelIsLast ? 0 : 8;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // The image is loaded from the resource id with the remaining arguments fixed at null
            // and zero, and an id of 0 is passed when no view model is set.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView1, null, guidePageViewModelResourceId, 0, 0, 0);
            this.mboundView2.setVisibility(mboundView2Visibility);
            // Each view gets its command as a click handler, and a null command is passed through
            // when the view model is absent.
            ViewBindingAdapters.clickCommand(this.mboundView2, guidePageViewModelOnStartCommand);
            this.mboundView3.setVisibility(mboundView3Visibility);
            ViewBindingAdapters.clickCommand(this.mboundView3, guidePageViewModelOnClickSkip);
        }

    }

    public void invalidateAll() {
        // Overwrites any pending bit 1, but bit 2 alone passes the mask 3 test, so every view is
        // still updated.
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Handles only this id and returns false for any other one. A non-null value of another
        // type fails the cast.
        if (67 == variableId) {
            this.setGuidePageViewModel((GuidePageViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setGuidePageViewModel(@Nullable GuidePageViewModel GuidePageViewModel) {
        this.mGuidePageViewModel = GuidePageViewModel;
        synchronized (this) {
            // OR-ing keeps a waiting invalidate bit set.
            this.mDirtyFlags |= 1L;
        }

        // Fires the property change for the view model on this binding before the rebind is
        // queued.
        this.notifyPropertyChanged(67);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside the view model is observed, so no field change triggers a rebind.
        return false;
    }
}
