/*
 * Each show clears the input and asks the server for a new picture, which sets verifyKey. OK
 * passes the typed text on only when both it and verifyKey are non-empty. The requesting flag
 * drops any request asked for while another is still pending, whether from a show or a tap on the
 * picture.
 */
package com.zaltatro.shortvideoapp.coremodule.login.a;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.protocol.user.ImgVerifyCodeRequest;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * The picture check before a text-message code is sent: shows the server's picture code, fetches a
 * new one on a tap of the picture, and hands what the user typed with the picture's key to the
 * listener on OK. The dialog is built on the first show and reused.
 */
public class ImgVerifyCodeDialog implements View.OnClickListener {

    /**
     * Receives the trimmed text the user typed and the key of the picture it answers.
     */
    public interface ImgVerifyCodeListener {
        void onImgVerifyCodeResult(String verifyCode, String verifyKey);
    }

    private final Activity activity;
    private final ImgVerifyCodeListener listener;
    private Dialog dialog;
    private ImageView codeImage;
    private EditText codeInput;
    /**
     * Set by the last successful request and cleared to null by a failed one; OK does nothing
     * while it is empty.
     */
    private String verifyKey;
    /**
     * True from sending a picture request until any of its three callbacks runs; requestCode
     * returns early meanwhile.
     */
    private boolean requesting;

    public ImgVerifyCodeDialog(Activity activity, ImgVerifyCodeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        // With no activity, or one that is finishing, nothing is built, shown or requested.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.fx_identify_code_dialog, null);
            codeImage = (ImageView) view.findViewById(AppResources.IdRes.fx_verify_code_img);
            codeInput = (EditText) view.findViewById(AppResources.IdRes.fx_identify_code_input);
            view.findViewById(AppResources.IdRes.fx_btn_ok).setOnClickListener(this);
            view.findViewById(AppResources.IdRes.fx_btn_cancel).setOnClickListener(this);
            codeImage.setOnClickListener(this);
            // The dialog returned here is kept, so later calls take the else branch and show it
            // again.
            dialog = DialogUtils.showViewDialog(activity, view, null, null, null);
        } else {
            dialog.show();
        }
        // Runs on every show, so a reopened dialog starts with empty input and asks for a new
        // picture.
        codeInput.setText("");
        requestCode();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.fx_btn_ok) {
            String code = codeInput.getText().toString().trim();
            // Empty text or no key leaves the dialog open and calls nothing.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(verifyKey)) {
                return;
            }
            // The dialog is closed before the listener runs.
            dismiss();
            if (listener != null) {
                listener.onImgVerifyCodeResult(code, verifyKey);
            }
        } else if (id == AppResources.IdRes.fx_btn_cancel) {
            dismiss();
        } else if (id == AppResources.IdRes.fx_verify_code_img) {
            requestCode();
        }
    }

    private void requestCode() {
        if (requesting) {
            return;
        }
        requesting = true;
        new ImgVerifyCodeRequest().requestImgCode("SmsCheckCode", new ImgVerifyCodeRequest.ImgVerifyCodeCallback() {
            @Override
            public void onSuccess4(ImgVerifyCode imgCode) {
                requesting = false;
                // The key is replaced even when the bitmap is null; the picture is then left as it
                // was.
                verifyKey = imgCode.mVerifyKey;
                if (codeImage != null && imgCode.mVerifyCode != null) {
                    codeImage.setImageBitmap(imgCode.mVerifyCode);
                }
            }

            @Override
            public void onNotLoggedIn() {
                // Only the flag is cleared; the key and picture keep their previous values.
                requesting = false;
            }

            @Override
            public void onFail() {
                requesting = false;
                // Clearing the key makes OK do nothing until a later request succeeds.
                verifyKey = null;
                if (codeImage != null) {
                    codeImage.setImageResource(AppResources.DrawableRes.fx_img_verify_code_error);
                }
            }
        });
    }
}
