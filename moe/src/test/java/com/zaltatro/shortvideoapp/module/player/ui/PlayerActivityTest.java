/*
 * Checks the player page under Robolectric without a server. An opus built in memory goes through
 * the router's openPlayer, and the intent that call starts from a blank caller activity is
 * replayed to build PlayerActivity. The bound texts are then read back. Taps on the topic and song
 * areas are checked through the intents the player starts, and each tap is preceded by resetting
 * the click throttle's static last-click time by reflection.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.ui.AudioCollectionActivity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** The player the router opens shows the opus handed to it; its topic and its song open their collection pages. */
    @Test
    public void showsTheOpusAndOpensItsTopicAndSong() throws Exception {
        OpusInfo opus = new OpusInfo();
        opus.id = "v1";
        opus.nick_name = "Mei";
        opus.title = "Dance on the roof";
        opus.topic_id = "7";
        opus.topic_title = "Summer";
        opus.audio_id = "12";
        Bundle args = new Bundle();
        args.putInt("key.from", 1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts the player from the caller, and the caller's shadow keeps that intent
        // so the activity can be built from it.
        PageRouter.openPlayer(caller, args, Collections.singletonList(opus));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs the tasks posted to the main looper, so the opus is bound to the views before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The nickname is shown with an @ prefix, so Mei reads as @Mei.
        assertEquals("@Mei", ((TextView) player.findViewById(R.id.fx_sv_nickname)).getText().toString());
        assertEquals("Dance on the roof", ((TextView) player.findViewById(R.id.fx_sv_topic_desc)).getText().toString());
        assertEquals("Summer", ((TextView) player.findViewById(R.id.fx_sv_topic)).getText().toString());

        // Cleared before each tap, so a tap that comes right after an earlier one is not dropped
        // by the throttle.
        letTapThrough();
        tap(player.findViewById(R.id.fx_sv_topic_container));
        Intent topic = shadowOf(player).getNextStartedActivity();
        assertEquals(TopicCollectionActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("7", topic.getStringExtra("key.topic.collection.id"));

        letTapThrough();
        tap(player.findViewById(R.id.fx_svp_album_main_layout));
        Intent song = shadowOf(player).getNextStartedActivity();
        assertEquals(AudioCollectionActivity.class.getName(), song.getComponent().getClassName());
        // The opus's audio_id string "12" arrives as the int audio_id 12 of the parcelled
        // AudioEntity.
        assertEquals(12, ((AudioEntity) song.getParcelableExtra("key.audio.entity")).audio_id);
        // The default of 0 makes a missing extra fail the check against 2.
        assertEquals(2, song.getIntExtra("key.audio.collection.from", 0));
    }

    /** Forgets the click throttle's last tap (other tests' taps included), so the next tap goes through. */
    private static void letTapThrough() throws Exception {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE is used because a current time minus it still fits in a long for
        // any time below Long.MAX_VALUE / 2, whereas subtracting Long.MIN_VALUE itself would wrap
        // negative.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }
}
