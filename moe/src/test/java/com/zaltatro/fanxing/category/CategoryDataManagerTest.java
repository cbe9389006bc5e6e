/*
 * Builds both category adapters, the category tab's and the home page's, on pages that hold a
 * topic banner, a city list and a recommend list. It then sends each adapter a city update and a
 * null city update. Counting rows of type DATA_TYPE_CITY shows that an update replaces the single
 * city row or removes it, even with the banner row placed ahead of it.
 */
package com.zaltatro.fanxing.category;

import static org.junit.Assert.assertEquals;

import com.zaltatro.fanxing.category.entity.CategoryEntry;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category rows of the category tab and of the home page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDataManagerTest {

    /**
     * Counts city rows by their data type string; a count above 1 would mean an update appended a
     * second row instead of replacing the first.
     */
    private static long cityRows(List<CategoryEntry> rows) {
        return rows.stream().filter(r -> "DATA_TYPE_CITY".equals(r.getData_type())).count();
    }

    /** The topic banner comes before city; a city update still finds the city row behind it. */
    @Test
    public void aCityUpdateReplacesOrRemovesTheCityRowBehindTheBanner() {
        // The facade is given the Robolectric application before either adapter is built.
        AppFacade.init(RuntimeEnvironment.getApplication());
        List<OpusInfo> one = Collections.singletonList(new OpusInfo());
        List<TopicBannerEntity> banner = Collections.singletonList(new TopicBannerEntity());

        // Null is passed to the constructor because the adapter is never drawn; the test only
        // reads its rows.
        CategoryParentAdapter tab = new CategoryParentAdapter(null);
        tab.getParentEntity().setBannerEntities(banner);
        tab.getParentEntity().setCityList(one);
        tab.updateRecommendList(one);
        // Both adapters get true as the second argument in every city update, so only the list
        // itself varies.
        tab.updateCityList(one, true);
        assertEquals(1, cityRows(tab.getItems()));
        // A null city list removes the row entirely rather than leaving an empty one.
        tab.updateCityList(null, true);
        assertEquals(0, cityRows(tab.getItems()));

        // The home-page adapter has the same simple name in another package, so it is written out
        // in full. Its methods are named differently, but the expected counts are the same.
        com.zaltatro.fanxing.modul.mainframe.newhomepage.CategoryParentAdapter home =
                new com.zaltatro.fanxing.modul.mainframe.newhomepage.CategoryParentAdapter(null);
        home.getParentEntity().setBannerEntities(banner);
        home.getParentEntity().setCityList(one);
        home.setRecommendOpusList(one);
        home.setCityData(one, true);
        assertEquals(1, cityRows(home.getCategories()));
        home.setCityData(null, true);
        assertEquals(0, cityRows(home.getCategories()));
    }
}
