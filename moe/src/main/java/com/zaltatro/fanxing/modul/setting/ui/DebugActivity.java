/*
 * Debug screen that edits in-memory settings kept in public static fields and in FanxingLogger
 * flags. Each setup method binds one view. Text fields parse every change into debugFilterStrength
 * or debugTask, and switches start from the current value and write it back when toggled. Three
 * buttons call VideoTemplateHolder's reset, warmUp and release with this activity. Nothing is
 * saved, so after a process restart the fields return to their initial values.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.video.VideoTemplateHolder;

public class DebugActivity extends Activity implements View.OnClickListener{
    /**
     * Static so that values set here stay readable by other code after this screen closes; 0.9 is
     * the starting value shown in et_filter.
     */
    public static float debugFilterStrength = 0.9f;
    public static int debugTask = 0;

    public static boolean autoGif = true;
    public static boolean isTemplate = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.debug_activity);

        setupVideoButtons();
        setupFilterInput();
        setupTaskInput();
        setupDebugSwitch();
        setupProSwitch();
        setupAutoGifSwitch();
        setupTemplateSwitch();
    }


    /**
     * Updates the value on every edit. Input that Float.valueOf rejects, such as an emptied field,
     * prints a stack trace and keeps the last valid value.
     */
    private void setupFilterInput() {
        EditText mEtFilter = (EditText) findViewById(AppResources.IdRes2.et_filter);
        mEtFilter.setText("" + debugFilterStrength);
        mEtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    debugFilterStrength = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Same pattern as the filter field, using Integer.valueOf. For example, typing "3" sets 3,
     * while a lone "-" typed on the way to a negative number leaves the previous value.
     */
    private void setupTaskInput() {
        EditText et = (EditText) findViewById(AppResources.IdRes2.et_task);
        et.setText("" + debugTask);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    debugTask = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void setupDebugSwitch() {
        Switch sw = (Switch) findViewById(AppResources.IdRes2.sw);
        // The initial state reflects only enableLog, but toggling sets both enableLog and
        // enableConsoleLog.
        sw.setChecked(FanxingLogger.enableLog);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FanxingLogger.enableLog = isChecked;
                FanxingLogger.enableConsoleLog = isChecked;
            }
        });
    }


    private void setupProSwitch() {
        Switch sw = (Switch) findViewById(AppResources.IdRes2.pro);
        // Controls only FanxingLogger.enableFileLog.
        sw.setChecked(FanxingLogger.enableFileLog);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FanxingLogger.enableFileLog = isChecked;
            }
        });
    }


    private void setupAutoGifSwitch() {
        Switch sw = (Switch) findViewById(AppResources.IdRes2.sw_gif);
        // Starts from the current static value, so reopening the screen shows earlier choices made
        // in this process.
        sw.setChecked(autoGif);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoGif = isChecked;
            }
        });
    }


    private void setupTemplateSwitch() {
        Switch sw = (Switch) findViewById(AppResources.IdRes2.sw_template);
        sw.setChecked(isTemplate);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTemplate = isChecked;
            }
        });
    }

    /**
     * Buttons vt_rb0, vt_rb1 and vt_rb2 call reset, warmUp and release on VideoTemplateHolder,
     * each with this activity.
     */
    private void setupVideoButtons() {
        findViewById(AppResources.IdRes2.vt_rb0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoTemplateHolder.reset(DebugActivity.this);
            }
        });
        findViewById(AppResources.IdRes2.vt_rb1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoTemplateHolder.warmUp(DebugActivity.this);
            }
        });
        findViewById(AppResources.IdRes2.vt_rb2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoTemplateHolder.release(DebugActivity.this);
            }
        });
    }

    /**
     * Required by View.OnClickListener but does nothing; each button gets its own listener in
     * setupVideoButtons.
     */
    @Override
    public void onClick(View v) {
    }
}
