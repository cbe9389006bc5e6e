/*
 * Switches an area between three layers: a loading view, a refresh view with an image, a message
 * and an optional button, and the normal content view. bind looks these views up under a parent
 * using resource ids copied into instance fields. Every later call skips any view that was not
 * found. Each show method fills the refresh view through updateContent and then sets all three
 * visibilities, so callers only pick the state. Click listeners may be set before or after bind:
 * they are stored and applied to whichever views exist.
 */
package com.zaltatro.fanxing.core.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.widget.DkLoadingView;
import com.zaltatro.shortvideo.ShortVideoRes;

/**
 * 处理加载中，错误处理，内容正常状态的显示辅助组合，
 *
 */
public class LoadingStateView {


    /**
     * Resource ids resolved once when the class loads. Each instance starts from these values.
     */
    private static final int loadingLayoutRes;
    private static final int refreshLayoutRes;
    private static final int refreshImgRes;
    private static final int refreshTextRes;
    private static final int refreshBtnRes;

    //图片resource
    private static final int emptyImgRes;
    /**
     * This one is an animation, which setRefreshVisible starts and stops when it is the refresh
     * image.
     */
    private static final int netErrorAnimRes;
    private static final int failImgRes;
    private static final int noServiceImgRes;

    private static final int emptyTextRes;
    private static final int refreshStringRes;
    private static final int netErrorStringRes;
    private static final int failStringRes;
    private static final int noServiceStringRes;
    private static final int retryStringRes;


    static {
        loadingLayoutRes = ShortVideoRes.Layout2.fx_common_loading_layout;
        refreshLayoutRes = ShortVideoRes.Layout2.fx_common_refresh_layout;
        refreshImgRes = ShortVideoRes.Layout2.fx_common_refresh_img;
        refreshTextRes = ShortVideoRes.Layout2.fx_common_refresh_text;
        refreshBtnRes = ShortVideoRes.Layout2.fx_common_refresh_btn;

        emptyImgRes = ShortVideoRes.Drawable2.dk_pub_empty_img_empty_240x240;
        netErrorAnimRes = ShortVideoRes.Drawable2.sv_list_empty_anim;
        failImgRes = ShortVideoRes.Drawable2.dk_pub_empty_img_empty_240x240;
        noServiceImgRes = ShortVideoRes.Drawable2.dk_pub_empty_img_empty_240x240;

        emptyTextRes = ShortVideoRes.String.fx_common_loading_empty;
        refreshStringRes = ShortVideoRes.String.fx_common_refresh;
        netErrorStringRes = ShortVideoRes.String.fx_common_loading_net_error;
        failStringRes = ShortVideoRes.String.fx_common_loading_fail;
        noServiceStringRes = ShortVideoRes.String.fx_common_loading_no_service;
        retryStringRes = ShortVideoRes.String.sv_common_retry;
    }

    //加载中布局
    private View loadingView;
    //错误显示布局
    private View refreshView;
    private ImageView refreshImg;
    private TextView refreshText;
    private TextView refreshBtn;
    //各状态视图id
    private int loadingLayoutId = loadingLayoutRes;
    private int refreshLayoutId = refreshLayoutRes;
    private int refreshImgId = refreshImgRes;
    private int refreshTextId = refreshTextRes;
    private int refreshBtnId = refreshBtnRes;
    //图片
    private int emptyImgId = emptyImgRes;
    private int failImgId = failImgRes;
    private int netErrorImgId = netErrorAnimRes;
    private int noServiceImgId = noServiceImgRes;
    //文本信息
    private CharSequence emptyText;
    private CharSequence refreshButtonText;
    private CharSequence failText;
    private CharSequence netErrorText;
    private CharSequence noServiceText;

    //正常内容布局
    private View normalView;
    //容器区域点击点击事件
    private View.OnClickListener containerClickListener;


    //重试/刷新按钮的监听事件
    private View.OnClickListener refreshBtnClickListener;

    public void setEmptyImgId(int emptyImgId) {
        this.emptyImgId = emptyImgId;
    }

    public int getFailImgId() {
        return failImgId;
    }

    public CharSequence getFailText() {
        return failText;
    }

    public void setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
    }

    public void setRefreshText(CharSequence refreshText) {
        refreshButtonText = refreshText;
    }


    public void setFailText(CharSequence failText) {
        this.failText = failText;
    }

    public void setNetErrorText(CharSequence netErrorText) {
        this.netErrorText = netErrorText;
    }

    public LoadingStateView(Context ctx) {
        // Texts are loaded from resources once, here. refreshButtonText starts as "" so the refresh
        // button stays hidden until text is supplied.
        emptyText = ctx.getString(emptyTextRes);
        refreshButtonText = "";
        failText = ctx.getString(failStringRes);
        netErrorText = ctx.getString(netErrorStringRes);
        noServiceText = ctx.getString(noServiceStringRes);
    }

    public void bind(View parent) {
        bind(parent, null);
    }

    /**
     * Throws for a null parent. The content view is replaced by the argument on every call, so
     * bind(parent) after setNormalView drops the content view.
     */
    public void bind(View parent, View normalView) {
        if (parent == null) {
            throw new IllegalStateException("parent can not be null!");
        }
        this.normalView = normalView;
        refreshView = parent.findViewById(refreshLayoutId);
        loadingView = parent.findViewById(loadingLayoutId);
        if (refreshView != null) {
            refreshImg = (ImageView) refreshView.findViewById(refreshImgId);
            refreshText = (TextView) refreshView.findViewById(refreshTextId);
            refreshBtn = (TextView) refreshView.findViewById(refreshBtnId);
            if (refreshBtn != null) {
                // Listeners stored before bind are attached here. A null listener means clicks do
                // nothing.
                refreshBtn.setOnClickListener(refreshBtnClickListener);
            }
            refreshView.setOnClickListener(containerClickListener);
        }
    }

    public void setNormalView(View normalView) {
        this.normalView = normalView;
    }

    /**
     * 设置加载中布局状态 <br>
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            // The animated indicator is looked up inside the loading layout on every call and is
            // shown or hidden along with it.
            DkLoadingView floatingLoadingView = (DkLoadingView) loadingView.findViewById(ShortVideoRes.Layout2.dk_common_loading_view);
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
                if (floatingLoadingView != null) {
                    floatingLoadingView.show();
                }
            } else {
                loadingView.setVisibility(View.GONE);
                if (floatingLoadingView != null) {
                    floatingLoadingView.hide();
                }
            }
        }
    }

    /**
     * 设置错误（刷新）显示状态 <br>
     */
    public void setRefreshVisible(boolean visible) {
        if (refreshView != null) {
            if (visible) {
                refreshView.setVisibility(View.VISIBLE);
                // Only an AnimationDrawable is started. The drawable is read at this point, so the
                // image updateContent just set is the one animated.
                if (refreshImg != null && refreshImg.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable drawable = (AnimationDrawable) refreshImg.getDrawable();
                    drawable.start();
                }
            } else {
                refreshView.setVisibility(View.GONE);
                if (refreshImg != null && refreshImg.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable drawable = (AnimationDrawable) refreshImg.getDrawable();
                    drawable.stop();
                }
            }
        }
    }


    /**
     * 设置正常的内容布局是否显示 <br>
     */
    public void setContentVisible(boolean visible) {
        if (normalView != null) {
            if (visible) {
                normalView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the content's layout space while it is hidden.
                normalView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 是否显示refresh，反之显示loading状态 <br>
     */
    public void switchRefreshAndLoading(boolean showRefresh) {
        // Leaves the content view untouched.
        if (showRefresh) {
            setRefreshVisible(true);
            setLoadingVisible(false);
        } else {
            setRefreshVisible(false);
            setLoadingVisible(true);
        }
    }

    public void showNetError() {
        showMessage(this.netErrorText, this.netErrorImgId);
    }

    /**
     * updateContent runs first, so that setRefreshVisible(true) starts the animation of the newly
     * set image rather than the previous one.
     */
    public void showMessage(CharSequence message, int viewResId) {
        updateContent(message, viewResId, this.refreshButtonText);
        setLoadingVisible(false);
        setRefreshVisible(true);
        setContentVisible(false);
    }

    public void showFail() {
        showText(this.failText, this.failImgId);
    }

    public void showText(CharSequence message, int viewResId) {
        updateContent(message, viewResId, this.refreshButtonText);
        setLoadingVisible(false);
        setRefreshVisible(true);
        setContentVisible(false);
    }

    public void showEmpty() {
        // Uses the button text set with setRefreshText. showMessageWithRefresh lets the caller
        // pass other button text instead.
        showMessageWithRefresh(this.emptyText, this.emptyImgId, this.refreshButtonText);
    }

    public void showMessageWithRefresh(CharSequence message, int viewResId, CharSequence refreshString) {
        updateContent(message, viewResId, refreshString);
        setLoadingVisible(false);
        setRefreshVisible(true);
        setContentVisible(false);
    }


    public void showNoService() {
        showNoServiceView(this.noServiceText, this.noServiceImgId);
    }

    public void showNoServiceView(CharSequence message, int viewResId) {
        updateContent(message, viewResId, this.refreshButtonText);
        setLoadingVisible(false);
        setRefreshVisible(true);
        setContentVisible(false);
    }

    private void updateContent(CharSequence text, int imgId, CharSequence refreshBtnText) {
        //更新文案
        if (refreshText != null) {
            refreshText.setText(text);
        }

        //更新图片
        if (refreshImg != null) {
            // 0 clears the image instead of being passed to setImageResource.
            if (imgId == 0) {
                refreshImg.setImageDrawable(null);
            } else {
                refreshImg.setImageResource(imgId);
            }
        }
        //刷新按钮文案
        if (refreshBtn != null) {
            // Null or empty text hides the button. Otherwise the button is shown with that text.
            if (!TextUtils.isEmpty(refreshBtnText)) {
                refreshBtn.setVisibility(View.VISIBLE);
                refreshBtn.setText(refreshBtnText);
            } else {
                refreshBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示内容
     */
    public void showContent() {
        setLoadingVisible(false);
        setRefreshVisible(false);
        setContentVisible(true);
    }

    /**
     * 只显示加载中 <br>
     */
    public void showLoadingOnly() {
        setLoadingVisible(true);
        setRefreshVisible(false);
        setContentVisible(false);
    }

    /**
     * 内容正常显示后，隐藏刷新和加载 <br>
     */
    public void hideLoadingAndRefresh() {
        // Content visibility is left as it is.
        setLoadingVisible(false);
        setRefreshVisible(false);
    }


    /**
     * 设置refresh容器点击事件 <br>
     */
    public void setContainerClickListener(View.OnClickListener listener) {
        // Stored for a later bind, and applied now if the refresh view is already bound.
        containerClickListener = listener;
        if (refreshView != null) {
            refreshView.setOnClickListener(listener);
        }
    }

    public void setRefreshBtnClickListener(View.OnClickListener listener) {
        refreshBtnClickListener = listener;
        // Same pattern as the container listener: stored for bind, and applied now if the button
        // exists.
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        // Only the loading view changes.
        setLoadingVisible(false);
    }

}
