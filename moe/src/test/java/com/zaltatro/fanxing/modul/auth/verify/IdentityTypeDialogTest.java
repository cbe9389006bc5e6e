/*
 * Checks that the identity-type picker loads its types from a local mock server, reports them
 * through its listener, shows them on a wheel, and passes the wheel's current item to the listener
 * when the positive button is tapped, then closes. The "fanxing.host" property and AppFacade.init
 * must be set up before the dialog is built, because loading starts as soon as the dialog is
 * constructed.
 */
package com.zaltatro.fanxing.modul.auth.verify;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zaltatro.fanxing.core.widget.wheel.WheelView;
import com.zaltatro.fanxing.modul.auth.entity.IdentityTypeEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class IdentityTypeDialogTest {
    /**
     * One server per test instance: it is started inside the test and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests do not send requests to this server after it has stopped.
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    @Test
    public void theServersTypesFillTheWheelAndConfirmHandsOnTheOneTheWheelRestsOn() throws Exception {
        server.setDispatcher(new RequestsUnderTest("getIdentityTypeList"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"typeCode\":1,\"typeName\":\"ID card\"},"
                + "{\"typeCode\":2,\"typeName\":\"Passport\"},{\"typeCode\":3,\"typeName\":\"Travel permit\"}]}"));
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        AppFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<IdentityTypeEntity> loaded = new ArrayList<>();
        final List<IdentityTypeEntity> chosen = new ArrayList<>();
        IdentityTypeDialog picker = new IdentityTypeDialog(activity, new IdentityTypeDialog.IdentityTypeListener() {
            @Override
            public void onChangeIDType(IdentityTypeEntity identityType) {
                chosen.add(identityType);
            }

            @Override
            public void onGetIDTypeList(List<IdentityTypeEntity> types) {
                loaded.addAll(types);
            }
        });
        // Polls for up to 1500 × 20 ms = 30 s. Each round idles the main looper so callbacks
        // posted there can run, and the loop stops as soon as the listener has received the list.
        for (int i = 0; i < 1500 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All three entries from the reply arrive: ID card, Passport and Travel permit.
        assertEquals(3, loaded.size());

        picker.show();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.common_dialog_wheel);
        // The wheel opens on index 2, which is the third type in the reply.
        assertEquals(2, wheel.getCurrentItem());
        // Index 1 is "Passport", the second entry in the reply, so that is what the confirm must
        // report.
        wheel.setCurrentItem(1);
        // button1 is the platform id of the positive button.
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals("Passport", chosen.get(0).getTypeName());
        assertFalse(dialog.isShowing());
    }
}
