/*
 * Opens a circle's page and its edit screen on the test server, and checks what they show and
 * where their buttons lead. Circles are made through BlockApplyLogic and read back through
 * CommunityPostLoader's detail request. Each page is built from the intent that Navigator starts
 * on a bare host activity. MyApplication's isLogin flag is switched off and on to reach both the
 * login prompt and the signed-in path.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.CircleListsTest;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A circle's page as the lists open it (its header from the circle the server keeps), and its founder editing its description from the introduction. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CircleScreensTest extends ApiServerTest {
    /**
     * Submits a circle application with this name, this description and type "1". It returns the
     * new circle's id, which the logic hands back as a string.
     */
    private static int openCircle(String name, String description) throws Exception {
        new BlockApplyLogic("tag", callback).submitBlockApply(name, "", "", description, "1");
        assertEquals("2", next());
        return Integer.parseInt((String) returned());
    }

    /**
     * Serves both to fill the edit screen's key_entity extra and to read back the saved
     * description afterwards.
     */
    private static CmyInfoListDetailEntity detail(int circle) throws Exception {
        new CommunityPostLoader("tag", callback).requestBlockDetail(circle, 20);
        assertEquals("512", next());
        return returned();
    }

    /**
     * Every circle is opened under the fixed name Armour. The header's description still comes
     * from the circle kept on the server, as the first test checks.
     */
    private static Activity openPage(int circle) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityInfoList(list, "Armour", circle, "", null);
        return Robolectric.buildActivity(CommunityInfoListActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void theCirclePageShowsTheCircleAndItsPosts() throws Exception {
        signUp("13800000161", "secret161");
        int circle = openCircle("Armour", "Foam and EVA");
        post(String.valueOf(circle), "Helmet paint job");
        post(String.valueOf(circle), "Cape pattern");

        Activity circlePage = openPage(circle);
        View page = circlePage.getWindow().getDecorView();
        assertTrue(shows(page, "Foam and EVA"));
        // A height above zero means the post row was laid out, not only present in the tree.
        assertTrue(CircleListsTest.row(page, "Helmet paint job").getHeight() > 0);
        assertNotNull(CircleListsTest.row(page, "Cape pattern"));
        // the bar's share button says what it is under its picture, and opens the share sheet
        View share = page.findViewById(R.id.more_iv);
        assertTrue(ShortVideoServerTest.readable((View) share.getParent(), "分享"));
        tap(share);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友"));
        ShadowDialog.getLatestDialog().dismiss();
        // The bar's back button has to finish the circle page.
        tap(page.findViewById(R.id.client_layer_back_button));
        assertTrue(circlePage.isFinishing());
    }

    @Test
    public void theCirclesPostButtonOpensTheSendSheetWhoseEntriesOpenTheComposers() throws Exception {
        signUp("13800000163", "secret163");
        int circle = openCircle("Props", "Swords and shields");
        Activity page = openPage(circle);
        assertTrue(shows(page.getWindow().getDecorView(), "Swords and shields"));
        // With isLogin false, the post button raises the login prompt instead of the send sheet.
        MyApplication.getInstance().isLogin = false;
        tap(page.findViewById(R.id.to_apply));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该操作要登录才能使用哦!"));

        // With login back on, the same button opens the sheet. Its picture-and-text entry starts
        // SendTxtImgActivity and closes the sheet.
        MyApplication.getInstance().isLogin = true;
        tap(page.findViewById(R.id.to_apply));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the dialog is laid out before a user taps it
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(holds(sheet.getWindow().getDecorView(), "图文"));
        tap(sheet.findViewById(R.id.picLayout));
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(SendTxtImgActivity.class.getName(), article.getComponent().getClassName());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theFounderEditsTheDescription() throws Exception {
        signUp("13800000162", "secret162");
        int circle = openCircle("Wigs", "Styling");
        Intent edit = new Intent(Robolectric.buildActivity(Activity.class).get(), CommunityEditActivity.class);
        // The editor takes the circle's detail from the key_entity extra, so its field starts with
        // the stored description.
        edit.putExtra("key_entity", detail(circle));
        Activity editor = Robolectric.buildActivity(CommunityEditActivity.class, edit).setup().visible().get();
        assertEquals("Styling", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        // its bar comes first: 修改资料 and 完成 level with the back at its left, the field below
        assertTrue(barComesFirst(editor, R.id.editText));
        ((EditText) editor.findViewById(R.id.editText)).setText("Styling and heat care");
        // the count of the characters left says what it counts
        View count = (View) editor.findViewById(R.id.tv_content_count).getParent();
        // 21 characters are typed and the count shows 229 remaining.
        assertTrue(ShortVideoServerTest.readable(count, "还可输入") && ShortVideoServerTest.readable(count, "229"));
        tap(editor.findViewById(R.id.client_layer_help_button));

        // Polls up to STEPS times, sleeping 50 ms and idling the main looper each time, until the
        // save finishes the editor.
        for (int i = 0; i < STEPS && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(editor.isFinishing());
        // A fresh detail read from the server confirms that the new description was stored.
        assertEquals("Styling and heat care", detail(circle).getDescription());
    }

    @Test
    public void anUntouchedDescriptionClosesOnBackWithoutAsking() throws Exception {
        signUp("13800000164", "secret164");
        int circle = openCircle("Props", "Foam props");
        Intent edit = new Intent(Robolectric.buildActivity(Activity.class).get(), CommunityEditActivity.class);
        edit.putExtra("key_entity", detail(circle));
        Activity editor = Robolectric.buildActivity(CommunityEditActivity.class, edit).setup().visible().get();
        // With the text unchanged, back finishes the editor at once, with no dialog raised.
        tap(editor.findViewById(R.id.client_layer_back_button));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aPostRowsBarCheersSharesAndOpensTheMenu() throws Exception {
        signedInUser("13800000411");
        int circle = openCircle("Capes", "Cape making");
        post(String.valueOf(circle), "Cape lining");
        post(String.valueOf(circle), "Cape clasp");
        View page = openPage(circle).getWindow().getDecorView();
        View row = CircleListsTest.row(page, "Cape lining");
        assertTrue(CircleListsTest.row(page, "Cape clasp").getHeight() > 0);

        // With isLogin false, the cheer button raises the login prompt instead of cheering.
        MyApplication.getInstance().isLogin = false;
        tap(row.findViewById(R.id.layout_opt));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该操作要登录才能使用哦!"));
        ShadowDialog.getLatestDialog().dismiss();

        MyApplication.getInstance().isLogin = true;
        Thread.sleep(1000); // the user reads the prompt (the bar takes no second tap within 800 ms)
        assertEquals("应援", ((TextView) row.findViewById(R.id.tv_opt)).getText().toString());
        tap(row.findViewById(R.id.layout_opt));
        // Once cheered, the count replaces the word on the button.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_opt)).getText().toString());
        Thread.sleep(300); // the cheer reaches the server before the page is opened again
        // A freshly opened page reads the cheer count from the server, showing that the cheer was
        // stored and not only drawn.
        TextView stored = CircleListsTest.row(openPage(circle).getWindow().getDecorView(), "Cape lining").findViewById(R.id.tv_opt);
        until(() -> "1".equals(stored.getText().toString()));
        assertEquals("1", stored.getText().toString());

        // The row's share opens the share sheet, and its more button opens a menu that offers
        // delete.
        tap(row.findViewById(R.id.layout_share));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(row.findViewById(R.id.layout_more));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
    }
}
