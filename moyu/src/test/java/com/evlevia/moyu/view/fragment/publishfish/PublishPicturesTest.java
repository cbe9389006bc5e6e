/*
 * Drives the publish form end to end under Robolectric. It writes two blank PNGs to external
 * storage and serves their paths through a content provider registered under the MediaStore
 * authority, so the photo picker lists them. It then opens PublishFishFragment in TemplateActivity
 * and uses answer to run the picker and cropper screens and hand their results back. Finally it
 * fills in the form and checks the post the server returns. The static pictures array is the state
 * shared between the test and the provider, so it must be filled before the provider is set up and
 * queried.
 */
package com.evlevia.moyu.view.fragment.publishfish;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import me.iwf.photopicker.PhotoPickerActivity;
import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.hinted;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishPicturesTest {
    /**
     * Paths the Pictures provider returns, one row each, in this order. The field is static
     * because Robolectric creates the provider itself and it cannot receive the array any other
     * way.
     */
    public static String[] pictures;

    /** The phone's picture store, as the media provider answers the picker: a wide and a tall picture. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the projection, selection and sort order, so every query gets every picture in
         * array order: row 0 is the wide picture and row 1 the tall one.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is the DATA path column, the one the picker reads the file location
            // from.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String picture : pictures) {
                cursor.addRow(new Object[]{picture});
            }
            return cursor;
        }

        /**
         * Only query answers with data. The other operations return null or zero, so nothing can
         * be written through this provider.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the screen the page started for a result, lets the test act on it, and hands its result back to the page. */
    public static <T extends Activity> T answer(Activity page, Class<T> screen, int requestCode, java.util.function.Consumer<T> act) {
        // Takes the next activity the page started for a result and checks its class and request
        // code. It builds that activity from the same intent, lets the test drive it, then feeds
        // the screen's result code and intent back to the page.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        T opened = Robolectric.buildActivity(screen, asked.intent).setup().get();
        act.accept(opened);
        // This must run after act, because the result code and intent only exist once the opened
        // screen has set its result.
        shadowOf(page).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        return opened;
    }

    @After
    public void logOut() {
        // AccountCenter is shared across tests, so the login flag is cleared here to make the next
        // test start signed out.
        AccountCenter.newInstance().isLogin.set(false);
    }

    /**
     * Writes a blank ARGB_8888 PNG of this size under DCIM on external storage and returns the
     * file. The width and height matter later: 400 by 100 gives the 4.0 ratio asserted at the end.
     */
    public static File picture(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        // Creates DCIM if it is absent, so that opening the output stream does not fail.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPostWithTwoPicturesAndACategoryIsPublished() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject painter = register(server, "Harbor painter");
        // a designer, who may pick the category
        server.designers.certify(painter.get("userId").getAsString(), "graphicDesigner");
        // Mirrors the certification on the local JSON that signIn uses, so the app's session sees
        // the designer type too.
        painter.addProperty("type", "graphicDesigner");
        signIn(painter);
        pictures = new String[]{picture("wide.png", 400, 100).getPath(), picture("tall.png", 100, 400).getPath()};
        // Must come after pictures is set, because query reads the array each time it is called.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        // as the 投食 button's dialog opens it
        TemplateActivity page = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, PublishFishFragment.class, "发表内容", "完成"))).setup().get();
        // The decor view is the root that showing and hinted search by visible text or hint.
        View form = page.getWindow().getDecorView();
        RecyclerView photos = page.findViewById(R.id.recycleView);
        // One child means only the add tile is shown before any picture has been chosen.
        waitFor(() -> photos.getChildCount() == 1);
        tap(photos.getChildAt(0));
        // Tapping the add tile starts the picker with request code 233. Clicking positions 0 and 1
        // selects the wide and then the tall picture.
        answer(page, PhotoPickerActivity.class, 233, picker -> {
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            grid.performItemClick(null, 0, 0);
            grid.performItemClick(null, 1, 1);
            // Taps the grid's sibling at index 1, after which the picker's selection comes back to
            // the page.
            tap(((ViewGroup) grid.getParent()).getChildAt(1));
        });
        PublishFishFragment fragment = (PublishFishFragment) page.getSupportFragmentManager().getFragments().get(0);
        // Three children is the two pictures plus the add tile. The fragment must also report both
        // selected files.
        waitFor(() -> photos.getChildCount() == 3 && fragment.getSelectedFiles().size() == 2);
        tap(page.findViewById(R.id.tvTemplateRight));
        // Pictures alone are not enough: with no title the submit tap only toasts.
        assertEquals("标题不能为空", lastToast());

        // the category's tile, then the cover, cropped from the first picture
        tap(((View) showing(form, "插画").getParent().getParent()));
        tap(((View) showing(form, "选择封面").getParent()));
        // The cover tap starts the cropper with request code 203. Tapping child 1 of its content
        // root ends the cropper, and answer passes its result back.
        answer(page, CropImageActivity.class, 203, crop -> tap(((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)));
        ImageView cover = page.findViewById(R.id.ivCrop);
        assertNotNull(cover.getDrawable());
        // The cropped cover must both show in the image view and leave a file path on the
        // fragment.
        assertNotNull(fragment.getFilePath());

        tap(showing(form, "+ 添加标签"));
        hinted(form, "请输入标签").setText("harbor");
        // Waits until an "添加" label shows, then taps its parent to add the typed tag.
        waitFor(() -> showing(form, "添加") != null);
        tap(((View) showing(form, "添加").getParent()));
        hinted(form, "请输入标题").setText("Harbor at dusk");
        hinted(form, "说说你的作品吧").setText("Ink and wash, two panels");
        tap(page.findViewById(R.id.tvTemplateRight));
        // Success is only known from the toast, so the test polls for it rather than asserting at
        // once.
        waitFor(() -> "提交成功！".equals(lastToast()));
        // Searches by the title, with its space encoded as %20, and takes the first hit.
        JsonObject published = call(server, "GET", "/api/v1/posts/search?key=Harbor%20at%20dusk", null, null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(2, published.getAsJsonArray("images").size());
        // The "插画" tile is stored by the server as the DRAWING type.
        assertEquals("DRAWING", published.get("type").getAsString());
        assertEquals("[\"harbor\"]", published.get("tags").toString());
        // 4.0 matches the wide picture's 400 by 100 size, within 0.01.
        assertEquals(4.0, published.get("worksAspectRatio").getAsDouble(), 0.01);
    }
}
