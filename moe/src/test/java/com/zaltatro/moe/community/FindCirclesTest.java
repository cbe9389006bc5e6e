/*
 * Two Robolectric UI tests against the test server. The first opens the community tab, taps its
 * search button, builds the search screen from the captured intent, and checks that a blank query
 * is refused with a toast while a name query lists only the matching circles. The second opens the
 * creation form through the scheme router and fills it, with a cover picked and cropped through
 * faked activity results. It then submits the form and finds the new circle, with its uploaded
 * cover, through CommunityPartRequest.
 */
package com.zaltatro.moe.community;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Finding circles from the community tab's search, and a circle's application wall. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FindCirclesTest extends ApiServerTest {
    /**
     * Logs out after each test, so the next one starts with no signed-in user.
     */
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    @Test
    public void theSearchListsTheGroupsAndFindsCirclesByName() throws Exception {
        signedInUser("13800001551");
        // Three circles in one group, two of which share the word Armour, so the search can be
        // checked both for its matches and for an exclusion.
        int group = server.community.publishGroup("Armoury");
        CircleListsTest.openCircle("Armour circle", group);
        CircleListsTest.openCircle("Armour wigs", group);
        CircleListsTest.openCircle("Lace fronts", group);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_two);
        // Polls until the community tab's content holds the search button.
        until(() -> main.findViewById(R.id.client_layer_help_button) != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the tab is laid out before a user taps it
        // the tab's search button says what it is under its picture
        View searchButton = main.findViewById(R.id.main_content).findViewById(R.id.client_layer_help_button);
        assertTrue(ShortVideoServerTest.readable((View) searchButton.getParent(), "搜索"));
        tap(searchButton);
        // The tap only recorded the intent, and the search screen is then built from that intent
        // by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchPlateActivity.class.getName(), opened.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SearchPlateActivity.class, opened).setup().visible().get();
        View screen = search.getWindow().getDecorView();
        // the group tabs follow the hot and the newest circles' tabs
        until(() -> ((android.support.v4.view.ViewPager) search.findViewById(R.id.vp)).getAdapter() != null);
        ((android.support.v4.view.ViewPager) search.findViewById(R.id.vp)).setCurrentItem(1);
        // With item 1 of the pager chosen, a circle of the published group must show as a row.
        assertNotNull(CircleListsTest.row(screen, "Lace fronts"));

        EditText words = search.findViewById(R.id.et_search);
        // Whitespace alone counts as empty, and the toast below is the refusal.
        words.setText("  ");
        // Only a key-down Enter is dispatched, which is enough to start the search.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        words.setText("Armour");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View results = search.findViewById(R.id.rv_search);
        // Both Armour circles must show in the results, and the lace fronts circle must not.
        assertTrue(CircleListsTest.row(results, "Armour wigs").getHeight() > 0);
        assertTrue("+关注 stands inside its pill", inItsPill(CircleListsTest.row(results, "Armour wigs").findViewById(R.id.care_tv)));
        assertNotNull(CircleListsTest.row(results, "Armour circle"));
        assertTrue(!holds(results, "Lace fronts"));
    }

    @Test
    public void aLinkOpensTheCreationFormWhichMakesACircleWithItsCover() throws Exception {
        signedInUser("13800001552");
        server.community.publishGroup("Prop makers' group");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The router opens the form from a scheme link, and from only records the intent it
        // starts.
        com.zaltatro.moe.utils.SchemeRouter.openCreatePlatePage(from, android.net.Uri.parse("moe://create_block"));
        Activity form = Robolectric.buildActivity(CreatePlateActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        // the form's first step shows once the user's earlier application (none) has loaded
        until(() -> form.findViewById(R.id.parts) != null && ((android.support.v7.widget.RecyclerView) form.findViewById(R.id.parts)).getChildCount() > 0);
        // The parts list holds the group rows, and its last child is tapped later to choose the
        // group.
        android.support.v7.widget.RecyclerView groups = form.findViewById(R.id.parts);
        assertTrue(groups.getChildAt(0).getHeight() > 0);
        ((EditText) form.findViewById(R.id.name)).setText("Prop makers");
        tap(form.findViewById(R.id.save_next));
        // Saving with no cover yet is refused with this toast.
        assertEquals("请添加封面", ShadowToast.getTextOfLatestToast());

        // the cover: a picture picked from the album, then cut square (the crop screen's native cutter hands its file back)
        java.io.File picture = new java.io.File(form.getCacheDir(), "cover.png");
        // An 8 by 8 PNG is written to the cache so that the picker and crop results can name a
        // real file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form.findViewById(R.id.add_photo));
        // The first intent started for a result is the album picker, and its result carries the
        // path list under RESULT_IMG_PATH.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_IMG_PATH",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        // Receiving the picked path makes the form start the crop screen, whose result hands the
        // same file back as UCrop's output URI.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(picture)));
        // The photo layout turning visible shows that the cropped cover was taken.
        until(() -> form.findViewById(R.id.layout_photo).getVisibility() == View.VISIBLE);

        ((EditText) form.findViewById(R.id.memo)).setText("Foam, resin and paint");
        ((EditText) form.findViewById(R.id.reason)).setText("We build props every week");
        // The last group row in the parts list is chosen.
        tap(groups.getChildAt(groups.getChildCount() - 1));
        tap(form.findViewById(R.id.save_next));
        // Waits for the submit to settle, with the save button either gone from the screen or
        // enabled again.
        until(() -> form.findViewById(R.id.save_next) == null || form.findViewById(R.id.save_next).isEnabled());
        // Looks the new circle up by its name through the app's own request and takes the first
        // result.
        new com.zaltatro.moe.community.logic.CommunityPartRequest("tag", callback).requestPlates("Prop makers", 20, 1);
        assertEquals("3", next());
        com.zaltatro.moe.community.entity.Plate made = ((java.util.List<com.zaltatro.moe.community.entity.Plate>) returned()).get(0);
        assertEquals("Prop makers", made.getTitle());
        assertEquals("Foam, resin and paint", made.getDescription());
        // An image path with /files/ shows that the cover went through the server's file storage.
        assertTrue(made.getImage().contains("/files/"));
    }
}
