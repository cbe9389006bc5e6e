package com.zaltatro.moe.community.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.community.entity.MoeImage;
import com.zaltatro.moe.community.widget.MoeSubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A big photo of a post's detail: the holder loads the image file at the row's width and caps
 * zooming at the scale that fits the file's own pixels into the row.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSizeBigPhotoViewHolderTest {

    @Test
    public void bindShowsTheLoadedFileAndCapsZoomAtItsFitScale() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View item = LayoutInflater.from(context).inflate(R.layout.item_post_detail_big_photo, new FrameLayout(context), false);
        AutoSizeBigPhotoViewHolder holder = new AutoSizeBigPhotoViewHolder(item, 100, 1);

        // The server reports 400x200; the file holds 200x100 pixels, so the row is 100x50 and the
        // cap is 0.5, not the 0.25 the reported size would give.
        holder.bind(new MoeImage("file://" + file.getAbsolutePath(), "400x200"), 0);

        MoeSubsamplingScaleImageView image = item.findViewById(R.id.si_post_detail_photo);
        assertEquals(50, image.getLayoutParams().height);
        assertEquals(0.5f, image.getMaxScale(), 0.001f);
        assertEquals(View.GONE, item.findViewById(R.id.iv_placeholder).getVisibility());
    }
}
