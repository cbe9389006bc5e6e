package com.zaltatro.fanxing.core.modul.photo.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;

/** A user's album as a web page opens it (the router's photo list, pageType 1102): it shows the pictures that user added. */
public class PhotoListActivityTest extends ApiServerTest {

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
        UserSession.clear();
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void anotherUsersAlbumShowsThePicturesTheyAdded() throws Exception {
        PhotoFullScreenActivity full = openedFromAnotherUsersAlbum("13900000051");
        TextView comments = full.findViewById(R.id.fx_photo_fullscreen_comment);
        for (int i = 0; i < STEPS && comments.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("1", comments.getText().toString());
        // the count reads beside its word (before the bar hides itself, 2 s after the page opens)
        assertTrue(ShortVideoServerTest.readable(comments, "1") && holds((View) comments.getParent(), "评论"));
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

    private static final int GREEN = Color.rgb(40, 180, 60), PINK = Color.rgb(240, 110, 170);

    /** The two pictures handed back to one's own album show in its tiles, and in another user's view of the album. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void theAlbumsTilesShowTheUploadedPictures() throws Exception {
        ownAlbumWithTwoPictures("13900062201");
        long owner = UserSession.getUserId();
        assertTrue(tilesShow(openAlbum(owner), GREEN, PINK));
        signInAnother("13900062202");
        assertTrue(tilesShow(openAlbum(owner), GREEN, PINK));
    }

    /** The user taps a picture just added to their album: the full-screen page shows that picture. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void theFullScreenPageShowsTheTappedPicture() throws Exception {
        PhotoFullScreenActivity full = openFullScreen(ownAlbumWithTwoPictures("13900062203"));
        View pager = full.findViewById(R.id.fx_photo_fullscreen_imgs);
        // the tapped tile is the newest picture, the pink one, on the page that the pager shows
        java.util.function.Predicate<View> shownPage = view -> {
            int[] at = new int[2], pagerAt = new int[2];
            view.getLocationOnScreen(at);
            pager.getLocationOnScreen(pagerAt);
            return view.getId() == R.id.image && at[0] == pagerAt[0];
        };
        until(() -> showsColour(find(pager, shownPage), PINK));
        assertTrue(showsColour(find(pager, shownPage), PINK));
    }

    /** The device is turned while a picture of one's album shows full screen: the page stays open on that picture. */
    @Test
    public void theFullScreenPageStaysOpenWhenTheDeviceTurns() throws Exception {
        PhotoListActivity album = ownAlbumWithTwoPictures("13900062207");
        RecyclerView list = (RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0);
        until(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fx_photo_list_item_iv) != null);
        ShortVideoServerTest.letTapThrough();
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fx_photo_list_item_iv));
        ActivityController<PhotoFullScreenActivity> full = Robolectric.buildActivity(PhotoFullScreenActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().visible();
        full.recreate();
        assertFalse(full.get().isFinishing());
        assertEquals(java.util.Arrays.asList("1/2"), ShortVideoServerTest.shownBarTitles(full.get().getWindow().getDecorView()));
    }

    /** The full-screen photo's top-right button says what it does: on one's own photo 删除, which asks 确定删除这张照片？ (取消 keeps
     * the photo, 确定 deletes it, and the album lists the one left); on another user's, 举报. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void theFullScreenPhotosButtonDeletesOnesOwnAndReportsAnothers() throws Exception {
        ownAlbumWithTwoPictures("13900062205");
        long owner = UserSession.getUserId();
        PhotoFullScreenActivity full = openFullScreen(openAlbum(owner));
        assertTrue(ShortVideoServerTest.readable(full.getWindow().getDecorView(), "删除"));
        for (String answer : new String[] {"取消", "确定"}) {
            tap(full.findViewById(R.id.fx_photo_fullscreen_op));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(holds(dialog, "确定删除这张照片？"));
            // the frame that lays the dialog out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            tap(find(dialog, view -> view instanceof android.widget.Button && answer.contentEquals(((TextView) view).getText())));
        }
        PhotoGridAdapter grid = (PhotoGridAdapter) ((RecyclerView) ((ViewGroup) openAlbum(owner).findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0)).getAdapter();
        until(() -> grid.getPhotoCount() == 1);
        assertEquals(1, grid.getPhotoCount());

        signInAnother("13900062206");
        full = openFullScreen(openAlbum(owner));
        assertTrue(ShortVideoServerTest.readable(full.getWindow().getDecorView(), "举报"));
    }

    /** A signed-up user (of this number) whose own album, opened by the router, was handed two pictures by the picker
     * (green, then pink), which were uploaded and listed; gives that album. */
    private static PhotoListActivity ownAlbumWithTwoPictures(String phone) throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        long me = signInAnother(phone);
        PhotoListActivity album = openAlbum(me);
        PhotoGridAdapter grid = (PhotoGridAdapter) ((RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0)).getAdapter();
        int[] colours = {GREEN, PINK};
        for (int n = 0; n < colours.length; n++) {
            Bitmap picture = Bitmap.createBitmap(80 + 10 * n, 50, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[n]);
            album.onSelectPhotoReady(picture, null);
            int done = n;
            until(() -> grid.getPhotoCount() > done);
            assertEquals(n + 1, grid.getPhotoCount());
        }
        return album;
    }

    /** Signs a new user of this number in, to the short-video side; gives the user's id. */
    private static long signInAnother(String phone) throws Exception {
        signUp(phone, "secret1");
        long id = PendingLoginHelper.pendingLoginData.getLong("user_id");
        UserSession.setAccount(id, PendingLoginHelper.pendingLoginData.getJSONObject("session").getString("id"));
        UserSession.setUserId(id);
        return id;
    }

    /** The user's album as the router opens it, shown. */
    private static PhotoListActivity openAlbum(long user) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPhotoList(page, user);
        return Robolectric.buildActivity(PhotoListActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
    }

    /** Whether, once the pictures load, the album's tiles show pictures of these colours. */
    private static boolean tilesShow(PhotoListActivity album, int... colours) throws InterruptedException {
        RecyclerView list = (RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0);
        for (int colour : colours) {
            until(() -> find(list, view -> view.getId() == R.id.fx_photo_list_item_iv && showsColour(view, colour)) != null);
            if (find(list, view -> view.getId() == R.id.fx_photo_list_item_iv && showsColour(view, colour)) == null) {
                return false;
            }
        }
        return true;
    }

    /** Whether the view, drawn as a device draws it, shows the colour in its middle (within what JPEG and RGB_565 keep). */
    private static boolean showsColour(View view, int colour) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int pixel = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 20 && Math.abs(Color.green(pixel) - Color.green(colour)) < 20
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 20;
    }

    /** The album's first tile tapped, as a user taps it: the full-screen page it opens. */
    private static PhotoFullScreenActivity openFullScreen(PhotoListActivity album) throws Exception {
        RecyclerView list = (RecyclerView) ((ViewGroup) album.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0);
        // the first row is the list's footer until the pictures are listed
        until(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fx_photo_list_item_iv) != null);
        ShortVideoServerTest.letTapThrough();
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fx_photo_list_item_iv));
        return Robolectric.buildActivity(PhotoFullScreenActivity.class, shadowOf(album).getNextStartedActivity()).setup().visible().get();
    }

    /** In the user's own album 上传照片 opens the photo picker; a picture of the device picked there is uploaded and its tile
     * shows it; the bar says what the page is, and its 编辑 (完成 while editing) reads on the bar. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aPicturePickedForMyOwnAlbumIsUploadedAndShown() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        PhotoListActivity album = openAlbum(signInAnother("13900300081"));
        // the device's one picture, green, at the media store's address
        Bitmap picture = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREEN);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        rows.addRow(new Object[] {7L, "/sdcard/DCIM/green.png", (long) png.size(), 90, 60});
        com.zaltatro.moe.DeviceMedia.holds(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        shadowOf(album.getContentResolver()).registerInputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"),
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        ShortVideoServerTest.letTapThrough();
        tap(album.findViewById(R.id.fx_photo_list_upload_tv));
        ShadowActivity.IntentForResult picking = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), picking.intent.getComponent().getClassName());
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, picking.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera tile first, which says what it does, then the picture
        assertTrue(ShortVideoServerTest.readable(picker.getWindow().getDecorView(), "拍照"));
        tap(((ViewGroup) picker.findViewById(R.id.photo_list)).getChildAt(1));
        shadowOf(album).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(tilesShow(album, GREEN));

        View root = album.getWindow().getDecorView();
        assertEquals(java.util.Arrays.asList("相册"), ShortVideoServerTest.shownBarTitles(root));
        assertTrue(ShortVideoServerTest.readable(root, "编辑"));
        tap(find(root, view -> view instanceof TextView && "编辑".contentEquals(((TextView) view).getText())));
        assertTrue(ShortVideoServerTest.readable(root, "完成"));
    }
}
