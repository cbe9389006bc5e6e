/*
 * Robolectric test that shows the share dialog over a bare activity, lays out its list of targets
 * and taps the last one. It then checks that the copy text reached the clipboard, that a toast
 * appeared and that the dialog closed. The ShareContent stub returns fixed strings, and only its
 * copy content changes from call to call.
 */
package com.zaltatro.common.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.common.share.model.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Builds a ShareContent whose getters all return constants except getShareCopyContent, which
     * returns the given text; the test later reads that exact text back from the clipboard.
     */
    private static ShareContent link(final String copy) {
        return new ShareContent() {
            public int getInShareType() { return 0; }
            public String getShareBitmapUrl() { return ""; }
            public int getShareType() { return 0; }
            public String getShareContent() { return ""; }
            public String getShareSubtitleTitle() { return ""; }
            public String getShareWebpageUrl() { return "http://h5.example/post/1"; }
            public String getShareTitle() { return "post"; }
            public String getShareCopyContent() { return copy; }
        };
    }

    @Test
    public void theSheetListsSixTargetsAndCopyLinkPutsTheTextOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity, link("see http://h5.example/post/1"));
        dialog.show();
        // Running the main looper's pending tasks lets the dialog finish showing before its views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.mShareRecyclerView);
        // A RecyclerView binds no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition(5) would find nothing to tap.
        list.measure(0, 0);
        list.layout(0, 0, 720, 800);
        assertEquals(6, list.getAdapter().getItemCount());

        // Position 5 is the sixth and last of the six targets, and the test expects it to be the
        // copy-link item.
        RecyclerView.ViewHolder copy = list.findViewHolderForAdapterPosition(5);
        assertEquals("复制链接", ((TextView) copy.itemView.findViewById(R.id.tv_share)).getText().toString());
        tap(copy.itemView);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the copy content, not the webpage URL that the stub also returns.
        assertEquals("see http://h5.example/post/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
