/*
 * Shows a centred, dimmed dialog that asks the user to follow the uploader of an opus, with the
 * uploader's avatar and follow and close buttons. The dialog and its content view are built on the
 * first show and reused after that. The avatar is loaded again only when the opus id or image
 * changes. A follow tap needs login: a guest is sent to the login page and the dialog stays open,
 * while a user gets the dialog dismissed and a follow request sent for the opus's user id.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public class FollowGuideDelegate extends OpusPlayerDelegate implements View.OnClickListener{

    private Dialog guideDialog;
    private OpusInfo guideOpusInfo;
    private View contentView;
    private ImageView avatarView;

    public FollowGuideDelegate(Activity act) {
        super(act);
    }


    public void show(OpusInfo opusInfo) {
        if (guideDialog == null) {
            // The dialog is 275 dp wide, wraps its content in height (-2 is WRAP_CONTENT), is
            // dimmed and is not transparent.
            guideDialog = createDialog(DisplayUtils.dip2px(getActivity(),275F),-2,true,false);
        }
        // The avatar is loaded only when updateOpusInfo reports a change. On the first show,
        // createContentView has already tried to load it with no opus info stored, so this call is
        // the one that shows the avatar.
        if (updateOpusInfo(opusInfo)){
            loadAvatar();
        }
        if (!guideDialog.isShowing()) {
            guideDialog.show();
        }
    }

    /**
     * Returns false only when the stored info has the same id and image as the new one. Otherwise
     * it stores the new info and returns true, which is also the case the first time.
     */
    private boolean updateOpusInfo(OpusInfo opusInfo) {
        boolean flag = true;
        if (this.guideOpusInfo != null
                && TextUtils.equals(guideOpusInfo.getId(), opusInfo.getId())
                && TextUtils.equals(guideOpusInfo.getImg(), opusInfo.getImg())) {
            flag = false;
        } else {
            this.guideOpusInfo = opusInfo;
        }
        return flag;

    }

    /**
     * Needs the opus image and the avatar view; the view exists only after createContentView has
     * run.
     */
    private void loadAvatar() {
        if (guideOpusInfo == null
                || TextUtils.isEmpty(guideOpusInfo.getImg())
                ||avatarView == null) {
            return;
        }
        // An image path containing the system avatar gif is shown with the bundled head icon. Any
        // other image is fetched through the cache manager after its URL is adjusted for 200x200,
        // with a default round avatar as placeholder.
        if (guideOpusInfo.getImg().contains("/fxusercmdavata/system.gif")) {
            avatarView.setImageResource(AppResources.Drawable2.dk_pub_label_icon_head2_160x160);
        } else {
            String url = ImageUrlHelper.adjustVideoUrl(guideOpusInfo.getImg(), "200x200");
            AppFacade.getCacheManager().loadImage(url, avatarView, AppResources.Drawable2.fx_default_user_circle);
        }
    }

    /**
     * Inflates the layout once and binds the follow and close buttons to this delegate; later
     * calls return the same view.
     */
    private View createContentView(){
        if (contentView == null ){
            contentView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.fx_sv_player_follow_layout, null);
            avatarView = (ImageView) contentView.findViewById(AppResources.IdRes2.fx_guide_follow_headicon);
            TextView content = (TextView) contentView.findViewById(AppResources.IdRes2.fx_guide_follow_content);
            loadAvatar();
            content.setText("既然这么喜欢我，关注我嘛");

            contentView.findViewById(AppResources.IdRes2.fx_sv_guide_follow_left).setOnClickListener(this);
            contentView.findViewById(AppResources.IdRes2.fx_sv_guide_follow_close).setOnClickListener(this);
        }
        return contentView;
    }
    protected Dialog createDialog(int width,int height,boolean isEnableDim,boolean istransparent){
        return createDialogWithCache(width,height,isEnableDim,istransparent,false);
    }

    /**
     * Any previous dialog is dismissed with its show and dismiss listeners removed. The shared
     * content view is taken off its old parent, because a view with a parent cannot be added to a
     * new dialog.
     */
    private Dialog createDialogWithCache(int width,int height,boolean isEnableDim,boolean istransparent,boolean isAddCache){
        if (guideDialog !=null ){
            guideDialog.setOnDismissListener(null);
            guideDialog.setOnShowListener(null);
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        final View view = createContentView();
        if(view.getParent()!=null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        guideDialog = buildDialog(view,width,height, Gravity.CENTER,isEnableDim,istransparent);
        // Returns null when buildDialog could not get a window.
        if (guideDialog == null ) {
            return null;
        }
        guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Show and dismiss listeners are attached only when isAddCache is true; createDialog
        // always passes false.
        if (isAddCache) {
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            guideDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });
        }
        return guideDialog;
    }

    private Dialog buildDialog(View view, int width, int height, int gravity, boolean isEnableDim, boolean istransparent) {
        Dialog dialog = new SafeDialog(mActivity, AppResources.StyleRes2.Fanxing_LiveRoom_Dialog);
        // A touch outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        if (win == null) {
            return null;
        }
        WindowManager.LayoutParams params = win.getAttributes();
        if (!isEnableDim) {
            // XOR with all ones gives a mask with only FLAG_DIM_BEHIND unset, so the AND clears
            // that flag and keeps the rest. A dialog with dim enabled keeps the flag and darkens
            // the screen behind it by 0.25.
            params.flags &= (0xffffffff ^ WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            win.setDimAmount(0.25f);
        }
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        win.setAttributes(params);
        if (istransparent) {
            // A colour of 0 is fully transparent, so only the content view is drawn.
            win.setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The follow button does nothing without stored opus info. A guest is sent to login and
        // the dialog stays open; a user gets the dialog dismissed and a follow request sent for
        // the uploader's user id.
        if (v.getId() == AppResources.IdRes2.fx_sv_guide_follow_left){
            if (guideOpusInfo == null) {
                return;
            }
            if (!UserSession.isAvailable()){
                PageRouter.openLogin(mActivity);
            }else {
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
                if (guideOpusInfo != null) {
                    FollowHelper.follow(getActivity(), guideOpusInfo.getUser_id(), true);
                }
            }
        }else if (v.getId() == AppResources.IdRes2.fx_sv_guide_follow_close){
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
        }
    }
}
