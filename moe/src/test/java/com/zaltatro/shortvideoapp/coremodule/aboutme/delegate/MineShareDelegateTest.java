/*
 * Checks the share card that a MineShareDelegate shows for a user's home page. While the card's QR
 * image is still being made, a share click only shows a wait message. Once the image arrives,
 * ZXing decodes it to the page address carrying the user's id, shown beside the user's nickname.
 * Native graphics mode is needed so the bitmap holds real pixels to decode.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.delegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatro.fanxing.share2.CopyLinkShare;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Sharing a user's home page as a card with a QR code of the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineShareDelegateTest {

    @Test
    public void theCardShowsAQrCodeOfTheUsersPageAndSharingWaitsForIt() throws Exception {
        AppFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MineShareDelegate share = new MineShareDelegate(activity);
        SVMineHomeEntity user = new SVMineHomeEntity();
        user.kugou_id = 123;
        user.nick_name = "mia";

        share.showCard(user, false);
        // Clicking share right after showCard, before the code image exists, must produce the wait
        // toast.
        share.onShareClick(new CopyLinkShare(activity));
        assertEquals("正在生成分享名片，请稍等", ShadowToast.getTextOfLatestToast());

        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView qrCode = card.getContentView().findViewById(AppResources.IdRes2.mine_share_qa_code);
        // Polls up to 250 times at 20 ms each, about 5 seconds, idling the main looper on every
        // round so that work posted back to it can set the image.
        for (int i = 0; i < 250 && qrCode.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drawable is cast to BitmapDrawable. Its pixels are copied into an ARGB int array for
        // RGBLuminanceSource, and HybridBinarizer turns that into black and white for
        // QRCodeReader.
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded address must carry the user's kugou_id, 123.
        assertEquals("http://mobile.example/staticPub/rmobile/shortVideo/views/index.html?pageType=4&kugouId=123&fromType=duanku", text);
        assertEquals("mia", ((TextView) card.getContentView().findViewById(AppResources.IdRes2.mine_share_username)).getText().toString());
    }
}
