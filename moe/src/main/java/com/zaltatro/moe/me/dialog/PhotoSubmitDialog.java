/*
 * Confirmation shown after a photo submission. Its tip text can hold a group value, and its ok
 * button ends the hosting activity.
 */
package com.zaltatro.moe.me.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

public class PhotoSubmitDialog extends Dialog {

    private TextView okButton;
    private TextView tipsText;

    public PhotoSubmitDialog(@NonNull final Activity activity) {
        super(activity, R.style.dialogStyle);
        setContentView(R.layout.dialog_identity_photo_submit);
        okButton = findViewById(R.id.identity_ok_btn);
        tipsText = findViewById(R.id.tips_tv);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity passed to the constructor finishes first, and then the dialog is
                // cancelled.
                activity.finish();
                cancel();
            }
        });
    }

    public void setQqGroup(String qqGroup) {
        // The given value is inserted into the fixed Chinese tip at the %s slot.
        tipsText.setText(String.format("资料已成功提交，请记得加官方摄影交流群：%s与大家交流～", qqGroup));
    }
}
