// Stand-in for Android-Image-Cropper's crop screen (com.theartofdev.edmodo.cropper), which no
// registry serves: it shows the largest centred part of the picture in the asked aspect ratio and,
// on its button, saves that part as a JPEG and hands its Uri back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        try {
            cropped = crop(load((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE)),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        } catch (IOException e) {
            finishWith(null, e);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(cropped);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        CharSequence button = intent.getCharSequenceExtra(CropImage.EXTRA_BUTTON);
        done.setText(button != null ? button : "OK");
        done.setOnClickListener(v -> save());
        layout.addView(done);
        setContentView(layout);
    }

    private Bitmap load(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("no picture to crop");
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + source);
            }
            return bitmap;
        }
    }

    /** The largest centred part with the ratio x:y (the whole picture without a ratio). */
    static Bitmap crop(Bitmap bitmap, int x, int y) {
        // The crop frame is fixed here, unlike the library's, which the user moves and resizes: a
        // 400x300 picture at 1:1 gives a 300x300 cut from x=50, y=0.
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * y > (long) height * x) {
            width = (int) ((long) height * x / y);
        } else {
            height = (int) ((long) width * y / x);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    private void save() {
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            finishWith(Uri.fromFile(file), null);
        } catch (IOException e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri result, Exception error) {
        Intent data = new Intent().putExtra(CropImage.EXTRA_RESULT, result).putExtra(CropImage.EXTRA_ERROR, error);
        // An error ends with RESULT_CANCELED here, unlike the library, which returns its own error
        // result code, so a caller checking only for that code never sees it.
        setResult(error == null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
