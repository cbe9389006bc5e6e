/*
 * Feeds canned JSON replies into CoserListLoader.onSuccess and records, in order, each UIGeter and
 * type code the loader hands its callback. The loadFirstPage call before each reply sets which
 * page the reply answers, and the recorded types show whether the first-page lists came with it.
 * JUnit builds a new instance for each test, so the two lists start empty every time.
 */
package com.zaltatro.moe.promise_shoot.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The coser list: its first page also hands out the levels (102), cities (100) and official cosers (101)
 * before the common list; later pages carry the common list alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CoserListLoaderTest {
    private final List<UIGeter> results = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final CoserListLoader loader = new CoserListLoader("tag", new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(uiGeter);
            types.add(type);
        }
    });

    /**
     * One reply holds all four lists: one level, two cities, one official coser and one common
     * coser whose work array has two pictures.
     */
    private static JSONObject reply() throws Exception {
        return new JSONObject("{\"success\":true,\"data\":{\"level\":[\"S\"],\"city\":[\"Shanghai\",\"Beijing\"],"
                + "\"official\":[{\"user_id\":1,\"nickname\":\"Official\"}],"
                + "\"common\":[{\"user_id\":8,\"nickname\":\"Rin\",\"city\":\"Shanghai\",\"work\":[\"w1.jpg\",\"w2.jpg\"],"
                + "\"identity\":{}}]}}");
    }

    @Test
    public void theFirstPageSplitsOutLevelsCitiesAndOfficials() throws Exception {
        // With these arguments the request counts as a first page, so three extra callbacks come
        // before the common list.
        loader.loadFirstPage(1, 0, 1, 20, "");
        loader.onSuccess(reply(), 325100);

        assertEquals(102, (int) types.get(0));
        assertEquals(100, (int) types.get(1));
        assertEquals(2, ((List<?>) results.get(1).getReturnObject()).size());
        assertEquals(101, (int) types.get(2));
        assertEquals("Official", ((CoserListEntity) ((List<?>) results.get(2).getReturnObject()).get(0)).getNickname());
        // Index 3 comes after the three first-page lists and holds the common list; the entity
        // keeps the work pictures in reply order, so index 1 is the second picture.
        CoserListEntity coser = (CoserListEntity) ((List<?>) results.get(3).getReturnObject()).get(0);
        assertEquals(8, coser.getUser_id());
        assertEquals("w2.jpg", coser.getWork().get(1));
    }

    @Test
    public void laterPagesCarryTheCommonListAlone() throws Exception {
        loader.loadFirstPage(0, 0, 2, 20, "");
        loader.onSuccess(reply(), 325100);

        assertEquals(1, types.size());
        assertEquals("Rin", ((CoserListEntity) ((List<?>) results.get(0).getReturnObject()).get(0)).getNickname());
    }

    @Test
    public void aMissingOfficialListStillAnswersEmpty() throws Exception {
        loader.loadFirstPage(1, 0, 1, 20, "");
        loader.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"common\":[]}}"), 325100);

        // No level or city keys means no callback for them, so the official callback comes first,
        // and it carries null rather than a list.
        assertEquals(101, (int) types.get(0));
        assertNull(results.get(0).getReturnObject());
    }
}
