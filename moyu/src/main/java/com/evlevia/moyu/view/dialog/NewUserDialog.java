/*
 * Shows a new-user offer dialog. Tapping the claim image opens a fixed web page titled "新人专享" and
 * dismisses the dialog, while the close image only dismisses. The views are wired in the init
 * override after super.init.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.dialog.FullScreenDialog;

/**
 * 新人福利
 */

public class NewUserDialog extends FullScreenDialog {
    public NewUserDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setContentView(R.layout.dialog_new_user);
        findViewById(R.id.ivGet).setOnClickListener(view -> {
            IntentUtil.startHtmlActivity(context, "新人专享", "http://static.app.example/activity_folder/Jan/coupons/index.html", null, false);
            dismiss();
        });
        findViewById(R.id.ivClose).setOnClickListener(view -> {
            dismiss();
        });
    }
}
