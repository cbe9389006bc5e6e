/*
 * Reads image rows from the MediaStore external image and thumbnail tables and groups them into
 * albums keyed by bucket id. loadImages first fills a map from image id to thumbnail path, then
 * builds one ImageItem per existing file and adds it to its album in the buckets map.
 * getSortedBuckets triggers that load once, puts a combined all-images album at index 0, and sorts
 * every album's images newest first. init must be called with a context before any loading,
 * because the queries use its ContentResolver.
 */
package com.zaltatro.moe.activity.choiceimage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageBucketLoader {

    final String tag = getClass().getSimpleName();

    private Context context;
    private ContentResolver contentResolver;

    /**
     * Thumbnail file path keyed by image id as a string, matched against each image row's _ID in
     * loadImages.
     */
    private HashMap<String, String> thumbnailPaths = new HashMap<>();
    /**
     * Albums keyed by BUCKET_ID; filled once and kept for the loader's lifetime, because loaded
     * stops any reload.
     */
    private HashMap<String, ImageBucket> buckets = new HashMap<>();

    /**
     * Rows come back ordered by file path, descending; getSortedBuckets re-sorts each album by
     * date afterwards.
     */
    private String sortOrder = MediaStore.Images.Media.DATA + " DESC";

    /**
     * Set after the first loadImages even when the query returned no cursor, so listBuckets never
     * queries again on this instance.
     */
    boolean loaded = false;

    /**
     * Only the first context is kept; later calls with another context are ignored.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            this.contentResolver = context.getContentResolver();
        }
    }

    private void loadThumbnails() {
        String[] projection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, null, null, sortOrder);
        readThumbnails(cursor);
        if (cursor != null)
            cursor.close();
    }

    /**
     * A null or empty cursor adds nothing. When several thumbnail rows share an image id, the last
     * row read wins.
     */
    private void readThumbnails(Cursor cur) {
        if (cur != null && cur.moveToFirst()) {
            int _idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                int _id = cur.getInt(_idColumn);
                int image_id = cur.getInt(image_idColumn);
                String image_path = cur.getString(dataColumn);
                thumbnailPaths.put("" + image_id, image_path);

            } while (cur.moveToNext());
        }
    }

    /**
     * Thumbnails must load first, because each image's thumbnailPath is looked up from that map
     * while the image rows are read.
     */
    void loadImages() {
        loadThumbnails();
        {
            String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
            Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    sortOrder);
            if (cur != null && cur.moveToFirst()) {
                // getColumnIndexOrThrow fails at once if a requested column is absent, rather than
                // reading from a bad index.
                int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int photoDateModifiedIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

                int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

                do {
                    String _id = cur.getString(photoIDIndex);
                    String path = cur.getString(photoPathIndex);
                    String bucketName = cur.getString(bucketDisplayNameIndex);
                    String bucketId = cur.getString(bucketIdIndex);

                    String dateModified = cur.getString(photoDateModifiedIndex);

                    // A missing date is replaced by the current time so ImageDateComparator can
                    // still parse it as a number.
                    if (TextUtils.isEmpty(dateModified)) {
                        dateModified = String.valueOf(System.currentTimeMillis());
                    }

                    // Rows whose path is empty or not an existing file on disk are skipped and
                    // belong to no album.
                    if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                        ImageBucket bucket = buckets.get(bucketId);
                        // The first image of an album creates its bucket, named from that row's
                        // BUCKET_DISPLAY_NAME.
                        if (bucket == null) {
                            bucket = new ImageBucket();
                            buckets.put(bucketId, bucket);
                            bucket.images = new ArrayList<>();
                            bucket.name = bucketName;
                        }
                        // count is kept in step with images.size by hand; each added image raises
                        // both by one.
                        bucket.count++;
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageId = _id;
                        imageItem.imagePath = path;
                        imageItem.isSelected = false;
                        imageItem.dateModified = dateModified;
                        // Null when no thumbnail row matched this image id.
                        imageItem.thumbnailPath = thumbnailPaths.get(_id);
                        bucket.images.add(imageItem);
                    }
                } while (cur.moveToNext());
            }
            loaded = true;
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Example: album A with 2 images and album B with 3 give a list of 3 whose index 0 holds all 5
     * images with count 5; the albums after index 0 come in HashMap order, which is unspecified.
     * The same ImageItem objects appear both in the combined album and in their own album.
     */
    public List<ImageBucket> getSortedBuckets() {
        final List<ImageBucket> oneDataList = listBuckets();

        if (oneDataList != null && oneDataList.size() > 0) {
            ArrayList<ImageItem> mTemp = new ArrayList<>();
            for (int i = 0; i < oneDataList.size(); i++) {
                mTemp.addAll(oneDataList.get(i).images);
            }
            ImageBucket imageBucket_First = new ImageBucket();
            imageBucket_First.images = new ArrayList<>();
            imageBucket_First.images.addAll(mTemp);
            imageBucket_First.count = mTemp.size();
            imageBucket_First.name = "所有图片";
            oneDataList.add(0, imageBucket_First);

            // Clearing mTemp leaves the new album intact, because addAll copied the references
            // into its own list.
            mTemp.clear();

        }
        // Each album, the combined one included, is sorted newest first by ImageDateComparator; an
        // exception ends the loop, leaving that album and later ones unsorted, and is only printed
        // in debug builds.
        try {
            if (oneDataList != null && oneDataList.size() > 0) {
                for (int i = 0; i < oneDataList.size(); i++) {
                    Collections.sort(oneDataList.get(i).images, new ImageDateComparator());
                }
            }
        } catch (Exception e) {
            if (KGLog.isDebug())
                e.printStackTrace();
        }
        return oneDataList;

    }

    /**
     * Loads on first use, then copies the map's values into a new list, so callers can insert into
     * it without changing the map.
     */
    private List<ImageBucket> listBuckets() {
        if (!loaded)
            loadImages();

        List<ImageBucket> tmpList = new ArrayList<>();
        Iterator<Map.Entry<String, ImageBucket>> itr = buckets.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, ImageBucket> entry = itr.next();
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

}
