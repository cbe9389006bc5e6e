/*
 * Bridges the recording controller's lifecycle to a cut panel created from the controller's record
 * session. activate and inactivate show and hide the panel, and resume, pause and destroy are
 * passed on. Without a session at construction no panel exists and each of these does nothing. A
 * clip or a cancel switches the controller to sub-function 0, and a reset swaps in a panel without
 * lyrics.
 */
package com.zaltatro.shortvideoapp.module.cutmuisc;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.controller.ISubFunc;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;

/**
 * Sub-function of type 8 that hosts the cut panel in the recording flow and writes the clipped
 * range into the record session.
 */
public class CutMusicDelegate extends ShortVideoBaseController implements CutMusicCallback {
    private Activity activity;
    private CutMusicView view;
    private View rootView;
    private RecordController controller;

    public CutMusicDelegate(Activity activity, RecordController controller) {
        super(controller);
        this.activity = activity;
        this.controller = controller;
        RecordSession session = controller.getRecordSession();
        if (session != null) {
            // createView also assigns the field and registers this object as the panel's callback.
            view = createView(activity, session);
        }
    }

    @Override
    public void initView(View root) {
        rootView = root;
        if (view != null) {
            // attachView only records the root; the panel is inflated on its first show.
            view.attachView(root);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void activate() {
        if (view != null) {
            view.show();
        }
    }

    @Override
    public void inactivate() {
        if (view != null) {
            view.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (view != null) {
            view.onPause();
        }
    }

    private CutMusicView createView(Activity activity, RecordSession session) {
        view = CutMusicView.create(activity, session);
        view.setCallback(this);
        return view;
    }

    @Override
    public void onClipped(long start, long end) {
        if (controller != null) {
            RecordSession session = controller.getRecordSession();
            // The session fields are set before the message is sent, so handlers of
            // COMMAND_ON_MUSIC_CUT can read the new range.
            session.setCutMusicMode(true);
            session.setStartMls(start);
            session.setEndMls(end);
            controller.switchSubFunc(0);
            controller.sendMessage(ISubFunc.MsgCommandCode.COMMAND_ON_MUSIC_CUT);
        }
    }

    @Override
    public void onCancel() {
        if (controller != null) {
            controller.switchSubFunc(0);
        }
    }

    @Override
    public void onReset() {
        // The old panel is hidden, which pauses playback, and destroyed, which clears its
        // callbacks, before the plain replacement is built.
        if (view != null) {
            view.hide();
            view.onDestroy();
            view = null;
        }
        if (controller != null) {
            // The replacement without lyrics is attached to the same root, and switchSubFunc(8)
            // shows this sub-function again.
            view = new SvCutMusicWithoutLyricDelegate(activity, controller.getRecordSession());
            view.setCallback(this);
            initView(rootView);
            controller.switchSubFunc(8);
        }
    }
}
