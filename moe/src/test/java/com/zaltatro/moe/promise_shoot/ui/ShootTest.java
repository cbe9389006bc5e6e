/*
 * Drives the photo-shoot screens in Robolectric against the server that ApiServerTest provides.
 * Each test builds its scene with sign-ups, certifications or a published appointment, then checks
 * what the activities show. The helpers from ApiServerTest carry both the requests and the view
 * searches. After each request the test calls next() and checks the string it returns, and only
 * then reads returned(). The id of the user signed up last is read from
 * PendingLoginHelper.pendingLoginData, so that read has to happen before the next sign-up.
 */
package com.zaltatro.moe.promise_shoot.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.community.CircleListsTest;
import com.zaltatro.moe.community.ModerationTest;
import com.zaltatro.moe.me.ui.CertificateFormsTest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.promise_shoot.entity.ShootOrderEntity;
import com.zaltatro.moe.promise_shoot.entity.ShootPromiseEntity;
import com.zaltatro.moe.promise_shoot.logic.ShootOrderRequest;
import com.zaltatro.moe.promise_shoot.logic.ShootPromiseListLoader;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Photo-shoot appointments: the square (a banner opens it) lists them, and their owner edits one, against the API stand-in. */
public class ShootTest extends ApiServerTest {
    @Test
    public void theSquareListsAnAppointment() throws Exception {
        // Publishes the appointment as the coser, with the photographer invited, so the square has
        // at least this entry to list.
        appointment("13700006401", "13700006402", "Maid cafe shoot by the river");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the intent instead of launching it; startedFrom is relied on to
        // build the square from the intent recorded on home.
        ShootSquareActivity.toStartActivity(home);
        Activity square = startedFrom(home, ShootSquareActivity.class);
        assertTrue(shows(square.getWindow().getDecorView(), "Maid cafe shoot by the river"));
        assertTrue(shows(square.findViewById(R.id.client_layer_help_button), "我的约拍"));
        // Back must finish the square rather than open another screen.
        tap(square.findViewById(R.id.client_layer_back_button));
        assertTrue(square.isFinishing());
    }

    @Test
    public void anEditedAppointmentReachesTheServer() throws Exception {
        appointment("13700006403", "13700006404", "Garden shoot in spring light");
        // The test takes the first entry's id, so that entry has to be the appointment just made;
        // the edit screen below is expected to show its text.
        new ShootPromiseListLoader("tag", callback).loadPromises(0, 1, 20);
        assertEquals("32500", next());
        int id = ((List<ShootPromiseEntity>) returned()).get(0).getDating_id();

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // Given an id, the send screen loads that appointment, so its description field starts
        // with the published text.
        ShootSendActivity.toStartActivity(web, (long) id);
        Activity edit = Robolectric.buildActivity(ShootSendActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        EditText text = edit.findViewById(R.id.shoot_desc_edit);
        assertTrue(shows(text, "Garden shoot in spring light"));
        text.setText("Garden shoot in autumn leaves");
        sendAfterTheTip(edit);

        // Reads the appointment back by id, which proves the edit was saved on the server and not
        // only on the screen.
        new ShootOrderRequest("tag", callback).loadOrder(id);
        assertEquals("5", next());
        assertEquals("Garden shoot in autumn leaves", ((ShootOrderEntity) returned()).getContent());
    }

    @Test
    public void anAppointmentFromThePhotographerListTakesItsDayCityAndPictureAndIsSent() throws Exception {
        // A certified photographer (type 0) fills the list. A second user signs up and is logged
        // in to make the appointment.
        certified("13700006407", 0, "Xiamen", false);
        signUp("13700006408", "secret");
        PendingLoginHelper.applyPendingLogin();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShootPhotoListActivity.toStartActivity(home);
        Activity photographers = startedFrom(home, ShootPhotoListActivity.class);
        assertTrue(shows(photographers.getWindow().getDecorView(), "Mei6407"));
        View row = rowShowing(photographers.getWindow().getDecorView(), "Mei6407");
        assertTrue(shows(row, "约拍"));
        // The row's button only records an intent, and the send screen is built from that intent
        // on the next line.
        host.Taps.tap(row.findViewById(R.id.promise_tv));
        Activity send = Robolectric.buildActivity(ShootSendActivity.class, shadowOf(photographers).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.shoot_desc_edit)).setText("Night market shoot with lanterns");
        // With only a description filled in, submit is refused for the missing time before
        // anything else is checked.
        host.Taps.tap(send.findViewById(R.id.submit_btn));
        assertEquals("请填写约拍时间", ShadowToast.getTextOfLatestToast());

        // Each picker is confirmed. After that the time field must read as a four-two-two digit
        // date and the city field must not be empty.
        CertificateFormsTest.confirmPicker(send, R.id.rl_shoot_time, "日期选择");
        CertificateFormsTest.confirmPicker(send, R.id.rl_city, "约拍城市");
        assertTrue(((TextView) send.findViewById(R.id.tv_shoot_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(((TextView) send.findViewById(R.id.tv_city)).getText().length() > 0);
        // Waits past the submit button's one-second repeat window; a sooner tap would be dropped
        // and the toast would stay the same.
        Thread.sleep(1100);
        host.Taps.tap(send.findViewById(R.id.submit_btn));
        assertEquals("the day and city are taken, a picture is missing", "请上传图片", ShadowToast.getTextOfLatestToast());
        CertificateFormsTest.pickPicture(send, R.id.photo_one, CertificateFormsTest.devicePicture(send));
        // Polls until the first picture's add placeholder is hidden, which shows the picked
        // picture has taken its slot.
        until(() -> !send.findViewById(R.id.add_one).isShown());
        Thread.sleep(1100);
        sendAfterTheTip(send);
        // The new appointment must be on the server, found among the listed ones by its text.
        new ShootPromiseListLoader("tag", callback).loadPromises(0, 1, 20);
        assertEquals("32500", next());
        assertTrue(((List<ShootPromiseEntity>) returned()).stream().anyMatch(p -> "Night market shoot with lanterns".equals(p.getContent())));
    }

    /** Taps submit. The first submit on the device shows a tip instead; once it is confirmed, the next tap sends. */
    private static void sendAfterTheTip(Activity send) throws InterruptedException {
        host.Taps.tap(send.findViewById(R.id.submit_btn));
        // The latest dialog can be an older one, such as a picker left from earlier steps. That is
        // why the check below also asks for the tip's text.
        Dialog tip = ShadowDialog.getLatestDialog();
        // Runs the queued main-thread work, so the dialog's showing state is settled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        if (tip != null && tip.isShowing() && holds(tip.getWindow().getDecorView(), "受邀人同意后")) {
            host.Taps.tap(tip.findViewById(R.id.bt_logout_dailog_exit));
            // a second tap within a second is taken as the same one
            Thread.sleep(1100);
            // Moves the main looper's clock forward by the same amount the sleep spent on the real
            // clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            host.Taps.tap(send.findViewById(R.id.submit_btn));
        }
        // Sending closes the screen; waiting for the finish lets the caller query the server
        // straight after.
        until(send::isFinishing);
    }

    /** Registers a photographer, then a coser who invites them to a shoot through the app's request. */
    private static void appointment(String photographer, String coser, String text) throws Exception {
        signUp(photographer, "secret");
        // Read before the coser's sign-up replaces the pending login data.
        String invited = PendingLoginHelper.pendingLoginData.optString("user_id");
        signUp(coser, "secret");
        ShootOrderRequest request = new ShootOrderRequest("tag", callback);
        // Publishes as the last user signed up, the coser, with one picture, a city, a fixed day
        // and the photographer's id as the invitee.
        request.publish(0, "", text, "[{\"url\":\"http://127.0.0.1/a.jpg\",\"size\":\"100x100\"}]", "Hangzhou", "2027-01-09", Integer.parseInt(invited));
        assertEquals("2", next());
    }

    @Test
    public void theSquaresWorksTabListsThePostsOfThoseInAppointments() throws Exception {
        appointment("13700006405", "13700006406", "Rooftop shoot at golden hour");
        // the works page shows posts with pictures
        for (String title : new String[]{"Rooftop shoot, the results", "Rooftop shoot, the outtakes"}) {
            // Posted as the coser, the user signed up last. Each post carries one picture, so the
            // works tab has something to list.
            CircleApi.getInstance().sendPostSimple(answered, null, "5", new JSONArray("[{\"url\":\"http://127.0.0.1/shoot.jpg\",\"size\":\"100x100\"}]"),
                    null, title, "", "", "", true, false, false, null, 1, "tag");
            assertEquals("0", next());
        }
        // A post without pictures, which the works tab must leave out.
        post("5", "Rooftop shoot, a note without pictures");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShootSquareActivity.toStartActivity(home);
        Activity square = startedFrom(home, ShootSquareActivity.class);
        // the user turns to the works page once the square has shown its first
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the view carrying the tab's text and taps it, which turns the square to its works
        // page.
        host.Taps.tap(ModerationTest.find(square.getWindow().getDecorView(), "作品展示"));
        for (String title : new String[]{"Rooftop shoot, the results", "Rooftop shoot, the outtakes"}) {
            // Each picture post must have a row with height, not just a view that exists.
            assertTrue(title, CircleListsTest.row(square.getWindow().getDecorView(), title).getHeight() > 0);
        }
        assertNull(rowShowing(square.getWindow().getDecorView(), "Rooftop shoot, a note without pictures"));
    }

    @Test
    public void theCoserPhotographerAndOfficialListsShowTheCertifiedUsers() throws Exception {
        // A coser (type -1) who is also official, then a photographer (type 0) who is not.
        certified("13700006411", -1, "Chengdu", true);
        certified("13700006412", 0, "Xiamen", false);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShootCoserListActivity.toStartActivity(home);
        Activity cosers = startedFrom(home, ShootCoserListActivity.class);
        assertTrue(shows(cosers.getWindow().getDecorView(), "Mei6411"));
        assertFalse("a user without a signature", holds(cosers.getWindow().getDecorView(), "null"));
        // The first shown avatar is taken as the official coser's card, since officials are listed
        // before the common cosers.
        View top = find(cosers.getWindow().getDecorView(), view -> view.getId() == R.id.avatar_icon && view.isShown());
        assertTrue("the official coser's card has its picture", top.getWidth() >= 100 && top.getHeight() >= 100);
        ShootPhotoListActivity.toStartActivity(home);
        Activity photographers = startedFrom(home, ShootPhotoListActivity.class);
        assertTrue(shows(photographers.getWindow().getDecorView(), "Mei6412"));
        assertFalse(holds(photographers.getWindow().getDecorView(), "null"));
        // Opens the official list with the argument 1; the official coser must appear there.
        ShootCoserListOfficialActivity.toStartActivity(home, 1);
        Activity official = startedFrom(home, ShootCoserListOfficialActivity.class);
        assertTrue(shows(official.getWindow().getDecorView(), "Mei6411"));
    }

    /**
     * Native graphics let the window be drawn to bitmaps, which the see-through check compares
     * pixel by pixel.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCoserAndPhotographerListsSearchTheCertifiedUsersByName() throws Exception {
        certified("13700006421", -1, "Wuhan", false);
        certified("13700006422", 0, "Wuhan", false);
        certified("13700006423", 0, "Wuhan", false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShootCoserListActivity.toStartActivity(home);
        ShootCoserListActivity cosers = startedFrom(home, ShootCoserListActivity.class);
        assertTrue(shows(cosers.findViewById(R.id.content_fragment), "Mei6421"));
        // an empty search is refused by the screen; a name finds its user, on the results' own ground over the list
        EditText field = cosers.findViewById(R.id.search_edit);
        // Searching with the field empty shows the toast below and opens no results.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        field.setText("Mei6421");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The results and the list are separate fragments found by tag, with the list kept
        // underneath the results.
        View results = cosers.getSupportFragmentManager().findFragmentByTag("searchFragment").getView();
        assertTrue(shows(results, "Mei6421"));
        View list = cosers.getSupportFragmentManager().findFragmentByTag("shootCoserListFragment").getView();
        // The window is drawn with the list shown and again with it hidden. sameAs holds only if
        // hiding the list changes no pixel; the message describes the failing case.
        Bitmap[] drawn = {picture(results), null};
        list.setVisibility(View.INVISIBLE);
        drawn[1] = picture(results);
        assertTrue("the list shows through the results", drawn[0].sameAs(drawn[1]));
        list.setVisibility(View.VISIBLE);
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(results, "Mei6421"));

        // the photographer list: each search shows its photographer alone, a cleared field the list again, never the coser
        ShootPhotoListActivity.toStartActivity(home);
        ShootPhotoListActivity photographers = startedFrom(home, ShootPhotoListActivity.class);
        View shown = photographers.findViewById(R.id.content_fragment);
        EditText search = photographers.findViewById(R.id.search_edit);
        // Two names are searched in turn, then the field is cleared, then a name is searched
        // again. An empty key is never submitted, so clearing the field alone must bring the full
        // list back.
        for (String key : new String[]{"Mei6422", "Mei6423", "", "Mei6422"}) {
            search.setText(key);
            if (!key.isEmpty()) {
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            List<String> expected = key.isEmpty() ? java.util.Arrays.asList("Mei6422", "Mei6423") : java.util.Arrays.asList(key);
            for (String name : expected) {
                assertTrue(key + " shows " + name, shows(shown, name));
            }
            for (String name : new String[]{"Mei6421", "Mei6422", "Mei6423"}) {
                // Each certified user must show exactly when expected. The coser is never
                // expected, since this list holds photographers only.
                assertEquals(key + " shows " + name, expected.contains(name), find(shown, view -> view.isShown() && view instanceof TextView && holds(view, name)) != null);
            }
        }
    }

    /** Registers the number and has an operator certify its user (type -1 a coser, 0 a photographer) in the city. */
    private static void certified(String phone, int type, String city, boolean official) throws Exception {
        signUp(phone, "secret");
        // The id comes from the pending login data of the sign-up just made. Certification goes
        // straight to the server, without the app.
        server.me.certify(Long.parseLong(PendingLoginHelper.pendingLoginData.optString("user_id")), type, city, official);
    }

    /** The window as drawn. */
    private static Bitmap picture(View any) {
        // Drawing the root view covers the whole window, not only the view that was passed in.
        View window = any.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        return drawn;
    }
}
