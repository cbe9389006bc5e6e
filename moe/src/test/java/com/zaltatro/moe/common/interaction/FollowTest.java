/*
 * Signs up two accounts in turn; the second then follows the first, and FollowListLogic reads the
 * followed user's fans and the follower's followed list. After an unfollow the fans list is loaded
 * again. Every step reports a code through the shared callback, and next() reads these codes in
 * the order they came.
 */
package com.zaltatro.moe.common.interaction;

import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.me.logic.FollowListLogic;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.Test;

import java.util.List;

/** Following a user and the two lists it shows in, against the API stand-in server. */
public class FollowTest extends ApiServerTest {

    @Test
    public void aFollowedUserListsTheFollowerUntilUnfollowed() throws Exception {
        signUp("13800000004", "secret4");
        // Each user id is read right after its own signUp, before the next signUp runs.
        String followed = PendingLoginHelper.pendingLoginData.optString("user_id");
        signUp("13800000005", "secret5");
        String follower = PendingLoginHelper.pendingLoginData.optString("user_id");

        // Sent after the second signUp, so this request acts as the follower.
        FollowManager.create().follow(followed, "tag", followOutcome);
        assertEquals("1", next());
        // A repeat follow must report a different code from the first one.
        FollowManager.create().follow(followed, "tag", followOutcome);
        assertEquals("already following", "3", next());

        FollowListLogic lists = new FollowListLogic("tag", callback);
        // Page 1 with 20 rows; the last argument chooses which list is loaded, this one for the
        // followed user and "listfriends" below for the follower.
        lists.loadFollowPage(followed, 1, 20, "listfanss");
        assertEquals("32500", next());
        MoeUserEntity fan = ((List<MoeUserEntity>) returned()).get(0);
        assertEquals(follower, fan.getUserId());
        lists.loadFollowPage(follower, 1, 20, "listfriends");
        assertEquals("32500", next());
        assertEquals(followed, ((List<MoeUserEntity>) returned()).get(0).getUserId());

        // The unfollow callback is bridged onto the shared callback, 1 for success and 2 for
        // failure, so next() can read the outcome.
        FollowManager.create().unfollow(followed, "tag", new FollowManager.UnfollowCallback() {
            public void onSuccess(String userId, String message) {
                callback.onLogicCallback(null, 1);
            }

            public void onFailure(String userId, String message) {
                callback.onLogicCallback(null, 2);
            }
        });
        assertEquals("1", next());
        lists.loadFollowPage(followed, 1, 20, "listfanss");
        // With its only follower gone, the fans list must report a different code than the one
        // seen above.
        assertEquals("no fans left", "32503", next());
    }
}
