/*
 * Checks post deletion against the test API server: two accounts each post, the second account
 * tries to delete both posts, and the reply loader then reads each post back. Each outcome reaches
 * the shared callback as a type code, and the test reads these codes in order through next().
 */
package com.zaltatro.moe.community.logic;

import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.BaseResponse;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.community.api.CircleApi;

import org.junit.Test;

import io.reactivex.observers.DisposableObserver;

/** A user deletes their own post (as the post menu's delete does), which then reads as gone; another user's post stays. */
public class DeletePostTest extends ApiServerTest {

    /**
     * Asks the status-update use case to delete postId, with its other two params null. It reports
     * 1 on a success answer, 2 on a failure answer and 3 on a request error.
     */
    private void delete(int postId) {
        new UpdatePostStatusUseCase(MoeApiClient.getDefaultInstance().createService(CircleApi.class)).execute(new DisposableObserver<BaseResponse<Object>>() {
            @Override
            public void onNext(BaseResponse<Object> response) {
                callback.onLogicCallback(null, response.isSuccess() ? 1 : 2);
            }

            @Override
            public void onError(Throwable e) {
                callback.onLogicCallback(null, 3);
            }

            @Override
            public void onComplete() {
            }
        }, new UpdatePostStatusUseCase.UpdatePostStatusParams(String.valueOf(postId), null, null));
    }

    @Test
    public void aUsersOwnPostIsDeletedAndReadsAsGone() throws Exception {
        signUp("13800000010", "secret10");
        int theirs = post("7", "Not mine");
        signUp("13800000011", "secret11");
        int mine = post("7", "Mine");

        // The second account is the one signed in now, so deleting the first account's post has to
        // fail.
        delete(theirs);
        assertEquals("another user's post", "2", next());
        delete(mine);
        assertEquals("1", next());
        ReplyListLoader detail = new ReplyListLoader("tag", callback);
        detail.loadPostReplies(mine);
        assertEquals("deleted", "1280", next());
        detail.loadPostReplies(theirs);
        assertEquals("no floors yet", "32503", next());
        assertEquals("512", next());
    }
}
