/*
 * Checks that QqLoginManager.login, after initWithDefaultAppId, starts BaseQQShareActivity with
 * action type 11101 and keeps the very listener it was given, so the screen can answer it later.
 * The started intent is read from the activity's shadow rather than launched.
 */
package com.zaltatro.qq_module;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QqLoginManagerTest {

    /**
     * The callbacks do nothing; the test compares only the listener's identity.
     */
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    @Test
    public void loginOpensTheQqScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QqLoginManager manager = QqLoginManager.getInstance();
        manager.initWithDefaultAppId(activity);

        // the QQ stand-in counts as the installed QQ app
        manager.login(activity, listener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseQQShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11101, started.getIntExtra("KG_ACTION_TYPE", 0));
        // assertSame: the stored listener must be this instance, not a copy or wrapper.
        assertSame(listener, manager.getListener());
    }
}
