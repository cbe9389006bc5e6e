/*
 * Drives the recorder's speed panel on a bare activity, with the recorder built as a dynamic proxy
 * of the record view interface. The proxy answers the panel's queries from fixed values and writes
 * each call it receives into a list of strings. The test shows the panel, clicks an entry in its
 * dialog's list and then hides it, comparing the recorded calls after each step.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.entity.SvRecordSpeedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SvRecordModeDelegateTest {

    /** The speed panel lists the recorder's speeds with the current one picked; picking another hands it to the recorder with command 30, and closing the panel sets the recorder back to mode 0. */
    @Test
    public void pickingASpeedHandsItToTheRecorder() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<SvRecordSpeedEntity> speeds = SvRecordSpeedEntity.getDefaultList();
        final RecordSession session = new RecordSession();
        final List<String> calls = new ArrayList<>();
        // Every method the switch does not name returns false if it returns a primitive boolean,
        // and null otherwise; unboxing a null for a primitive return type would throw from the
        // proxy.
        ISvRecordContract.RecordView recorder = (ISvRecordContract.RecordView) Proxy.newProxyInstance(
                ISvRecordContract.RecordView.class.getClassLoader(), new Class<?>[]{ISvRecordContract.RecordView.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRecordSession": return session;
                        case "getSpeedList": return speeds;
                        // The current speed is the third of the default list, so the click on the
                        // fifth below is a real change.
                        case "getCurrentSpeed": return speeds.get(2);
                        case "getTimeLimits": return Collections.emptyList();
                        case "getRecordLimitIndex": return 0;
                        // Logs the picked speed by its desc, so the expected string holds the
                        // label of the fifth default speed.
                        case "setCurrentSpeed": calls.add("speed " + ((SvRecordSpeedEntity) args[0]).desc); return null;
                        case "dispatchCommand": calls.add("command " + args[0]); return null;
                        case "onStatusChanged": calls.add("mode " + args[0]); return null;
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        SvRecordModeDelegate panel = new SvRecordModeDelegate(activity);
        panel.setPresenter(recorder);
        panel.show();

        // The list is looked up in the dialog that show() opened last, so the panel must be shown
        // first.
        AdapterView<?> speedList = ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.sv_record_speed_hlv);
        assertEquals(5, speedList.getAdapter().getCount());
        // Position 4 is the last of the five entries; the expected log shows setCurrentSpeed
        // coming before the command.
        speedList.performItemClick(null, 4, 4);
        assertEquals("[speed 极快, command 30]", calls.toString());

        // Cleared so that the next assertion sees only the calls hide() makes.
        calls.clear();
        panel.hide();
        // Runs whatever hide() queued on the main looper, so the mode change is logged before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[mode 0]", calls.toString());
    }
}
