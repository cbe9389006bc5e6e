/*
 * Checks that the repeat-login dialog's confirm button sends the token.repeat.login.click message
 * once, starts the account screen and finishes itself. A plain Object registered with the default
 * Messenger records the message. tearDown unregisters it so the shared messenger keeps no
 * recipient from this test.
 */
package com.evlevia.moyu.view.dialog;

import android.app.Activity;
import android.content.Intent;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.account.AccountActivity;
import com.lanlalin.common.messenger.Messenger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepeatLoginDialogTest {
    private final Object recipient = new Object();

    @After
    public void tearDown() {
        Messenger.getDefault().unregister(recipient);
    }

    @Test
    public void confirmingClosesTheMainScreenAndOpensLogin() {
        List<String> sent = new ArrayList<>();
        Messenger.getDefault().register(recipient, "token.repeat.login.click", () -> sent.add("click"));
        Activity dialog = Robolectric.setupActivity(RepeatLoginDialog.class);

        tap(dialog.findViewById(R.id.btnConfirm));

        // Exactly one message shows the confirm tap sent it once.
        assertEquals(1, sent.size());
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
