// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no registry serves:
// the builder that opens the crop screen (CropImageActivity, request code 203) and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "crop.source";
    static final String EXTRA_ASPECT_X = "crop.aspect.x";
    static final String EXTRA_ASPECT_Y = "crop.aspect.y";
    static final String EXTRA_TITLE = "crop.title";
    static final String EXTRA_BUTTON = "crop.button";
    static final String EXTRA_RESULT = "crop.result";
    static final String EXTRA_ERROR = "crop.error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_RESULT), error);
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /** The screen shows the crop frame always, so every choice of guidelines looks the same. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /** Only rectangles are cut. */
        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            intent.putExtra(EXTRA_BUTTON, title);
            return this;
        }

        /** The screen has no rotate button. */
        public ActivityBuilder setAllowRotation(boolean allow) {
            return this;
        }

        /** The screen has no flip button. */
        public ActivityBuilder setAllowFlipping(boolean allow) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y);
            return this;
        }

        /** The button shows its title. */
        public ActivityBuilder setCropMenuCropButtonIcon(int drawable) {
            return this;
        }

        public void start(Context context) {
            intent.setClass(context, CropImageActivity.class);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
