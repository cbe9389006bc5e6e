/*
 * Runs the transparent BaseQQShareActivity from the intents that QqLoginManager and ShareDialog
 * start, and checks each request reaches the QQ SDK and its answer comes back. withQq gives a
 * plain activity and initialises the manager singleton with the default app id. Robolectric
 * records started intents without launching them, so each one is read from the source activity's
 * shadow and built into a screen by hand. A screen started without extras must show a toast and
 * finish.
 */
package com.zaltatro.qq_module;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pixiv.dfghsa.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The transparent QQ screen: the login, re-auth and share that QqLoginManager starts it for reach the QQ SDK. */
@RunWith(RobolectricTestRunner.class)
public class BaseQQShareActivityTest {

    /**
     * The manager is a singleton, so what initWithDefaultAppId sets carries over between tests.
     */
    private static Activity withQq() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QqLoginManager.getInstance().initWithDefaultAppId(from);
        return from;
    }

    @Test
    public void loginAndReAuthHandTheSdkItsAnswerAndATapCloses() {
        Activity from = withQq();
        // Records each outcome in order: "complete", the error message, or "cancel".
        List<String> answers = new ArrayList<>();
        IUiListener listener = new IUiListener() {
            public void onComplete(Object response) {
                answers.add("complete");
            }

            public void onError(UiError error) {
                answers.add(error.errorMessage);
            }

            public void onCancel() {
                answers.add("cancel");
            }
        };
        QqLoginManager.getInstance().login(from, listener);
        // Building the screen from the recorded intent runs the login during setup, so its answer
        // is already in answers[0] when setup returns.
        BaseQQShareActivity login = Robolectric.buildActivity(BaseQQShareActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("complete", answers.get(0));
        // A tap on the transparent root closes the screen.
        tap(login.findViewById(R.id.root_layout));
        assertTrue(login.isFinishing());

        // Re-auth reuses the same listener; its answer is appended, and only the count of 2 is
        // checked, not which callback ran.
        QqLoginManager.getInstance().startReAuthActivity(from, listener);
        Intent reAuth = shadowOf(from).getNextStartedActivity();
        // The action type extra tells the screen which job to run; re-auth carries 9011, while
        // login carries 11101 in QqLoginManagerTest.
        assertEquals(9011, reAuth.getIntExtra("KG_ACTION_TYPE", 0));
        Robolectric.buildActivity(BaseQQShareActivity.class, reAuth).setup();
        assertEquals(2, answers.size());
    }

    @Test
    public void theShareSheetsQqItemSharesThePageThroughTheScreen() {
        Activity from = withQq();
        // A web-page post with title, subtitle, image and link; content and copy text are empty
        // and type 104 is passed as it stands.
        ShareDialog dialog = new ShareDialog(from, new ShareContent() {
            public int getInShareType() { return 0; }
            public String getShareBitmapUrl() { return "http://img.example/1.png"; }
            public int getShareType() { return 104; }
            public String getShareContent() { return ""; }
            public String getShareSubtitleTitle() { return "a post"; }
            public String getShareWebpageUrl() { return "http://h5.example/post/1"; }
            public String getShareTitle() { return "post"; }
            public String getShareCopyContent() { return ""; }
        });
        dialog.show();
        // Idling lets the sheet attach its item list before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.mShareRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 800);
        // The QQ item is at adapter position 2; reordering the sheet's items changes which item
        // this taps.
        tap(list.findViewHolderForAdapterPosition(2).itemView);

        Intent share = shadowOf(from).getNextStartedActivity();
        assertEquals(BaseQQShareActivity.class.getName(), share.getComponent().getClassName());
        // The post's link travels as targetUrl, and cflag is 1.
        assertEquals("http://h5.example/post/1", share.getStringExtra("targetUrl"));
        assertEquals(1, share.getIntExtra("cflag", 0));
        Robolectric.buildActivity(BaseQQShareActivity.class, share).setup();
        // Idling after setup delivers the SDK's answer back to the sheet, which then shows the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK's answer comes back to the sheet under the QQ type.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutExtrasTheScreenCloses() {
        // No intent extras at all, so the screen has nothing to run.
        BaseQQShareActivity screen = Robolectric.buildActivity(BaseQQShareActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("分享参数有误!", ShadowToast.getTextOfLatestToast());
    }
}
