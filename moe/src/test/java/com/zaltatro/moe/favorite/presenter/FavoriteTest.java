/*
 * Makes a favourites folder, puts a post in it, lists it and takes it out, checking the callback
 * codes in the order they arrive. messages reports every presenter message as code 9, so each
 * action is expected to give its own code and then 9. saved carries the folder made by the create
 * presenter into the later favourite and list calls.
 */
package com.zaltatro.moe.favorite.presenter;

import static org.junit.Assert.assertEquals;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.MessageShower;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.favorite.entity.FavoriteEntity;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.junit.Test;

import java.util.List;

/** A folder of favourites made, a post put in and taken out, and the lists that show them, against the API stand-in server. */
public class FavoriteTest extends ApiServerTest {
    /** The presenters' messages, as results of their own. */
    private final MessageShower messages = new MessageShower() {
        public void showMessage(CharSequence msg) {
            // The message text is dropped; only the fact that a message was shown becomes a code.
            callback.onLogicCallback(null, 9);
        }

        public void showMessage(int msgRes) {
            callback.onLogicCallback(null, 9);
        }
    };
    private FavoriteEntity saved;

    @Test
    public void aPostPutInAFolderIsListedThereUntilTakenOut() throws Exception {
        signUp("13800000006", "secret6");
        String me = PendingLoginHelper.pendingLoginData.optString("user_id");
        int postId = post("7", "Wig care");

        SaveFavoritePresenterImpl folder = new SaveFavoritePresenterImpl(null, messages, null);
        // The view keeps the created folder and reports code 1.
        folder.attachView(entity -> {
            saved = entity;
            callback.onLogicCallback(null, 1);
        });
        folder.submit("Costumes", false);
        // The folder's code 1 is expected before the message code 9.
        assertEquals("1", next());
        assertEquals("9", next());

        // The favour state maps to codes: true gives 2, false gives 3.
        PostFavoritePresenterImpl favorite = new PostFavoritePresenterImpl(postId, favored -> callback.onLogicCallback(null, favored ? 2 : 3), messages);
        favorite.favor(saved.getId());
        assertEquals("2", next());
        assertEquals("9", next());

        new FavoriteListLoader("tag", callback).loadFavorites(me);
        assertEquals("32500", next());
        FavoriteEntity listed = ((List<FavoriteEntity>) returned()).get(0);
        assertEquals("Costumes", listed.getTitle());
        // A count of 1 is the single post put in above.
        assertEquals(1, listed.getCount());
        FavoritePostListLoader posts = new FavoritePostListLoader("tag", callback);
        posts.loadPosts(String.valueOf(saved.getId()), 1, 20);
        assertEquals("32500", next());
        assertEquals(postId, ((List<Post>) returned()).get(0).getPost_id());

        favorite.unfavor();
        assertEquals("3", next());
        assertEquals("9", next());
        posts.loadPosts(String.valueOf(saved.getId()), 1, 20);
        // The same posts load is now expected to end with another code, labelled by the assertion
        // message.
        assertEquals("taken out", "32503", next());
    }
}
