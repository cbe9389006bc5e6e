/*
 * Drives the pre-recording countdown overlay. attachView only finds a ViewStub; the first show
 * inflates it through initView and wires the pause button, and every show passes 3000 to the
 * contract presenter's setRecordSpeed. Countdown values arrive as message 27 with the number in
 * arg1 and choose a digit image and hint text. A value outside 1 to 5 swaps the countdown for the
 * pause button, whose click pauses recording and reports status 0.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;

public class CountDownPresenter extends BasePresenter<ISvRecordContract.RecordView> implements View.OnClickListener {
    /**
     * Last value shown. Starting at -1 means the first count message always draws.
     */
    private int lastCount = -1;
    private ViewStub countDownStub;
    private ImageView numberView, pauseButton;
    private TextView hintView;

    public CountDownPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public int getId() {
        return 3;
    }

    @Override
    public void attachView(View view) {
        countDownStub = (ViewStub) view.findViewById(AppResources.IdRes2.fx_sv_count_down_layout_vs);
    }

    @Override
    protected void initView() {
        // Without a prior attachView the stub is null, nothing is inflated, and later count
        // messages are ignored.
        if (countDownStub != null) {
            mView = countDownStub.inflate();
            numberView = (ImageView) mView.findViewById(AppResources.IdRes2.fx_sv_recorder_count_down_txt);
            hintView = (TextView) mView.findViewById(AppResources.IdRes2.sv_recorder_count_down_hint_text);
            pauseButton = (ImageView) mView.findViewById(AppResources.IdRes2.fx_sv_recorder_pause_btn);
            pauseButton.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so the presenter must be set before the first show.
        presenter.setRecordSpeed(3000);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void setPresenter(ISvRecordContract.RecordView presenter) {
        super.setPresenter(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 27:
                // arg1 carries the number to display.
                showCountNumber(msg.arg1);
                break;
            default:
                break;
        }
    }

    private void showCountNumber(int position) {
        if (numberView != null) {
            // Repeated values are skipped, so the sequence 3, 3, 2 redraws only twice.
            if (lastCount != position) {
                lastCount = position;

                numberView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                // The hint string is formatted with the current number.
                hintView.setText(hintView.getResources().getString(AppResources.StringRes2.sv_recorder_count_down_hint_text, position));

                switch (position) {
                    case 1:
                        numberView.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_1_238x400);
                        break;
                    case 2:
                        numberView.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_2_238x400);
                        break;
                    case 3:
                        numberView.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_3_238x400);
                        break;
                    case 4:
                        numberView.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_4_238x400);
                        break;
                    case 5:
                        numberView.setImageResource(AppResources.Drawable2.fx_svideo_video_label_img_5_238x400);
                        break;
                    // Any value other than 1 to 5, such as 0, hides the number and hint and shows
                    // the pause button instead.
                    default:
                        numberView.setVisibility(View.GONE);
                        hintView.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == pauseButton) {
            // The button hides itself before pausing. It reappears only when a later count message
            // reaches the out-of-range branch with a value different from the last one shown.
            pauseButton.setVisibility(View.GONE);
            presenter.onPauseRecord();
            presenter.onStatusChanged(0);
        }
    }
}
