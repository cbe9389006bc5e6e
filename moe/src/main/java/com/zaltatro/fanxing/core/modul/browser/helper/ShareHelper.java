/*
 * Collects share data from the page in a host WebView, shows a share dialog, and hands the chosen
 * target a built ShareBuilder result. requestShare injects script that calls back into
 * JavaWebShare (exposed as "fxshare") with a one-time key. The main-thread callback parses the
 * JSON and fills a grid dialog; if no callback arrives within 300 ms, a timeout shows the default
 * target list instead. Picking a target runs performShare, which resolves an image (stored bitmap,
 * page image, host image, favicon or launcher icon) before buildShareContent. callbackKey,
 * shareBitmap, shareImagePath and dismissHandled are state shared across these paths and the two
 * dialog kinds.
 */
package com.zaltatro.fanxing.core.modul.browser.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.share.ShareBuilder;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideo.core.share.ShareTargetManager;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享辅助类
 */
public class ShareHelper {

    /**
     * SHARE_KEYS and SHARE_TYPES are parallel arrays: the key at index n maps to the target type
     * at index n, so "onShareQQ" at index 2 maps to type 1. Both arrays must keep the same length
     * and order.
     */
    private static final String SHARE_KEYS[] = { "onShareWechat", "onShareTimeline", "onShareQQ", "onShareQzone", "onShareSina", "onShareImage" };
    private static final int SHARE_TYPES[] = { 3, 4, 1, 2, 5, 11 };
    private Activity activity;
    private ShareHost host;
    private ShareTargetManager shareManager;
    private Bitmap shareBitmap;
    private String shareImagePath;
    private Dialog loadingDialog = null;
    /**
     * Non-null only while a page callback is awaited. It is volatile because the JavaScript bridge
     * calls arrive off the main thread. Whichever of the callback or the timeout claims it first
     * clears it.
     */
    private volatile String callbackKey = null;
    /**
     * Created on the constructing thread, so posted work runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Set to true just before a share action dismisses a dialog, so the dismiss listener does not
     * send message 9. Every new dialog resets it to false.
     */
    private boolean dismissHandled = false;
    /**
     * If the key is still pending, this clears it under the lock, so a late callback fails
     * takeCallbackKey, and then shows the default list. If a callback already took the key, it
     * does nothing.
     */
    private Runnable hideTimeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ShareHelper.this) {
                if (callbackKey == null) {
                    return;
                }
                callbackKey = null;
            }
            showShareDialog((JSONObject) null);
        }
    };

    /**
     * The bridge is added only if the host already has a WebView at construction time.
     * shareManager may be null, and the dialog and request paths check it.
     */
    public ShareHelper(ShareHost controller) {
        host = controller;
        activity = controller.getActivity();
        shareManager = AppFacade.getShareHelper(activity);
        WebView webView = host.getWebView();
        if (webView != null) {
            // The injected scripts reach this object as window.fxshare.
            webView.addJavascriptInterface(new JavaWebShare(), "fxshare");
        }
    }

    /**
     * 请求H5分享
     */
    public void requestShare() {
        if (shareManager != null && shareManager.isEnabled()) {
            WebView webView = host.getWebView();
            if (webView != null) {
                // Clearing the bitmap means a page share no longer reuses an earlier image, and
                // the default list again includes the target whose sort order is 2.
                shareBitmap = null;
                String url = webView.getUrl();
                // A fresh key for each request. A callback must echo it back, so answers to an
                // older request are dropped.
                callbackKey = UUID.randomUUID().toString();
                // For URLs on this host the script reads the page globals msg_title, msg_desc,
                // msg_link and msg_cdn_url and calls callbackmp. Other pages must define
                // fxShareConfig. If the script fails, no callback comes and the timeout shows the
                // defaults.
                if (url != null && (url.startsWith("http://mp.weixin.qq.com") || url.startsWith("https://mp.weixin.qq.com"))) {
                    webView.loadUrl("javascript:window.fxshare.callbackmp(JSON.stringify({\"title\":msg_title.toString(),\"desc\":msg_desc.toString(),\"link\":msg_link.toString(),\"image\":msg_cdn_url.toString()})," + "\"" + callbackKey + "\")");
                } else {
                    webView.loadUrl("javascript:window.fxshare.callbackshare(JSON.stringify(fxShareConfig)," + "\"" + callbackKey + "\")");
                }
                // Removing any pending timeout first keeps only one scheduled when requests
                // repeat. The page has 300 ms to answer.
                handler.removeCallbacks(hideTimeoutTask);
                handler.postDelayed(hideTimeoutTask, 300);
            }
        }
    }

    /**
     * Shares the monitor with the timeout task, so only one of the callback and the timeout can
     * claim a given key. A match returns true and consumes the key, so a repeat call with the same
     * key returns false.
     */
    private synchronized boolean takeCallbackKey(String key) {
        if (callbackKey != null && callbackKey.equals(key)) {
            callbackKey = null;
            return true;
        }
        return false;
    }

    /**
     * Runs on the handler thread after the key was claimed. If the data does not parse, json stays
     * null and the dialog falls back to the default list.
     */
    private void handleShareJson(String data) {
        handler.removeCallbacks(hideTimeoutTask);
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showShareDialog(json);
    }

    /**
     * Linear scan of SHARE_KEYS. It returns null for an unknown key or when the manager has no
     * target of the mapped type.
     */
    private ShareTarget findShareItem(String key) {
        ShareTarget item = null;
        for (int n = 0; n < SHARE_KEYS.length; n++) {
            String value = SHARE_KEYS[n];
            if (value.equals(key)) {
                int shareType = SHARE_TYPES[n];
                item = shareManager.getTarget(shareType);
                break;
            }
        }
        return item;
    }

    /**
     * 分享图片
     * @param bitmap
     * @param imagePath
     */
    public void shareImage(Bitmap bitmap, String imagePath) {
        // A stored bitmap makes buildShareContent switch to type 2 with this path, and it hides
        // the sort-order-2 target from the default list.
        shareBitmap = bitmap;
        shareImagePath = imagePath;
        showShareDialog((JSONObject) null);
    }

    /**
     * Shows a centred dialog with the bitmap preview and a horizontal target list. The bitmap must
     * be non-null because its size is read. A pick shares with the given json.
     */
    public void showImageShareDialog(final Bitmap bitmap, String imagePath, final JSONObject json) {
        if (shareManager != null && shareManager.isEnabled()) {
            dismissHandled = false;
            shareBitmap = bitmap;
            shareImagePath = imagePath;
            final Dialog dialog = new SafeDialog(activity, AppResources.StyleRes2.Fanxing_LiveRoom_Dialog);
            Resources res = activity.getResources();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int dialogWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 80f);
            // The preview is scaled to the dialog width, then the bottom bar height is added. For
            // example, a 1080 px screen less 80 dp at density 3 (240 px) gives 840. A 1080x1920
            // bitmap then gives 840/1080*1920 ≈ 1493 px plus the bar.
            int dialogHeight = (int) (1.0 * dialogWidth / width * height + res.getDimension(AppResources.DimenRes.dk_capture_btm_bar_height));
            // The cap is the screen height minus the status bar, the hint, the bottom margin and a
            // further 120 px.
            int maxHeight = (int) (DisplayUtils.getScreenHeight(activity) - DisplayUtils.getStatusBarHeight(activity) - res.getDimension(AppResources.DimenRes.dk_capture_hint_height) - res.getDimension(AppResources.DimenRes.dk_capture_btm_margin) - 120);
            if (dialogHeight > maxHeight) {
                dialogHeight = maxHeight;
                // When capped, the width is recomputed from the image's aspect ratio. For example,
                // a cap of 1400 and a bar of 100 give 1300/1920*1080 ≈ 731 px.
                dialogWidth = (int) ((dialogHeight - res.getDimension(AppResources.DimenRes.dk_capture_btm_bar_height)) * 1.0 / height * width);
            }

            View shareLayout = activity.getLayoutInflater().inflate(AppResources.LayoutRes2.fx_sv_capture_layout, null);
            ImageView mScreenImage = (ImageView) shareLayout.findViewById(AppResources.IdRes2.fx_sv_screen_image);
            mScreenImage.setImageBitmap(bitmap);

            shareLayout.findViewById(AppResources.IdRes2.fx_sv_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            SvHorizontalListView mShareListView = (SvHorizontalListView) shareLayout.findViewById(AppResources.IdRes2.fx_sv_capture_share_lv);
            int columnWidth = DisplayUtils.dpToPx(activity, 50f);
            // Each column gets a quarter of the dialog width but at least 50 dp. For example,
            // 840/4 = 210 px beats 150 px at density 3.
            int avgColumnWidth = dialogWidth / 4;
            if (avgColumnWidth > columnWidth) {
                columnWidth = avgColumnWidth;
            }
            final ShareItemAdapter adapter = new ShareItemAdapter(columnWidth);
            mShareListView.setAdapter(adapter);
            mShareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    performShare(dialog, json, (ShareTarget) adapter.getItem(position));
                }
            });

            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(shareLayout);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismiss that no share caused (close button, outside touch or back) tells
                    // the host with message 9.
                    if (!dismissHandled) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        host.sendMessage(msg);
                    }
                }
            });

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = dialogWidth;
            lp.height = dialogHeight;
            dialogWindow.setAttributes(lp);

            dialog.show();
        }
    }

    /**
     * Shows a full-width bottom sheet. With json null, or with no usable entries, it lists the
     * default targets.
     */
    public void showShareDialog(final JSONObject json) {
        if (shareManager != null && shareManager.isEnabled()) {
            dismissHandled = false;
            int width = DisplayUtils.getScreenWidth(activity);
            final Dialog dialog = new SafeDialog(activity, AppResources.StyleRes2.Fanxing_LiveRoom_Dialog);
            View shareLayout = activity.getLayoutInflater().inflate(AppResources.LayoutRes2.fx_liveroom_share_layout, null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(shareLayout);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!dismissHandled) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        host.sendMessage(msg);
                    }
                }
            });

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            shareLayout.findViewById(AppResources.IdRes2.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            GridLayout gridLayout = (GridLayout) shareLayout.findViewById(AppResources.IdRes2.gridlayout);
            // Cells split the screen width evenly across the grid's layout-defined columns; for
            // example, 1080 px over 4 columns gives 270 px.
            int item_width = width / gridLayout.getColumnCount();
            boolean isshow = false;
            // A cell is added for each shareList key that has an object value and a known target,
            // in shareList order; a repeated key adds a second cell.
            if (json != null) {
                JSONArray array = json.optJSONArray("shareList");
                if (array != null) {
                    for (int n = 0; n < array.length(); n++) {
                        String key = array.optString(n);
                        if (!TextUtils.isEmpty(key)) {
                            JSONObject value = json.optJSONObject(key);
                            if (value != null) {
                                ShareTarget item = findShareItem(key);
                                if (item != null) {
                                    isshow = true;
                                    addShareItemView(dialog, gridLayout, item_width, item, value);
                                }
                            }
                        }
                    }
                }
            }

            // Reached when json is null, has no shareList, or no entry matched a target.
            if (!isshow) {
                List<ShareTarget> list = shareManager.getTargets(3, 4, 1, 2, 5);
                for (ShareTarget item : list) {
                    // While a shareBitmap is set, the target whose sort order is 2 is left out.
                    if (shareBitmap == null || item.getSortOrder() != 2) {
                        addShareItemView(dialog, gridLayout, item_width, item, null);
                    }
                }
            }

            dialog.show();
        }
    }

    @SuppressWarnings("ResourceType")
    private void addShareItemView(final Dialog dialog, GridLayout gridLayout, int item_width, final ShareTarget item, final JSONObject json) {
        View item_layout = activity.getLayoutInflater().inflate(AppResources.LayoutRes2.fx_common_share_item_layout, gridLayout, false);
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttling stops a fast double tap from starting two shares.
                if (ClickThrottle.canClick()) {
                    performShare(dialog, json, item);
                }
            }
        });

        ImageView icon = (ImageView) item_layout.findViewById(AppResources.IdRes2.share_icon);
        TextView text = (TextView) item_layout.findViewById(AppResources.IdRes2.share_text);
        icon.setImageResource(item.getId());
        text.setText(item.getName());

        int magin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, activity.getResources().getDisplayMetrics());
        int magin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, activity.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(item_width, GridLayout.LayoutParams.WRAP_CONTENT);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(lp1);
        lp.topMargin = magin_top;

        gridLayout.addView(item_layout, lp);
    }

    /**
     * Builds nothing if the WebView is gone. Missing link and title fall back to the WebView's URL
     * and title, and a missing desc falls back to the title.
     */
    private void buildShareContent(ShareTarget item, JSONObject json, String imageUrl, Bitmap favicon) {
        WebView webView = host.getWebView();
        if (webView != null) {
            String url = null;
            String title = null;
            String desc = null;
            ShareBuilder builder = ShareBuilder.create();

            if (json != null) {
                try {
                    url = json.getString("link");
                    // Html.fromHtml turns HTML entities and markup in the page value into plain
                    // text.
                    url = Html.fromHtml(url).toString();
                } catch (JSONException e) {
                    // ignore
                }
                try {
                    title = json.getString("title");
                    title = Html.fromHtml(title).toString();
                } catch (JSONException e) {
                    // ignore
                }
                try {
                    desc = json.getString("desc");
                    desc = Html.fromHtml(desc).toString();
                } catch (JSONException e) {
                    //ignore
                }
                // The has() checks leave the builder's defaults alone when the page omits these
                // fields.
                if (json.has("musicLowBandUrl")) {
                    try {
                        String musicLowBandUrl = json.getString("musicLowBandUrl");
                        builder.setMusicLowBandUrl(musicLowBandUrl);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
                if (json.has("videoLowBandUrl")) {
                    try {
                        String videoLowBandUrl = json.getString("videoLowBandUrl");
                        builder.setVideoLowBandUrl(videoLowBandUrl);
                    } catch (JSONException e) {
                        // ignore
                    }
                }
                if (json.has("type")) {
                    builder.setType(json.optInt("type"));
                }
            }
            if (TextUtils.isEmpty(url)) {
                url = webView.getUrl();
            }
            if (TextUtils.isEmpty(title)) {
                title = webView.getTitle();
            }
            if (TextUtils.isEmpty(desc)) {
                desc = title;
            }
            builder.setUrl(url).setTitle(title).setDescription(desc).setBitmap(favicon).setImageUrl(imageUrl).build();

            // A stored bitmap overrides any page-supplied type with 2 and adds the stored path.
            if (shareBitmap != null) {
                builder.setType(2).setImagePath(shareImagePath);
            }

            // The target receives the finished content and carries out the share.
            item.onCreate(builder.build());
        }
    }

    /**
     * 处理H5分享功能对Native的委托
     * @param jsonObject
     */
    public void dispatchShare(JSONObject jsonObject) {
        // Shares at once without a dialog. The first key in SHARE_KEYS order that the object
        // contains wins, whatever order the JSON lists keys in, and its value must be an object.
        if (jsonObject != null) {
            ShareTarget item = null;
            JSONObject value = null;
            for (String key : SHARE_KEYS) {
                if (jsonObject.has(key)) {
                    item = findShareItem(key);
                    value = jsonObject.optJSONObject(key);
                    break;
                }
            }
            if (item != null && value != null) {
                performShare(null, value, item);
            }
        }
    }

    private void performShare(final Dialog dialog, final JSONObject json, final ShareTarget item) {
        // The target with sort order 11 is not built here. The host gets message 14 with the json
        // instead.
        if (item.getSortOrder() == 11) {
            if (dialog != null) {
                dismissHandled = true;
                dialog.dismiss();
            }
            Message msg = Message.obtain();
            msg.what = 14;
            msg.obj = json;
            host.sendMessage(msg);
        } else {
            String imageUrl = null;
            if (json != null) {
                try {
                    // A missing "image" throws and leaves imageUrl null.
                    imageUrl = json.getString("image");
                    imageUrl = Html.fromHtml(imageUrl).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A stored bitmap is used directly as the builder's bitmap, with no download.
            if (shareBitmap != null) {
                buildShareContent(item, json, imageUrl, shareBitmap);
                if (dialog != null) {
                    dismissHandled = true;
                    dialog.dismiss();
                }
            } else {
                // The image fallback order is the page's image, then the host's first loaded image
                // URL, then the WebView favicon, then the launcher icon.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = host.getFirstLoadImageUrl();
                }
                final String imgUrl = imageUrl;
                if (TextUtils.isEmpty(imageUrl)) {
                    Bitmap favicon = null;
                    WebView webView = host.getWebView();
                    if (webView != null) {
                        favicon = webView.getFavicon();
                    }
                    if (favicon == null) {
                        favicon = BitmapFactory.decodeResource(activity.getResources(), AppResources.Drawable2.sv_ic_launcher);
                    }
                    buildShareContent(item, json, null, favicon);
                    if (dialog != null) {
                        dismissHandled = true;
                        dialog.dismiss();
                    }
                } else {
                    // Both load callbacks build the content, dismiss the dialog and hide this
                    // loading dialog.
                    showLoading();
                    AppFacade.getCacheManager().loadImage(imageUrl, new SimpleImageLoadListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                            // On failure the favicon, which may be null, is used while the URL is
                            // still passed. If the WebView is gone, nothing is built, but the
                            // dialogs still close.
                            WebView webView = host.getWebView();
                            if (webView != null) {
                                Bitmap favicon = webView.getFavicon();
                                buildShareContent(item, json, imgUrl, favicon);
                            }
                            if (dialog != null) {
                                dismissHandled = true;
                                dialog.dismiss();
                            }
                            hideLoading();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            buildShareContent(item, json, imgUrl, loadedImage);
                            if (dialog != null) {
                                dismissHandled = true;
                                dialog.dismiss();
                            }
                            hideLoading();
                        }
                    });
                }
            }
        }
    }

    /**
     * Its target list is read from shareManager when the adapter is constructed, so shareManager
     * must be non-null by then.
     */
    class ShareItemAdapter extends BaseAdapter {

        /**
         * Types 3, 4, 1 and 5 only, so the image dialog offers neither type 2 nor type 11.
         */
        private List<ShareTarget> shareItems = shareManager.getTargets(3, 4, 1, 5);

        private int columnWidth;

        public ShareItemAdapter(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        @Override
        public int getCount() {
            return shareItems == null ? 0 : shareItems.size();
        }

        @Override
        public Object getItem(int i) {
            return shareItems == null ? null : shareItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The sizes and text style are applied only on first inflate. Recycled views keep them
            // through the ViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.fx_common_share_item_layout, null, false);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(columnWidth, DisplayUtils.dpToPx(activity, 75));
                convertView.setLayoutParams(lp);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes2.share_icon);
                LinearLayout.LayoutParams ivParam = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
                ivParam.width = DisplayUtils.dpToPx(activity, 40);
                ivParam.height = DisplayUtils.dpToPx(activity, 40);
                ivParam.topMargin = DisplayUtils.dpToPx(activity, 5);

                holder.label = (TextView) convertView.findViewById(AppResources.IdRes2.share_text);
                LinearLayout.LayoutParams tvParam = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                holder.label.setSingleLine();
                holder.label.setEllipsize(TextUtils.TruncateAt.END);
                holder.label.setTextColor(activity.getResources().getColor(AppResources.ColorRes.dk_c_666666));
                tvParam.topMargin = DisplayUtils.dpToPx(activity, 5);
                tvParam.bottomMargin = DisplayUtils.dpToPx(activity, 5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShareTarget iShareItem = (ShareTarget) getItem(position);
            holder.label.setText(iShareItem.getName());
            holder.icon.setImageResource(iShareItem.getId());
            return convertView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView label;
        }
    }

    /**
     * One loading dialog is reused for the life of the helper and re-shown if it is hidden.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = DialogUtils.showLoadingWithResId(activity, AppResources.StringRes2.fx_liveroom_share_loading);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * WebView calls these bridge methods off the main thread. They only claim the key and post the
     * work to the handler. The Parcelable part writes nothing.
     */
    @SuppressLint({ "JavascriptInterface" })
    public class JavaWebShare implements Parcelable {

        @JavascriptInterface
        public void callbackshare(final String json, String key) {
            FanxingLogger.info("BrowserShare", "-->callbackshare:" + json);
            // A callback with a stale or wrong key is ignored.
            if (takeCallbackKey(key)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleShareJson(json);
                    }
                });

            }
        }

        @JavascriptInterface
        public void callbackmp(String json, String key) {
            FanxingLogger.info("BrowserShare", "-->callbackmp:" + json);
            // Wraps the single page object under five keys plus a matching shareList, so the
            // dialog shows those five targets with identical content. If json does not parse, the
            // key is already consumed, so the timeout also does nothing.
            if (takeCallbackKey(key)) {
                try {
                    JSONObject temp = new JSONObject();
                    JSONArray shareList = new JSONArray();
                    JSONObject shareJson = new JSONObject(json);
                    shareList.put(0, "onShareWechat");
                    shareList.put(1, "onShareTimeline");
                    shareList.put(2, "onShareQQ");
                    shareList.put(3, "onShareQzone");
                    shareList.put(4, "onShareSina");
                    temp.put("shareList", shareList);
                    temp.put("onShareWechat", shareJson);
                    temp.put("onShareTimeline", shareJson);
                    temp.put("onShareQQ", shareJson);
                    temp.put("onShareQzone", shareJson);
                    temp.put("onShareSina", shareJson);
                    final String result = temp.toString();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleShareJson(result);
                        }
                    });
                } catch (JSONException e) {
                    //ignore
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {}
    }
}
