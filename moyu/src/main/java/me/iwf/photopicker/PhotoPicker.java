/*
 * Builds the Intent for the picker screen and starts it for a result: the builder fills in the max
 * count and the already chosen paths, then start aims it at PhotoPickerActivity under
 * REQUEST_CODE, which the caller matches in onActivityResult.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens the photo picker (request code 233); the chosen paths come back in SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Package-private because only the picker reads it, and the picker falls back to 9 when it is
     * unset.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
