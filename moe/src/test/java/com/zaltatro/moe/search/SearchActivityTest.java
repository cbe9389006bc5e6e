/*
 * Opens SearchActivity from a plain activity through Navigator, builds it from the recorded intent
 * and checks what it shows once posts and users exist on the server. Native graphics mode lets the
 * test judge whether the clear button's image is really drawn. The open helper picks the entry
 * point: with no subject the empty search page, with one the page that searches at once.
 */
package com.zaltatro.moe.search;

import static host.Taps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.base.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The search page, opened from the home tab's search box and from a topic tag, showing the posts the server finds. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SearchActivityTest extends ApiServerTest {
    @Test
    public void typedWordsFindThePost() throws Exception {
        signUp("13700006201", "secret201");
        post("7", "Steampunk goggles");
        post("7", "Cyberpunk visor");

        Activity search = open(null);
        assertFalse("nothing typed, nothing to search", search.findViewById(R.id.tv_search).isEnabled());
        ((EditText) search.findViewById(R.id.et_search)).setText("steampunk");
        assertTrue("the typed word's clear button shows its picture", search.findViewById(R.id.iv_clear_et).isShown() && pictured(search.findViewById(R.id.iv_clear_et)));
        // The lowercase query must find the capitalised title, while the other post must not show.
        tap(search.findViewById(R.id.tv_search));
        assertTrue("words found whatever their case", shows(search.getWindow().getDecorView(), "Steampunk goggles"));
        assertFalse(holds(search.getWindow().getDecorView(), "Cyberpunk visor"));

        // the 用户 tab finds the user by name: a 60dp avatar with the name beside it
        ((EditText) search.findViewById(R.id.et_search)).setText("Mei6201");
        tap(search.findViewById(R.id.tv_search));
        View tab = find(search.getWindow().getDecorView(), view -> view instanceof TextView && "用户".contentEquals(((TextView) view).getText()));
        // The tab's label sits inside a clickable container, so the walk climbs parents until it
        // reaches the view that takes taps.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        // A user row is a shown child of a RecyclerView that has the name view and holds the
        // searched name; the test polls for it because results arrive after the tap.
        java.util.function.Supplier<View> found = () -> find(search.getWindow().getDecorView(), row -> row.isShown()
                && row.getParent() instanceof android.support.v7.widget.RecyclerView && row.findViewById(R.id.tv_search_user_name) != null && holds(row, "Mei6201"));
        until(() -> found.get() != null);
        View user = found.get();
        View avatar = user.findViewById(R.id.iv_search_user_icon), name = user.findViewById(R.id.tv_search_user_name);
        // 60 dp turned into pixels at the screen's density: 60 px at density 1.0, 120 px at 2.0.
        int side = Math.round(60 * search.getResources().getDisplayMetrics().density);
        assertTrue(avatar.getWidth() == side && avatar.getHeight() == side);
        int[] at = new int[2], nameAt = new int[2];
        avatar.getLocationInWindow(at);
        name.getLocationInWindow(nameAt);
        // The name starts at or right of the avatar's right edge, and its top is above the
        // avatar's bottom, so it sits beside the avatar and not under it.
        assertTrue("the name beside the avatar", nameAt[0] >= at[0] + side && nameAt[1] < at[1] + side);
        tap(search.findViewById(R.id.iv_back));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aTopicTagSearchesAtOnce() throws Exception {
        signUp("13700006202", "secret202");
        post("7", "Dieselpunk armour");

        assertTrue(shows(open("Dieselpunk").getWindow().getDecorView(), "Dieselpunk armour"));
    }

    private static Activity open(String subject) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        if (subject == null) {
            // Both calls record an intent on home instead of starting an activity, and the return
            // line reads that intent back.
            Navigator.openSearch(home);
        } else {
            Navigator.openSearchWithSubject(home, subject);
        }
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
