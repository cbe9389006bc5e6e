/*
 * Plain JUnit tests of SVCategoryParentEntity's static helpers. They cover how many sub-category
 * rows a count yields and with what mode, and how validData orders sections and leaves out empty
 * ones. They also check that updateAllData carries the location-permission state into a copy.
 */
package com.zaltatro.fanxing.category.entity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SVCategoryParentEntityTest {

    /**
     * mode is a field of CategoryDataEntity, so each row is cast; a row of any other type would
     * throw ClassCastException.
     */
    private static int mode(CategoryEntry e) {
        return ((CategoryDataEntity) e).mode;
    }

    @Test
    public void subCategoryRowsFollowTheCountOfSubCategories() {
        // Traced counts: 0 gives no rows, and 3 gives one row of mode 3. 6 gives two rows whose
        // second has mode 3, while 7 still gives two rows but the second has mode 4. So a seventh
        // item widens the last row instead of starting a third.
        assertEquals(0, SVCategoryParentEntity.createSubCategoryDatas(0).size());
        List<CategoryEntry> three = SVCategoryParentEntity.createSubCategoryDatas(3);
        assertEquals(1, three.size());
        assertEquals(3, mode(three.get(0)));
        List<CategoryEntry> six = SVCategoryParentEntity.createSubCategoryDatas(6);
        assertEquals(2, six.size());
        assertEquals(3, mode(six.get(1)));
        List<CategoryEntry> seven = SVCategoryParentEntity.createSubCategoryDatas(7);
        assertEquals(2, seven.size());
        assertEquals(4, mode(seven.get(1)));
    }

    @Test
    public void sectionsComeInTheirFixedOrderAndEmptyOnesAreLeftOut() {
        SVCategoryParentEntity parent = new SVCategoryParentEntity();
        // Null entries still count as content: two null sub-categories and one null banner are
        // enough for both sections to appear.
        parent.subEntityList.addAll(Arrays.asList(null, null));
        parent.bannerEntities.add(null);
        List<CategoryEntry> rows = SVCategoryParentEntity.validData(parent);
        assertEquals(2, rows.size());
        // The sub-category section comes before the topic section, and the other sections, having
        // nothing in them, are left out.
        assertEquals("DATA_TYPE_SUB_CATEGORY", rows.get(0).getData_type());
        assertEquals("DATA_TYPE_TOPIC", rows.get(1).getData_type());
        // A null parent yields an empty list, not null.
        assertEquals(0, SVCategoryParentEntity.validData(null).size());
    }

    /** The recommend list is refreshed on a copy of the page (CategoryDataManager.updateRecommend). */
    @Test
    public void aCopyOfAPageWithoutLocationPermissionKeepsItsCityRow() {
        SVCategoryParentEntity page = new SVCategoryParentEntity();
        // Without location permission the page shows a city row even though it holds no city list,
        // as the single row below shows.
        page.setHasLocationPermission(false);
        SVCategoryParentEntity copy = new SVCategoryParentEntity();
        // The copy starts as a fresh entity, so its single city row shows that updateAllData
        // carried over the permission state.
        copy.updateAllData(page);
        List<CategoryEntry> rows = SVCategoryParentEntity.validData(copy);
        assertEquals(1, rows.size());
        assertEquals("DATA_TYPE_CITY", rows.get(0).getData_type());
    }
}
