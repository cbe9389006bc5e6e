/*
 * Opens a ShareDialog for a post in a plain activity, taps items by adapter position, and follows
 * what each item does. MoeApiServer is started once for the class. Weibo is made to look installed
 * through the shadow package manager, so its item opens KGSinaWBShareActivity, whose OK result
 * shows a toast. No WeChat package is installed, so that item ends in a toast. waitFor advances
 * the looper clock while sleeping because the picture loads asynchronously.
 */
package com.zaltatro.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.sina_module.KGSinaWBShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.moe.MoeApiServer;

/** A post without pictures shared from its row's sheet: the Weibo and WeChat items load the author's picture (the
 * default avatar, which the API stand-in serves) first, then hand the post on. Pictures are decoded by the host's
 * native graphics, as a device decodes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostShareItemsTest {
    /** The stand-in, which the app's settings point at, serves the picture. */
    @BeforeClass
    public static void startServer() throws Exception {
        MoeApiServer.start();
    }

    /**
     * Builds a new activity and sheet for each tap. Measuring and laying out the list at 720 by
     * 800 binds its holders; without that, findViewHolderForAdapterPosition would return null. The
     * label check confirms that the position is the expected item.
     */
    private static void tap(Post post, int position, String label) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog sheet = new ShareDialog(list, post);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = sheet.findViewById(R.id.mShareRecyclerView);
        items.measure(0, 0);
        items.layout(0, 0, 720, 800);
        RecyclerView.ViewHolder item = items.findViewHolderForAdapterPosition(position);
        assertEquals(label, ((TextView) item.itemView.findViewById(R.id.tv_share)).getText().toString());
        host.Taps.tap(item.itemView);
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds, advancing the looper clock by the
     * same 50 ms so delayed posts run. It does not fail on its own, so callers assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void weiboAndWechatLoadTheDefaultAvatarAndGoOn() throws Exception {
        Post post = new Post();
        post.setPost_id(10018);
        post.setTitle("Cardboard armour");
        // The author is an entity with no fields set.
        post.setUser(new MoeUserEntity());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // installPackage makes com.sina.weibo show up as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);

        tap(post, 4, "微博");
        Intent[] open = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(KGSinaWBShareActivity.class.getName(), open[0].getComponent().getClassName());
        KGSinaWBShareActivity screen = Robolectric.buildActivity(KGSinaWBShareActivity.class, open[0]).setup().get();
        // Delivers request code 1 with RESULT_OK, which leads to the toast checked next.
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        tap(post, 0, "微信好友");
        // Waits on the toast text, since no WeChat package was installed in this test.
        waitFor(() -> "当前手机未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前手机未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
