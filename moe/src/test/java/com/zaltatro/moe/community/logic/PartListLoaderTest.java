/*
 * Feeds PartListLoader a canned server answer straight through onSuccess, with no request made,
 * and checks the ordered list of groups it hands to the callback.
 */
package com.zaltatro.moe.community.logic;

import static org.junit.Assert.assertEquals;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.community.entity.Part;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle square's groups: the server's groups follow the client's "hot" and "new" groups, and a group
 * without circles is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class PartListLoaderTest {
    /**
     * Collects every UIGeter that the loader reports; the test reads only the first one.
     */
    private final List<UIGeter> results = new ArrayList<>();

    @Test
    public void hotAndNewComeFirstAndEmptyGroupsAreDropped() throws Exception {
        PartListLoader loader = new PartListLoader("tag", new BaseLogic.LogicCallback() {
            @Override
            public void onLogicCallback(UIGeter uiGeter, int type) {
                results.add(uiGeter);
            }
        });
        // The answer holds one server group with a circle, one empty group, one hot circle with a
        // tag picture and two new circles; 325100 is passed as the second argument.
        loader.onSuccess(new JSONObject("{\"success\":true,\"data\":{"
                + "\"group\":[{\"group_id\":\"3\",\"group_name\":\"Games\",\"list\":[{\"block_id\":\"31\"}]},"
                + "{\"group_id\":\"4\",\"group_name\":\"Empty\",\"list\":[]}],"
                + "\"hot\":[{\"block_id\":\"1\"}],\"hot_tag_url\":\"hot.png\",\"new\":[{\"block_id\":\"2\"},{\"block_id\":\"5\"}]}}"), 325100);

        // Three parts are expected: hot with id -1 and its tag picture, then new with id -2
        // holding both new circles, then Games. The Empty group is absent.
        List<?> parts = (List<?>) results.get(0).getReturnObject();
        assertEquals(3, parts.size());
        Part hot = (Part) parts.get(0);
        assertEquals("-1", hot.getGroup_id());
        assertEquals("hot.png", hot.getGroup_tag_url());
        assertEquals("1", hot.getList().get(0).getId());
        assertEquals("-2", ((Part) parts.get(1)).getGroup_id());
        assertEquals(2, ((Part) parts.get(1)).getList().size());
        assertEquals("Games", ((Part) parts.get(2)).getGroup_name());
    }
}
