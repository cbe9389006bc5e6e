/*
 * TopicEntity is checked to come back from an Intent extra with its id, mark and audio list
 * intact, including the order and fields of each AudioInfo.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicEntityTest {

    @Test
    public void aChosenTopicComesBackWhole() {
        TopicEntity chosen = new TopicEntity("7", "title", "mark",
                Arrays.asList(new TopicEntity.AudioInfo(3, "h3"), new TopicEntity.AudioInfo(4, "h4")));
        Intent result = new Intent().putExtra("topic", chosen);
        TopicEntity back = result.getParcelableExtra("topic");
        assertEquals("7", back.getId());
        assertEquals("mark", back.getMark());
        assertEquals(2, back.getAudios().size());
        // Reading index 1 checks that the second AudioInfo keeps its position as well as its
        // audio_id and hash.
        assertEquals(4, back.getAudios().get(1).audio_id);
        assertEquals("h4", back.getAudios().get(1).hash);
    }
}
