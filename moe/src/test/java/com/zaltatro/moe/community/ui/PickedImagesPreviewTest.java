/*
 * Drives a post's detail screen through picking two pictures for a comment, then previewing and
 * deleting them. The test signs in and opens the detail from a bare activity. It opens the comment
 * box and its picture button, then answers the gallery intent with two PNG files written to the
 * cache directory. Tapping the second tile starts DeleteImageDetailsActivity, which is checked for
 * its bar and its "2/2" count; two confirmed deletions step it to "1/1" and then finish it with an
 * empty "list" result. The @After sign-out keeps the signed-in state from reaching later tests.
 */
package com.zaltatro.moe.community.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The pictures picked for a comment on a post, previewed from their tiles and deleted there. */
public class PickedImagesPreviewTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    @Test
    public void aPickedPictureIsPreviewedUnderItsBarAndDeleted() throws Exception {
        signedInUser("13800004101");
        MyApplication.getInstance().loginSuccess();
        int postId = post("4101", "Helmet paint job");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityDetail(list, postId, null, 1, -1);
        // Robolectric does not start the next activity by itself, so the intent the navigator
        // issued is read back from the shadow and built by hand; visible() attaches the window so
        // views are laid out.
        Activity detail = Robolectric.buildActivity(CommunityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "Helmet paint job"));

        // the comment box, opened, has a picture button that opens the gallery, which hands back two pictures
        tap(detail.findViewById(R.id.cmy_send_comment_static_layout2));
        // Idling the main looper runs whatever opening the comment box posted, before the picture
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(detail.findViewById(R.id.cmy_release_picture2));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[]{"red.png", "green.png"}) {
            File picture = new File(detail.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Each file is a real 40x30 PNG, so decoding the picked paths has actual image
                // data.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(picture.getPath());
        }
        // The result is delivered against the same intent the detail started, under the key
        // "RESULT_IMG_PATH", as a gallery returning two paths.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_IMG_PATH", pictures));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = detail.findViewById(R.id.commentRecyclerView);
        // Adapter position 1 is the second of the two pictures, which is why the preview is
        // expected to count "2/2".
        tap(tiles.findViewHolderForAdapterPosition(1).itemView);

        Intent previewing = shadowOf(detail).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(DeleteImageDetailsActivity.class, previewing).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the bar first: back button, the place among the pictures, 删除; the picture under it
        View back = preview.findViewById(R.id.client_layer_back_button);
        // The back button must be laid out with a nonzero height and carry an image, not merely
        // exist.
        assertTrue(back.isShown() && back.getHeight() > 0 && ((android.widget.ImageView) back).getDrawable() != null);
        TextView delete = preview.findViewById(R.id.client_layer_help_button);
        int[] bar = new int[2], picture = new int[2];
        delete.getLocationInWindow(bar);
        preview.findViewById(R.id.list).getLocationInWindow(picture);
        // Window y grows downward, so a smaller y for the bar means it sits above the picture.
        assertTrue(bar[1] < picture[1]);
        assertTrue(shows(preview.findViewById(R.id.client_layer_title_text), "2/2"));
        // the shown last picture deleted, the one left is shown; deleting it too closes the preview with none
        for (String left : new String[]{"1/1", null}) {
            tap(delete);
            shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before a user taps it
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_logout_dailog_exit));
            assertTrue(left == null ? preview.isFinishing() : shows(preview.findViewById(R.id.client_layer_title_text), left));
        }
        // Once both pictures are deleted, the preview's result intent carries an empty list under
        // "list".
        assertEquals(new ArrayList<String>(), shadowOf(preview).getResultIntent().getStringArrayListExtra("list"));
    }
}
