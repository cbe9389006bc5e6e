/*
 * SenseArSubFuncImpl is driven through a RecordController built with java.lang.reflect.Proxy. The
 * handler answers getContext with the activity and isSenseArEnabled from a field each test sets.
 * getCurrentSubFunc returns the panel until a switch has been recorded and the normal-mode proxy
 * after that. switchSubFunc arguments are logged in switchedTo. Each test calls activate, then
 * drains the main looper so posted work has run before the dialog and the logged switches are
 * checked.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.controller.ISubFunc;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorder's prop panel: shown as the current sub-function, it asks for the materials (the
 * material service answers that it can't be reached here) and offers a retry; closing it returns
 * the recorder to its normal mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SenseArSubFuncImplTest {

    private Activity activity;
    /**
     * The proxy reads this field on every call, so each test sets it before calling activate.
     */
    private boolean senseArEnabled;
    /**
     * The proxy's getCurrentSubFunc refers to this field, so it returns the panel created at the
     * end of setUp even though the proxy is built first.
     */
    private SenseArSubFuncImpl panel;
    /**
     * Every argument passed to switchSubFunc is logged in call order. "[0]" therefore means
     * exactly one switch, to type 0.
     */
    private final List<Integer> switchedTo = new ArrayList<>();
    // The recorder's normal mode, type 0.
    private final ISubFunc normalMode = (ISubFunc) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ISubFunc.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @Before
    public void setUp() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorder as the panel sees it: its screen, SenseAR's state, the mode it is in.
        RecordController recorder = (RecordController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RecordController.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return activity;
                        case "isSenseArEnabled":
                            return senseArEnabled;
                        case "getCurrentSubFunc":
                            // After any switch, the recorder reports normalMode as current, just
                            // as a recorder that had actually changed mode would.
                            return switchedTo.isEmpty() ? panel : normalMode;
                        case "switchSubFunc":
                            switchedTo.add((Integer) args[0]);
                            return null;
                        default:
                            // Other methods return false if they return boolean and null
                            // otherwise. A method returning int or another primitive would throw
                            // NullPointerException on that null, so any such call the panel makes
                            // needs its own case here.
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        panel = new SenseArSubFuncImpl(recorder);
    }

    @Test
    public void theShownPanelOffersARetryWhenTheMaterialsCannotBeFetchedAndClosingReturnsToNormalMode() {
        senseArEnabled = true;
        panel.activate();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The refresh layout being visible and the loading layout being gone means the fetch
        // finished with a failure and a retry is on offer.
        assertEquals(View.VISIBLE, dialog.findViewById(AppResources.IdRes2.fx_common_refresh_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(AppResources.IdRes2.fx_common_loading_layout).getVisibility());

        panel.inactivate();
        shadowOf(Looper.getMainLooper()).idle();
        // inactivate must both dismiss the dialog and make the single switch back to type 0.
        assertFalse(dialog.isShowing());
        assertEquals("[0]", switchedTo.toString());
    }

    @Test
    public void withoutSenseArThePanelStaysClosedAndTheRecorderGoesBackToNormalMode() {
        senseArEnabled = false;
        panel.activate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[0]", switchedTo.toString());
        // With SenseAR off, no dialog is ever shown in this test's sandbox, so the latest dialog
        // is null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
