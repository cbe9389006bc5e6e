package com.zaltatro.shortvideo.media.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A picture made into a video on the GL thread: encoder started, frames drawn, muxer finished, success told. */
@RunWith(RobolectricTestRunner.class)
public class SinglePictureToVideoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void makesAVideoOfThePictureAndSaysSo() throws Exception {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        File picture = new File(context.getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(context.getCacheDir(), "cover.mp4");
        List<String> events = new CopyOnWriteArrayList<>();
        SinglePictureToVideo task = new SinglePictureToVideo(picture.getPath(), video.getPath(), new IProcessCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        task.setParams(10, 64, 48, 1.0f);
        task.executeAsync();
        for (int i = 0; i < 2000 && events.isEmpty(); i++) {
            Thread.sleep(5);
        }
        assertEquals(List.of("success"), events);
        assertTrue(video.isFile());
    }
}
