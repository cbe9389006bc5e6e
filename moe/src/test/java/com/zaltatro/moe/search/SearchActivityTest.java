package com.zaltatro.moe.search;

import static host.Taps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.R;
import com.zaltatro.moe.base.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The search page, opened from the home tab's search box and from a topic tag, showing the posts the server finds. */
public class SearchActivityTest extends ApiServerTest {
    @Test
    public void typedWordsFindThePost() throws Exception {
        signUp("13700006201", "secret201");
        post("7", "Steampunk goggles");
        post("7", "Cyberpunk visor");

        Activity search = open(null);
        assertFalse("nothing typed, nothing to search", search.findViewById(R.id.tv_search).isEnabled());
        ((EditText) search.findViewById(R.id.et_search)).setText("Steampunk");
        tap(search.findViewById(R.id.tv_search));
        assertTrue(shows(search.getWindow().getDecorView(), "Steampunk goggles"));
        assertFalse(holds(search.getWindow().getDecorView(), "Cyberpunk visor"));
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
            Navigator.openSearch(home);
        } else {
            Navigator.openSearchWithSubject(home, subject);
        }
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
