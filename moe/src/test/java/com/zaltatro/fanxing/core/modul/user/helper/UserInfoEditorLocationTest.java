package com.zaltatro.fanxing.core.modul.user.helper;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zaltatro.fanxing.core.common.http.RequestsUnderTest;
import com.zaltatro.fanxing.core.protocol.FxConfigManager;
import com.zaltatro.fanxing.core.widget.wheel.WheelView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SameCityStore;
import com.zaltatro.shortvideoapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Editing the profile's location: the picker loads the province list from the server, shows it on
 * two wheels, and confirming reports the province (and city) picked and keeps it as the same-city
 * choice.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditorLocationTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("fanxing.host");
        server.shutdown();
    }

    @Test
    public void pickingACityReportsAndKeepsIt() throws Exception {
        server.setDispatcher(new RequestsUnderTest("get_all_province_city_list"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"areaId\":\"44\",\"areaName\":\"广东省\",\"cityList\":"
                + "[{\"cityName\":\"广州市\",\"gaodeCode\":\"020\"},{\"cityName\":\"深圳市\",\"gaodeCode\":\"0755\"}]}]}"));
        server.start();
        System.setProperty("fanxing.host", server.getHostName() + ":" + server.getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFacade.init(activity.getApplication());
        // The app's remote config (which names the list's address) is read in off the main thread
        // by the first request at start; here it is read in the same way before the picker opens.
        Thread configReader = new Thread(() -> FxConfigManager.getInstance().checkPrepared());
        configReader.start();
        configReader.join();
        final List<String> picked = new ArrayList<>();
        UserInfoEditor editor = new UserInfoEditor(activity);
        editor.setListener(new UserInfoEditor.UserInfoListener() {
            @Override
            public void onLocationUpdateFinish(String value) {
                picked.add(value);
            }

            @Override
            public void onSexUpdateFinish(String value) {
            }

            @Override
            public void onBirthDayUpdateFinish(String value) {
            }
        });

        editor.showLocationPicker("", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView cities = dialog.findViewById(R.id.city_list);
        for (int i = 0; i < 250 && (cities.getViewAdapter() == null || cities.getViewAdapter().getItemsCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(RequestsUnderTest.firstTo(server, "get_all_province_city_list"));
        // "全部" (the whole province) heads the city list, then the two cities.
        assertEquals(3, cities.getViewAdapter().getItemsCount());

        cities.setCurrentItem(2);
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals("[广东省深圳市]", picked.toString());
        assertEquals("0755", SameCityStore.getCityCode(activity));

        editor.showLocationPicker("", "");
        cities.setCurrentItem(0);
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals("[广东省深圳市, 广东省]", picked.toString());
        assertEquals(1, SameCityStore.getSelectType(activity));
    }
}
