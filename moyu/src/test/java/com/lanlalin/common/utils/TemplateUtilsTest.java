/*
 * Checks that TemplateUtils.startTemplate opens a TemplateActivity that shows the given title and
 * right-hand text and hosts an instance of the given Fragment class with the given arguments. It
 * also checks that tapping the left button finishes the activity. Robolectric records the started
 * Intent instead of launching it, so the test takes the Intent from the caller's shadow and builds
 * the activity from it.
 */
package com.lanlalin.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalin.common.R;
import com.lanlalin.common.base.app.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateUtilsTest {

    /**
     * Public and static with an implicit no-argument constructor, since a Fragment is created from
     * its class.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getContext());
            // Showing the argument lets the assertion on "value" prove that the Bundle reached the
            // fragment.
            view.setText(getArguments().getString("key"));
            return view;
        }
    }

    @Test
    public void opensTheFragmentAsAPageUnderItsTitle() {
        Activity from = Robolectric.setupActivity(Activity.class);
        Bundle arguments = new Bundle();
        arguments.putString("key", "value");
        TemplateUtils.startTemplate(from, Page.class, "Title", "Done", arguments);

        Intent intent = shadowOf(from).getNextStartedActivity();
        TemplateActivity page = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        assertEquals("Title", ((TextView) page.findViewById(R.id.tvTemplateTitle)).getText().toString());
        assertEquals("Done", ((TextView) page.findViewById(R.id.tvTemplateRight)).getText().toString());
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.flTemplateContainer);
        assertTrue(shown instanceof Page);
        assertEquals("value", ((TextView) shown.getView()).getText().toString());

        tap(page.findViewById(R.id.ibTemplateLeft));
        assertTrue(page.isFinishing());
    }
}
