/*
 * Shows a web page named by the launching intent inside a web view, with a title bar, a back
 * button and an optional share button, and exposes itself to the page's script under the name
 * "js". getViewModel does the setup: it reads the extras, configures and loads the web view, and
 * registers for a close message. The lifecycle callbacks forward pause, resume and destroy to the
 * same web view. The bridge methods let the page copy text, open other screens through the model
 * classes, open a share dialog and read account fields. The account getters answer only when
 * showsAppPage finds the current address on an allowed host; it asks the main thread for that
 * address because bridge calls arrive on another thread.
 */
package com.evlevia.moyu.view.activity.html;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityHtmlBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.utils.WebViewHelper;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.evlevia.moyu.view.fragment.publish.PublishFragment;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.evlevia.moyu.view.fragment.topicdetail.TopicModel;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.SlidingLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

public class HtmlActivity extends BaseActivity<HtmlViewModel, ActivityHtmlBinding> implements View.OnClickListener {

    /**
     * Target address from the "banner.target.url" extra, loaded once in getViewModel. The share
     * button reuses it and checks it for a marker substring.
     */
    private String url;
    private String title;
    /**
     * Set only when the launcher passed "banner.home.information". When set, the share button
     * shares that event's prize page instead of the current address.
     */
    private HomeInformation homeInformation;
    /**
     * Shows the share button; false unless the intent sets "banner.show.right.btn".
     */
    private boolean isShowRight = false;

    /** The hosts of the app's own pages, which its code opens here by their fixed addresses. */
    private static final List<String> APP_PAGE_HOSTS = Arrays.asList("static.app.example", "static.publisher.example",
            "static.fishpond.example", "static.appsite.example", "static.example");

    /**
     * Finishes this screen when any sender posts "token.add.tag.result"; the registration is keyed
     * to this activity.
     */
    private void initMessenger() {
        Messenger.getDefault().register(this, "token.add.tag.result", () -> {
            finish();
        });
    }

    @Override
    protected void bindViewModel(ActivityHtmlBinding binding, HtmlViewModel viewModel) {
        binding.setHtmlViewModel(viewModel);
    }

    /**
     * Called by page script off the main thread; replaces the clipboard contents with the given
     * text.
     */
    @JavascriptInterface
    public void copyText(String text){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    /**
     * Checked once in onCreate to attach the swipe-to-close layout; a subclass can return false to
     * skip it.
     */
    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @JavascriptInterface
    public String getNickName() {
        // The three getters below use the same gate: off an allowed page, the script gets null
        // rather than the account value.
        return showsAppPage() ? AccountCenter.newInstance().name.get() : null;
    }

    @JavascriptInterface
    public Integer getSex() {
        // Boxed Integer so that null can reach the script when the page is not allowed.
        return showsAppPage() ? AccountCenter.newInstance().sex.get() : null;
    }

    @JavascriptInterface
    public String getToken() {
        return showsAppPage() ? AccountCenter.newInstance().token.get() : null;
    }

    @JavascriptInterface
    public String getUserId_2() {
        return showsAppPage() ? AccountCenter.newInstance().userId.get() : null;
    }

    /** Whether the page shown (asked on the main thread, as the web view wants) lies on one of the app's own page
     * hosts, or on the "moyu.web" server that stands in for them: only such a page reads the account through the bridge. */
    private boolean showsAppPage() {
        // The web view must be read on the main thread. From the main thread, runOnUiThread runs
        // the task at once, so get() never waits on itself. From a bridge thread, get() blocks
        // until the main thread answers.
        FutureTask<String> shown = new FutureTask<>(() -> binding.wbBanner.getUrl());
        runOnUiThread(shown);
        try {
            String page = shown.get(), web = System.getProperty("moyu.web");
            return APP_PAGE_HOSTS.contains(Uri.parse(page).getHost()) || web != null && page.startsWith(web + "/");
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected HtmlViewModel getViewModel() {
        // Expects binding to be inflated already; both title-bar buttons are wired to onClick
        // before the page is loaded.
        binding.ibTemplateLeft.setOnClickListener(this);
        binding.ibRight.setOnClickListener(this);
        // WebViewHelper is given the web view, its frame and this activity before the settings
        // change and the page loads.
        WebViewHelper.newInstance(binding.wbBanner, binding.mFrameLayout, this);
        url = getIntent().getStringExtra("banner.target.url");
        title = getIntent().getStringExtra("banner.title.text");
        homeInformation = (HomeInformation) getIntent().getSerializableExtra("banner.home.information");
        isShowRight = getIntent().getBooleanExtra("banner.show.right.btn", false);
        binding.wbBanner.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        binding.tvTitle.setText(title);
        binding.ibRight.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
        // Hardware layer from KitKat on, software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.wbBanner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            binding.wbBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Page script can reach only the methods marked @JavascriptInterface through "js". The
        // object is registered before loadUrl, so the first load already sees it.
        binding.wbBanner.addJavascriptInterface(this, "js");
        // The extra's address passes through WebViewHelper.localUrl before it is loaded.
        binding.wbBanner.loadUrl(WebViewHelper.localUrl(url));
        initMessenger();
        return new HtmlViewModel();
    }

    /**
     * The argument is used as an activity id. On success, MainModel.gotoActivity picks the screen
     * from the activity's status; errors are dropped silently.
     */
    @JavascriptInterface
    public void gotoActivity(String url) {
        new MainModel().getActivityById(this, url);
    }

    @JavascriptInterface
    public void gotoFish(String url) {
        new FishModel().getDetail(this, url);
    }

    @JavascriptInterface
    public void gotoProject(String projectId) {
        new ProjectModel().projectDetail(this, projectId);
    }

    @JavascriptInterface
    public void gotoPublishFish() {
        // Opens PublishFishFragment in a template screen with two fixed labels.
        TemplateUtils.startTemplate(this, PublishFishFragment.class, "发表内容", "完成");
    }

    @JavascriptInterface
    public void gotoPublishProject() {
        TemplateUtils.startTemplate(this, PublishFragment.class, "申请投食", "提交");
    }

    @JavascriptInterface
    public void gotoTopic(String name) {
        new TopicModel().getTopicDetail(this, name);
    }

    @JavascriptInterface
    public void isAuthorization() {
        // Opens the same PublishFragment as gotoPublishProject with different labels; nothing is
        // returned to the page.
        TemplateUtils.startTemplate(this, PublishFragment.class, "申请授权", "申请授权");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibTemplateLeft:
                this.finish();
                break;
            case R.id.ibRight:
                ShareDialog shareDialog;
                // Three share contents: the event from the extras when present; a fixed page and
                // images when the address contains "nianduzongjieShare"; otherwise the current
                // address and title with a fixed message.
                if (homeInformation == null) {
                    if (!url.contains("nianduzongjieShare")) {
                        shareDialog = new ShareDialog(this, url, title, "快来摸鱼塘玩耍吧~", null, null);
                    } else {
                        shareDialog = new ShareDialog(this, "http://static.app.example/activity_folder/Dec/nianduzongjie/index.html", "时光の足迹", "这是我的2018摸鱼记 #摸鱼塘年终总结# 你也快来看看吧", "http://static.app.example/works/images/share-logo.jpg", "http://static.app.example/works/images/share-logo.jpg");
                    }

                } else {
                    shareDialog = new ShareDialog(this, homeInformation.getPrizeH5Url(), "“" + homeInformation.getActivityTitle() + "”即将开启中，快准备一下吧~", "万众瞩目的明星就是你了~", homeInformation.getActivityPicUrl(), null);
                }
                shareDialog.show();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each branch clears the opposite flag before adding its own, so the window never holds
        // both flags at once. Other orientations change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSliding()) {
            new SlidingLayout(this).bindActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, and nothing may use it afterwards.
        if (binding.wbBanner != null) binding.wbBanner.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the web view pause its own work while the screen is hidden; onResume below undoes
        // this.
        if (binding.wbBanner != null) binding.wbBanner.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binding.wbBanner != null) binding.wbBanner.onResume();
    }

    @JavascriptInterface
    public void shareDialog(String url, String title, String goalText, String image, String inspire) {
        // The page's arguments go straight into ShareDialog in the same order onClick uses, where
        // image and inspire may also be null.
        new ShareDialog(this, url, title, goalText, image, inspire).show();
    }
}
