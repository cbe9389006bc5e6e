/*
 * Picker that lists JPEG and PNG images from shared storage in a three-column grid and returns the
 * chosen file path. A background task queries MediaStore newest-first and hands each row to a
 * main-thread Handler, which appends it to the adapter, so the grid fills while the query is still
 * running. Grid position 0 starts the camera instead, and a photo taken there is returned through
 * onActivityResult. Either way the result is an Intent carrying the path under "imagePath", with
 * RESULT_OK. Image loading is paused while the list scrolls.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.user.adapter.UserPhotoAdapter;
import com.zaltatro.fanxing.core.modul.user.entity.ImageInfo;
import com.zaltatro.shortvideoapp.AppResources;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserChoosePhotoActivity extends BaseUIActivity implements Handler.Callback, UserPhotoAdapter.ItemClickListener {
    private static final String TAG = UserChoosePhotoActivity.class.getSimpleName();
    private RecyclerView photoList;
    private UserPhotoAdapter photoAdapter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.fx_user_choose_photo_activity);

        setTitle("选择图片");
        photoList = (RecyclerView) findViewById(AppResources.IdRes.fx_rv_photo);
        photoAdapter = new UserPhotoAdapter(this,getImageLoader());
        photoAdapter.setOnItemClickListener(this);
        photoList.setAdapter(photoAdapter);

        FixGridLayoutManager gridLayoutManager = new FixGridLayoutManager(this, 3);
        gridLayoutManager.setLogTag("UserChoosePhotoActivity");
        photoList.setLayoutManager(gridLayoutManager);
        // 3 dp converted to pixels for the current screen density, used as the gap between cells.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,getResources().getDisplayMetrics()));
        photoList.addItemDecoration(spacesItemDecoration);
        // Created on the main thread, so messages posted from the background task are handled
        // here, where touching the adapter is allowed.
        handler = new Handler(this);
        new LoadPhotosTask().execute();

        // Pausing the shared ImageLoader during drag and fling avoids decoding images that scroll
        // past; loading resumes once the list comes to rest.
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView
                            .SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView
                            .SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView
                            .SCROLL_STATE_SETTLING:
                        ImageLoader.getInstance().pause();
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each message carries one ImageInfo from LoadPhotosTask; rows are appended in the order
        // the query returned them, newest first.
        ImageInfo imageInfo = (ImageInfo) msg.obj;
        photoAdapter.addItem(imageInfo);
        return super.handleMessage(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is treated as the camera entry and is never looked up in the adapter.
        if (position == 0) {
            TakingUserImageUtil.takeUserImage(getActivity(), true);
        } else {
            ImageInfo imageInfo = photoAdapter.getItem(position);
            setResultPath(imageInfo.path);
            finish();
        }
    }

    /**
     * The caller reads the path from the "imagePath" extra.
     */
    private void setResultPath(String path) {
        Intent resultData = new Intent();
        resultData.putExtra("imagePath",path);
        setResult(Activity.RESULT_OK,resultData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ImageLoader is shared, so it is resumed here in case the screen closes mid-scroll
        // while loading is paused.
        ImageLoader.getInstance().resume();
        if (handler != null) {
            // Drops queued ImageInfo messages so that handleMessage does not run against a
            // destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照返回后，把拍得的图片路径作为结果返回
        if(requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // The camera result is read from the shared temporary path, not from data. A cancelled
            // camera leaves the picker open.
            setResultPath(TakingUserImageUtil.userImageTmpPath);
            finish();
        }
    }
    /**
     * Adds spacing: every cell but the first gets a top gap, and cells in the middle of the three
     * columns also get left and right gaps.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            int childPosition = parent.getChildLayoutPosition(view);
            if (childPosition != 0) {
                outRect.top = space;
            }
            // (position + 2) % 3 is 0 for positions 1, 4, 7 and so on, which with three columns
            // all fall in the middle column; for example 4 + 2 = 6.
            if ((childPosition + 2) % 3 == 0) {
                outRect.left = space;
                outRect.right = space;
            }
        }
    }
    /**
     * 使用异步任务 扫描SD卡上的图片资源
     */
    class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Rows are filtered to the two MIME types and sorted by modification date, newest
            // first.
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

//从图库中读取相册
            ContentResolver mContentResolver = getContentResolver();
//只查询jpeg和png的图片
            Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

            FanxingLogger.error(TAG,mCursor.getCount() + "");
            while (mCursor.moveToNext()) {
//获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.path = path;
                imageInfo.imageName = name;
                imageInfo.size = size;
                // Each row is sent to the main thread as soon as it is read, instead of being
                // collected into a list first.
                handler.obtainMessage(0,imageInfo).sendToTarget();

            }
            mCursor.close();

            return null;
        }
    }
}
