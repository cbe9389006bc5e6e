/*
 * Runs the countdown recording mode, sub-function type 3. Activating it shows the countdown layout
 * and calls startRecord with 3000; after that, the controller's messages drive the UI through
 * handleMessage. Countdown messages show numbered label images with hint text, and any position
 * outside 1 to 5 reveals the progress view and the pause button. An activity pause, a ringing
 * phone or the pause button stops recording and returns the controller to sub-function 0.
 * inactivate hides the views and resets the label state.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.fanxing.shortvideo.countdown.CountDownTimer2;
import com.zaltatro.fanxing.shortvideo.widget.RecordProgressView;
import com.zaltatro.shortvideoapp.AppResources;

public class CountDownSubFunc extends ShortVideoBaseController implements
        View.OnClickListener{

    private View rootView;
    private View countDownLayout;
    private RecordProgressView progressView;
    private ImageView pauseButton;
    private ImageView labelImage;
    private TextView hintText;
    private CountDownTimer2 timer;

    /**
     * Last label position shown, or -1 for none; it filters out repeated countdown messages.
     */
    private int lastLabelPosition = -1;

    public CountDownSubFunc(RecordController controller) {
        super(controller);
    }

    @Override
    public void onCreate() {
        
    }

    @Override
    public void onResume() {
        // The progress view is bound to the record session only while this is the current
        // sub-function.
        if(getController().getCurrentSubFunc() == this) {
            progressView.setSession(getController().getRecordSession());
        }
    }

    @Override
    public void onPause() {
        FanxingLogger.debug("ISubFunc", "onPause " + this);
        getController().stopRecord();
        RecordController controller = getController();
        // Mode 3 equals getType(). Dropping to 0 on pause makes showLabel ignore any
        // countdown messages still in flight.
        if(controller.getCurrentSubFuncType() == 3) {
            controller.switchSubFunc(0);
        }
    }

    @Override
    public void onRestart() {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onStop() {
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        
    }

    /**
     * Follows the same path as an activity pause: recording stops and the controller leaves mode
     * 3.
     */
    public void pauseFromMenu() {
        onPause();
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        progressView = (RecordProgressView) rootView.findViewById(AppResources.IdRes2.fx_sv_recorder_progress);
        countDownLayout = rootView.findViewById(AppResources.IdRes2.fx_sv_count_down_layout);
        labelImage = (ImageView)rootView.findViewById(AppResources.IdRes2.fx_sv_recorder_count_down_txt);
        pauseButton = (ImageView) rootView.findViewById(AppResources.IdRes2.fx_sv_recorder_pause_btn);
        hintText = (TextView) rootView.findViewById(AppResources.IdRes2.sv_recorder_count_down_hint_text);
    }

    @Override
    public void activate() {
        FanxingLogger.debug("ISubFunc", "activate " + this);
        countDownLayout.setVisibility(View.VISIBLE);
        // The pause button stays hidden until showLabel receives a position outside 1 to 5.
        pauseButton.setVisibility(View.GONE);
        pauseButton.setOnClickListener(this);
        getController().startRecord(3000);
    }

    @Override
    public void inactivate() {
        FanxingLogger.debug("ISubFunc", "inactivate " + this);
        if(timer != null) {
            FanxingLogger.debug("ISubFunc", "stop timer");
            timer.cancel();
        }

        // Resetting to -1 lets the next activation show its first label, even if that position
        // matches the last one shown.
        lastLabelPosition = -1;
        countDownLayout.setVisibility(View.GONE);
        labelImage.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void onFilterSelected(int index) {
        
    }

    public void refreshProgress() {
        // Redraws only while this is the current sub-function, so duration changes in other modes
        // are ignored here.
        if (progressView != null && getController().getCurrentSubFunc() == this) {
            FanxingLogger.debug("ISubFunc", "invalidate progress.");
            progressView.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == AppResources.IdRes2.fx_sv_recorder_pause_btn) {
            // Recording is stopped before the switch to sub-function 0.
            getController().stopRecord();
            getController().switchSubFunc(0);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == MsgCommandCode.COMMAND_CODE_PHONE_CALL_STATE_RINGING) {
            pauseFromMenu();
        } else if(msg.what == MsgCommandCode.COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED) {
            refreshProgress();
        } else if(msg.what == MsgCommandCode.COMMAND_CODE_START_RECORD_COUNT_DOWN) {
            // Only countdown messages with arg2 equal to 1 or 2 update the label; arg1 carries the
            // position.
            if( msg.arg2 == 1 || msg.arg2 == 2) {
                showLabel(msg.arg1);
            }
        }
    }

    private void showLabel(int position) {
        if(labelImage == null) {
            return;
        }

        // Repeated positions return early, and so do messages that arrive after the controller has
        // left this mode.
        if(lastLabelPosition == position) {
            return;
        }

        if(getController().getCurrentSubFuncType() != getType()) {
            return;
        }

        lastLabelPosition = position;
        labelImage.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);

        // Positions 1 to 5 pick the matching image and format the hint with that number, so
        // position 2 shows the second image and a hint built with 2. Any other position hides the
        // label and hint, resets the hint text with 3, and shows the progress view and the pause
        // button.
        switch (position) {
            case 1:
                labelImage.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_1_238x400);
                hintText.setText(hintText.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, 1));
                break;
            case 2:
                labelImage.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_2_238x400);
                hintText.setText(hintText.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, 2));
                break;
            case 3:
                labelImage.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_3_238x400);
                hintText.setText(hintText.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, 3));
                break;
            case 4:
                labelImage.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_4_238x400);
                hintText.setText(hintText.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, 4));
                break;
            case 5:
                labelImage.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_5_238x400);
                hintText.setText(hintText.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, 5));
                break;
            default:
                labelImage.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                hintText.setText(hintText.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, 3));
                progressView.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
