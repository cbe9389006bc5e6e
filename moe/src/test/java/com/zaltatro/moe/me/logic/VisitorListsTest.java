/*
 * Runs against the server that ApiServerTest provides. It signs a user up, creates a post, replies
 * to it and likes it, then loads that user's liked posts and written replies and checks that each
 * list links back to the same post. Each call reports through the shared callback: next() is
 * compared with the expected type, and returned() is cast to the list.
 */
package com.zaltatro.moe.me.logic;

import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.ReplyListLoader;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.me.entity.MoeVisitorPraiseEntity;
import com.zaltatro.moe.me.entity.MoeVisitorReplyEntity;

import org.junit.Test;

import java.util.List;

/** A user's page lists the posts they liked and the floors they wrote, against the API stand-in server. */
public class VisitorListsTest extends ApiServerTest {

    @Test
    public void theLikedPostsAndTheWrittenFloorsAreListedWithTheirPosts() throws Exception {
        signUp("13800000009", "secret9");
        // The user id comes from the sign-up reply kept in PendingLoginHelper.pendingLoginData,
        // and it is the id whose lists are loaded below.
        String me = PendingLoginHelper.pendingLoginData.optString("user_id");
        Post post = new Post();
        post.setPost_id(post("7", "Armour build"));
        // The reply and the like must both exist before the lists are read, and each next() check
        // confirms a step's result before the following step runs.
        new ReplyListLoader("tag", callback).publishReply(new CmyReplyEntity(), post.getPost_id(), "so shiny", "", 0, null, "");
        assertEquals("513", next());
        PostLikeManager.create().likePost(post, "tag", liked);
        assertEquals("1", next());

        // Page 1 with 20 per page, and the single like is expected at index 0.
        new VisitorPraiseListLogic("tag", callback).loadVisitorPraise(me, 1, 20);
        assertEquals("32500", next());
        assertEquals(post.getPost_id(), ((List<MoeVisitorPraiseEntity>) returned()).get(0).getPost().getPost_id());

        new VisitorReplyListLogic("tag", callback).loadVisitorReply(me, 1, 20);
        assertEquals("32500", next());
        MoeVisitorReplyEntity floor = ((List<MoeVisitorReplyEntity>) returned()).get(0);
        assertEquals("so shiny", floor.getReply_content());
        assertEquals("Armour build", floor.getPost().getTitle());
    }
}
