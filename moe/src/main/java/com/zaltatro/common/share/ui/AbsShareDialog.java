/*
 * Bottom-anchored share menu dialog that lists six targets, starts the matching ShareUtils routine
 * when one is tapped, and relays every result to an optional outside ShareListener while also
 * toasting its message. onCreate builds the window, list and cancel button in a fixed order before
 * filling the list, and subclasses supply the layout and the list's layout manager. The dialog
 * passes itself as the ShareUtils listener, so platform results arrive through its own onStart,
 * onError, onComplete and onCancel even after it has been cancelled.
 */
package com.zaltatro.common.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.common.share.adapter.ShareAdapter;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareItemEntity;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.common.share.platform.ShareUtils;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AbsShareDialog extends Dialog implements ShareAdapter.OnShareClickListener, ShareListener {
    /**
     * Read once in the constructor, so changing it only affects dialogs created afterwards.
     */
    public static int dialogTheme = R.style.shareV2Dialog;
    protected RecyclerView shareList;
    /**
     * Held weakly; getActivity returns null once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    protected ShareAdapter shareAdapter;
    /**
     * Backing list for the adapter; duplicate items are not filtered out.
     */
    protected ArrayList<ShareItemEntity> shareItems = new ArrayList<>();

    public final String logTag;

    /**
     * Read when a target is tapped, so calling setShareData before then changes what is shared.
     */
    public ShareContent shareData;
    private ShareListener shareListener;

    public AbsShareDialog(@NonNull Activity mActivity, ShareContent iShare) {
        super(mActivity, dialogTheme);
        logTag = "AbsDialogShareFramework";
        activityRef = new WeakReference<>(mActivity);
        shareData = iShare;
    }

    protected Activity getActivity() {
        return activityRef.get();
    }

    public void setShareData(ShareContent iShare) {
        this.shareData = iShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: initRecyclerView and initCancelButton look up views in it,
        // and loadShareItems needs shareList assigned, so this order cannot change.
        setContentView(getLayoutResId());
        initWindow();
        initExtra();
        initRecyclerView();
        initCancelButton();
        loadShareItems();
    }

    protected void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        // Spans the full screen width at the bottom with content height; touching outside or
        // pressing back cancels the dialog.
        window.setGravity(Gravity.BOTTOM);
        windowparams.width = ScreenUtils.getScreenWidth(getContext());
        windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.AnimationDialog);
        window.setAttributes(windowparams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected void addShareItem(ShareItemEntity shareItemEntity) {
        // A null item is rejected with an exception, whereas addShareItems ignores a null
        // collection.
        if (shareItemEntity == null) throw new NullPointerException("shareItemEntity 不能为空");
        this.shareItems.add(shareItemEntity);
    }

    protected void addShareItems(Collection<? extends ShareItemEntity> shareItemEntities) {
        if (shareItemEntities != null) this.shareItems.addAll(shareItemEntities);
    }

    protected void initRecyclerView() {
        shareList = (RecyclerView) findViewById(R.id.mShareRecyclerView);
        // The layout must contain a view with id mShareRecyclerView, otherwise onCreate throws.
        if (shareList == null) throw new NullPointerException("mShareRecyclerView 不能为空，必须引入 common_share_list.xml");
        shareList.setLayoutManager(createLayoutManager());
    }

    protected void initCancelButton() {
        View cancleView = findViewById(R.id.bt_share_cancle);
        // A layout without bt_share_cancle also makes onCreate throw.
        if (cancleView == null) throw new NullPointerException("bt_share_cancle is null");
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Hook run after the window is set up and before the list is built; it does nothing by
     * default.
     */
    protected void initExtra() {
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract RecyclerView.LayoutManager createLayoutManager();


    protected void loadShareItems() {
        // The type codes 102 to 107 here must match the cases in onShareClick. The adapter is
        // created only after all items are added.
        addShareItem(new ShareItemEntity(R.drawable.share_icon_wechat, "微信好友", 102));
        addShareItem(new ShareItemEntity(R.drawable.share_icon_pyq, "微信朋友圈", 103));
        addShareItem(new ShareItemEntity(R.drawable.share_icon_qq, "QQ好友", 104));
        addShareItem(new ShareItemEntity(R.drawable.share_icon_qzone, "QQ空间", 105));
        addShareItem(new ShareItemEntity(R.drawable.share_icon_weibo, "微博", 106));
        addShareItem(new ShareItemEntity(R.drawable.share_icon_link, "复制链接", 107));
        shareAdapter = new ShareAdapter(getActivity(), shareItems, this);
        shareList.setAdapter(shareAdapter);
    }

    /**
     * {@link ShareAdapter.OnShareClickListener} 分享点击回调
     */
    @Override
    public void onShareClick(ShareItemEntity shareItemEntity) {
        // onStart fires before dispatch, so the outside listener sees it even for copy-link, which
        // completes synchronously.
        onStart(shareItemEntity.getType());
        // Each code maps to one ShareUtils routine; an unmatched code shares nothing but still
        // closes the dialog.
        switch (shareItemEntity.getType()) {
            case 102:
                ShareUtils.shareToQq(getContext(), shareData, this);
                break;
            case 103:
                ShareUtils.shareToWechatMoments(getContext(), shareData, this);
                break;
            case 104:
                ShareUtils.shareToWechat(getContext(), shareData, this);
                break;
            case 105:
                ShareUtils.shareToQzone(getContext(), shareData, this);
                break;
            case 106:
                ShareUtils.shareToWeibo(getContext(), shareData, 106, this);
                break;
            case 107:
                // Copy-link puts getShareCopyContent() on the clipboard and reports completion
                // with code 0 at once, with no platform round trip.
                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText(null, shareData.getShareCopyContent()));
                CompleteMsg completeMsg = new CompleteMsg();
                completeMsg.setCode(0);
                completeMsg.setMessage("复制链接成功");
                onComplete(107, completeMsg);
                break;
        }
        // The dialog closes right after a share starts; later results still arrive here because
        // ShareUtils holds this dialog, weakly, as its listener.
        cancel();

    }

    @Override
    public void onStart(int shareType) {
        if (shareListener != null) shareListener.onStart(shareType);
    }

    @Override
    public void onError(int shareType, ErrorMsg errorMsg) {
        // Each result handler forwards to the outside listener first, then toasts the message if
        // it is non-empty; the message object itself must not be null.
        if (shareListener != null) shareListener.onError(shareType, errorMsg);
        // The toast uses the application context rather than the dialog's.
        if (!TextUtils.isEmpty(errorMsg.getMessage())) ToastUtils.show(MyApplication.getContext(), errorMsg.getMessage());
    }

    @Override
    public void onComplete(int shareType, CompleteMsg completeMsg) {
        if (shareListener != null) shareListener.onComplete(shareType, completeMsg);
        if (!TextUtils.isEmpty(completeMsg.getMessage()))
            ToastUtils.show(MyApplication.getContext(), completeMsg.getMessage());
    }

    @Override
    public void onCancel(int shareType, CancelMsg cancleMsg) {
        if (shareListener != null) shareListener.onCancel(shareType, cancleMsg);
        if (!TextUtils.isEmpty(cancleMsg.getMessage()))
            ToastUtils.show(MyApplication.getContext(), cancleMsg.getMessage());
    }

    /**
     * 分享监听
     */
    public void setShareListener(ShareListener shareUiListenerCallback) {
        // Optional; when it is null, results are only shown as toasts.
        this.shareListener = shareUiListenerCallback;
    }

}
