package com.zaltatro.fanxing.core.modul.photo.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.modul.photo.adapter.PhotoGridAdapter;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.fanxing.core.protocol.photo.AddPhotoRequest;
import com.zaltatro.fanxing.core.protocol.photo.SetCommentRequest;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

/** A user's album as a web page opens it (the router's photo list, pageType 1102): it shows the pictures that user added. */
public class PhotoListActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    @Test
    public void anotherUsersAlbumShowsThePicturesTheyAdded() throws Exception {
        PhotoFullScreenActivity full = openedFromAnotherUsersAlbum("13900000051");
        TextView comments = full.findViewById(R.id.fx_photo_fullscreen_comment);
        for (int i = 0; i < STEPS && comments.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("1", comments.getText().toString());
    }

    /** The full-screen picture's comment entry opens its comments, which list what was written on it, and when. */
    @Test
    public void aPicturesCommentEntryListsItsComments() throws Exception {
        PhotoFullScreenActivity full = openedFromAnotherUsersAlbum("13900000052");
        tap(full.findViewById(R.id.fx_photo_fullscreen_comment));
        PhotoCommentListActivity comments = Robolectric.buildActivity(PhotoCommentListActivity.class, shadowOf(full).getNextStartedActivity()).setup().get();
        ViewGroup list = comments.findViewById(R.id.list_view);
        assertTrue(shows(list, "Lovely light"));
        View row = list.getChildAt(0);
        assertTrue(holds(row, "Lovely light") && row.isShown() && row.getHeight() > 0);
        // dated today
        assertTrue(holds(row, java.time.LocalDate.now().toString()));
        assertTrue(comments.findViewById(R.id.add_comment_btn).isShown());
        assertEquals(java.util.Arrays.asList("评论"), com.zaltatro.shortvideoapp.ShortVideoServerTest.shownBarTitles(comments.getWindow().getDecorView()));
    }

    /** Another user's (of this number) picture with one comment, opened full screen from their album (which lists it) as a tap opens it. */
    private static PhotoFullScreenActivity openedFromAnotherUsersAlbum(String phone) throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp(phone, "secret1");
        long owner = PendingLoginHelper.pendingLoginData.getLong("user_id");
        UserSession.setAccount(owner, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        new AddPhotoRequest(RuntimeEnvironment.getApplication()).addPhoto("beach.jpg", server.url() + "/files/beach.jpg", 1200,
                new CacheableProtocol.ResponseCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        callback.onLogicCallback(null, Integer.parseInt(data.replaceAll("\\D", "")));
                    }

                    @Override
                    public void onNoNetwork() {
                        callback.onLogicCallback(null, 2);
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        callback.onLogicCallback(null, 2);
                    }
                });
        int photo = Integer.parseInt(next());
        new SetCommentRequest(RuntimeEnvironment.getApplication()).setComment(photo, "Lovely light", new CacheableProtocol.TypedObjectHandler<PhotoCommentInfo>() {
            @Override
            public void onResult(PhotoCommentInfo comment) {
                callback.onLogicCallback(null, comment.photoDiscussId > 0 ? 1 : 2);
            }

            @Override
            public void onNoNetwork() {
                callback.onLogicCallback(null, 2);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                callback.onLogicCallback(null, 2);
            }
        });
        assertEquals("1", next());
        UserSession.clear();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPhotoList(page, owner);
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        PhotoGridAdapter grid = (PhotoGridAdapter) ((RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0)).getAdapter();
        for (int i = 0; i < STEPS && grid.getPhotoCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, grid.getPhotoCount());
        assertEquals("beach.jpg", grid.getPhotos().get(0).photoName);

        // a tap on the picture opens it full screen, with its comments counted
        RecyclerView list = (RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the tap throttle forgets an earlier test's last tap (its clock ran on)
        java.lang.reflect.Field lastClick = com.zaltatro.fanxing.core.common.widget.ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fx_photo_list_item_iv));
        return Robolectric.buildActivity(PhotoFullScreenActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    /** In the user's own album a picture the picker hands back is uploaded and added, and the album lists it; its bar says
     * what the page is, and its 编辑 (完成 while editing) reads on the bar. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void aPicturePickedForMyOwnAlbumIsUploadedAndListed() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp("13900300081", "secret1");
        long me = PendingLoginHelper.pendingLoginData.getLong("user_id");
        UserSession.setAccount(me, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        UserSession.setUserId(me);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPhotoList(page, me);
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        PhotoGridAdapter grid = (PhotoGridAdapter) ((RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0)).getAdapter();

        album.onSelectPhotoReady(android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888), null);
        for (int i = 0; i < STEPS && grid.getPhotoCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, grid.getPhotoCount());

        View root = album.getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("相册"), ShortVideoServerTest.shownBarTitles(root));
        assertTrue(ShortVideoServerTest.readable(root, "编辑"));
        tap(find(root, view -> view instanceof TextView && "编辑".contentEquals(((TextView) view).getText())));
        assertTrue(ShortVideoServerTest.readable(root, "完成"));
    }
}
