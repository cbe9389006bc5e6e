/*
 * Hosts a web page in a TopicWebView and links it to native features: login session, payments,
 * image picking and upload, sharing and control of the host activity's bars. readArguments fills
 * entity, initViews attaches a SingJsInterface that is given the handler, and initClass either
 * requests a web session through JsonResponseRequest (which then loads the URL in onLogicCallback)
 * or loads the URL directly. Page calls arrive as Messages on FragmentHandler and are routed
 * through dispatchMessage. Native results go back to the page as evaluateJs calls into
 * cosMobile.callByApp. The shared pageMode field decides whether back and close are handled
 * natively or handed to the page.
 */
package com.zaltatro.moe.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.framework.http.NetWorkUtil;
import com.zaltatro.framework.luban.Luban;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.base.utils.ActivityLauncher;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.event.ActionEvent;
import com.zaltatro.moe.h5.bridge.H5ActionDispatcher;
import com.zaltatro.moe.h5.entity.SelectImgEntity;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.pay.alipay.AlipayUtil;
import com.zaltatro.moe.pay.alipay.PayResult;
import com.zaltatro.moe.pay.request.PayRequest;
import com.zaltatro.moe.promise_shoot.model.EmptyPlaceholder;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.DialogUtils;
import com.zaltatro.moe.utils.ImageUploader;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Fragment extends SingBaseSupportFragment implements View.OnClickListener {
    /**
     * Holds the page URL, title, share image URL and fromType; page messages (MSG_SET_URL,
     * MSG_SET_SHARE_URL) and onReceivedTitle change it while the page runs.
     */
    private H5Entity entity;

    private TopicWebView webView;
    private TipsViewHelper loadingView;
    private ProgressBar progressBar;

    private String action;
    /**
     * Given to SingJsInterface so page calls are posted as messages; it keeps only a weak
     * reference back to this fragment.
     */
    protected FragmentHandler handler = new FragmentHandler(this);
    private AlipayUtil payManager;
    private PayRequest wxManager;
    private SingJsInterface jsInterface;
    /**
     * Starts from the "hideShare" argument and is overwritten by MSG_SHOW_SHARE_BTN.
     */
    private boolean hideShare;
    private ShareDialog shareHelper;
    /**
     * Flipped only in animationListener.onAnimationEnd; slideIn and slideOut check it before
     * building an animation.
     */
    private boolean panelVisible;
    private int touchSlop;
    private boolean topBarVisible = true;
    private int type;

    /**
     * Set by MSG_SELECT_IMG before pickImage runs; its width and height choose between crop and
     * direct upload, and its type is echoed back with the upload result.
     */
    private SelectImgEntity selectedImg;

    private H5ActionDispatcher uploadHelper;

    /**
     * Output file name handed to ImageUtils.startCrop for the cropped image.
     */
    public String cropFileName = "pick_vote.png";

    /**
     * 0 -- 页面内部处理返回事件、关闭事件
     * 1 -- 页面内部不处理返回事件、关闭事件 ，native主动触发
     */
    private int pageMode = 0;

    /**
     * In page-driven mode (pageMode 1) the page is asked to finish itself; otherwise the activity
     * is finished only when it is an H5Activity, and any other host is left open.
     */
    public void closePage() {
        if (pageMode == 1) {
            webView.evaluateJs("javascript:cosMobile.callByApp.pageFinish();");
        } else {
            if (getActivity() instanceof H5Activity) {
                getActivity().finish();
            }
        }
    }

    /**
     * Stores the URL inside a new H5Entity under "topic" and the flag under "hideShare", which
     * readArguments reads back; "type" and the action key are absent here, so they read as 0 and
     * null.
     */
    public static H5Fragment newInstance(String url, boolean hideShare) {
        H5Fragment fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        H5Entity topic = new H5Entity();
        topic.setUrl(url);
        bundle.putSerializable("topic", topic);
        bundle.putSerializable("hideShare", hideShare);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h5, container, false);
    }

    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    /**
     * The returned object becomes logic, which initClass and onLogin cast back to
     * JsonResponseRequest to request the web session.
     */
    protected JsonResponseRequest createPresenter() {
        return new JsonResponseRequest(pageName, this);
    }

    @Override
    protected void getCreateData(Bundle bundle) {
        readArguments(bundle);
    }

    /**
     * Opens the single-select image grid capped at one image; the result comes back through the
     * ActivityLauncher callback, not through onActivityResult.
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setClass(MyApplication.getContext(), ImageGridChoiceActivity.class);
        intent.putExtra("MULTI_SELECT", false);
        intent.putExtra("UPLOAD_IMG_SIZE", 1);
        ActivityLauncher.from(getActivity()).startActivityForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A null result, or an empty or missing path list, ends the flow with no upload
                // and no message to the page.
                if (data != null) {
                    ArrayList<String> pics = data.getStringArrayListExtra("RESULT_IMG_PATH");
                    if (pics != null && pics.size() != 0) {
                        File compressFile;
                        // Compresses the first picked image; on any exception the original
                        // uncompressed file is used, so the flow still reaches crop or upload.
                        try {
                            compressFile = Luban.with(getContext()).ignoreBy(AppConstants.compressIgnoreSizeKb).get(pics.get(0));

                        } catch (Exception ignored) {
                            if (KGLog.isDebug()) {
                                ignored.printStackTrace();
                            }
                            compressFile = new File(pics.get(0));
                        }

                        // Crops only when the page asked for a positive width and height; the
                        // cropped file comes back in onActivityResult under UCrop.REQUEST_CROP and
                        // is uploaded there.
                        if (selectedImg != null && selectedImg.getImgH() > 0 && selectedImg.getImgW() > 0) {
                            ImageUtils.startCrop(H5Fragment.this.getActivity(),
                                    Uri.fromFile(compressFile),
                                    cropFileName,
                                    1080,
                                    1920,
                                    selectedImg.getImgW(),
                                    selectedImg.getImgH());
                        } else {
                            uploadImage(compressFile);
                        }

                    }
                }
            }
        });

    }

    /**
     * Shows the loading dialog, then uploads asynchronously. On success the URL is sent to the
     * page; on failure the error text is toasted. Both paths hide the dialog.
     */
    private void uploadImage(File fileSelected) {

        showLoading();
        // 上传到服务器
        ImageUploader.getInstance().uploadAsync(fileSelected, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // 上传成功
                if (KGLog.isDebug()) {
                    KGLog.d("img url :" + url);
                }
                hideLoading();
                // When no selection request is stored, the type is null, and sendUploadResult then
                // leaves the "type" key out of the JSON.
                sendUploadResult(selectedImg != null ? selectedImg.getType() : null, url);
            }

            @Override
            public void onFailure(String errMsg) {
                // 上传失败
                showToast(errMsg);
                hideLoading();
            }
        });
    }

    /**
     * At most one loading dialog is kept; showLoading dismisses any earlier one before creating a
     * new one, so repeated uploads do not stack dialogs.
     */
    IndicatorLoadingDialog loadingDialog;

    private void showLoading() {
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = new IndicatorLoadingDialog(getActivity());
        loadingDialog.show();
    }

    private void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    /**
     * A missing "topic" shows a toast and finishes the activity. A missing "type" reads as 0.
     * Reading the touch slop needs an attached activity.
     */
    private void readArguments(Bundle bundle) {
        Serializable serializable = bundle.getSerializable("topic");
        this.type = bundle.getInt("type");
        if (serializable == null) {
            showToast("数据异常");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        this.action = bundle.getString("com.client.sing.web.to.action");
        this.hideShare = bundle.getBoolean("hideShare");
        this.entity = (H5Entity) serializable;
        this.touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(View parent) {
        webView = (TopicWebView) parent.findViewById(R.id.wv_topic);
        // The bridge is registered as "weblistener" before any loadUrl, because WebView applies
        // added interface objects from the next page load onward.
        jsInterface = new SingJsInterface(getActivity(), this, entity, handler, webView);
        webView.addJavascriptInterface(jsInterface, "weblistener");
        progressBar = (ProgressBar) parent.findViewById(R.id.progress1);

        // Retry from the error view runs initClass again, which re-requests the session when the
        // user is logged in.
        loadingView = new TipsViewHelper(parent, new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                H5Fragment.this.initClass();
            }
        });
    }

    @Override
    protected void addListeners() {
        // beginAction, initClass and dispatchMessage dereference these helpers, so they must exist
        // before those run.
        payManager = new AlipayUtil(getActivity());
        wxManager = new PayRequest(getActivity());
        uploadHelper = new H5ActionDispatcher(this, getContext());
    }

    @Override
    protected void beginAction() {
        // 添加支付回调
        payManager.setPayCallback(payListener);
        // Page load events drive the progress bar and the error view; a received error replaces
        // the page with loadingView's error state.
        webView.setOnWebStateListener(new TopicWebView.WebStateListener() {
            @Override
            public void onReceivedError(int errorCode, String failingUrl) {
                showError();
            }

            @Override
            public void onPageFinished() {
                hideProgress();
            }

            @Override
            public void onPageStarted() {
                showProgress();
            }

            // At 80 or more the bar jumps to 100 and is hidden, e.g. 85 sets 85, then 100, then
            // GONE; 50 stays visible at 50. onPageStarted shows it again at 0.
            @Override
            public void onProgressChanged(int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 80) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Acts only when entity has no title and the page title is non-empty. It posts
                // ActionEvent(0) labelled with the title, then stores the title, so later titles
                // are ignored and the first non-empty one wins.
                if (TextUtils.isEmpty(entity.getTitle()) && !TextUtils.isEmpty(title)) {
                    ActionEvent actionEvent = new ActionEvent(0);
                    actionEvent.label = title;
                    EventBus.getDefault().post(actionEvent);
                    if (TextUtils.isEmpty(entity.getTitle()))
                        entity.setTitle(title);
                }
            }
        });
    }

    /**
     * The null checks let this run before the views exist or after onDestroy has cleared webView.
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
        if (loadingView != null) {
            loadingView.hideTips();
        }
    }

    /**
     * In page-driven mode the keyboard is hidden and the page's goBack is called. Otherwise
     * WebView history is walked back, and the host activity (of any type, unlike closePage) is
     * finished when there is no history.
     */
    public void handleBack() {
        if (pageMode == 1) {
            if (getActivity() != null) {
                hideKeyboard(getActivity());
            }

            webView.evaluateJs("javascript:cosMobile.callByApp.goBack();");

        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

    }

    /**
     * Logged-in users get a session request, and the page loads later from onLogicCallback; bind
     * info is fetched only while bindState is negative. Logged-out users load the URL at once with
     * no session.
     */
    @Override
    protected void initClass() {
        if (MyApplication.getInstance().isLogin) {
            ((JsonResponseRequest) logic).request();
            if (bindState < 0) {
                uploadHelper.fetchBindInfo();
            }
        } else {
            loadUrl(entity.getUrl());
        }
    }

    /**
     * Static, so shared by every instance. -100 means not yet known; it becomes 1 only when a bind
     * event carries a mobile number, and onDestroy resets it. Until then, each initClass fetches
     * bind info again.
     */
    public static int bindState = -100;

    @Override
    public void onLogicCallback(UIGeter uiGeter, int code) {
        // Code 2 carries the session string, which is stored, handed to the JS bridge and followed
        // by loading the page URL. Code 3 shows the error message. Any other code is ignored.
        switch (code) {
            case 2:
                webSession = (String) uiGeter.getReturnObject();
                jsInterface.setWebSession(webSession);
                loadUrl(entity.getUrl());
                break;
            case 3:
                showError(uiGeter.getMessage());
                break;
        }
    }

    /**
     * Re-requests the session after login so the callback reloads the page with the new session.
     */
    @Override
    public void onLogin() {
        super.onLogin();
        ((JsonResponseRequest) logic).request();
    }

    /**
     * Runs on the looper of the thread that constructed the fragment, via FragmentHandler; each
     * case reads its payload from arg1 or obj as the bridge posted it.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case SingJsInterface.MSG_TO_ALI_PAY:
                String orderInfo = (String) msg.obj;
                payManager.pay(orderInfo);
                break;
            case SingJsInterface.MSG_CLOSE:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case SingJsInterface.MSG_REFRESH:
                webView.reload();
                break;
            case SingJsInterface.MSG_SET_URL:
                // A null URL leaves entity unchanged. A new URL is only stored and is used by
                // later loads such as onClick; the current page is not reloaded.
                if (msg.obj != null) {
                    String real = (String) msg.obj;
                    entity.setUrl(real);
                }
                break;
            case SingJsInterface.MSG_SET_SHARE_URL:
                if (msg.obj != null) {
                    String maskImage = (String) msg.obj;
                    entity.setShareImageUrl(maskImage);
                }
                break;

            case SingJsInterface.MSG_SHOW_BOTTOM: // 弹屏状态
                // arg1 1 calls slideIn, 0 calls slideOut, and any other value is ignored.
                if (msg.arg1 == 1) {
                    slideIn();
                } else if (msg.arg1 == 0) {
                    slideOut();
                }
                break;
            case SingJsInterface.MSG_AUTO_SHOW_BOTTOM: // top bar 状态
                topBarVisible = msg.arg1 == 1;
                break;
            case SingJsInterface.MSG_SHOW_SHARE_BTN: // 显示分享按钮
                // arg1 0 hides the share button; any other value shows it.
                hideShare = msg.arg1 == 0;
                break;
            case SingJsInterface.MSG_TO_WECHAT_PAY: // 微信支付
                // A malformed order payload raises JSONException, which is only printed, so no
                // payment starts and no toast is shown.
                if (wxManager.isAvailable()) {
                    try {
                        wxManager.sendRequest((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("微信客户端版本过低或未安装");
                }

                break;
            case SingJsInterface.MSG_SHOW_HEAD_TITLE_BAR:
                // Only an H5Activity host reacts to this; arg1 1 is passed as true.
                if (getActivity() instanceof H5Activity) {
                    ((H5Activity) getActivity()).hideTopTitleBar(msg.arg1 == 1);
                }
                break;

            case SingJsInterface.MSG_HOT_TAB:
                String json = (String) msg.obj;
                // Missing "id" or "tag" keys become empty strings through optString; invalid JSON
                // or a launch failure is caught and logged only in debug builds.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String tabId = jsonObject.optString("id");
                    String tag = jsonObject.optString("tag");

                    KGLog.d("id  :" + tabId + "  tag:" + tag);
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("jump_hot_tab", tag);
                    intent.putExtra("hot_tab_id", tabId);

                    startActivity(intent);

                } catch (Exception e) {
                    if (KGLog.isDebug()) {
                        KGLog.d(e.getMessage());
                    }
                }
                break;

            case SingJsInterface.MSG_INTERCEPT:
                /**
                 * 0 -- 页面内部处理返回事件、关闭事件
                 * 1 -- 页面内部不处理返回事件、关闭事件 ，native主动触发
                 */
                pageMode = msg.arg1;
                break;

            case SingJsInterface.MSG_CLOSE_REFRESH_ICON:
                toggleRefreshIcon(msg.arg1);
                break;
            case SingJsInterface.MSG_HIDE_CLOSE_ICON:
                toggleCloseIcon(msg.arg1);
                break;
            case SingJsInterface.MSG_SELECT_IMG:
                // Stored before picking so the crop size and the echoed type are available when
                // the result arrives.
                selectedImg = (SelectImgEntity) msg.obj;
                pickImage();
                break;
            case SingJsInterface.MSG_DO_TASK:
                uploadHelper.handleAction(msg.arg1);
                break;
            case SingJsInterface.MSG_VERIFICATION:
                showVerifyResult(msg);
                break;
        }
    }

    /**
     * Only an H5Activity host has the icon controls; other hosts ignore the flag.
     */
    private void toggleRefreshIcon(int flag) {
        if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).closeRefreshIcon(flag);
        }
    }

    private void toggleCloseIcon(int flag) {
        if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).closeXIcon(flag);
        }
    }

    /**
     * Session returned by the code-2 logic callback; it is also passed to the JS bridge.
     */
    private String webSession;


    /**
     * File-chooser results are forwarded to the WebView first. A crop error toasts whatever the
     * request code; only RESULT_OK together with REQUEST_CROP continues to upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TopicWebView.REQUEST_FILE_CHOOSER) {
            webView.onFileChosen(resultCode, data);
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            showToast("裁剪失败：不支持的格式");
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        String pathSelected = resultUri.getPath();
                        final File fileSelected = new File(pathSelected);
                        // Guards against a crop output path that does not point to an existing
                        // regular file.
                        if (fileSelected.isFile()) {
                            uploadImage(fileSelected);

                        } else {
                            showToast(R.string.modify_userinfo_get_img_fail);
                        }
                    } else {
                        showToast(R.string.modify_userinfo_get_img_fail);
                    }

                    break;
            }

        }

    }

    private void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Shared by both slide animations; panelVisible flips only at the end of an animation.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            H5Fragment.this.panelVisible = !panelVisible;
        }
    };

    /**
     * Returns when the panel is already visible; otherwise builds a 200 ms translation from the
     * view's own position down by its full height (Y 0 to 1, relative to self).
     */
    private void slideOut() {
        if (panelVisible) {
            return;
        }
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        inAnimation.setAnimationListener(animationListener);
        inAnimation.setDuration(200);
    }

    /**
     * Returns when the panel is hidden; otherwise builds the reverse 200 ms translation, from one
     * full height below back to the view's position (Y 1 to 0).
     */
    private void slideIn() {
        if (!panelVisible) {
            return;
        }
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        outAnimation.setAnimationListener(animationListener);
        outAnimation.setDuration(200);
    }

    /**
     * Offline, the network error shows whatever msg holds. Online, the first non-empty msg is
     * shown, else the default, e.g. showError() from onReceivedError shows "加载失败".
     */
    private void showError(String... msg) {
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            if (msg != null && msg.length > 0 && !TextUtils.isEmpty(msg[0])) {
                loadingView.showError(msg[0]);
            } else {
                loadingView.showError("加载失败");
            }
        } else {
            loadingView.showNetworkError();
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Reloads the current entity URL, which may have been replaced by MSG_SET_URL, and clears
        // the tips view.
        loadUrl(entity.getUrl());
        loadingView.hideTips();
    }

    /**
     * Only success notifies the page (orderFinish with type 2); failure and processing results are
     * only toasted.
     */
    private AlipayUtil.PayCallback payListener = new AlipayUtil.PayCallback() {
        @Override
        public void onPaySuccess(PayResult payResult) {
            showToast("您已支付成功");
            notifyOrderFinish(2);
        }

        @Override
        public void onPayFailure(PayResult payResult) {
            showToast("支付失败");
        }

        @Override
        public void onPayProcessing(PayResult payResult) {
            showToast("支付结果确认中");
        }
    };


    /**
     * JSONObject.put with a null value removes the key, so a null type is omitted. The JSON text
     * is passed as a quoted JS string, so the page receives a string to parse.
     */
    private void sendUploadResult(String type, String url) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("url", url);

            webView.evaluateJs("javascript:cosMobile.callByApp.uploadImgRes(" + toJsString(json.toString()) + ");");
        } catch (Exception ignored) {
            if (KGLog.isDebug()) {
                ignored.printStackTrace();
            }
        }

    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /* 支付方式，2：支付宝 */
    private void notifyOrderFinish(int type) {
        try {
            JSONObject object = new JSONObject();
            object.put("paybank", type);
            webView.evaluateJs("javascript:cosMobile.callByApp.orderFinish('" + object.toString() + "');");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus main-thread handler; an EmptyPlaceholder event only tells the page that shoot
     * editing has finished.
     */
    public void onEventMainThread(EmptyPlaceholder event) {
        if (KGLog.isDebug()) {
            KGLog.d("ShootSendEditEvent.....");
        }
        String command = "javascript:cosMobile.callByApp.editShootSendFin()";
        webView.evaluateJs(command);
    }


    public void share(final ShareContent iShare) {
        // Posted to the handler so the dialog is built and shown on the handler's looper even when
        // share is called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog and its listener are created once and reused; later calls only
                // replace the share data and show the dialog again.
                if (shareHelper == null) {
                    shareHelper = new ShareDialog(getActivity(), iShare);
                    shareHelper.setShareListener(new ShareListener() {
                        @Override
                        public void onStart(int platform) {
                            int channel = 0;
                            // Maps platform codes to the page's channel numbers: 106→2, 105→3,
                            // 107→5, 103→0, 102→1, 104→4; an unlisted code keeps the default 0.
                            switch (platform) {
                                case 106:
                                    channel = 2;
                                    break;
                                case 105:
                                    channel = 3;
                                    break;
                                case 107:
                                    channel = 5;
                                    break;
                                case 103:
                                    channel = 0;
                                    break;
                                case 102:
                                    channel = 1;
                                    break;
                                case 104:
                                    channel = 4;
                                    break;
                            }
                            // A null title reaches the page as the string "null" through
                            // toJsString.
                            webView.evaluateJs("javascript:cosMobile.callByApp.statAppShare(" + toJsString(entity.getTitle()) + "," + channel + ");");

                            if (TextUtils.equals(entity.getFromType(), "FROM_TYPE_CREATE_PLATE")) {
                                ProfileTrack.trackProfile1123(platform);
                            }
                        }

                        @Override
                        public void onError(int platform, ErrorMsg errorMsg) {

                        }

                        @Override
                        public void onComplete(int platform, CompleteMsg completeMsg) {

                        }

                        @Override
                        public void onCancel(int platform, CancelMsg cancelMsg) {

                        }
                    });
                }
                shareHelper.setShareData(iShare);
                shareHelper.show();
            }
        });
    }

    //显示验证结果并关闭页面
    private void showVerifyResult(Message msg) {

        // Any arg1 other than 1 counts as failure; the activity is finished in both cases.
        if (msg.arg1 == 1) {
            ToastUtils.show(getActivity(), "验证成功");
        } else {
            ToastUtils.show(getActivity(), "验证失败");

        }

        getActivity().finish();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Loads a blank page, detaches the WebView from its parent, removes its children, destroys
        // it and clears the field, so refresh and loadUrl become no-ops.
        if (webView != null) {
            webView.loadData("about:blank", "text/html", "utf-8");
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Resets the shared bind state so the next fragment fetches bind info again.
        bindState = -100;
        super.onDestroy();
    }

    public void onEventMainThread(BindInfoEntity bindInfoEntity) {
        // Sets bindState only when a non-empty mobile number is present; otherwise it stays
        // negative.
        if (bindInfoEntity.getBind_info() != null && !TextUtils.isEmpty(bindInfoEntity.getBind_info().getMobile())) {
            bindState = 1;
        }
    }

    /**
     * Static and weakly referenced, so queued messages do not keep the fragment reachable;
     * messages arriving after the fragment is collected are dropped.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<H5Fragment> fragmentRef;

        FragmentHandler(H5Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            H5Fragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.dispatchMessage(msg);
        }
    }
}
