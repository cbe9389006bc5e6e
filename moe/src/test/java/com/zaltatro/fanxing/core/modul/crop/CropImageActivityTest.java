/*
 * Writes a 400×300 PNG to the cache and opens CropImageActivity with the crop intent
 * TakingUserImageUtil builds from its default options. It then calls save directly and checks the
 * result: RESULT_OK, the action inline-data, and a data bitmap sized options.outputX by
 * options.outputY.
 */
package com.zaltatro.fanxing.core.modul.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.shortvideo.common.base.AppFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cropping a picked photo for the avatar: the crop screen opened with the profile's crop options
 * answers "inline-data" with the framed part scaled to the avatar size.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void savingAnswersTheCroppedBitmapAtTheAvatarSize() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // AppFacade is initialised with this application before any crop code runs.
        AppFacade.init(host.getApplication());
        File photo = new File(host.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A blank image is enough, because only the size of the output is checked, not its pixels.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        TakingUserImageUtil.CropOptions options = TakingUserImageUtil.defaultCropOptions(host);
        Intent intent = TakingUserImageUtil.buildCropIntent(host, options);
        // The photo's file URI becomes the intent's data after the options have been written into
        // the intent.
        intent.setData(Uri.fromFile(photo));
        // setup().visible() takes the activity through its start and attaches its window before
        // save is called.
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible();
        CropImageActivity crop = controller.get();

        crop.save();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals("inline-data", result.getAction());
        Bitmap avatar = result.getParcelableExtra("data");
        // Matching outputX and outputY shows the cropped region was scaled to the avatar size
        // given in the options, not left at the photo's own size.
        assertEquals(options.outputX, avatar.getWidth());
        assertEquals(options.outputY, avatar.getHeight());
    }
}
