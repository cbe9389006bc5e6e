/*
 * Checks the card that shows another user's profile, reached from that user's home page. For each
 * of two owners it signs the owner in, saves a sex code and city through UpdateUserInfoRequest,
 * and waits for the answer counter to move. It then signs the viewer in, opens the owner's home
 * via PageRouter, taps the header picture and builds the page that tap started. On the card it
 * reads each labelled value through besideLabel, waits for the placeholder avatar to draw, and
 * checks that tapping the avatar shows a dialog. next() builds each page from the intent the
 * previous one started, so every step goes through the app's own routing.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.protocol.user.UpdateUserInfoRequest;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The guest card as another user's page opens it (a tap on their picture): one bar titled 个人信息, each value (the
 * sex and city the user set) beside its label. */
public class SvGuestUserInfoFragmentTest extends ShortVideoServerTest {

    private static SVFragContainerActivity next(Activity from) {
        return Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The value shown beside the label, in the label's row. */
    private static String besideLabel(View page, String label) {
        // Finds a shown TextView whose text equals the label, then searches its parent for a
        // TextView other than the label itself. This works only while label and value share one
        // parent row.
        View shownLabel = find(page, view -> view.isShown() && view instanceof TextView && label.contentEquals(((TextView) view).getText()));
        View row = (View) shownLabel.getParent();
        return String.valueOf(((TextView) find(row, view -> view instanceof TextView && view != shownLabel)).getText());
    }

    /** Whether the view's picture covers its middle once its fade-in (which the first drawing starts) has run. */
    private static boolean drawsItsMiddle(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bitmap is cleared before the second drawing so pixels left by the first, partly
        // faded drawing do not count. Only a fully opaque centre pixel (alpha 255) passes.
        picture.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(picture));
        return Color.alpha(picture.getPixel(view.getWidth() / 2, view.getHeight() / 2)) == 255;
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void anotherUsersPictureOpensTheirCardWithLabelledValues() throws Exception {
        long viewer = user("13900043101");
        // Each row holds a phone, the sex code sent to the server, the label the card should show
        // for that code, and a city; code 2 is expected as 女 and code 1 as 男.
        String[][] owners = {{"13900043102", "2", "女", "Qingdao"}, {"13900043103", "1", "男", "Dalian"}};
        for (String[] set : owners) {
            String phone = set[0];
            long owner = user(phone);
            signIn(owner);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // The count is taken before the request so the wait below ends on this request's
            // answer, not on an earlier one.
            int answered = answers.get();
            new UpdateUserInfoRequest(caller).updateUserInfo(null, null, Integer.valueOf(set[1]), set[3], ignored);
            assertTrue(waitUntil(() -> answers.get() > answered));
            signIn(viewer);
            PageRouter.openUserHome(caller, owner);
            SVFragContainerActivity home = next(caller);
            // The expected name is Mei plus the phone from index 7: for 13900043102 that is
            // Mei3102, for 13900043103 Mei3103.
            String name = "Mei" + phone.substring(7);
            assertTrue(shows(home.getWindow().getDecorView(), name));
            letTapThrough();
            tap(home.findViewById(R.id.header_iv));

            SVFragContainerActivity cardPage = next(home);
            View card = cardPage.getWindow().getDecorView();
            assertTrue(shows(card, name));
            // one bar, titled as the user's page asks
            List<CustomTopBar> bars = shownBars(card);
            assertEquals(1, bars.size());
            assertEquals("个人信息", String.valueOf(bars.get(0).getTitleTextView().getText()));
            assertEquals(name, besideLabel(card, "昵称"));
            // The ID row must show the owner's numeric user id as plain decimal text.
            assertEquals(String.valueOf(owner), besideLabel(card, "ID"));
            assertEquals(set[2], besideLabel(card, "性别"));
            assertEquals(set[3], besideLabel(card, "所在地"));
            // the user has no picture: the avatar's row shows the placeholder
            View avatar = cardPage.findViewById(R.id.fx_user_update_photo);
            assertTrue(waitUntil(() -> drawsItsMiddle(avatar)));
            // the picture opens full screen
            tap(cardPage.findViewById(R.id.fx_user_update_photo));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
