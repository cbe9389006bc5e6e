/*
 * Full-screen viewer that pages through image URLs passed in the launching intent and lets the
 * user save the visible image to external storage. getCreateData reads the start index and URLs,
 * initViews builds the pager and indicator, addListeners wires the save button and page changes,
 * and beginAction jumps to the start page. When there is more than one image, the adapter reports
 * a near-endless page count and maps each virtual position back with a modulo, reusing cached
 * ImageViews. Save is enabled only once the current page's bitmap is in bitmapCache, which the
 * image loader's success callback fills.
 */
package com.zaltatro.moe.activity.lookbigimage;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.community.utils.ImageUrlHelper;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerActivity extends SingBaseCompatActivity {

    /**
     * -1 means no custom resource, so failed loads fall back to img_loadfail.
     */
    private static int failImageResId = -1;//加载图片失败所要显示的资源

    private static int defaultImageResId = -1;

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    private static boolean showIndicator = true;//是否显示页码指示和保存按钮

    /**
     * Zero-based index of the page to open, taken from the intent or from saved state.
     */
    private int currentIndex;//当前位置

    private ViewPager pager;//图片页

    private int imageCount;//图片总数

    private TextView indicatorView;//页码指示

    /**
     * One-based: currentIndex 0 gives page 1, and every lookup uses currentPage - 1. It stays 0
     * until initViews sets it.
     */
    private int currentPage;//当前显示的图片页码

    private TextView saveButton;

    private ArrayList<String> imageUrls; // 图片路径集合数组

    private RelativeLayout loadingView;

    private IndicatorLoadingDialog progressDialog;//对话框

    @Override
    protected BaseLogic creatLogic() {
        return newLogic();
    }

    protected EmptyListTemplate newLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        if (data == null) {
            return;
        }

        if (data.getExtras() == null) {
            return;
        }
        // The index defaults to 0 when the extra is missing.
        currentIndex = data.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        imageUrls = data.getStringArrayListExtra(EXTRA_IMAGE_URLS);

        // Suffixes are stripped into a temporary list and then copied back, so imageUrls stays the
        // same list object taken from the intent.
        ArrayList<String> tmpUrlList = new ArrayList<>();

        for (String url : imageUrls) {
            tmpUrlList.add(ImageUrlHelper.INSTANCE.removeUrlSuffix(url));
        }

        imageUrls.clear();
        imageUrls.addAll(tmpUrlList);

        // An empty list shows an error toast and closes the screen; finish() does not return from
        // this method, so it simply ends.
        if (imageUrls.size() <= 0) {
            ToastUtils.show(this, "数据有误");
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.image_detail_pager;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void initData(Bundle data) {
        // Saved state, when present, overrides the intent index; the value is written by
        // onSaveInstanceState.
        if (data != null) {
            currentIndex = data.getInt("STATE_POSITION");
        }
    }

    @Override
    protected void initClass() {
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {
        // 状态栏设置
        StatusBarUtils.setStatusBar(this, getWindow(), null, null);

        // imageCount is fixed here and drives every modulo in the adapter and the page listener,
        // so it must be set before the adapter is attached.
        imageCount = imageUrls.size();

        readWindowAnimStyles();

        pager = (ViewPager) findViewById(R.id.pager);

        //导入适配器,生成布局
        com.zaltatro.moe.activity.lookbigimage.ImagePagerActivity.ImagePagerAdapter mAdapter = new com.zaltatro.moe.activity.lookbigimage.ImagePagerActivity.ImagePagerAdapter(imageUrls);
        pager.setAdapter(mAdapter);

        indicatorView = (TextView) findViewById(R.id.indicator);

        saveButton = (TextView) findViewById(R.id.photoLoad);

        loadingView = (RelativeLayout) findViewById(R.id.loading_view);

        // The indicator always starts at 1 of imageCount, whatever currentIndex is; later updates
        // come from onPageSelected.
        CharSequence text = getString(R.string.viewpager_indicator, 1, imageCount);

        indicatorView.setText(text);

        if (!showIndicator) {
            indicatorView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            // Save stays disabled, with the loading view shown, until the page's bitmap is cached;
            // refreshPageButton and onPageSelected switch both back.
            saveButton.setEnabled(false);
            setLoadingVisibility(View.VISIBLE);
        }

        if (imageUrls.size() <= 0) {
            indicatorView.setVisibility(View.GONE);
        }

        currentPage = currentIndex + 1;

        // The hide extra hides only the save button; the indicator keeps its state.
        if (getIntent().getBooleanExtra("hide",false)) {
            saveButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void addListeners() {
        // The click listener is attached only if the button is visible at this point, so a button
        // hidden here never gets one.
        if (saveButton.getVisibility() == View.VISIBLE) {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Refuses to save before the current page's bitmap has loaded. The bitmap
                    // itself is not handed on; only the URL and the target path go to
                    // ImageSaveTask.
                    if (bitmapCache.get(imageUrls.get(currentPage - 1)) == null ||
                            bitmapCache.get(imageUrls.get(currentPage - 1)).getByteCount() == 0) {
                        return;
                    }
                    //存放到SDcard
                    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); //判断sdcard是否存在

                    if (sdCardExist) {
                        final String imageURL = imageUrls.get(currentPage - 1);

                        // The name is the text after the last slash: for .../a/b/pic.jpg it is
                        // pic.jpg, stored as <external storage>/download/pic.jpg.
                        String imageName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
                        String path = Environment.getExternalStorageDirectory().toString() + "/download/" + imageName; //文件名

                        //文件已存在，不需要重复下载
                        File downloadFile = new File(path);
                        // An existing file with that name counts as already saved, so nothing is
                        // saved again.
                        if (downloadFile.exists()) {
                            Toast toast = Toast.makeText(ImagePagerActivity.this, "已保存到/sd/download/",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                            return;
                        }

                        progressDialog = new IndicatorLoadingDialog(
                                ImagePagerActivity.this);
                        progressDialog.show();

                        new ImageSaveTask(path, imageURL, new ImageSaveTask.SaveCallback() {
                            @Override
                            public void onSaveSuccess(String filePath) {

                                // Callbacks may arrive after the user has left; isFinishing skips
                                // the dialog and toast work for a closing activity.
                                if (!isFinishing()){
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                    try {
                                        // Scanning errors are swallowed because the save itself
                                        // has already succeeded.
                                        scanMediaFile(filePath);
                                    } catch (Exception e) {
                                        if (KGLog.isDebug()) {
                                            e.printStackTrace();
                                        }
                                    }
                                    showToast("已保存到/sd/download/");
                                }

                            }

                            @Override
                            public void onSaveFailed() {
                                if (!isFinishing()){
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                    }
                                    showToast("图片保存失败");
                                }
                            }
                        }).save();

                    }
                }
            });
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position is the virtual pager index, and modulo imageCount maps it to the real
                // image. With 3 images, position 7 gives 7 % 3 = 1, shown as page 2 of 3.
                CharSequence text = getString(R.string.viewpager_indicator,
                        position % imageCount + 1, imageCount);
                indicatorView.setText(text);

                currentPage = position % imageCount + 1;

                // Re-checks the cache for the newly shown page, so the save button and spinner
                // reflect whether that image has loaded.
                if (bitmapCache.get(imageUrls.get(currentPage - 1)) == null) {
                    saveButton.setEnabled(false);
                    setLoadingVisibility(View.VISIBLE);
                } else {
                    saveButton.setEnabled(true);
                    setLoadingVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 刷新系统图库，让图库立马看见
     */
    private void scanMediaFile(String mediaPath) {
        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }

        File photoFle = new File(mediaPath);

        if (!photoFle.exists()) {
            return;
        }

        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + mediaPath)));
    }

    @Override
    protected void beginAction() {
        // currentIndex is a virtual position; with more than one image the count is
        // Integer.MAX_VALUE, so any smaller index is accepted.
        pager.setCurrentItem(currentIndex);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops this activity's references to the cached bitmaps and views.
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        if (imageViewCache != null) {
            imageViewCache.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the virtual pager position, which initData reads back into currentIndex.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    @Override
    public void onLogicCallback(UIGeter stack, int errorCode) {
        // Only code 1, a finished save, is handled; every other code does nothing.
        switch (errorCode) {
            // 下载成功
            case 1:
                if (!isFinishing()) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    CommonUtils.showToast(this, "已保存到/sd/download/");
                }
                break;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<String> urls;

        public ImagePagerAdapter(ArrayList<String> fileList) {
            urls = fileList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // With more than three images the cached view for this real index is detached; with
            // two, the given page object is detached. With one or three images, views stay
            // attached and instantiateItem re-adds them.
            if (imageCount > 3) {
                int i = position % imageCount;
                container.removeView(imageViewCache.get(i));
            } else if (imageCount == 2) {
                container.removeView((View) object);
            }
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public int getCount() {
            // More than one image gives Integer.MAX_VALUE pages, so swiping appears endless; one
            // image gives exactly one page and none gives zero.
            return imageCount > 1 ? Integer.MAX_VALUE : imageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = position % imageCount;
            String url = urls.get(realPosition);
            ImageView imageview;
            // With two images, the pages on either side of the current one share a real index, and
            // one ImageView cannot sit in two places, so views are keyed by virtual position
            // instead.
            if (imageCount != 2) {
                imageview = imageViewCache.get(realPosition);
            } else {
                imageview = imageViewCache.get(position);
            }
            if (imageview == null) {
                imageview = createImageView(url);
                loadImage(url, imageview);

                if (imageCount != 2) {
                    imageViewCache.put(realPosition, imageview);
                } else {
                    imageViewCache.put(position, imageview);
                }
            }
            else if (imageview.getTag()!=url){
                loadImage(url,imageview);
            }
            // A cached view may still be attached from an earlier position. Removing it first
            // avoids adding a child that already has a parent, which ViewGroup rejects.
            container.removeView(imageview);
            container.addView(imageview);
            return imageview;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // test.
            return view == obj;
        }


        private ImageView createImageView(String url) {
            ImageView iv = new ImageView(ImagePagerActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            // CENTER_INSIDE scales large images down to fit without cropping and leaves smaller
            // ones at their own size.
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return iv;
        }

        private void loadImage(String imgUrl, final ImageView iv) {

            // Until the image loads, a tap closes the viewer; after success this listener is
            // removed and ZoomAttacher's tap listener closes it instead.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            // Clears any previous picture while loading, so a reused view does not briefly show
            // another image.
            iv.setImageResource(R.drawable.transparent);

            ImageLoaderManager.getInstance().
                    displayWithListener(imgUrl, iv, 4, false, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageView failImageView = (ImageView) view;
                            failImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // Uses failImageResId when it is set, otherwise the default failure
                            // drawable. The loading view is hidden either way, while the save
                            // button stays disabled because no bitmap is cached.
                            if (failImageResId != -1) {
                                failImageView.setImageResource(failImageResId);
                            } else {
                                failImageView.setImageResource(R.drawable.img_loadfail);
                            }
                            setLoadingVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ImageView successImageView = (ImageView) view;
                            // The tag marks the view as holding this URL; instantiateItem compares
                            // it to decide whether to reload.
                            successImageView.setTag(imageUri);
                            successImageView.setOnClickListener(null);
                            ZoomAttacher mAttacher = new ZoomAttacher(successImageView);
                            mAttacher.setOnViewTapListener(new ZoomAttacher.OnViewTapListener() {
                                @Override
                                public void onViewTap(View view, float x, float y) {
                                    finish();
                                }
                            });
                            // Posted rather than called directly, so when this callback runs on
                            // the main thread the refresh happens after bitmapCache.put below.
                            iv.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshPageButton();
                                }
                            });

                            if (!TextUtils.isEmpty(imageUri)) {
                                // Only non-empty bitmaps are cached, keyed by the URI the loader
                                // reports; that key must equal the entry in imageUrls for the save
                                // button to enable.
                                if (loadedImage.getByteCount() > 0) {
                                    bitmapCache.put(imageUri, loadedImage);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                    });
        }
    }

    // 图片内容
    private HashMap<Integer, ImageView> imageViewCache = new HashMap<>();
    // 图片bitmap
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Reads the theme's window animation style, then its close-enter and close-exit attributes;
     * each TypedArray is recycled straight after use.
     */
    private void readWindowAnimStyles() {
        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();

        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
                android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityStyle.recycle();
    }

    private void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    private void refreshPageButton() {
        // Guards the 0 that currentPage holds before initViews sets it, since currentPage - 1
        // would otherwise index -1.
        if (currentPage == 0) {
            return;
        }

        // Checks the visible page, not the page whose image just loaded, so a neighbour finishing
        // its load re-applies the state of the visible page.
        if (bitmapCache.get(imageUrls.get(currentPage - 1)) == null) {
            saveButton.setEnabled(false);
            setLoadingVisibility(View.VISIBLE);
        } else {
            saveButton.setEnabled(true);
            setLoadingVisibility(View.GONE);
        }
    }
}
