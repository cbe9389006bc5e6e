/*
 * CopyLinkShare, built on a plain activity and given a Bundle whose "url" key holds a link, is
 * expected to put that link as item 0 of the clipboard's primary clip and to report the expected
 * display name.
 */
package com.zaltatro.fanxing.share2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyLinkShareTest {

    @Test
    public void copyLinkPutsTheSharedUrlOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("url", "http://video-share.example/v/42");
        CopyLinkShare share = new CopyLinkShare(activity);
        // The clipboard is read right after onCreate with no looper idling, so the copy has to
        // happen synchronously inside onCreate.
        share.onCreate(data);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://video-share.example/v/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接", share.getName());
    }
}
