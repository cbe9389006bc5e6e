/*
 * Two Robolectric tests of OpusInfo. The first puts an opus into a Bundle under the player's key,
 * writes the bundle to a Parcel, rewinds it and reads it back. It then checks that plain, boolean
 * and nested preview fields come through unchanged. The second checks that updateInfo takes the
 * fresh copy's fields but keeps where the held opus was opened from.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpusInfoTest {

    /** The player hands the opus to the music page in a bundle, as PlayerActivity does. */
    @Test
    public void theOpusCrossesABundleWithItsFieldsInPlace() {
        OpusInfo opus = new OpusInfo();
        opus.setId("v1");
        opus.kugou_id = 42L;
        opus.link = "http://localhost/v1.mp4";
        opus.likes = 7;
        opus.lable_type = 3;
        opus.following = true;
        opus.listen_play_preview = new OpusInfo.TingMusicPreview();
        opus.listen_play_preview.start_offset = 1500;
        opus.recommendId = "r9";

        Bundle b = new Bundle();
        b.putParcelable("key.music.mode.play.opusinfo", opus);
        Parcel p = Parcel.obtain();
        b.writeToParcel(p, 0);
        // Rewinds the parcel so the read starts at the data just written.
        p.setDataPosition(0);
        // OpusInfo's class loader is needed to recreate the parcelable inside the bundle.
        Bundle read = p.readBundle(OpusInfo.class.getClassLoader());
        p.recycle();
        OpusInfo back = (OpusInfo) read.getParcelable("key.music.mode.play.opusinfo");

        assertEquals("v1", back.getId());
        assertEquals(42L, back.getKugou_id());
        // The play URL read back is the link set above.
        assertEquals("http://localhost/v1.mp4", back.getPlayUrl());
        assertEquals(7, back.likes);
        assertEquals(3, back.getLable_type());
        assertTrue(back.following);
        assertEquals(1500, back.listen_play_preview.start_offset);
        assertEquals("r9", back.recommendId);
    }

    @Test
    public void updateTakesTheServerFieldsAndKeepsWhereItWasOpenedFrom() {
        OpusInfo held = new OpusInfo();
        held.id = "v1";
        held.videoFrom = "feed";
        held.likes = 1;
        OpusInfo fresh = new OpusInfo();
        fresh.id = "v1";
        fresh.likes = 5;
        fresh.gif_cover = "g.webp";

        // The fresh copy carries no videoFrom, so keeping "feed" shows that the update leaves that
        // field alone.
        held.updateInfo(fresh);

        assertEquals(5, held.likes);
        assertEquals("feed", held.videoFrom);
        // The list cover comes from gif_cover, the value the fresh copy brought.
        assertEquals("g.webp", held.getListShowCover());
    }
}
