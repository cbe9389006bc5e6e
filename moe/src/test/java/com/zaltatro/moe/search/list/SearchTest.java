/*
 * Calls PostSearchList and UserSearchList directly and checks their answers after one user signs
 * up and posts one post.
 */
package com.zaltatro.moe.search.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Searching posts by their words and users by their names, against the API stand-in server. */
public class SearchTest extends ApiServerTest {

    @Test
    public void postsAndUsersAreFoundByTheirWords() throws Exception {
        signUp("13800000008", "secret8");
        String me = PendingLoginHelper.pendingLoginData.optString("user_id");
        int postId = post("7", "Steampunk goggles");

        PostSearchList posts = new PostSearchList("tag", callback);
        // The search is expected to return exactly this one post, matched by its id.
        posts.searchPosts("Steampunk", 20, 1);
        assertEquals("32500", next());
        List<Post> found = returned();
        assertEquals(1, found.size());
        assertEquals(postId, found.get(0).getPost_id());
        posts.searchPosts("Dieselpunk", 20, 1);
        // A word that no post holds answers 32503 instead of 32500, so no list is read.
        assertEquals("32503", next());

        // The user list is only checked to contain the new user's id; other users may come back
        // too.
        new UserSearchList("tag", callback).searchUsers("Mei", 100, 1);
        assertEquals("32500", next());
        List<String> ids = new ArrayList<>();
        for (MoeUserEntity user : (List<MoeUserEntity>) returned()) {
            ids.add(user.getUserId());
        }
        assertTrue(ids.contains(me));
    }
}
