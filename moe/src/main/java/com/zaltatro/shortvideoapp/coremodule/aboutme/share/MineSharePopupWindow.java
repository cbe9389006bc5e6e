/*
 * Shows a full-screen popup that fills a share card with a user's profile, switches between a
 * loading view and that card, and renders the card into a bitmap saved to a file. The constructor
 * inflates the layout and caches its views. Callers should pass the QR bitmap to setShareBitmap
 * before calling showUserInfo, because the QR image is applied only inside that method.
 * captureShare sizes its bitmap from the root layout's measured size, so it should run only after
 * the popup has been shown and laid out. dismiss hides both the card and the loading view, so the
 * next showing stays blank until showLoading or hideLoading is called.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class MineSharePopupWindow extends PopupWindow {
    private Context context;
    //分享内容布局
    private View rootLayout;
    //分享内容布局，用于截图
    private View contentLayout;
    //用户头像
    private SVFrescoImageView avatarView;
    //入驻歌手标示
    private ImageView singerLabel;
    //用户昵称
    private TextView usernameView;
    //帐号ID
    private TextView accountView;
    //歌曲数量
    private TextView songCountView;
    //二维码
    private ImageView qrCodeView;
    //加载进度View
    private View loadingView;
    //二维码图片
    private Bitmap shareBitmap;

    /**
     * Makes the popup fill its parent in both directions, inflates the layout without a parent,
     * and binds the child views once so later calls can reuse them.
     */
    public MineSharePopupWindow(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_mine_share_popup_window_layout, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(AppResources.IdRes2.mine_share_root_layout);
        contentLayout = view.findViewById(AppResources.IdRes2.mine_share_content_layout);
        avatarView = (SVFrescoImageView) view.findViewById(AppResources.IdRes2.mine_share_avatar_iv);
        singerLabel = (ImageView) view.findViewById(AppResources.IdRes2.mine_share_avatar_singer_label);
        usernameView = (TextView) view.findViewById(AppResources.IdRes2.mine_share_username);
        accountView = (TextView) view.findViewById(AppResources.IdRes2.mine_share_account);
        songCountView = (TextView) view.findViewById(AppResources.IdRes2.mine_share_song_count);
        qrCodeView = (ImageView) view.findViewById(AppResources.IdRes2.mine_share_qa_code);
        loadingView = view.findViewById(AppResources.IdRes2.fx_common_loading_layout);
    }

    /**
     * 用户信息展示
     */
    public void showUserInfo(SVMineHomeEntity entity, boolean isHostState) {
        // A null entity returns early and leaves every view showing whatever it had before.
        if (entity == null) {
            return;
        }
        //设置头像
        int whiteColor = context.getResources().getColor(AppResources.ColorRes2.dk_white);
        // DisplayUtils converts the 2dp border width into pixels for the current screen density.
        int circleWhiteStrokeWidth = DisplayUtils.dip2px(context, 2.0F);
        // The same drawable is passed for both placeholder arguments, and "200x200" is passed as
        // the requested image size.
        AvatarLoader.loadAvatarWithBorder(avatarView, entity.img,
                AppResources.Drawable2.dk_pub_label_icon_head3_160x160,
                AppResources.Drawable2.dk_pub_label_icon_head3_160x160,
                whiteColor, circleWhiteStrokeWidth, "200x200");

        //设置用户昵称
        usernameView.setText(entity.nick_name);
        //显示歌手标志
        if (entity.isSingerStatus()) {
            singerLabel.setVisibility(View.VISIBLE);
            Drawable drawableRight = context.getResources().getDrawable(AppResources.Drawable2.dk_singer_authentication);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its intrinsic size first.
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            usernameView.setCompoundDrawables(null,null,drawableRight,null);
            usernameView.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 3.0F));
        } else {
            singerLabel.setVisibility(View.GONE);
            // Clears the badge so that a reused popup does not keep the badge from an earlier
            // singer profile.
            usernameView.setCompoundDrawables(null,null,null,null);
        }

        //设置帐号ID
        accountView.setText(context.getResources().getString(AppResources.StringRes2.sv_mine_share_account_id, entity.kugou_id + ""));

        //歌曲数
        String opusCount;
        // In host state the count comes from the numeric attach field, turned into text. Otherwise
        // the opus string is used as it is.
        if (isHostState) {
            //是否为主播,若为主播，则从关联信息中取投稿数，即attach
            opusCount = entity.attach + "";
        } else {
            opusCount = entity.opus;
        }
        songCountView.setText(context.getResources().getString(AppResources.StringRes2.sv_mine_share_song_count, opusCount));

        //二维码
        if (shareBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(shareBitmap);
            qrCodeView.setImageDrawable(drawable);
        }
    }

    /**
     * Has no visible effect until the next call to showUserInfo.
     */
    public void setShareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * 截图分享生成
     */
    public CaptureResult captureShare() {
        CaptureResult result = null;
        // Android's Bitmap.createBitmap throws if either dimension is zero, which is the case
        // before the root layout has been measured.
        int width = rootLayout.getMeasuredWidth();
        int height = rootLayout.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the content layout is drawn, starting at the canvas's top-left corner. The rest of
        // the bitmap, sized to the root layout, stays transparent.
        contentLayout.draw(canvas);
        if (bitmap != null) {
            // Pairs the rendered bitmap with the file path returned by saveBitmap.
            String filePath = com.zaltatro.fanxing.modul.capture.BitmapUtils.saveBitmap(bitmap);
            result = new CaptureResult(bitmap,filePath);
        }
        return result;
    }

    /**
     * 显示加载进度
     */
    public void showLoading() {
        // The loading view and the card are shown one at a time, and each of these two methods
        // flips both.
        loadingView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载进度
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置距离屏幕底部的距离
     */
    public void setBottomMargin(int bottomMargin) {
        if (rootLayout != null) {
            // The cast assumes rootLayout's parent is a RelativeLayout. The margin is written into
            // the existing params object.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
        }
    }

    @Override
    public void dismiss() {
        // Hides both views after dismissing, so a later show does not flash stale content.
        super.dismiss();
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
