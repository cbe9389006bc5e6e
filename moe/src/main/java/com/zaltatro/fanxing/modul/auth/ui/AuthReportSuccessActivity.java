/*
 * Shows the page that confirms a certification was submitted, choosing its tip texts from the
 * extras that createIntent packs. The opus-id flag can swap the first tip and hide the second. The
 * source value can then replace the title and both tip texts. The confirm button closes the page,
 * which leaves with a bottom slide animation.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 认证提交成功页
 */
public class AuthReportSuccessActivity extends BaseUIActivity {

    /**
     * Values for the source extra; onCreate branches only on FROM_PEOPLE_AUTH, so any other value
     * keeps the default tips.
     */
    public static final int FROM_OTHER_AUTH = 0;
    public static final int FROM_PEOPLE_AUTH = 1;

    private int source = -1;
    private String message = "";

    /**
     * The extra keys here must match the literal keys that onCreate reads back.
     */
    public static Intent createIntent(Context context, String msg, boolean isHaveOpusId, int source) {
        Intent intent = new Intent(context, AuthReportSuccessActivity.class);
        intent.putExtra("is_have_opus_id", isHaveOpusId);
        intent.putExtra("source", source);
        intent.putExtra("msg", msg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_auth_report_success_activity);
        findViewAndClick(AppResources.IdRes2.fx_btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tip1 = (TextView)findView(AppResources.IdRes2.tips_1);
        TextView tip2 = (TextView)findView(AppResources.IdRes2.tips_2);
        // A missing extra counts as true, which keeps the layout's own tip texts.
        boolean isHaveOpusId = getIntent().getBooleanExtra("is_have_opus_id", true);
        if(!isHaveOpusId) {
            tip1.setText("自助认证通过");
            tip2.setVisibility(View.GONE);
        }

        source = getIntent().getIntExtra("source", -1);
        message = getIntent().getStringExtra("msg");
        //人工认证
        if(FROM_PEOPLE_AUTH == source) {
            // This runs after the opus-id branch, so for the people source its texts overwrite
            // tip1; tip2 gets new text but stays hidden if the flag was false.
            setTitle("提交成功");
            tip1.setText("您已提交审核，请耐心等待");
            tip2.setText("我们将会在2-4个工作日内与您联系");
        }
    }

    @Override
    protected void applyExitAnim() {
        // Both the enter and exit animations are slides from the bottom.
        overridePendingTransition(AppResources.Anim.fx_slide_bottom_in, AppResources.Anim.fx_slide_bottom_out);
    }
}
