/*
 * Runs one QQ operation chosen by the KG_ACTION_TYPE extra: 11101 is the login that
 * QqLoginManager.login starts and 9011 its re-auth. Any other value treats all the extras as share
 * parameters. The activity then passes the QQ result to QqLoginManager's stored listener and
 * closes.
 */
package com.zaltatro.qq_module;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

public class BaseQQShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_base_share);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing key reads as -1000, which matches neither action, so extras without it are
            // taken as a share request.
            if (getIntent().getExtras().getInt("KG_ACTION_TYPE", -1000) == 11101) {
                QqLoginManager.getInstance().login2(this);
            } else if (getIntent().getExtras().getInt("KG_ACTION_TYPE", -1000) == 9011) {
                QqLoginManager.getInstance().reAuth2(this);
            } else {
                if (QqLoginManager.getInstance() != null && QqLoginManager.getInstance().getTencent() != null) {
                    QqLoginManager.getInstance().getTencent().shareToQQ(this, getIntent().getExtras(), QqLoginManager.getInstance().getListener());
                } else {
                    // Without a Tencent client nothing is shared on this launch; the client is
                    // only rebuilt with the default id.
                    if (QqLoginManager.getInstance() != null) {
                        QqLoginManager.getInstance().initWithDefaultAppId(getApplication());
                    }
                }
            }
        } else {
            Toast.makeText(this, "分享参数有误!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // A tap anywhere on the root layout closes the screen, for example when no QQ operation
        // was started.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes are handed to the QQ SDK with QqLoginManager's listener; the
        // activity finishes after any result.
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QqLoginManager.getInstance().getListener());
        }
        finish();
    }
}
