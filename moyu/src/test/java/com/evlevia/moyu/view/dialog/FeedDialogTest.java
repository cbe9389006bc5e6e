/*
 * Checks the dialog behind the main screen's 投食 button. open() taps rb3, lets 100 ms of looper
 * time pass, taps the row holding the given entry and builds the TemplateActivity from the intent
 * that tap started. The test calls it twice on the same MainActivity, so each call takes the
 * latest dialog and the next started intent, then checks which fragment that page hosts.
 */
package com.evlevia.moyu.view.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.evlevia.moyu.view.fragment.publish.PublishFragment;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.lanlalin.common.base.app.TemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's 投食 button: its dialog's entries open the post form and the funding request. */
@RunWith(RobolectricTestRunner.class)
public class FeedDialogTest {

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /** Taps the 投食 button, then the dialog's entry with these words; the page that it opens. */
    private static TemplateActivity open(MainActivity main, String entry) {
        tap(main.findViewById(R.id.rb3));
        // a frame passes before the user's tap: the dialog's views are bound
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The whole row is tapped, not the text, and its nonzero height proves the dialog was laid
        // out.
        View row = (View) showing(dialog.getWindow().getDecorView(), entry).getParent();
        assertTrue(row.getHeight() > 0);
        tap(row);
        // The tap must also dismiss the dialog.
        assertFalse(dialog.isShowing());
        TemplateActivity page = Robolectric.buildActivity(TemplateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Each page's title must match the entry words that opened it.
        assertEquals(entry, ((TextView) page.findViewById(R.id.tvTemplateTitle)).getText().toString());
        return page;
    }

    @Test
    public void itsEntriesOpenThePostFormAndTheFundingRequest() throws Exception {
        // Opening the main screen needs a signed-in user, registered on a new server.
        signIn(register(MoyuApiServer.start(), "Feeder"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // get(0) takes the first fragment the template page added.
        assertTrue(open(main, "发表内容").getSupportFragmentManager().getFragments().get(0) instanceof PublishFishFragment);
        assertTrue(open(main, "申请投食").getSupportFragmentManager().getFragments().get(0) instanceof PublishFragment);
    }
}
