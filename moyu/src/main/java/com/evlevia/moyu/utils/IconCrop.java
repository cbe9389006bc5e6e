package com.evlevia.moyu.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.evlevia.moyu.config.IntConstant;

import java.io.File;

/**
 * Picks a picture from the gallery (request 1), crops it square (request 2) into a file of its
 * own, shows it and hands over that file for upload.
 */
public class IconCrop {
    private static final IconCrop instance = new IconCrop();
    private File cropFile;

    public static IconCrop newInstance() {
        return instance;
    }

    public void uploadIcon(Context context, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, IntConstant.UPLOAD_ICON_SELECT_ICON);
    }

    /** A file Uri for a gallery content Uri, or the Uri itself when it has no file. */
    public Uri getRealPathFromURI(Context context, Uri contentUri) {
        try (Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return Uri.fromFile(new File(path));
                }
            }
        }
        return contentUri;
    }

    public void cutIcon(Uri uri, Fragment fragment) {
        cropFile = new File(fragment.getContext().getExternalCacheDir(), "icon_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        fragment.startActivityForResult(intent, IntConstant.UPLOAD_ICON_CROP_ICON);
    }

    /** Shows the cropped picture; its file name is the upload's key (null without a crop). */
    public String cutIconResult(Context context, ImageView imageView) {
        if (cropFile == null || !cropFile.isFile()) {
            return null;
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(cropFile.getPath()));
        return cropFile.getName();
    }

    public File cutIconReturnFile() {
        return cropFile;
    }
}
