/*
 * Shows the verification-failed screen, whose confirm button closes it, and supplies a
 * slide-to-bottom animation pair as the exit transition.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.R;

/**
 * 认证失败页
 */
public class AuthReportFailActivity extends BaseUIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.fx_auth_report_fail_activity);
		
		findViewAndClick(R.id.fx_btn_confirm, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void applyExitAnim() {
		overridePendingTransition(R.anim.fx_slide_bottom_in, R.anim.fx_slide_bottom_out);
	}
}
