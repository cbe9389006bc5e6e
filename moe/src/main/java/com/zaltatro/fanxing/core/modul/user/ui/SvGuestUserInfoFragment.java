/*
 * Read-only profile screen filled from an SVMineHomeEntity passed as a fragment argument. open
 * packs the entity and starts the container activity. onCreate reads the entity back,
 * onViewCreated binds the views, and onLazyInit writes the entity into them. Tapping the avatar
 * opens a full-screen dialog that is built once, reused, and dismissed in onDestroy. Each onResume
 * logs an exposure event flagged by whether the entity belongs to the logged-in user.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

/**
 * Description:游客态-个人信息
 *
 */
public class SvGuestUserInfoFragment extends DelegateFragment implements View.OnClickListener{
    private static final String KEY_USER_INFO = "key_user_info";
    private SVMineHomeEntity userInfo;
    private TextView locationView;
    private TextView nicknameView;
    private TextView sexView;
    private TextView birthdayView;
    private SVFrescoImageView avatarView;
    private TextView idView;
    private TextView signView;
    private View signLine;
    private View svSignLine;
    private Dialog fullScreenDialog;
    private SVFrescoImageView fullScreenImage;

    /**
     * The title string is passed to the container activity as given; the entity travels as a
     * Parcelable under KEY_USER_INFO.
     */
    public static void open(Context context, SVMineHomeEntity entity) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_USER_INFO, entity);
        SVFragContainerActivity.start(context, SvGuestUserInfoFragment.class, "个人信息", args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes2.fx_user_info_fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissFullScreenImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays false with no entity; otherwise true only when the entity's kugou_id equals the
        // session's id and the session is available.
        boolean ishost = false;
        if (userInfo != null)
            ishost = (userInfo.kugou_id == UserSession.getKugouId() && UserSession.isAvailable());
        EventReporter.onEventWithParam("dk_sv_info_detail_exp", ishost ? "1" : "0");
    }

    @Override
    protected void onLazyInit() {
        fillData();
    }

    /**
     * Only looks up views. idView is made selectable so its text can be copied.
     */
    private void bindViews(View view){
        avatarView = (SVFrescoImageView) findView(view, AppResources.IdRes2.fx_user_update_photo);
        nicknameView = (TextView) findView(view, AppResources.IdRes2.fx_user_update_nickname);
        sexView = (TextView) findView(view, AppResources.IdRes2.fx_user_update_sex);
        birthdayView = (TextView) findView(view, AppResources.IdRes2.fx_user_update_birthday);
        locationView = (TextView) findView(view, AppResources.IdRes2.fx_user_update_location);
        idView = (TextView) findView(view, AppResources.IdRes2.fx_user_update_id);
        signView = (TextView) findView(view,AppResources.IdRes2.fx_user_update_sign);
        signLine = findView(view,AppResources.IdRes2.fx_user_update_sign_line);
        svSignLine = findView(view,AppResources.IdRes2.sv_sign_line);
        idView.setTextIsSelectable(true);

    }

    /**
     * Without arguments userInfo stays null, and fillData then leaves every view with its layout
     * content.
     */
    private void readArguments(){
        Bundle args = getArguments();
        if (args != null) {
            userInfo = args.getParcelable(KEY_USER_INFO);
        }
    }

    private void fillData() {
        if (userInfo != null) {
            // The avatar listener is set only here, after the null check, so onClick can read
            // userInfo.img directly.
            avatarView.setOnClickListener(this);
            locationView.setText(userInfo.location);
            nicknameView.setText(userInfo.nick_name);
            // Appending an empty string passes text to setText, so a numeric id is never read as a
            // string resource id.
            idView.setText(userInfo.user_id+"");
            sexView.setText(userInfo.sex);
            // An empty or null sign hides both separator lines and leaves signView as it is.
            // Otherwise both lines are shown along with the text.
            if(TextUtils.isEmpty(userInfo.sign) ) {
                signLine.setVisibility(View.GONE);
                svSignLine.setVisibility(View.GONE);
            }else{
                signLine.setVisibility(View.VISIBLE);
                svSignLine.setVisibility(View.VISIBLE);
                signView.setText(userInfo.sign) ;
            }

            // Loads with two placeholder drawables and an 85x85 size hint; the full-screen view
            // uses larger placeholders and 200x200.
            AvatarLoader.loadAvatarWithPlaceholder(avatarView, userInfo.img, AppResources.Drawable2.dk_pub_label_icon_head2_160x160,
                    AppResources.Drawable2.dk_pub_label_icon_head3_160x160, "85x85");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes2.fx_user_update_photo){
            showFullScreenImage(userInfo.img);
        }
    }
    /**
     * On first call the dialog window is sized to the full screen, and the image is later resized
     * to a square as wide as the screen, e.g. 1080 by 1080 on a 1080-pixel-wide screen. A tap
     * anywhere on the root dismisses it.
     */
    private void showFullScreenImage(String logo) {
        if (fullScreenDialog == null) {
            final int width = DisplayUtils.getScreenWidth(getActivity());
            int height = DisplayUtils.getScreenHeight(getActivity());
            fullScreenDialog = new SafeDialog(getActivity(), AppResources.StyleRes2.FXFullScreenDialog);
            View root = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutRes2.fx_full_screen_image_layout, null);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFullScreenImage();
                }
            });
            fullScreenImage = (SVFrescoImageView) root.findViewById(AppResources.IdRes2.image);
            // The square size is set in a posted runnable rather than directly, using the width
            // captured above.
            fullScreenImage.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = fullScreenImage.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    fullScreenImage.setLayoutParams(layoutParams);
                }
            });
            fullScreenDialog.setContentView(root);
            fullScreenDialog.getWindow().setLayout(width, height);
        }
        // Loading and showing happen only while the dialog is hidden, so the open image is not
        // reloaded.
        if (!fullScreenDialog.isShowing()) {
            AvatarLoader.loadAvatarWithPlaceholder(fullScreenImage, logo, AppResources.Drawable2.dk_pub_label_icon_head_750x750, AppResources.Drawable2.dk_pub_label_icon_head2_168x168, "200x200");
            fullScreenDialog.show();
        }
    }

    /**
     * Also called from onDestroy, where the dialog may never have been built.
     */
    private void dismissFullScreenImage() {
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
        }
    }


}
