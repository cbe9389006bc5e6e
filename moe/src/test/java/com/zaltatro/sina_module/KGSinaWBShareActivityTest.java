/*
 * Follows a share through the share utility into the share screen. With the target app's package
 * absent, the call shows a toast and starts nothing. Once the package is installed in the shadow
 * package manager, the call starts the screen, and a result fed to its onActivityResult reaches
 * the listener. The second test builds the screen directly with an unhandled kind, so its failure
 * reaches the manager's own callback instead. Both report into the one results list, which is
 * compared as a string.
 */
package com.zaltatro.sina_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.common.share.platform.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Weibo share screen that SinaShareManager opens: it hands the page to the Weibo SDK and reports its result. */
@RunWith(RobolectricTestRunner.class)
public class KGSinaWBShareActivityTest {

    /**
     * Each callback adds one entry of the form "<shareType> <outcome>", so a whole test's outcome
     * compares as one string such as "[106 done]".
     */
    private final List<String> results = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        public void onError(int shareType, ErrorMsg errorMsg) {
            results.add(shareType + " " + errorMsg.getMessage());
        }

        public void onComplete(int shareType, CompleteMsg completeMsg) {
            results.add(shareType + " done");
        }

        public void onCancel(int shareType, CancelMsg cancleMsg) {
            results.add(shareType + " cancel");
        }

        public void onStart(int shareType) {
        }
    };

    /**
     * getShareType returns 106, the same number the test passes to the share call.
     */
    private final ShareContent page = new ShareContent() {
        public int getInShareType() { return 0; }
        public String getShareBitmapUrl() { return ""; }
        public int getShareType() { return 106; }
        public String getShareContent() { return "look"; }
        public String getShareSubtitleTitle() { return ""; }
        public String getShareWebpageUrl() { return "http://h5.example/post/2"; }
        public String getShareTitle() { return "post"; }
        public String getShareCopyContent() { return ""; }
    };

    @Test
    public void aWeiboShareOpensTheScreenWhichReportsTheResult() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With no package of that name installed, nothing is started and only the not-installed
        // toast appears.
        ShareUtils.shareToWeibo(from, page, 106, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The null shows that the install check comes before any intent is built.
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals("当前手机未安装新浪微博", ShadowToast.getTextOfLatestToast());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering the package with the shadow package manager is enough for the second call to
        // pass the install check.
        shadowOf(from.getPackageManager()).installPackage(weibo);
        ShareUtils.shareToWeibo(from, page, 106, listener);
        Intent open = shadowOf(from).getNextStartedActivity();
        // The screen learns the kind of share from "kg_sina_share_type". For this content the
        // intent carries 3.
        assertEquals(3, open.getIntExtra("kg_sina_share_type", 0));

        KGSinaWBShareActivity screen = Robolectric.buildActivity(KGSinaWBShareActivity.class, open).setup().get();
        // Request code 1 with RESULT_OK is fed in directly. The listener then receives a
        // completion for type 106, and the screen finishes.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals("[106 done]", results.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownShareTypeFailsAndCloses() {
        // This test does not go through the share call, so the failure reaches the callback set on
        // the manager's shared instance, not the listener.
        SinaShareManager.getInstance().setShareListener(new SinaShareCallback() {
            public void onShareSuccess() {
            }

            public void onShareFail() {
                results.add("fail");
            }

            public void onShareCancel() {
            }
        });
        // Kind 1 is not handled by the screen, so setup alone reports the failure and finishes the
        // screen.
        KGSinaWBShareActivity screen = Robolectric.buildActivity(KGSinaWBShareActivity.class,
                new Intent().putExtra("kg_sina_share_type", 1)).setup().get();
        assertEquals("[fail]", results.toString());
        assertTrue(screen.isFinishing());
    }
}
