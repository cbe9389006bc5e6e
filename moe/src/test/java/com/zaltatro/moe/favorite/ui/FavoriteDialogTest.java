/*
 * Signs in one user who writes two posts, then a second user who opens each post's detail and taps
 * its favourite count to bring up the folder sheet. On the first post, the sheet's create row
 * opens CreateEditFavoriteActivity. The form refuses an empty title with a toast and finishes once
 * given one, and its result is fed back to the detail so the sheet lists the folder. In each round
 * the folder row's size, count and text contrast are checked before it is tapped, and the test
 * waits for the success toast and for the sheet to close. The second user's page then opens on its
 * favourites tab, where the folder tile lists both posts and opens the folder page. The folder is
 * finally deleted through its more button and a confirm dialog.
 */
package com.zaltatro.moe.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.ui.CommunityDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 收藏 sheet of a post's detail: a folder made from it (a title is needed), and two posts put in it, listed on the folder's page, then deleted, against the API stand-in. */
public class FavoriteDialogTest extends ApiServerTest {
    @Test
    public void aFolderMadeFromThePostsSheetTakesTwoPosts() throws Exception {
        signedInUser("13877053101");
        int[] posts = {post("5", "Wen's cape pattern"), post("5", "Wen's wig styling")};
        // xan[0] is what opens this user's page below.
        String[] xan = signedInUser("13877053102");

        for (int post : posts) {
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            Navigator.openCommunityDetail(list, post, null, 1, -1);
            Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // Comparing against posts[0] picks the title expected in each round.
            assertTrue(shows(detail.getWindow().getDecorView(), post == posts[0] ? "Wen's cape pattern" : "Wen's wig styling"));
            host.Taps.tap(detail.findViewById(R.id.tv_post_favor_count));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            View create = sheet.findViewById(R.id.tv_favorite_list_create);
            assertTrue(shows(create, "新建收藏夹"));
            if (post == posts[0]) {
                host.Taps.tap(create);
                Intent creating = shadowOf(detail).getNextStartedActivity();
                Activity form = Robolectric.buildActivity(CreateEditFavoriteActivity.class, creating).setup().get();
                host.Taps.tap(form.findViewById(R.id.client_layer_help_button));
                // A tap with no title must be refused with this toast, leaving the form open.
                assertEquals("请输入收藏夹名称", ShadowToast.getTextOfLatestToast());
                ((EditText) form.findViewById(R.id.et_create_edit_favorite_title)).setText("Xan's reference shelf");
                Thread.sleep(900);
                host.Taps.tap(form.findViewById(R.id.client_layer_help_button));
                // Polling until the form finishes shows it accepted the title and closed with a
                // result.
                until(form::isFinishing);
                // the sheet takes the folder back from the form, as the detail hands it the form's result
                shadowOf(detail).receiveResult(creating, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            }
            assertTrue(shows(sheet.findViewById(R.id.rv), "Xan's reference"));
            View folder = rowShowing(sheet.findViewById(R.id.rv), "Xan's reference");
            View cover = folder.findViewById(R.id.dv_favorite);
            // The cover must be shown at 28 pixels or more on each side.
            assertTrue("the folder's cover has its size", cover.isShown() && cover.getWidth() >= 28 && cover.getHeight() >= 28);
            // The fresh folder counts 0 in the first round and 1 in the second, after the first
            // post went in.
            assertTrue(shows(folder, post == posts[0] ? "0个内容" : "1个内容"));
            // the folder's name and count read on the sheet's ground
            int ground = ((android.graphics.drawable.ColorDrawable) ((View) sheet.findViewById(R.id.rv).getParent()).getBackground()).getColor();
            for (int word : new int[] {R.id.tv_favorite_title, R.id.tv_favorite_subtitle}) {
                // The contrast ratio of each text colour against the ground must be at least 2.5.
                assertTrue(contrast(((android.widget.TextView) folder.findViewById(word)).getCurrentTextColor(), ground) >= 2.5);
            }
            host.Taps.tap(folder);
            until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()) && !sheet.isShowing());
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
            // Resetting keeps the next round's wait from passing on this round's toast.
            ShadowToast.reset();
        }

        // the owner's page, its 收藏 tab, the folder: both posts, under the folder's title in one bar with the back button
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.zaltatro.moe.me.ui.MoeVisitorActivity.startActivity(caller, xan[0]);
        Activity page = Robolectric.buildActivity(com.zaltatro.moe.me.ui.MoeVisitorActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        View tabs = page.findViewById(com.pixiv.dfghsa.R.id.magic_indicator);
        assertTrue(shows(tabs, "收藏"));
        View tab = find(tabs, view -> view instanceof android.widget.TextView && "收藏".contentEquals(((android.widget.TextView) view).getText()));
        // The tab's text view may not take taps itself, so parents are climbed until a clickable
        // one is found.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        host.Taps.tap(tab);
        // The tab's folder list loads asynchronously, so the test waits until the folder's row
        // appears.
        until(() -> rowShowing(page.getWindow().getDecorView(), "Xan's reference") != null);
        // the folder list: the tile that makes a folder says so; a folder tile shows its cover, its count with its word and its more button, which offers 编辑收藏夹
        View tile = rowShowing(page.getWindow().getDecorView(), "Xan's reference");
        // The tile counts 2, one for each round's post.
        assertTrue(shows(tile, "2个内容") && shows(tile, "编辑") && tile.findViewById(R.id.favorite_cover).getHeight() > 1);
        host.Taps.tap(tile.findViewById(R.id.favorite_more_iv));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑收藏夹"));
        // Dismissing the sheet makes the next getLatestDialog refer to a newly opened dialog.
        ShadowDialog.getLatestDialog().dismiss();
        host.Taps.tap(rowShowing(page.getWindow().getDecorView(), "新建收藏夹"));
        assertEquals(CreateEditFavoriteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        host.Taps.tap(rowShowing(page.getWindow().getDecorView(), "Xan's reference"));
        Activity folder = Robolectric.buildActivity(FavoriteInfoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(shows(folder.getWindow().getDecorView(), "Wen's cape pattern") && shows(folder.getWindow().getDecorView(), "Wen's wig styling"));
        int[] back = new int[2], title = new int[2];
        folder.findViewById(R.id.client_layer_back_button).getLocationInWindow(back);
        folder.findViewById(R.id.client_layer_title_text).getLocationInWindow(title);
        // An equal y means the back button and the title share one bar row.
        assertEquals(back[1], title[1]);
        assertTrue(holds(folder.findViewById(R.id.client_layer_title_text), "Xan's reference"));

        // the folder deleted from its more button: the server's answer is toasted and the tile goes
        host.Taps.tap(tile.findViewById(R.id.favorite_more_iv));
        shadowOf(Looper.getMainLooper()).idle();
        View delete = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view instanceof android.widget.TextView && "删除".contentEquals(((android.widget.TextView) view).getText()));
        // As with the tab, the clickable ancestor of the text is what gets tapped.
        while (!delete.isClickable()) {
            delete = (View) delete.getParent();
        }
        host.Taps.tap(delete);
        shadowOf(Looper.getMainLooper()).idle();
        // The delete option opens a confirm dialog, and its confirm button does the deletion.
        host.Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Null means no row on the page shows the folder's title any more.
        assertEquals(null, rowShowing(page.getWindow().getDecorView(), "Xan's reference"));
    }
}
