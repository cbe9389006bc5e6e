/*
 * Tests the post composer as a circle page opens it. compose() builds a circle with id "31" and
 * lets Navigator.sendPost start the composer. It checks the target class and builds the started
 * intent into a visible activity, and every test begins from there. The first test signs up, fills
 * the title and body, sends, and polls until the sent screen starts. It then reads circle 31's
 * posts back through CommunityPostLoader and expects the new post first. The other two tests check
 * that the two radio buttons exclude each other, and that a body without a title is refused with a
 * toast and opens no screen.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.logic.CommunityPostLoader;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The post composer opened on a circle, as the circle page's send dialog opens it. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SendCommunityActivityTest extends ApiServerTest {
    private Activity compose(Activity from) {
        Plate circle = new Plate();
        circle.setId("31");
        circle.setTitle("Props");
        Navigator.sendPost(from, circle);
        Intent opened = shadowOf(from).getNextStartedActivity();
        // Checking the class before building lets a wrong target fail here, not as a later setup
        // error.
        assertEquals(SendCommunityActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SendCommunityActivity.class, opened).setup().visible().get();
    }

    @Test
    public void aPostReachesTheCircleAndTheSentScreenOpens() throws Exception {
        signUp("13800000121", "secret121");
        Activity circlePage = Robolectric.buildActivity(Activity.class).setup().get();
        Activity composer = compose(circlePage);
        ((EditText) composer.findViewById(R.id.titleEdit)).setText("Foam armour");
        ((EditText) composer.findViewById(R.id.edit_msg)).setText("EVA foam, heat gun, primer");
        // the count of the characters left says what it counts, readable on the page
        android.widget.TextView left = composer.findViewById(R.id.tv_content_count);
        // readable is called on the parent so that the label and the remaining count are both
        // looked for in one container.
        View count = (View) left.getParent();
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(count, "还可输入")
                && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(count, left.getText().toString()));
        // The bar's help button acts as the send button on this screen.
        tap(composer.findViewById(R.id.client_layer_help_button));

        Intent sent = null;
        // Sending goes through a request, so each step sleeps 50 ms of real time and advances the
        // main looper by 50 ms, for at most STEPS steps. If nothing starts, sent stays null and
        // the next line throws.
        for (int i = 0; i < STEPS && sent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sent = shadowOf(composer).getNextStartedActivity();
        }
        assertEquals(SendPostOKActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue(composer.isFinishing());
        // The 31 matches the circle id set in compose(), so the posts read back are that circle's.
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, 31, 1, 20);
        next();
        List<Post> inCircle = returned();
        assertEquals("Foam armour", inCircle.get(0).getTitle());
        assertEquals("EVA foam, heat gun, primer", inCircle.get(0).getContent());
    }

    @Test
    public void originalAndCopyTappedInTurnLeaveOnlyTheLastChecked() {
        Activity composer = compose(Robolectric.buildActivity(Activity.class).setup().get());
        tap(composer.findViewById(R.id.cb_original));
        tap(composer.findViewById(R.id.cb_copy));
        assertTrue(((android.widget.RadioButton) composer.findViewById(R.id.cb_copy)).isChecked());
        // Tapping original and then copy must leave only copy checked.
        assertTrue(!((android.widget.RadioButton) composer.findViewById(R.id.cb_original)).isChecked());
    }

    @Test
    public void aPostWithoutTitleIsNotSent() throws Exception {
        Activity composer = compose(Robolectric.buildActivity(Activity.class).setup().get());
        ((EditText) composer.findViewById(R.id.edit_msg)).setText("text only");
        tap(composer.findViewById(R.id.client_layer_help_button));
        assertEquals("哎呀~标题漏填了哦", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the refused send started nothing.
        assertNull(shadowOf(composer).getNextStartedActivity());
    }
}
