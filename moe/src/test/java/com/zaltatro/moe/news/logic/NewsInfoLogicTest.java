/*
 * Drives NewsInfoLogic with three canned replies through onSuccess and checks two things: the
 * callback type each reply yields, and the news flag the logic leaves in the shared
 * HomeNewsManager.INSTANCE. Because that flag lives in a singleton, it carries from one call to
 * the next. The order of the replies therefore matters: a nonzero day_task_reddot sets it, the
 * empty reply leaves it set, and only the zero reply clears it.
 */
package com.zaltatro.moe.news.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.me.ui.HomeNewsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsInfoLogicTest {
    /**
     * Callback type codes in arrival order, compared as one string so that both the order and the
     * count are checked.
     */
    private final List<Integer> types = new ArrayList<>();

    /** The message indicator: daily-task news lights the me tab's dot; an empty reply is a failure. */
    @Test
    public void theIndicatorSetsTheDailyTaskNewsAndAnEmptyReplyFails() throws Exception {
        NewsInfoLogic logic = new NewsInfoLogic("tag", new BaseLogic.LogicCallback() {
            @Override
            public void onLogicCallback(UIGeter uiGeter, int type) {
                types.add(type);
            }
        });
        // A nonzero day_task_reddot (here 2) is the case that should yield type 8 and set the
        // flag.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"day_task_reddot\":2}}"), 7);
        // A data object without day_task_reddot yields type 9 and must not clear the flag set by
        // the reply before it.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{}}"), 7);
        // Runs anything posted to the main looper before the asserts read the flag and the types.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(HomeNewsManager.INSTANCE.hasNews());
        assertEquals("[8, 9]", types.toString());

        // No looper idle follows this reply, so the flag is expected to drop inside onSuccess
        // itself.
        logic.onSuccess(new JSONObject("{\"success\":true,\"data\":{\"day_task_reddot\":0}}"), 7);
        assertFalse(HomeNewsManager.INSTANCE.hasNews());
    }
}
