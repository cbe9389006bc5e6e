/*
 * Shows a web page in the template container and lets that page copy text to the clipboard through
 * a JavaScript bridge. The page URL and a HomeInformation record arrive as fragment arguments; the
 * URL is loaded while the view model is created, and the record later feeds the share dialog
 * opened by the right title button. Rotation swaps window fullscreen flags so landscape hides the
 * status bar and portrait shows it again.
 */
package com.evlevia.moyu.view.fragment.html;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentHtmlBinding;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.utils.WebViewHelper;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.lanlalin.common.base.app.TemplateFragment;

public class HtmlFragment extends TemplateFragment<HtmlViewModel, FragmentHtmlBinding> {

    /**
     * Read from the arguments in getViewModel and stays null when none were passed;
     * onRightButtonClick reads its H5 URL, title and picture URL.
     */
    private HomeInformation homeInformation;

    @Override
    protected void bindViewModel(FragmentHtmlBinding binding, HtmlViewModel viewModel) {
        binding.setHtmlViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_html;
    }

    @Override
    protected HtmlViewModel getViewModel() {
        // WebView setup happens here, so it relies on binding already being inflated when the base
        // class asks for the view model.
        WebViewHelper.newInstance(binding.wbBanner, binding.mFrameLayout, context);
        // Starts empty so a missing argument bundle still gives WebViewHelper.localUrl a string.
        String targetUrl = "";
        if (getArguments() != null) {
            targetUrl = getArguments().getString("banner.target.url");
            homeInformation = (HomeInformation) getArguments().getSerializable("banner.home.information");
        }
        binding.wbBanner.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layers from KitKat (API 19) upward, software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.wbBanner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            binding.wbBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Exposes this fragment to page scripts as the global "js"; only methods marked
        // @JavascriptInterface, here copyText, are callable from the page.
        binding.wbBanner.addJavascriptInterface(this, "js");
        binding.wbBanner.loadUrl(WebViewHelper.localUrl(targetUrl));
        return new HtmlViewModel();
    }

    @JavascriptInterface
    public void copyText(String name) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(name);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag cleared first keeps the two fullscreen flags from being set together;
        // orientations other than landscape and portrait leave the window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:// 横屏
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        ShareDialog shareDialog = new ShareDialog(context, homeInformation.getPrizeH5Url(), "“" + homeInformation.getActivityTitle() + "”即将开启中，快准备一下吧~",
                "万众瞩目的明星就是你了~", homeInformation.getActivityPicUrl(), null);
        shareDialog.show();
    }
}
