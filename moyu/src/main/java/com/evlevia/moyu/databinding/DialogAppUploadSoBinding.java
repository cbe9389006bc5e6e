/*
 * Abstract binding for dialog_app_upload_so. It exposes the title, details and progress texts, a
 * progress bar and four buttons as public fields. It also holds the upload dialog's view model for
 * the concrete subclass to bind through setUploadSoDialogViewModel.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** Binding for the dialog_app_upload_so layout. */
public abstract class DialogAppUploadSoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnCancel;

    @NonNull
    public final android.widget.Button btnClose;

    @NonNull
    public final android.widget.Button btnRestart;

    @NonNull
    public final android.widget.Button btnUpload;

    @NonNull
    public final android.widget.ProgressBar pbProgress;

    @NonNull
    public final android.widget.TextView tvDetails;

    @NonNull
    public final android.widget.TextView tvProgress;

    @NonNull
    public final android.widget.TextView tvTitle;

    @Nullable
    protected com.evlevia.moyu.view.dialog.UploadSoDialog.UploadSoDialogViewModel mUploadSoDialogViewModel;

    /**
     * The subclass passes in each view from its mapped slots, and each is kept as a final field,
     * so callers read the views straight off the binding without looking them up.
     */
    protected DialogAppUploadSoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnCancel, android.widget.Button btnClose, android.widget.Button btnRestart, android.widget.Button btnUpload, android.widget.ProgressBar pbProgress, android.widget.TextView tvDetails, android.widget.TextView tvProgress, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnRestart = btnRestart;
        this.btnUpload = btnUpload;
        this.pbProgress = pbProgress;
        this.tvDetails = tvDetails;
        this.tvProgress = tvProgress;
        this.tvTitle = tvTitle;
    }

    public abstract void setUploadSoDialogViewModel(@Nullable com.evlevia.moyu.view.dialog.UploadSoDialog.UploadSoDialogViewModel uploadSoDialogViewModel);
}
