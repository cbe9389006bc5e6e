/*
 * Checks that DisplayUtils.removeDuplicates keeps, from a next page of topics, only those that are
 * not already shown, and each of those just once.
 */
package com.zaltatro.fanxing.shortvideo.topic.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UserTopicEntityTest {

    private static UserTopicEntity topic(String id) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"t" + id + "\"}", UserTopicEntity.class);
    }

    @Test
    public void aNextPageThatOverlapsTheShownOneAddsOnlyNewTopics() {
        List<UserTopicEntity> shown = Arrays.asList(topic("a"), topic("b"));
        List<UserTopicEntity> next = Arrays.asList(topic("b"), topic("c"), topic("c"));
        // Shown is a, b and next is b, c, c: b is already shown and the second c repeats the
        // first, which leaves one c.
        List<UserTopicEntity> added = DisplayUtils.removeDuplicates(shown, next);
        assertEquals(1, added.size());
        assertEquals("c", added.get(0).getId());
    }
}
