package com.zaltatro.moe.me.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import android.content.Intent;

import com.zaltatro.moe.authentication.ui.ApplyAuthActivity;
import com.zaltatro.moe.authentication.ui.AuthenticationActivity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.community.ui.CommunityInfoListActivity;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The coser and photographer certificate forms, reached from the me tab's identity row and from the settings, against the API stand-in. */
public class CertificateFormsTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    private static void signIn(String phone) throws Exception {
        signUp(phone, "secret");
        signInAs(PendingLoginHelper.pendingLoginData.optString("user_id"), PendingLoginHelper.pendingLoginData.optString("session"));
        // the profile a finished login keeps
        new com.zaltatro.moe.me.logic.UserProfileLogic("tag", callback).loadAccount(PendingLoginHelper.pendingLoginData.optString("user_id"));
        assertEquals("100001", next());
    }

    /** The main screen on the me tab, scrolled down to its identity row. */
    private static MainActivity identityRow() throws Exception {
        MainActivity main = MeTabTest.meTab();
        View page = (View) main.findViewById(R.id.myhome_title_bar).getParent();
        RecyclerView list = ((PullRefreshLoadRecyclerViewFor5sing) page.findViewById(R.id.ptr_recycle_parent)).getRecyclerView();
        list.scrollBy(0, 100000);
        assertTrue(shows(list, "身份认证"));
        return main;
    }

    @Test
    public void theHubKeepsTheMedalsPickedToShow() throws Exception {
        signIn("13877000207");
        // an operator grants the photographer, uniform, hanfu and lolita certificates
        for (int type = 0; type <= 3; type++) {
            server.me.certify(Long.parseLong(PendingLoginHelper.pendingLoginData.optString("user_id")), type, "Hangzhou", false);
        }
        MainActivity main = identityRow();
        Activity hub = hub(main);
        tap(medal(hub, "制服达人"));
        tap(medal(hub, "Lo娘"));
        tap(medal(hub, "摄影认证"));
        // a fourth is one more than may be shown
        tap(medal(hub, "汉服达人"));
        assertEquals("最多只能选择3枚勋章", ShadowToast.getTextOfLatestToast());
        tap(hub.findViewById(R.id.btn_authentication_confirm));
        until(hub::isFinishing);
        assertTrue(hub.isFinishing());

        // opened again, the hub shows what was picked, and only that
        Activity again = hub(main);
        for (String picked : new String[]{"制服达人", "Lo娘", "摄影认证"}) {
            assertEquals(R.drawable.moe_icon_selected, shadowOf(medal(again, picked).getDrawable()).getCreatedFromResId());
        }
        assertEquals(R.drawable.moe_icon_un_selected, shadowOf(medal(again, "汉服达人").getDrawable()).getCreatedFromResId());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the medals' words are read as drawn
    public void theIdentityRowNamesEachMedalTheHeldOnesFirstInTheirColoursAndEachOpensItsForm() throws Exception {
        signIn("13877000208");
        long me = Long.parseLong(PendingLoginHelper.pendingLoginData.optString("user_id"));
        // an operator grants the hanfu and photographer certificates
        server.me.certify(me, 2, "Suzhou", false);
        server.me.certify(me, 0, "Suzhou", false);
        MainActivity main = identityRow();
        android.view.ViewGroup medals = main.findViewById(R.id.medalLevel_layout);
        until(() -> medals.getChildCount() == 5);
        // each medal says what it is, readable; the two held come first, each in its own colour, the others in one grey
        String[] words = {"摄影", "汉服", "COS", "JK/DK", "洛丽塔"};
        int[] colours = new int[words.length];
        for (int i = 0; i < words.length; i++) {
            assertTrue(words[i], holds(medals.getChildAt(i), words[i]));
            assertTrue(words[i], com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(medals, words[i]));
            View icon = ((android.view.ViewGroup) medals.getChildAt(i)).getChildAt(0);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            icon.draw(new android.graphics.Canvas(drawn));
            colours[i] = drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        }
        assertTrue(colours[0] != colours[1] && colours[0] != colours[2] && colours[1] != colours[2]);
        assertTrue(colours[2] == colours[3] && colours[2] == colours[4]);

        // the hanfu medal opens the hanfu form, the photographer's its own
        tap(medals.getChildAt(1));
        Activity hanfu = MeTabTest.startNext(main, ApplyAuthActivity.class);
        assertTrue(shows(hanfu.findViewById(R.id.client_layer_title_text), "汉服认证"));
        tap(medals.getChildAt(0));
        MeTabTest.startNext(main, IdentityPhotoActivity.class);
    }

    /** An account with no phone (signed in through QQ) that taps a medal whose form wants one is asked to bind a phone
     * first, and no form opens. */
    @Test
    public void anAccountWithNoPhoneIsAskedToBindOneBeforeTheHanfuForm() throws Exception {
        java.net.HttpURLConnection qq = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("moe.api")
                + "user/qq_login?open_id=qq-identity-0209&access_token=qq-token").openConnection();
        org.json.JSONObject account = new org.json.JSONObject(new String(qq.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data");
        signInAs(account.getString("user_id"), account.optString("session"));
        new com.zaltatro.moe.me.logic.UserProfileLogic("tag", callback).loadAccount(account.getString("user_id"));
        assertEquals("100001", next());
        server.me.certify(account.getLong("user_id"), 0, "Suzhou", false);
        MainActivity main = identityRow();
        android.view.ViewGroup medals = main.findViewById(R.id.medalLevel_layout);
        until(() -> medals.getChildCount() == 5);
        assertTrue(holds(medals.getChildAt(3), "汉服"));
        tap(medals.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "认证前请先绑定手机号"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** The identity hub, opened from the me tab's identity row, once its rows are loaded. */
    private static Activity hub(MainActivity main) throws Exception {
        tap(rowShowing((View) main.findViewById(R.id.myhome_title_bar).getParent(), "身份认证").findViewById(R.id.get_all_tv));
        Activity hub = MeTabTest.startNext(main, AuthenticationActivity.class);
        RecyclerView rows = hub.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() == 5);
        return hub;
    }

    /** The tick of that certificate's row in the hub, scrolled to as a user scrolls to it. */
    private static android.widget.ImageView medal(Activity hub, String title) {
        RecyclerView rows = hub.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount() && rowShowing(rows, title) == null; i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.widget.ImageView tick = rowShowing(rows, title).findViewById(R.id.iv_authentication_checked);
        assertTrue(tick.isShown());
        return tick;
    }

    @Test
    public void theCoserFormIsFilledThroughItsRowsAndThenPending() throws Exception {
        signIn("13877000201");
        post("5", "Rin's lantern cosplay");
        MainActivity main = identityRow();
        host.Taps.tap(rowShowing((View) main.findViewById(R.id.myhome_title_bar).getParent(), "身份认证").findViewById(R.id.get_all_tv));
        Activity hub = MeTabTest.startNext(main, AuthenticationActivity.class);
        assertTrue(shows(hub.getWindow().getDecorView(), "coser认证"));
        RecyclerView rows = hub.findViewById(R.id.recyclerView);
        // the certificate's own 前往认证 stands beside its title, in a word that reads on the button
        android.widget.TextView go = rowShowing(rows, "coser认证").findViewById(R.id.tv_authentication_status);
        View title = rowShowing(rows, "coser认证").findViewById(R.id.tv_authentication_title);
        int[] button = new int[2], words = new int[2];
        go.getLocationInWindow(button);
        title.getLocationInWindow(words);
        assertTrue(button[1] < words[1] + title.getHeight() && words[1] < button[1] + go.getHeight());
        assertTrue(contrast(go.getCurrentTextColor(), ((android.graphics.drawable.BitmapDrawable) go.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        host.Taps.tap(go);
        CnActivity form = MeTabTest.startNext(hub, CnActivity.class);
        assertTrue(shows(form.findViewById(R.id.tv_phone), "13877000201"));
        host.Taps.tap(form.findViewById(R.id.submit_btn));
        assertEquals("请输入CoserName", ShadowToast.getTextOfLatestToast());
        assertEquals("the names are taken, the city comes next", "请选择活跃城市", submitAfterTyping(form, R.id.submit_btn,
                new int[]{R.id.rl_cn_name, R.id.rl_real_name, R.id.rl_weibo_name}, "Rin Lantern", "Lin Rin", "rinlantern"));
        assertTrue(shows(form.findViewById(R.id.rl_real_name), "Lin Rin"));

        pickCityPostAndPictures(form, "Rin's lantern cosplay");
        Thread.sleep(900);
        host.Taps.tap(form.findViewById(R.id.submit_btn));
        until(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        Activity again = Robolectric.buildActivity(CnActivity.class, form.getIntent()).setup().get();
        assertTrue(shows(again.findViewById(R.id.rl_cn_name), "Rin Lantern"));
        assertTrue(shows(again.findViewById(R.id.submit_btn), "审核中"));
    }

    @Test
    public void thePhotographerFormOpensFromTheSettingsAndIsSentWhole() throws Exception {
        signIn("13877000202");
        post("5", "Rin's night market shots");
        MoeSetActivity settings = MeTabTest.tap(MeTabTest.meTab(), R.id.set_iv, MoeSetActivity.class);
        IdentityPhotoActivity form = MeTabTest.tap(settings, R.id.identity_photo_layout, IdentityPhotoActivity.class);
        assertTrue(shows(form.findViewById(R.id.tv_phone), "13877000202"));
        host.Taps.tap(form.findViewById(R.id.submit_btn));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择活跃城市", submitAfterTyping(form, R.id.submit_btn,
                new int[]{R.id.rl_real_name, R.id.rl_work_send, R.id.rl_cn_name}, "Rin Takahashi", "picshare", "RinShots"));
        assertTrue(shows(form.findViewById(R.id.rl_cn_name), "RinShots"));
        pickCityPostAndPictures(form, "Rin's night market shots");
        Thread.sleep(900);
        host.Taps.tap(form.findViewById(R.id.submit_btn));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Activity again = Robolectric.buildActivity(IdentityPhotoActivity.class, form.getIntent()).setup().get();
        assertTrue(shows(again.findViewById(R.id.rl_cn_name), "RinShots"));
        assertTrue(shows(again.findViewById(R.id.submit_btn), "审核中"));
    }

    @Test
    public void aCirclesSendSheetLeadsAnUncertifiedUserToTheUniformFormWhichIsSentWhole() throws Exception {
        signIn("13877000203");
        post("5", "Rin uniform lookbook");
        new BlockApplyLogic("tag", callback).submitBlockApply("Uniforms", "", "", "School uniform shoots", "1");
        assertEquals("2", next());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityInfoList(list, "Uniforms", Integer.parseInt((String) returned()), "", null);
        Activity circle = Robolectric.buildActivity(CommunityInfoListActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(circle.getWindow().getDecorView(), "School uniform shoots"));
        host.Taps.tap(circle.findViewById(R.id.to_apply));
        shadowOf(Looper.getMainLooper()).idle();
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_pick_layout));
        shadowOf(Looper.getMainLooper()).idle();
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
        Activity hub = MeTabTest.startNext(circle, AuthenticationActivity.class);
        android.support.v7.widget.RecyclerView rows = hub.findViewById(R.id.recyclerView);
        until(() -> rows.getAdapter().getItemCount() > 2);
        rows.scrollToPosition(2); // the user scrolls down to the uniform row, under the name and medals
        assertTrue(shows(rows, "制服达人"));
        host.Taps.tap(rowShowing(hub.findViewById(R.id.recyclerView), "制服达人").findViewById(R.id.tv_authentication_status));
        Intent form = null;
        for (int i = 0; i < STEPS && form == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            form = shadowOf(hub).getNextStartedActivity();
        }
        Activity apply = Robolectric.buildActivity(ApplyAuthActivity.class, form).setup().get();
        // the form takes its submit tap once the user's application state has loaded: once the button shows, the user
        // taps until it answers
        until(() -> {
            View submit = apply.findViewById(R.id.btn_auth_submit);
            return submit.isShown() && submit.getWidth() > 0 && host.Taps.tap(submit) && ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择城市", submitAfterTyping(apply, R.id.btn_auth_submit,
                new int[]{R.id.ll_auth_realname, R.id.ll_auth_platform, R.id.ll_auth_nickname}, "Rin Takahashi", "picshare", "RinUniform"));
        assertTrue(shows(apply.findViewById(R.id.ll_auth_nickname), "RinUniform"));
        // the city from its picker and the gender from its dialog; the post's link comes next
        confirmPicker(apply, R.id.ll_auth_city, "城市选择");
        host.Taps.tap(apply.findViewById(R.id.ll_auth_gender));
        shadowOf(Looper.getMainLooper()).idle();
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_female));
        assertTrue(shows(apply.findViewById(R.id.ll_auth_gender), "女"));
        Thread.sleep(900);
        host.Taps.tap(apply.findViewById(R.id.btn_auth_submit));
        assertEquals("请填写作品链接", ShadowToast.getTextOfLatestToast());
        pickPost(apply, R.id.tv_auth_copy_post_link, "Rin uniform lookbook");
        assertTrue(((TextView) apply.findViewById(R.id.tv_auth_post_link)).getText().length() > 0);
        java.io.File picture = devicePicture(apply);
        for (int slot : new int[]{R.id.dv_auth_post_photo1, R.id.dv_auth_post_photo2, R.id.dv_auth_post_photo3}) {
            pickPicture(apply, slot, picture);
        }
        // the form closes once its pictures are up and the application is sent
        until(() -> {
            host.Taps.tap(apply.findViewById(R.id.btn_auth_submit));
            return apply.isFinishing();
        });
        Activity again = Robolectric.buildActivity(ApplyAuthActivity.class, form).setup().get();
        assertTrue(shows(again.findViewById(R.id.ll_auth_nickname), "RinUniform"));
        assertTrue(shows(again.findViewById(R.id.btn_auth_submit), "审核中"));
    }

    /** Opens the picker (of that title) from the form's row and confirms what it shows. */
    public static void confirmPicker(Activity form, int row, String title) throws InterruptedException {
        host.Taps.tap(form.findViewById(row));
        until(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        shadowOf(Looper.getMainLooper()).idle();
        host.Taps.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())));
    }

    /** Picks the city in the form's picker, the link of the user's post of that title from her list, and a picture
     * from the device for each of the three photo slots. */
    private static void pickCityPostAndPictures(Activity form, String post) throws Exception {
        confirmPicker(form, R.id.rl_city, "活跃城市");
        pickPost(form, R.id.post_url_enter_tv, post);
        assertTrue(((TextView) form.findViewById(R.id.post_url_tv)).getText().length() > 0);
        java.io.File picture = devicePicture(form);
        for (int[] slot : new int[][]{{R.id.photo_one, R.id.add_one}, {R.id.photo_two, R.id.add_two}, {R.id.photo_three, R.id.add_three}}) {
            pickPicture(form, slot[0], picture);
            until(() -> !form.findViewById(slot[1]).isShown());
        }
    }

    /** Opens the user's posts from the form's entry and picks the one of that title; the form takes its link. */
    private static void pickPost(Activity form, int entry, String post) throws Exception {
        host.Taps.tap(form.findViewById(entry));
        Intent picking = shadowOf(form).getNextStartedActivity();
        Activity posts = Robolectric.buildActivity(com.zaltatro.moe.community.MyPostActivity.class, picking).setup().visible().get();
        host.Taps.tap(com.zaltatro.moe.community.CircleListsTest.row(posts.getWindow().getDecorView(), post));
        until(posts::isFinishing);
        shadowOf(form).receiveResult(picking, shadowOf(posts).getResultCode(), shadowOf(posts).getResultIntent());
    }

    /** A picture on the device. */
    public static java.io.File devicePicture(Activity form) throws java.io.IOException {
        java.io.File picture = new java.io.File(form.getCacheDir(), "costume.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Taps the photo slot and hands the form the picture, as the device's gallery picks it. */
    public static void pickPicture(Activity form, int slot, java.io.File picture) {
        host.Taps.tap(form.findViewById(slot));
        Intent gallery = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("RESULT_IMG_PATH", new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
    }

    /** Types each text into its row, through the name dialog that the row opens, then taps the submit button again
     * (once its debounce time has passed); gives what the form tells. */
    private static String submitAfterTyping(Activity form, int submit, int[] rows, String... texts) throws InterruptedException {
        for (int i = 0; i < rows.length; i++) {
            host.Taps.tap(form.findViewById(rows[i]));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.et_nickname)).setText(texts[i]);
            host.Taps.tap(dialog.findViewById(R.id.bt_logout_dailog_exit));
        }
        Thread.sleep(900);
        host.Taps.tap(form.findViewById(submit));
        return ShadowToast.getTextOfLatestToast();
    }
}
