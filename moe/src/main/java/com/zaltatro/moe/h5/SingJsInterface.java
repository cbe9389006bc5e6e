/*
 * Exposes native actions to JavaScript running in the H5 WebView. Android calls these methods on a
 * background thread, so calls that touch the UI are turned into Messages on uiHandler, keyed by
 * the MSG_* codes, with the argument in arg1 or obj. Other calls start activities directly on the
 * host Activity or post EventBus events for other screens. The shared topic entity supplies
 * defaults for sharing and new pages, and setTitle can fill in its title. The non-empty methods
 * other than dragVerifyRes catch any Exception, so malformed input from the page gives no result
 * instead of a crash.
 */
package com.zaltatro.moe.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.event.ActionEvent;
import com.zaltatro.moe.h5.entity.JsSendPostEntity;
import com.zaltatro.moe.h5.entity.SelectImgEntity;
import com.zaltatro.moe.h5.jsbridge.JsSendPostHolder;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.me.entity.BindInfoEntity;
import com.zaltatro.moe.me.ui.ChangeBindPhoneActivity;
import com.zaltatro.moe.me.ui.CnActivity;
import com.zaltatro.moe.me.ui.HomeNewsManager;
import com.zaltatro.moe.me.ui.IdentityPhotoActivity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.me.ui.WeiboSyncActivity;
import com.zaltatro.moe.news.ui.ChatDetailActivity;
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity;
import com.zaltatro.moe.promise_shoot.ui.ShootSendActivity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.utils.sina_move.SinaMoveManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SingJsInterface {
    public static final String FROM_TO_APP = "com.client.sing.web.to.app";
    public static final String FROM_ACTION = "com.client.sing.web.to.action";

    public final static int MSG_SET_URL = 0x10001;// 1
    public final static int MSG_SET_SHARE_URL = 0x10002;// 2
    public final static int MSG_SHOW_BOTTOM = 0x10003;// 3
    public final static int MSG_AUTO_SHOW_BOTTOM = 0x10004;// 4
    public final static int MSG_CLOSE = 0x10005;// 5
    public final static int MSG_TO_LOGIN = 0x10006;// 6
    public final static int MSG_TO_WECHAT_PAY = 0x10007;// 7
    public final static int MSG_TO_ALI_PAY = 0x10008;// 8
    public final static int MSG_REFRESH = 0x10009;// 9
    public final static int MSG_VERIFICATION = 0x10010;// 16
    public final static int MSG_SHOW_SHARE_BTN = 0x10011;// 17
    public final static int MSG_SHOW_HEAD_TITLE_BAR = 0x10012;// 18
    public static final int MSG_HOT_TAB = 0x10013;    // 19
    public static final int MSG_INTERCEPT = 0x10014;    // 20
    public static final int MSG_CLOSE_REFRESH_ICON = 0x10015;    // 21
    public static final int MSG_HIDE_CLOSE_ICON = 0x10016;    // 22
    public static final int MSG_SELECT_IMG = 0x10017;    // 23
    public static final int MSG_DO_TASK = 0x10018;    // 24
    public static final int TYPE_FUND = 21301;
    public static final int TYPE_ALBUM = 21302;
    /**
     * Entity of the page being shown; read for share fallbacks and the origin type of child pages,
     * and its title may be set by setTitle.
     */
    private H5Entity topic;
    /**
     * Receives every MSG_* message; its owner performs the UI work on its own looper thread.
     */
    private Handler uiHandler;
    private Activity context; // 宿主Activity
    private TopicWebView webView;
    private H5Fragment h5Fragment;
    /**
     * Returned to the page by getSign for a logged-in user; it stays an empty string until
     * setWebSession is called.
     */
    private String webSession = "";

    public void setWebSession(String webSession) {
        this.webSession = webSession;
    }

    /**
     * Takes the host Activity for starting screens, the fragment that performs sharing (may be
     * null), the current page entity, the handler for UI messages and the WebView used to call
     * back into the page.
     */
    public SingJsInterface(Activity context, H5Fragment h5Fragment, H5Entity entity, Handler handler, TopicWebView webView) {
        // 注意：若用作JavaScript对象，则所有公开方法 都必须带有@JavascriptInterface注解方法，且不可被继承，如若需要继承，继承类方法
        // 也要有@JavascriptInterface注解。
        this.context = context;
        this.h5Fragment = h5Fragment;
        this.topic = entity;
        this.uiHandler = handler;
        this.webView = webView;
    }

    /**
     * 用于js完成拖动验证之后回调，结果交给uiHandler处理
     */
    @JavascriptInterface
    public void dragVerifyRes(int res) {
        // obtainMessage binds the message to uiHandler, so sendMessage queues it on the handler's
        // thread; unlike the other handler methods there is no try/catch here.
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_VERIFICATION;
        msg.arg1 = res;
        uiHandler.sendMessage(msg);
    }

    /**
     * 跳转个人页
     */
    @JavascriptInterface
    public void toPersonalPage(int userId) {
        try {
            MoeVisitorActivity.startActivity(context, userId);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转 微博同步页
     */
    @JavascriptInterface
    public void toWeiboPage() {
        try {
            // The syncing status is set before the sync screen starts, and the H5 page is then
            // closed through a MSG_CLOSE message.
            SinaMoveManager.INSTANCE.setSyncingStatus();
            WeiboSyncActivity.start(context);
            closeWindow();
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开意见反馈页
     */
    @JavascriptInterface
    public void toReportPage() {
        // Kept in its own try block so that a failure while building the extra info still lets the
        // feedback screen open below; userId is only included when a user id is stored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel", CommonUtils.getChannelName());
            String userId = MoeUserDao.getUserID();
            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put("userId", userId);
            }
            //自定义描述中可以插入类似表格形式的信息
            FeedbackAPI.setAppExtInfo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到绑定手机页面
     */
    @JavascriptInterface
    public void toBindPhonePage() {
        try {
            // The phone-binding screen gets an entity whose bind info is a freshly created, empty
            // bean.
            BindInfoEntity bindInfoEntity = new BindInfoEntity();
            BindInfoEntity.BindInfoBean bindInfoBean = new BindInfoEntity.BindInfoBean();
            bindInfoEntity.setBind_info(bindInfoBean);
            ChangeBindPhoneActivity.startActivity(context, bindInfoEntity);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转私信聊天
     */
    @JavascriptInterface
    public void toChat(int userId) {
        try {
            ChatDetailActivity.StartActivity(context, userId);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 去约拍/接单
     */
    @JavascriptInterface
    public void toShootSend(int type, int otherUserId) {
        try {
            ShootSendActivity.toStartActivity(context, type, otherUserId);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 去编辑约拍/接单
     */
    @JavascriptInterface
    public void toEditShootSend(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing "id" gives 0; text that is not JSON throws and is caught below, so nothing
            // opens.
            int id = jsonObject.optInt("id", 0);

            ShootSendActivity.toStartActivity(context, id);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转圈子页
     */
    @JavascriptInterface
    public void toCirclePage(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            //track 圈子点击
            PostTrack.trackPostQzClick11("11", String.valueOf(jsonObject.optInt("id")));
            Navigator.openCommunityInfoList(context, "", jsonObject.optInt("id"), "", null);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转 帖子详情
     */
    @JavascriptInterface
    public void toPostDetail(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            //track 帖子点击
            PostTrack.trackPostTzClick21("10", String.valueOf(jsonObject.optInt("id")));
            // Both "id" and "post_type" default to 0 when the page leaves them out.
            Navigator.openCommunityDetailFromPath(context, jsonObject.optInt("id"), null, jsonObject.optInt("post_type"), null);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改用户信息
     */
    @JavascriptInterface
    public void toChangeInfo(String param) {
        try {
            // The param string is ignored; the request only goes out as an ActionEvent with code 2
            // to EventBus subscribers.
            EventBus.getDefault().post(new ActionEvent(2));
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 跳转 登录页
     */
    @JavascriptInterface
    public void toLoginPage() {
        try {
            Intent intent = new Intent(context, MoeLoginActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置新的话题
     */
    @JavascriptInterface
    public void setTopicUrl(String url) {
        // 该函数将在子线程中运行，当事UI操作都需放置在UI线程。
        try {
            Message msg = uiHandler.obtainMessage();
            // The URL travels in msg.obj; the handler, not this method, decides how the page is
            // reloaded.
            msg.obj = url;
            msg.what = MSG_SET_URL;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setShareUrl(String shareUrl) {
        // 该函数将在子线程中运行，当事UI操作都需放置在UI线程。
        try {
            Message msg = uiHandler.obtainMessage();
            msg.obj = shareUrl;
            msg.what = MSG_SET_SHARE_URL;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭刷新指示器
     */
    @JavascriptInterface
    public void closeRefreshIcon(int legalUserWho) {
        // Whatever int the page passes is forwarded unchanged in arg1.
        try {
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = legalUserWho;
            msg.what = MSG_CLOSE_REFRESH_ICON;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void toPickvotePage(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString turns a numeric id into text, so {"id":7} yields "7"; a missing id gives
            // "" and no screen opens.
            String pickId = jsonObject.optString("id", "");
            if (!TextUtils.isEmpty(pickId)) {
                PlanPickDetailActivity.start(context, pickId, "H5");
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void selectImgByApp(String json) {
        try {
            // Width and height default to 0 when absent; the three values go to the handler as one
            // SelectImgEntity because image picking must start from the UI thread.
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");
            Message msg = uiHandler.obtainMessage();
            msg.what = MSG_SELECT_IMG;
            msg.obj = new SelectImgEntity(type,width,height);
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏关闭按钮 x
     */
    @JavascriptInterface
    public void closeXIcon(int legalUserWho) {
        try {
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = legalUserWho;
            msg.what = MSG_HIDE_CLOSE_ICON;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void refresh() {
        try {
            // No payload is needed, so an empty message carrying only the code is enough.
            uiHandler.sendEmptyMessage(MSG_REFRESH);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否需要拦截退出界面
     */
    @JavascriptInterface
    public void interceptQuitPage(int intetcept) {
        try {
            Message msg = uiHandler.obtainMessage();
            // The page's flag goes in arg1 for the handler to decide whether leaving the page is
            // blocked.
            msg.arg1 = intetcept;
            msg.what = MSG_INTERCEPT;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转话题详情页
     */
    @JavascriptInterface
    public void toNewTopicPage(String url) {
        try {
            // Despite its name the argument is a JSON string with "url", "title" and "image" keys;
            // missing keys become empty strings.
            JSONObject jsonObject = new JSONObject(url);
            H5Entity entity = new H5Entity();
            // The new entity gets fixed id, creation time and top time, takes its origin type from
            // the current topic and reuses the image as its share image.
            entity.setId("-1");
            entity.setCreatTime(0L);
            entity.setTopTime("0000-00-00");
            entity.setUrl(jsonObject.optString("url"));
            entity.setTitle(jsonObject.optString("title"));
            String imgUlr = jsonObject.optString("image");
            entity.setImgUrl(imgUlr);
            entity.setFromType(topic.getFromType());
            entity.setShareImageUrl(imgUlr);
            Intent intent = new Intent(context, H5Activity.class);
            // The URL and title are also passed as separate extras under the AppConstants keys,
            // next to the whole entity.
            intent.putExtra("topic", entity);
            intent.putExtra(AppConstants.webUrlKey, entity.getUrl());
            intent.putExtra(AppConstants.webTitleKey, entity.getTitle());
            context.startActivity(intent);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getSign() {
        try {
            // The value goes back to JavaScript on return; a visitor gets the login screen started
            // and an empty string returned.
            if (MyApplication.getInstance().isLogin) {
                return webSession;
            } else {
                Intent intent = new Intent(context, MoeLoginActivity.class);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取客户端版本号
     */
    @JavascriptInterface
    public String getClientVar() {
        try {
            // Returns the app's version name; any failure falls through to the empty string below.
            String currVersion = CommonUtils.getVersionName(context);
            return currVersion;
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @JavascriptInterface
    public void share() {
    }

    /**
     * 前往身份证页面
     */
    @JavascriptInterface
    public void toIdentityCn(int businessUserId) {
        try {
            // The business user id is passed straight through to the identity screen.
            CnActivity.startActivity(context, businessUserId);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 前往身份证照片页面
     */
    @JavascriptInterface
    public void toIdentityPhoto(int businessUserId) {
        try {
            IdentityPhotoActivity.startActivity(context, businessUserId);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 主动分享
     */
    @JavascriptInterface
    public void customShare(String shareInfo) {
        try {
            final JSONObject jsonObject = new JSONObject(shareInfo);
            // Each getter reads its key when the share code calls it and falls back to the current
            // topic when the key is missing or empty; for the two int types, 0 or absent means
            // fall back. For {"ShareTitle":"Hi"} the title is "Hi" and every other field comes
            // from topic.
            ShareContent shareContent = new ShareContent() {

                @Override
                public String getShareWebpageUrl() {
                    return TextUtils.isEmpty(jsonObject.optString("ShareWebpageUrl")) ? topic.getShareWebpageUrl() : jsonObject.optString("ShareWebpageUrl");
                }

                @Override
                public String getShareBitmapUrl() {
                    return TextUtils.isEmpty(jsonObject.optString("ShareBitmapUrl")) ? topic.getShareBitmapUrl() : jsonObject.optString("ShareBitmapUrl");
                }

                @Override
                public String getShareContent() {
                    return TextUtils.isEmpty(jsonObject.optString("ShareContent")) ? topic.getShareContent() : jsonObject.optString("ShareContent");
                }

                @Override
                public String getShareTitle() {
                    return TextUtils.isEmpty(jsonObject.optString("ShareTitle")) ? topic.getShareTitle() : jsonObject.optString("ShareTitle");
                }

                @Override
                public String getShareSubtitleTitle() {
                    return TextUtils.isEmpty(jsonObject.optString("ShareSubtitleTitle")) ? topic.getShareSubtitleTitle() : jsonObject.optString("ShareSubtitleTitle");
                }

                @Override
                public String getShareCopyContent() {
                    return TextUtils.isEmpty(jsonObject.optString("ShareCopyContent")) ? topic.getShareCopyContent() : jsonObject.optString("ShareCopyContent");
                }

                @Override
                public int getShareType() {
                    return jsonObject.optInt("ShareType") == 0 ? topic.getShareType() : jsonObject.optInt("ShareType");
                }

                @Override
                public int getInShareType() {
                    return jsonObject.optInt("InShareType") == 0 ? topic.getInShareType() : jsonObject.optInt("InShareType");
                }
            };
            jsonObject.optInt("ShareKind", 0);
            // Without a fragment the share content is built but never used.
            if (h5Fragment != null) {
                h5Fragment.share(shareContent);
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置底栏是否可见
     */
    @JavascriptInterface
    public void setBottomVisible(int visible) {
        try {
            Message msg = uiHandler.obtainMessage();
            // The page's visibility value is forwarded unchanged in arg1; what counts as visible
            // is up to the handler.
            msg.arg1 = visible;
            msg.what = MSG_SHOW_BOTTOM;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setTopTitleBarVisible(int visible) {
        try {
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = visible;
            msg.what = MSG_SHOW_HEAD_TITLE_BAR;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自动显示底部入口
     */
    @JavascriptInterface
    public void setAutoShowBottom(int visible) {
        try {
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = visible;
            msg.what = MSG_AUTO_SHOW_BOTTOM;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpHotTab(String type) {
    }

    /**
     * 关闭
     */
    @JavascriptInterface
    public void closeWindow() {
        try {
            // Also used by toWeiboPage to leave the page after starting the sync screen.
            Message msg = uiHandler.obtainMessage();
            msg.what = MSG_CLOSE;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起微信支付
     */
    @JavascriptInterface
    public void wechatOrder(String wechatOrder) {
        try {
            Message msg = uiHandler.obtainMessage();
            // The order string from the page goes through untouched in msg.obj.
            msg.obj = wechatOrder;
            msg.what = MSG_TO_WECHAT_PAY;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起支付宝支付
     */
    @JavascriptInterface
    public void aliOrder(String aliOrder) {
        try {
            // Only the "sign" field of the JSON goes to the handler; a missing field sends an
            // empty string.
            JSONObject jsonObject = new JSONObject(aliOrder);
            Message msg = uiHandler.obtainMessage();
            msg.obj = jsonObject.optString("sign");
            msg.what = MSG_TO_ALI_PAY;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void save2Album(String base64) {
    }

    @JavascriptInterface
    public void startApp(String action) {
        try {
            // The action string is parsed as a URI and opened only when at least one activity
            // resolves it with MATCH_DEFAULT_ONLY; otherwise the page's WSing.startDownload() is
            // called through the WebView, if there is one.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
            if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) .size() > 0) {
                context.startActivity(intent);
            } else {
                if (webView != null) {
                    webView.evaluateJs("javascript:WSing.startDownload();");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startWeb(String url) {
        try {
            // No resolve check is made here; if no app handles the URI, startActivity throws
            // ActivityNotFoundException, which the catch absorbs.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void toPostingPage(String categoryInfoStr) {
        try {

            JSONObject jsonObject = new JSONObject(categoryInfoStr);
            // The subject gets id 0 and an empty name when the keys are missing, and posting
            // starts with an empty plate list.
            int id = jsonObject.optInt("id", 0);
            String name = jsonObject.optString("name", "");
            SubjectEntity subjectEntity = new SubjectEntity();
            subjectEntity.setId(id);
            subjectEntity.setName(name);
            Navigator.sendSubject(context, subjectEntity, new Plate[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toPostPopup() {
        try {
            // Holder type 1 asks subscribers for the post popup; toSendPost below uses type 2 with
            // a parsed entity.
            JsSendPostHolder holder = new JsSendPostHolder(1);
            EventBus.getDefault().post(holder);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void toSendPost(String params) {
        try {
            if (KGLog.isDebug()) {
                KGLog.d("params :" + params);
            }
            // Gson fills JsSendPostEntity from the raw params; a syntax error throws and is
            // caught, so no event is posted.
            JsSendPostEntity jsSendPostEntity = JsonUtils.getGson().fromJson(params, JsSendPostEntity.class);
            JsSendPostHolder holder = new JsSendPostHolder(2);
            holder.setPostEntity(jsSendPostEntity);
            EventBus.getDefault().post(holder);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        try {
            JSONObject jsonObject = new JSONObject(title);
            String webTitle = jsonObject.optString("title", "");
            // Every non-empty title is posted as ActionEvent 0, but the topic keeps its existing
            // title and only takes this one if it had none. A first call with "A" then a second
            // with "B" leaves the topic titled "A".
            if (!TextUtils.isEmpty(webTitle)) {
                ActionEvent event = new ActionEvent(0);
                event.label = webTitle;
                EventBus.getDefault().post(event);

                if (TextUtils.isEmpty(topic.getTitle())) {
                    topic.setTitle(webTitle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setHideShareBtn(int hide) {
        try {
            // The page's hide value goes in arg1 under MSG_SHOW_SHARE_BTN.
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = hide;
            msg.what = MSG_SHOW_SHARE_BTN;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void doTask(int agrs) {
        try {
            Message msg = uiHandler.obtainMessage();
            // The task argument is forwarded unchanged in arg1.
            msg.arg1 = agrs;
            msg.what = MSG_DO_TASK;
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public  void receiveAllAward() {
        try {
            // Clears the shared news flag on HomeNewsManager; no message is sent back to the page.
            HomeNewsManager.INSTANCE.setHasNews(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
