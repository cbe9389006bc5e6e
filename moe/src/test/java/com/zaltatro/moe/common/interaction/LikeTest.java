/*
 * Signs up one account, publishes a post and replies to it to get a floor. It then likes the post
 * twice and the floor once. Loading the replies reports the floor list first and the post second,
 * so the like counts and liked flags are read from the codes in that order. After the post is
 * unliked, a reload shows its count back at zero.
 */
package com.zaltatro.moe.common.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.logic.ReplyLikeManager;
import com.zaltatro.moe.community.logic.ReplyListLoader;

import org.junit.Test;

import java.util.List;

/** Liking a post and one of its floors, and taking the like back, against the API stand-in server. */
public class LikeTest extends ApiServerTest {

    @Test
    public void aLikedPostAndFloorShowTheLikeUntilItIsTakenBack() throws Exception {
        signUp("13800000007", "secret7");
        Post post = new Post();
        // The helper publishes a post in circle "7" and gives its id, which the Post object then
        // carries.
        post.setPost_id(post("7", "Props"));
        ReplyListLoader detail = new ReplyListLoader("tag", callback);
        // The reply reports its code first, and returned() then holds the floor entity that is
        // liked below.
        detail.publishReply(new CmyReplyEntity(), post.getPost_id(), "wow", "", 0, null, "");
        assertEquals("513", next());
        CmyReplyEntity floor = returned();

        PostLikeManager.create().likePost(post, "tag", liked);
        assertEquals("1", next());
        // A second like of the same post must report a different code than the first.
        PostLikeManager.create().likePost(post, "tag", liked);
        assertEquals("liked twice", "2", next());
        // The floor's like callback is bridged onto the shared callback, 1 for success and 2 for
        // failure, and the post's unlike below is bridged the same way.
        ReplyLikeManager.getInstance().like(floor, "tag", new ReplyLikeManager.ReplyLikeCallback() {
            public void onSuccess(CmyReplyEntity cmyReplyEntity) {
                callback.onLogicCallback(null, 1);
            }

            public void onFailure(CmyReplyEntity cmyReplyEntity, String message) {
                callback.onLogicCallback(null, 2);
            }
        });
        assertEquals("1", next());

        // One load reports two codes in turn: the floor list first, then the post.
        detail.loadPostReplies(post.getPost_id());
        assertEquals("32500", next());
        CmyReplyEntity shownFloor = ((List<CmyReplyEntity>) returned()).get(0);
        assertEquals(1, shownFloor.getLike_cnt());
        assertTrue(shownFloor.isLiked());
        assertEquals("512", next());
        // The post was liked twice but counts one like.
        assertEquals(1, ((Post) returned()).getLike_cnt());
        assertTrue(((Post) returned()).isLiked());

        PostLikeManager.create().unlikePost(post, "tag", new PostLikeManager.PostUnlikeCallback() {
            public void onSuccess(Post post) {
                callback.onLogicCallback(null, 1);
            }

            public void onFailure(Post post, String message) {
                callback.onLogicCallback(null, 2);
            }
        });
        assertEquals("1", next());
        detail.loadPostReplies(post.getPost_id());
        // After the unlike, the floor list's code is consumed without reading its rows, and only
        // the post is checked.
        assertEquals("32500", next());
        assertEquals("512", next());
        assertEquals(0, ((Post) returned()).getLike_cnt());
        assertFalse(((Post) returned()).isLiked());
    }
}
