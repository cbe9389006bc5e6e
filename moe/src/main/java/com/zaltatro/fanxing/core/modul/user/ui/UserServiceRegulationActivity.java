/*
 * Shows the service regulations page, bundled as an HTML asset, in a WebView built in code and
 * used as the whole content view. Zoom is supported in every build, but the on-screen zoom buttons
 * appear only in debug builds. Cached content is preferred over the network.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideo.common.utils.DebugUtil;
import com.zaltatro.shortvideoapp.AppResources;

public class UserServiceRegulationActivity extends BaseUIActivity {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setTitle(getString(AppResources.StringRes.fx_register_user_service_regulations));

		WebView webView = new WebView(this);
		WebSettings setting = webView.getSettings();
		if (DebugUtil.isDebug()) {
			setting.setDisplayZoomControls(true);
		}
		setting.setSupportZoom(true);
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/html/user_register_deal.html");
		setContentView(webView);
	}

}
