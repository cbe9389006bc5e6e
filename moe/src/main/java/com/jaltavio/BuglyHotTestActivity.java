/*
 * A test screen with two click handlers: one shows a toast with a fixed string and its length, and
 * the other writes a Bugly log line and then deliberately crashes through CrashReport.
 */
package com.jaltavio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyHotTestActivity extends AppCompatActivity {
    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, BuglyHotTestActivity.class);
        context.startActivity(intent);
    }

    private LinearLayout picLayout;
    private int layoutOffset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_bugly_hot_test);
        picLayout = (LinearLayout) findViewById(R.id.pic_layout);
        // Keeps the status bar height that ScreenUtils reports for this activity.
        layoutOffset = ScreenUtils.getStatusBarHeight(this);

    }


    public void onBtnClick(View view) {

        String str = "bugly-hot-fix-bug";
        // The string has 17 characters, so the toast reads "str :bugly-hot-fix-bug  length :17".
        ToastUtils.show(this,"str :" + str + "  length :" + str.length());
    }

    public void onBugClick(View view) {
        // The log line is written before the test crash is thrown.
        BuglyLog.d("test", "post__111");
        CrashReport.testJavaCrash();
    }
}
