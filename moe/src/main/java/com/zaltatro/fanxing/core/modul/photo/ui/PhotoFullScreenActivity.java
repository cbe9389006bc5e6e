/*
 * Shows a swipeable, full-screen pager over a list of photos that startFullScreenActivity passes
 * in through a static field, which onCreate copies before it opens the requested index. Each page
 * selection goes through showPhoto, which sets the "n/total" title and the comment-count label and
 * asks the server for the count when it is still -1. The top-right button deletes the current
 * photo when no user id was given and opens the photo page otherwise. The bottom bar saves the
 * image to storage or opens its comments. Taps elsewhere slide the toolbar and action bar in or
 * out, and a delayed task hides them after two seconds unless the user has tapped first.
 */
package com.zaltatro.fanxing.core.modul.photo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.constant.FxConstants;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.common.utils.Pair2;
import com.zaltatro.fanxing.core.modul.photo.adapter.PhotoFullScreenAdapter;
import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.fanxing.core.modul.photo.event.PhotoEvent;
import com.zaltatro.fanxing.core.modul.user.entity.PhotoInfo;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.photo.DeletePhotoRequest;
import com.zaltatro.fanxing.core.protocol.photo.PhotoCommentListRequest;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoFullScreenActivity extends BaseUIActivity implements View.OnClickListener {

    /**
     * Carries the caller's list to onCreate because it is not put in the Intent, so it reaches the
     * activity only within the same process. onCreate finishes at once when it is null, and
     * onDestroy clears it once the activity is finishing.
     */
    private static List<PhotoInfo> photoList;
    private Dialog progressDialog = null;
    /**
     * Set in onCreate to true only while userId is still -1. It chooses between delete and report
     * for the top-right button and is also passed to the comment-count request.
     */
    private boolean canDelete = true;

    private long userId = -1;

    private View bottomToolBar;
    private ViewPager photoPager;
    private TextView commentCountView;
    private PhotoFullScreenAdapter photoAdapter;

    /**
     * Blocks toggleToolbar while a 200 ms slide is running, so taps during the slide are dropped.
     * onAnimationEnd clears it.
     */
    private boolean animating = false;
    /**
     * Set by the first tap that reaches the else branch of onClick, so that the delayed
     * hideToolbarTask does not undo a toggle the user already made.
     */
    private boolean userInteracted = false;

    /**
     * The index and user id go in as extras, while the list goes only into the static field, so it
     * must be set before startActivity.
     */
    public static void startFullScreenActivity(Context ctx, long userId, int idx, List<PhotoInfo> data) {
        Intent it = new Intent(ctx, PhotoFullScreenActivity.class);
        it.putExtra("idx", idx);
        it.putExtra("UserId", userId);
        photoList = data;
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (photoList == null) {
            finish();
        } else {
            setDisplayHomeAsUpEnabled(true);
            setContentView(AppResources.layout.fx_photo_fullscreen_activity);
            Intent intent = getIntent();
            int idx = intent.getIntExtra("idx", 0);
            if (intent.hasExtra("UserId")) {
                userId = intent.getLongExtra("UserId", -1);
            }
            // Supplying any UserId other than -1 switches to report mode. For example, UserId 42
            // gives canDelete false. With no extra, userId stays -1 and delete is offered.
            canDelete = userId != -1 ? false : true;
            // Copies the references into a separate ArrayList, so the removals in deletePhoto
            // shrink only this list and not the caller's.
            photos.addAll(photoList);
            initViews();
            // Must run before showPhoto, because showPhotoAt moves the pager with setCurrentItem
            // and that needs the adapter to be in place.
            initPager();
            showPhoto(idx);
            // The toolbar starts visible, so this first run of the task hides it, unless a tap has
            // set userInteracted by then.
            bottomToolBar.postDelayed(hideToolbarTask, 2000);
            setSlidingEnabled(false);
        }
    }

    private void initViews() {
        bottomToolBar = findViewById(AppResources.id.fx_photo_fullscreen_bottom_tool);
        photoPager = (ViewPager) findView(AppResources.id.fx_photo_fullscreen_imgs);
        findViewAndClick(AppResources.id.fx_photo_fullscreen_download, this);
        commentCountView = (TextView) findViewAndClick(AppResources.id.fx_photo_fullscreen_comment, this);
        initTopBar();
        initTopRightButton();
        setTopLeftImage(AppResources.drawable.fx_nav_back);
    }

    private void initTopBar() {
        CustomTopBar topBar = (CustomTopBar) findView(AppResources.id.top_bar_layout);
        topBar.setBackgroundColor(getResources().getColor(AppResources.color.fx3_navigation_background));
    }

    private void initTopRightButton() {
        View topRight = getLayoutInflater().inflate(AppResources.layout.fx_photo_fullscreen_top_right_layout, null);
        ImageView topRightBtn = (ImageView) topRight.findViewById(AppResources.id.fx_photo_fullscreen_op);
        TextView topRightWord = (TextView) topRight.findViewById(R.id.fx_photo_fullscreen_op_word);
        topRightBtn.setOnClickListener(this);
        if (canDelete) {
            topRightBtn.setImageResource(AppResources.drawable.fx_album_icon_bin_normal);
            topRightWord.setText(R.string.fx_photo_fullscreen_delete);
        } else {
            topRightBtn.setImageResource(AppResources.drawable.fx_album_icon_report_normal);
            topRightWord.setText(R.string.fx_photo_fullscreen_report);
        }
        setTopRightView(topRight);
    }

    private void initPager() {
        // Taps on the pager itself go to onClick and toggle the toolbar. Each page's view also
        // sends its taps here (see PhotoFullScreenFragment).
        photoPager.setAdapter(photoAdapter = new PhotoFullScreenAdapter(this));
        photoPager.setOnClickListener(this);
        photoAdapter.setPhotos(photos);
        photoPager.setOnPageChangeListener(pageListener);
    }

    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    private void showPhoto(int idx) {
        showPhotoAt(idx, false);
    }

    /**
     * An index outside 0..size-1 changes nothing. For example, idx 5 with three photos leaves the
     * title and pager as they were. With force false, the count is fetched only while discussCount
     * is still -1.
     */
    private void showPhotoAt(int idx, boolean force) {
        if (photos != null && (idx >= 0 && idx < photos.size())) {
            updateTitle(idx);
            photoPager.setCurrentItem(idx, false);
            final PhotoInfo pInfo = photos.get(idx);
            showCommentCount(pInfo.discussCount);
            if (force || pInfo.discussCount == -1) {
                loadCommentCount(pInfo);
            }
        }
    }

    private void updateTitle(final int idx) {
        // Converts the 0-based index for display. For example, index 0 of three photos gives
        // "1/3".
        String title = (idx + 1) + "/" + photos.size();
        setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list only on a real finish and not on a destroy that precedes
        // recreation, so a recreated activity still finds its data.
        if (isFinishing()) {
            photoList = null;
        }
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Skips the toggle when the activity is finishing or the user has already tapped, so the
     * automatic hide never fights a manual toggle.
     */
    Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !userInteracted) {
                toggleToolbar();
            }
        }
    };

    private void toggleToolbar() {
        if (!animating) {
            animating = true;
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }
            };
            int duration = 200;
            // Visible: the bar slides out, becomes GONE and the action bar hides. Otherwise the
            // reverse happens. Both directions share the listener that clears animating.
            if (bottomToolBar.getVisibility() == View.VISIBLE) {
                Animation animal = AnimationUtils.loadAnimation(this, AppResources.anim.fx_hide_to_bottom);
                animal.setAnimationListener(listener);
                animal.setDuration(duration);
                bottomToolBar.setAnimation(animal);
                bottomToolBar.setVisibility(View.GONE);
                hideActionBar();
            } else {
                Animation animal = AnimationUtils.loadAnimation(this, AppResources.anim.fx_show_from_bottom);
                animal.setAnimationListener(listener);
                animal.setDuration(duration);
                bottomToolBar.setAnimation(animal);
                bottomToolBar.setVisibility(View.VISIBLE);
                showActionBar();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Matches on the view id. Any view without one of the three button ids, such as the pager
        // or a page, falls through to the toolbar toggle.
        int id = v.getId();
        if (id == AppResources.id.fx_photo_fullscreen_op) {
            if (canDelete) {
                confirmDelete();
            } else {
                openPhotoDetail();
            }
        } else if (id == AppResources.id.fx_photo_fullscreen_download) {
            downloadPhoto();
        } else if (id == AppResources.id.fx_photo_fullscreen_comment) {
            openComments();
        } else {
            userInteracted = true;
            toggleToolbar();
        }
    }

    private void openComments() {
        // Indexes photos by the pager position, so the pager position and the list must stay in
        // step.
        int curIdx = photoPager.getCurrentItem();
        PhotoInfo pInfo = photos.get(curIdx);
        if (pInfo != null) {
            PhotoCommentListActivity.startCommentListActivity(this, userId, pInfo.photoId, curIdx);
        }
    }

    private void confirmDelete() {
        // The dialog is kept in progressDialog so that dismissDialog can close it from either
        // button or from onDestroy.
        progressDialog = DialogUtils.showCancelDialog(this, "确定删除这张照片？", "确定", "取消", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dismissDialog();
                // Reads the page when the user confirms, not when the dialog opened.
                int curIdx = photoPager.getCurrentItem();
                final PhotoInfo pInfo = photos.get(curIdx);
                deletePhoto(curIdx, pInfo);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    /**
     * 删除照片
     */
    private void deletePhoto(final int curIdx, final PhotoInfo pInfo) {
        if (pInfo != null) {
            progressDialog = DialogUtils.showLoading(this);
            DeletePhotoRequest protocol = new DeletePhotoRequest(this);
            protocol.deletePhoto(pInfo.photoId, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(final String data) {
                    // The response can arrive after the activity has begun finishing, so it is
                    // ignored then.
                    if (isFinishing()) {
                        return;
                    }
                    // 从照片列表中删除这张照片
                    dismissDialog();
                    if (photos != null && photos.size() != 0) {
                        // Removes by the index captured at confirm time, then tells the default
                        // event bus with event type 257 and the photo's id.
                        photos.remove(curIdx);

                        EventBus.getDefault().post(
                                new PhotoEvent(257, Integer.valueOf(pInfo.photoId)));

                        photoAdapter.setPhotos(photos);

                        // An empty list closes the screen. Otherwise, deleting index 2 of four
                        // photos leaves three, moves the pager to index 1 and shows the title
                        // "2/3". Deleting index 0 calls showPhoto(0) to show the new first photo.
                        if (photos.size() == 0) {
                            finish();
                        } else {
                            updateTitle(curIdx);
                            if (curIdx > 0) {
                                photoPager.setCurrentItem(curIdx - 1, false);
                                updateTitle(curIdx - 1);
                            } else {
                                showPhoto(0);
                            }
                        }
                    } else {
                        finish();
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Without a network, only the loading dialog closes and no message appears.
                    // onError also shows the server's message.
                    dismissDialog();
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    dismissDialog();
                    showToastShort(errorMessage);
                }
            });
        }
    }

    /**
     * Sends every page selection through showPhoto, so the title and comment count follow swipes.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            showPhoto(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 加载评论数
     */
    private void loadCommentCount(final PhotoInfo pInfo) {
        PhotoCommentListRequest protocol = new PhotoCommentListRequest(this);
        // Only the count passed to onCountResult is used here, and the list it returns is ignored.
        // Network failures and errors leave the count at its previous value.
        protocol.getCommentList(pInfo.photoId, 1, 1, canDelete, new CacheableProtocol.CountListHandler<PhotoCommentInfo>() {

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
            }

            @Override
            public void onCountResult(int count, List<PhotoCommentInfo> list) {
                // Stores the count on pInfo even when the user has swiped away, so that page's
                // count is no longer -1 and is not fetched again.
                pInfo.discussCount = count;
                int curIdx = photoPager.getCurrentItem();
                // Guards against the list having shrunk through a delete while the request was in
                // flight.
                if (curIdx >= photos.size()) {
                    return;
                }
                PhotoInfo curPhotoInfo = photos.get(curIdx);
                // 仍然是现在显示的图片，更新数据
                if (pInfo.photoId == curPhotoInfo.photoId) {
                    showCommentCount(pInfo.discussCount);
                }
            }
        });
    }

    private void showCommentCount(int count) {
        // Zero or a negative count, including the unknown -1, shows an empty label instead of a
        // number.
        commentCountView.setText(count > 0 ? String.valueOf(count) : "");
    }

    private void openPhotoDetail() {
        int curIdx = photoPager.getCurrentItem();
        PhotoInfo curPhotoInfo = photos.get(curIdx);
        PageRouter.openPhotoPage(this, curPhotoInfo.photoId);
    }

    private void downloadPhoto() {
        // Without external storage, only a toast appears. Otherwise the current photo's url is
        // fetched through the image loader, and a failed load shows nothing.
        if (!DisplayUtils.hasSdCard()) {
            showToastLong("无法保存，未检测到SdCard");
        } else {

            int curIdx = photoPager.getCurrentItem();
            final PhotoInfo pInfo = photos.get(curIdx);
            if (pInfo != null && !TextUtils.isEmpty(pInfo.url)) {
                getImageLoader().loadImage(pInfo.url, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        saveBitmap(loadedImage);
                    }
                });
            }
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        // Skips null or recycled bitmaps and saves as JPEG at quality 100. The media scanner
        // notice and success toast come only when ImageUtils reports the save succeeded.
        if (bitmap != null && !bitmap.isRecycled()) {
            String savePath = buildSavePath();
            boolean saved = ImageUtils.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG, 100);
            if (saved) {
                ImageUtils.notifyMediaScanner(this, savePath);
                showToastLong("成功保存到相册");
            }
        }

    }

    /**
     * Starts from the directory DisplayUtils gives, or PHOTO_SAVE_DIR when that is empty, and
     * creates the directory if it is missing.
     */
    private String buildSavePath() {
        String dir = DisplayUtils.getSaveDirectory(this);
        if (TextUtils.isEmpty(dir)) {
            dir = FxConstants.PHOTO_SAVE_DIR;
        }
        File saveFilePath = new File(dir);
        // A '.' after the last '/' means the value names a file, so its parent is used. For
        // example, "/sdcard/pics/a.jpg" becomes "/sdcard/pics", while "/sdcard/pics" stays as it
        // is.
        if (dir.lastIndexOf("/") < dir.lastIndexOf(".")) {
            // 是文件路径
            saveFilePath = new File(saveFilePath.getParent());
        } // else 是目录路径
        if (!saveFilePath.exists()) {
            saveFilePath.mkdirs();
        }

        String prefix = saveFilePath.getPath();
        if (!prefix.endsWith("/")) {
            prefix += "/";
        }

        // Names the file by the current time to the second in yyyy-MM-dd_HH-mm-ss form with ".jpg"
        // appended to the directory prefix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String strDate = simpleDateFormat.format(new Date());
        String savePath = prefix + strDate + ".jpg";
        return savePath;
    }

    public void onEventMainThread(PhotoEvent event) {
        if (event == null) {
            return;
        }
        // Type 259 carries a Pair2 of (photo index, comment count). Every other event type is
        // ignored.
        if (event.type == 259) {
            Pair2<Integer, Integer> value = (Pair2<Integer, Integer>) event.data;
            updateDiscussCount(value.first.intValue(), value.second.intValue());
        }
    }

    private void updateDiscussCount(int photoIndex, int count) {
        // An index outside the list is ignored. A valid one updates that photo's stored count and
        // writes it to the bottom label.
        if (photos != null && (photoIndex >= 0 && photoIndex < photos.size())) {
            final PhotoInfo pInfo = photos.get(photoIndex);
            pInfo.discussCount = count;
            showCommentCount(pInfo.discussCount);
        }
    }

}
