/*
 * Drives the per-video controls on the player page: a close button, a preview button, a status
 * label and a delete entry that only the owner sees. attachView must run first. It caches the
 * views and sets attached, and until then onOpusChanged leaves the views alone. Each opus change
 * decides again which controls show. Clicks all go through one onClick keyed by view id. Close
 * dispatches an exit event, preview posts a VisibilityEvent, and the delete entry opens a small
 * popup that leads to a confirmation dialog, which sends the delete request to the host.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.GsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusDel;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.StubEvent;
import com.zaltatro.shortvideoapp.module.player.event.VisibilityEvent;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegate is the click listener for the close, preview and delete-entry views; the popup
 * content gets its own anonymous listener.
 */
public class PlayerOperationDelegate extends OpusPlayerDelegate implements View.OnClickListener {


    private View previewView;
    private View closeView;
    private View userOperationView;
    private View deletePopupView;

    private TextView statusText;

    /**
     * Set only at the end of attachView, so onOpusChanged never touches the view fields while they
     * are still null.
     */
    private boolean attached;

    /**
     * Serves both as the service locator and as the target for dispatched events.
     */
    private Facade facade;


    /**
     * Looked up once in the constructor. It supplies auto-play mode, the source page, and the
     * current opus and its statistics.
     */
    private PlayerStateApi playerController;


    public PlayerOperationDelegate(Activity activity, Facade facade) {
        super(activity);
        this.facade = facade;
        playerController = facade.getService(PlayerStateApi.class);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        statusText = (TextView) rootView.findViewById(AppResources.IdRes2.fx_sv_player_status);
        previewView = rootView.findViewById(AppResources.IdRes2.fx_show_music_style_player);
       // The close button is shown and wired only in auto-play mode; otherwise it is GONE and gets
       // no listener from here.
       boolean independentPlay = playerController.isAutoPlay();
        closeView = rootView.findViewById(AppResources.IdRes2.fx_svp_close_iv);
        if (independentPlay){
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this);
        }else {
            closeView.setVisibility(View.GONE);
        }
        userOperationView = rootView.findViewById(AppResources.IdRes2.fx_user_operation);
        attached = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.visibleToUser) {
        }
    }

    @Override
    public void onOpusChanged(OpusInfo opusInfo, boolean fastScrolling, boolean isFromCreate) {
        super.onOpusChanged(opusInfo, fastScrolling, isFromCreate);
        if (attached) {
            // This check reads the inherited opusInfo field, while the status and owner checks
            // below read the parameter. Preview shows only when is_preview equals 1; INVISIBLE
            // keeps the button's layout space.
            if (this.opusInfo.listen_play_preview!=null && this.opusInfo.listen_play_preview.is_preview==1){
                previewView.setVisibility(View.VISIBLE);
                previewView.setOnClickListener(this);
            }else {
                previewView.setVisibility(View.INVISIBLE);
            }
            // Status 0 shows the review-failed text, and 1 or 2 hide the label. Any other value
            // leaves the label as it was for the previous opus.
            if (opusInfo.getStatus() == 0) {
                statusText.setText("审核不通过");
                statusText.setVisibility(View.VISIBLE);
            } else if (opusInfo.getStatus() == 2) {
                statusText.setVisibility(View.GONE);
            } else if (opusInfo.getStatus() == 1) {
                statusText.setVisibility(View.GONE);
            }

            //展示删除
            int from = playerController.getFromWhere();
            // Delete is offered only when the source is 115 or 126 and the opus owner id equals
            // the signed-in session's id; every other case hides it.
            if (from == 115 ||
                    from == 126) {
                if (opusInfo.getKugou_id() == UserSession.getKugouId()) {
                    userOperationView.setVisibility(View.VISIBLE);
                    userOperationView.setOnClickListener(this);
                } else {
                    userOperationView.setVisibility(View.INVISIBLE);
                }
            } else {//其他界面不可见
                userOperationView.setVisibility(View.INVISIBLE);
            }


        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AppResources.IdRes2.fx_svp_close_iv) {
            // The flag defaults to true when it was never stored; while it is true, close
            // dispatches event 111 to the facade instead of leaving. Nothing in this class writes
            // the flag.
            boolean isFirstExit = PrefsHelper.getBoolean("is_first_exit_short_video", true);
            if (isFirstExit) {
                facade.dispatchEvent(111, null);
            } else {
                playerController.getCurrentOpusId();
                playerController.getStatisticsFrom();
                // With a facade, leaving is requested from the host as event 101; without one, the
                // activity is finished directly.
                if (facade != null) {
                    facade.getHost().dispatchEvent(101, null);
                } else {
                    getActivity().finish();
                }
            }
        } else if (i == AppResources.IdRes2.fx_user_operation) {
            showDeletePopup();
        } else if (i == AppResources.IdRes2.fx_show_music_style_player) {
            // Tells bus subscribers to show the preview for the current opus, then records the
            // click statistic.
            EventBus.getDefault().post(new VisibilityEvent(true,opusInfo));
            EventReporter.onEvent("dk_kugou_preview_btn_click");
        }
    }

    private void showDeletePopup() {
        // The popup content is inflated once and reused, but each click wraps it in a new popup
        // window.
        if (this.deletePopupView == null) {
            deletePopupView = mActivity.getLayoutInflater().inflate(
                    AppResources.LayoutRes2.fx_sv_player_video_delete_layout,
                    null);
        }
        // The popup size is fixed at 92 by 37 dp, converted to pixels for this activity.
        int w = DisplayUtils.dip2px(mActivity, 92f);
        int h = DisplayUtils.dip2px(mActivity, 37f);
        final PopupWindow window =
                new SafePopupWindow(deletePopupView, w, h);
        // Focusable together with outside-touchable lets a tap outside close the popup; update
        // applies the changed settings.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        // Any exception from showing the popup is only logged, so a failed show does not end the
        // click handler.
        try {
            window.showAsDropDown(userOperationView,
                    0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set again on every show so that it captures the newest window. A tap
        // then opens the confirmation and dismisses the popup that is currently shown.
        deletePopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
                window.dismiss();
            }
        });
    }

    /**
     * Builds the confirmation from string resources. Only confirm sends anything; cancel just
     * closes the dialog.
     */
    public void confirmDelete() {
        String content = mActivity.getResources().getString(
                AppResources.StringRes2.sv_video_delete_confirm_tip);
        String confirm = mActivity.getResources().getString(AppResources.StringRes2.sv_video_delete);
        String cancel = mActivity.getResources().getString(AppResources.StringRes2.fx_common_cancel);

        DialogUtils.showConfirmDialogHighlight(mActivity, null, content, confirm, cancel,
                false, true,
                new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        // The payload is a one-element list holding an OpusDel with type 1 and the
                        // current opus id, serialised to JSON.
                        List<OpusDel> opusDels = new ArrayList<>();
                        OpusDel opus = new OpusDel();
                        opus.type = 1;
                        opus.id = opusInfo.id;
                        opusDels.add(opus);
                        final String json = GsonUtils.toJson(opusDels);
                        // The StubEvent is posted before the host request is dispatched.
                        EventBus.getDefault().post(new StubEvent());

                        // Host event 113 receives both the JSON list and the bare opus id.
                        Bundle data = new Bundle();
                        data.putString("extra_key_string", json);
                        data.putString("extra_key_string2", opusInfo.id);
                        facade.getHost().dispatchEvent(113, data);

                        dialog.dismiss();


                    }


                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

}
