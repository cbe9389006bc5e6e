package com.evlevia.moyu.view.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.DialogAppRepeatLoginBinding;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.messenger.Messenger;

/**
 * Tells the user that the account signed in elsewhere. Confirming closes the main screen (which
 * listens for "token.repeat.login.click") and opens the login screen.
 */
public class RepeatLoginDialog extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        DialogAppRepeatLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.dialog_app_repeat_login);
        binding.btnConfirm.setOnClickListener(v -> {
            Messenger.getDefault().sendNoMsg("token.repeat.login.click");
            IntentUtil.startAccountActivity(this);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // The prompt must be answered.
    }
}
