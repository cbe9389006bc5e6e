/*
 * Shows a full-screen update prompt. The constructor inflates the layout and binds a view model
 * that holds the version text and an action, and that action dismisses the dialog before it runs
 * the caller's onUpdate.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.DialogAppCheckAppVersionBinding;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.dialog.FullScreenDialog;

/** Offers a newer version of the app; updating closes the dialog and runs the given action. */
public class CheckAppVersionDialog extends FullScreenDialog {

    public CheckAppVersionDialog(@NonNull Context context, String versionText, Runnable onUpdate) {
        super(context);
        DialogAppCheckAppVersionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_app_check_app_version, null, false);
        binding.setCheckAppVersionDialogViewModel(new CheckAppVersionDialogViewModel(versionText, () -> {
            // Dismiss runs first, so the dialog is already closed even if onUpdate throws. A null
            // onUpdate fails only when the button is tapped.
            dismiss();
            onUpdate.run();
        }));
        setContentView(binding.getRoot());
    }

    public static class CheckAppVersionDialogViewModel extends ViewModel {
        public ObservableField<String> versionText = new ObservableField<>();
        public ReplyCommand onClickUpdate;

        public CheckAppVersionDialogViewModel(String versionText, Runnable onUpdate) {
            this.versionText.set(versionText);
            // The method reference reads onUpdate immediately, so a null action throws here rather
            // than on tap.
            onClickUpdate = new ReplyCommand(onUpdate::run);
        }
    }
}
