/*
 * Loads the signed-in user's invite code when built and exposes it, with a usage sentence, as
 * observable fields for the layout; a command copies the code to the clipboard. Until the request
 * succeeds the fields keep their defaults: an empty code and a sentence saying zero uses.
 */
package com.evlevia.moyu.view.fragment.invite;

import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.InviteCodeResponse;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;

public class InviteViewModel extends ViewModel {
    public ReplyCommand onCopyClickCommand = new ReplyCommand(this::onCopyClick);
    public ObservableField<String> inviteCode = new ObservableField<>("");
    public ObservableField<String> times = new ObservableField<>("您的邀请码能使用0次哟");
    private Context context;

    public InviteViewModel(Context context) {
        this.context = context;
        loadInviteCode();
    }

    private void loadInviteCode() {
        // Both failure callbacks show the same failure toast and leave the fields at their current
        // values.
        UserApi.getInviteCode(context, new OnResponseListener<InviteCodeResponse>() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showLongNegativeTipToast(context, "获取邀请码失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showLongNegativeTipToast(context, "获取邀请码失败");
            }

            @Override
            public void onSuccess(InviteCodeResponse inviteCodeResponse) {
                inviteCode.set(inviteCodeResponse.getCode());
                // The sentence carries an HTML font tag that shows as colour only where the text
                // is rendered as HTML; a count of 3 gives "…<font color=#4dabe5>3次</font>哟".
                times.set(String.format("您的邀请码能使用<font color=#4dabe5>%s次</font>哟", inviteCodeResponse.getInviteCodeUsedCount()));
            }
        });
    }

    private void onCopyClick() {
        // Uses the application context for the clipboard service; before a successful load this
        // copies the empty default code.
        ClipboardManager cmb = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(inviteCode.get());
        AppToastUtils.showShortPositiveTipToast(context, "复制成功");
    }
}
