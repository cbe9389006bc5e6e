/*
 * Hosts the cover editor. onCreate reads the caller's request code, sets up the layout and top
 * bar, then takes recording session 0 from RecordSessionManager. With no session it finishes at
 * once. Otherwise it builds a CoverPresenter and hands it the root view so the sub-views can bind.
 * It then forwards lifecycle callbacks, the save click and FacadeHost events to the presenter. The
 * null checks on presenter cover the early finish, when no presenter was created.
 */
package com.zaltatro.shortvideoapp.module.cover.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;

public class CoverEditActivity extends BaseUIActivity implements View.OnClickListener, FacadeHost {
    /**
     * These codes serve both as the startActivityForResult request code and as the value stored in
     * the reqCode extra.
     */
    public static final int REQ_FROM_PREVIEW = 1;
    public static final int REQ_FROM_PREUPLOAD = 2;
    private CoverPresenter presenter;
    private int reqCode; // 来自哪个页面

    /**
     * The context is cast to Activity, so callers must pass an Activity.
     */
    public static void start(Context context, int reqCode) {
        Intent intent = new Intent(context, CoverEditActivity.class);
        intent.putExtra("reqCode", reqCode);
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readRequestCode();

        setContentView(AppResources.LayoutRes2.dk_sv_select_cover_activity);
        setupTopBar();

        RecordSession session = RecordSessionManager.getInstance().getRecordSession(0);
        if (session == null) {
            finish();
            return;
        }
        presenter = new CoverPresenter(this, session);
        presenter.onCreate2();

        // Hands the layout root to the presenter; the shown view classes look up their widgets
        // from the view they get through onViewClick.
        presenter.dispatchViewClick(findView(AppResources.IdRes2.sv_cover_root));

        // Called last, after the presenter is set up.
        setSlidingEnabled(false);
    }

    private void readRequestCode() {
        Intent intent = getIntent();
        // A missing extra falls back to REQ_FROM_PREVIEW.
        reqCode = intent.getIntExtra("reqCode", REQ_FROM_PREVIEW); // 作为默认
    }

    private void setupTopBar() {
        getTopBar().getTopLeftImage().setImageResource(AppResources.Drawable2.dk_pub_topbat_icon_return_white_40x40);
        getTopBar().setBackgroundColor(getResources().getColor(AppResources.ColorRes2.fx_c_1C1C24));
        setTitleTextColor(AppResources.ColorRes2.dk_white);

        // The right-hand button reuses a draft layout, with its text replaced by 保存 (save).
        View view = getLayoutInflater().inflate(AppResources.LayoutRes2.dk_video_draft_top_right_layout, null);
        // The listener is on the inflated container, and onClick acts only when the clicked view's
        // id is dk_clear_draft_btn.
        view.setOnClickListener(this);
        TextView tv = (TextView) view.findViewById(AppResources.IdRes2.dk_clear_draft_btn);
        tv.setText("保存");
        tv.setTextColor(getResources().getColor(AppResources.ColorRes2.dk_white));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DisplayUtils.dp2px(this, 10);
        lp.gravity = Gravity.CENTER;
        setTopRightView(view, lp);


        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getTopBar().getLayoutParams();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume2();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            // onStop sends the same onPause2 as onPause.
            presenter.onPause2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.getLifeStatus();
        }
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK, even on the early finish for a missing session. Event 8
        // goes to the presenter only if one exists.
        setResult(RESULT_OK);
        super.finish();
        if (presenter != null) {
            presenter.dispatchEvent(8, null);
        }
        if (reqCode == REQ_FROM_PREVIEW) {
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public Facade getFacade() {
        // Null when onCreate finished early for lack of a session.
        return presenter;
    }

    @Override
    public void dispatchEvent(int event, Bundle bundle) {
        if (presenter != null) {
            presenter.dispatchEvent(event, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes2.dk_clear_draft_btn) {
            // A save tap becomes event 5 on the presenter.
            presenter.dispatchEvent(5, null);
            return;
        }
    }
}
