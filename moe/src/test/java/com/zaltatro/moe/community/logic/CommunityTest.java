/*
 * Runs a thread's life cycle through the loaders against the API server that ApiServerTest
 * provides. The steps are: sign up, post into circle 7, list it, publish a reply and a comment on
 * that reply, reload the replies and comments, and add a second reply. next() gives each
 * callback's type as a string and returned() its payload, so each request is followed by those two
 * checks in order. The types seen here are 32500 for a loaded list, 513 for a published reply, 514
 * for a published comment and 512 for the post itself.
 */
package com.zaltatro.moe.community.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Post;

import org.junit.Test;

import java.util.List;

/** A user's post, a reply to it and a comment on the reply, listed and shown again, against the API stand-in server. */
public class CommunityTest extends ApiServerTest {

    @Test
    public void aPostItsReplyAndCommentAreListedAndShownInTheDetail() throws Exception {
        signUp("13800000003", "secret3");
        int postId = post("7", "Cosplay day");

        new CommunityPostLoader("tag", callback).requestPostsByTab(0, 7, 1, 20);
        assertEquals("32500", next());
        List<Post> listed = returned();
        assertEquals(postId, listed.get(0).getPost_id());
        assertEquals("Cosplay day", listed.get(0).getTitle());

        ReplyListLoader replies = new ReplyListLoader("tag", callback);
        replies.publishReply(new CmyReplyEntity(), postId, "first!", "", 0, null, "");
        assertEquals("513", next());
        CmyReplyEntity reply = returned();
        assertEquals(1, reply.getLevel());
        replies.publishCommentReply(reply, new CmyCommentEntity(), reply.getReply_id(), 0, "nice");
        assertEquals("514", next());
        assertTrue(((CmyCommentEntity) returned()).getComment_id() > 0);

        // loadPostReplies answers twice: first the floors list, then the post, whose reply count
        // includes the comment.
        replies.loadPostReplies(postId);
        assertEquals("32500", next());
        List<CmyReplyEntity> floors = returned();
        assertEquals("512", next());
        assertEquals("first!", floors.get(0).getContent());
        assertEquals(1, floors.get(0).getComment_cnt());
        assertEquals("the floor and its answer", 2, ((Post) returned()).getReply_cnt());

        new CommentListLoader("tag", callback).loadComments(reply.getReply_id(), 0, 20);
        assertEquals("32500", next());
        assertEquals("nice", ((List<CmyCommentEntity>) returned()).get(0).getContent());
        replies.publishReply(new CmyReplyEntity(), postId, "second!", "", 0, null, "");
        assertEquals("513", next());
        assertEquals("floors are numbered apart from the answers", 2, ((CmyReplyEntity) returned()).getLevel());

        // Circle 8 holds none of this user's posts, and the empty result comes back as 32503, not
        // as a 32500 list.
        new CommunityPostLoader("tag", callback).requestPostsByTab(0, 8, 1, 20);
        assertEquals("another circle has no posts", "32503", next());
    }
}
