/*
 * Sets up a process-wide Universal Image Loader instance and hands out display options for the
 * app's image styles. The first getInstance call runs the constructor. It configures the memory
 * cache, a disk cache under the image cache folder and an OkHttp downloader, then initializes the
 * shared ImageLoader. Each options getter builds its DisplayImageOptions on demand, and most cache
 * the result in a field. displayByType and displayWithListener pick a getter by an integer style
 * code and hand the uri and view to the loader. reset destroys the loader and drops the singleton,
 * so the next getInstance configures everything again.
 */
package com.zaltatro.moe.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalratia.wsing.http.RequestHeaders;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class ImageLoaderManager {


    /**
     * Rounded default avatar, shown while loading, for an empty URI and on failure by the two
     * circular avatar styles. It stays null when the initializer below finds no application
     * instance or throws.
     */
    public Drawable defaultDrawable;
    protected ImageLoader imageLoader;
    private int displayType = -1;
    { // ImageLoader未初始化之前，比较耗时的地方提前放置
        // Runs on every construction before the constructor body, so defaultDrawable is set before
        // any avatar options can be built. With a 200 px radius, a 400 x 400 decoded image becomes
        // a full circle. Any exception, such as a failed decode handing null to toRoundBitmap, is
        // swallowed and printed only in debug builds.
        try {
            if (MyApplication.getInstance() != null) {
                defaultDrawable = new BitmapDrawable(toRoundBitmap(BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.default_image), 200));
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily by getInstance; reset sets it back to null.
     */
    private static ImageLoaderManager instance;
    /**
     * Filled on first use by their getters, so later calls reuse the same options object instead
     * of rebuilding it.
     */
    private DisplayImageOptions roundedAvatarOptions, coverOptions, plainCoverOptions, avatarThumbOptions, thumbOptions, roundCornerOptions, roundedLargeOptions, plainOptions, placeholderOptions;

    /**
     * Builds the default options and the global configuration, then initializes the shared loader.
     * The second defaultDisplayImageOptions call replaces the simple defaults, so displays without
     * explicit options use the placeholder, caching and RGB_565 settings built here. Three
     * download threads take tasks in LIFO order, so the most recently requested image loads first.
     * The downloader gets a 15000 ms connect and a 60000 ms read timeout.
     */
    private ImageLoaderManager() {
        // 默认图标
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();

        // 初始化 设置默认配置

        imageLoader = ImageLoader.getInstance();
        // Worked values: 300 * 1024 * 1024 = 314572800 bytes (300 MiB), 1024 *
        // 1024 * 1024 = 1073741824 bytes (1 GiB), 10 * 1000 = 10000. The disk directory is the
        // image cache dir with "cache/" appended.
        ImageLoaderConfiguration global = new ImageLoaderConfiguration.Builder(MyApplication.getContext())
                .memoryCacheExtraOptions(1080, 1920)
                .threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(300 * 1024 * 1024))
                .memoryCacheSize(300 * 1024 * 1024)
                .diskCacheSize(1024 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(10 * 1000)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).defaultDisplayImageOptions(options)
                .imageDownloader(new OkHttpImageDownloader(MyApplication.getContext(), 15 * 1000, 60 * 1000)).writeDebugLogs()
                .diskCache(new UnlimitedDiskCache(new File(FolderManager.getManager().getCacheImageDir() + "cache/")))
                .build();

        // Must happen before any display call. Every display method in this class goes through
        // this loader.
        imageLoader.init(global);
    }

    /**
     * The first call creates the manager, and with it the loader configuration. Later calls return
     * the same object until reset clears it.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    /**
     * Exposes the shared loader for calls this class does not wrap.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

//    0---> 圆形头像
//    1---> 4:3矩形原图
//    2---> 4:3矩形原图 圆角框
//    3---> 圆形 圆角框
//    4---> 无变形原图
//    5---> 4:3圆角矩形变形图
//    6---> 大尺寸圆形头像 大的圆角框
//    7---> 原图 圆角框
//    8---> 占位图片 圆角框
//    9---> 占位图
//    10--->小尺寸圆角矩形
//    11--->小尺寸圆角方形

    /**
     * 原图 圆角框
     */
    public DisplayImageOptions getPlainOptions() {

        // Built once and cached. The settings equal the constructor's default options, with no
        // rounding displayer.
        if (plainOptions != null) {
            return plainOptions;
        }
        plainOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        displayType = 7;
        return plainOptions;
    }

    /**
     * 占位图片 圆角框
     */
    public DisplayImageOptions getFallbackOptions() {

        // Shares placeholderOptions with getPlaceholderOptions. Both build identical options, so
        // whichever getter runs first fills the field that the other one returns.
        if (placeholderOptions != null) {
            return placeholderOptions;
        }
        placeholderOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        displayType = 8;
        return placeholderOptions;
    }


    /**
     * 占位图
     */
    public DisplayImageOptions getPlaceholderOptions() {

        // Returns the same cached object as getFallbackOptions once either of them has run.
        if (placeholderOptions != null) {
            return placeholderOptions;
        }
        placeholderOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        displayType = 8;
        return placeholderOptions;
    }

    // 0
    public DisplayImageOptions getRoundedAvatarOptions() {
        // Built once. RoundedBitmapDisplayer rounds the corners by 120 px at display time. The
        // drawable captured here is whatever defaultDrawable held on the first call.
        if (roundedAvatarOptions != null) {
            return roundedAvatarOptions;
        }
        roundedAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new RoundedBitmapDisplayer(120)).build();
        displayType = 0;
        return roundedAvatarOptions;
    }

    /**
     * roundedLargeOptions 用于头像圆角 尺寸最大
     * //6
     */
    public DisplayImageOptions getRoundedLargeOptions() {
        // Same as the rounded avatar options but with a 360 px corner radius, for larger avatar
        // views.
        if (roundedLargeOptions != null) {
            return roundedLargeOptions;
        }
        roundedLargeOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new RoundedBitmapDisplayer(360)).build();
        displayType = 6;
        return roundedLargeOptions;
    }

    //1
    public DisplayImageOptions getCoverOptions() {
        // Uses cover_default_pic for loading, empty URI and failure, unlike the other styles. It
        // has no displayer, so the image is shown unrounded.
        if (coverOptions != null) {
            return coverOptions;
        }
        coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default_pic) //这个是默认的封面，直接写死了本地的地址
            .showImageForEmptyUri(R.drawable.cover_default_pic)// 设置图片URI为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.cover_default_pic).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        displayType = 0;

        return coverOptions;
    }

    //4
    public DisplayImageOptions getNoScaleOptions() {
        // Built fresh on every call. ImageScaleType.NONE decodes at full size with no subsampling,
        // whereas the IN_SAMPLE_INT styles shrink the image by an integer sample factor toward the
        // target size.
        DisplayImageOptions coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        displayType = 4;

        return coverOptions;
    }

    //10
    public DisplayImageOptions getRoundCornerOptions() {
        // Cached in its own field. The settings match getThumbOptions: a 10 px corner radius over
        // the standard placeholder.
        if (roundCornerOptions != null) {
            return roundCornerOptions;
        }
        roundCornerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)).resetViewBeforeLoading(false).build();
        displayType = 5;

        return roundCornerOptions;
    }


    //2
    public DisplayImageOptions getPlainCoverOptions() {
        if (plainCoverOptions != null) {
        }
        // Builds a new object on every call and stores it in plainCoverOptions. The settings equal
        // getPlainOptions.
        plainCoverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        displayType = 2;

        return plainCoverOptions;
    }

    //5
    public DisplayImageOptions getThumbOptions() {
        if (thumbOptions != null) {
            return thumbOptions;
        }
        // Cached. RoundedBitmapDisplayer rounds the corners by 10 px at display time, on top of a
        // subsampled RGB_565 decode.
        thumbOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)).resetViewBeforeLoading(false).build();
        displayType = 5;

        return thumbOptions;
    }

    //11
    public DisplayImageOptions getSmallRoundOptions() {
        // Built fresh on every call, unlike the cached styles. The settings are the same as
        // getThumbOptions.
        DisplayImageOptions smallRoundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).displayer(new RoundedBitmapDisplayer(10)).build();
        displayType = 4;

        return smallRoundOptions;
    }

    //3
    public DisplayImageOptions getAvatarThumbOptions() {
        if (avatarThumbOptions != null) {
            return avatarThumbOptions;
        }
        // Cached in avatarThumbOptions. It uses a 10 px corner radius and the standard
        // placeholder, the same settings as getThumbOptions.
        avatarThumbOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_picdefault_pic).showImageForEmptyUri(R.drawable.cover_picdefault_pic).showImageOnFail(R.drawable.cover_picdefault_pic) // 设置图片下载期间显示的图片
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10))
            .resetViewBeforeLoading(false).build();
        displayType = 3;

        return avatarThumbOptions;
    }

    /**
     * Maps a style code to its options getter and starts the loader's asynchronous display. Codes
     * outside 0 to 11 display nothing, and the parameter shadows the displayType field. Example:
     * displayByType(url, view, 6) shows url with a 360 px corner radius and the rounded default
     * avatar while loading.
     */
    public void displayByType(String uri, ImageView imageView, int displayType) {
        if (imageLoader == null) {
            return;
        }
//    0---> 圆形头像
//    1---> 4:3矩形原图
//    2---> 4:3矩形原图 圆角框
//    3---> 圆形 圆角框
//    4---> 无变形原图
//    5---> 4:3圆角矩形变形图
//    6---> 大尺寸圆形头像 大的圆角框
//    7---> 原图 圆角框
//    8---> 占位图片 圆角框
//    9---> 占位图

        switch (displayType) {
            case 0:
                imageLoader.displayImage(uri, imageView, getRoundedAvatarOptions());
                break;
            case 1:
                imageLoader.displayImage(uri, imageView, getCoverOptions());
                break;
            case 2:
                imageLoader.displayImage(uri, imageView, getPlainCoverOptions());
                break;
            case 3:
                imageLoader.displayImage(uri, imageView, getAvatarThumbOptions());
                break;
            case 4:
                imageLoader.displayImage(uri, imageView, getNoScaleOptions());
                break;
            case 5:
                imageLoader.displayImage(uri, imageView, getThumbOptions());
                break;
            case 6:
                imageLoader.displayImage(uri, imageView, getRoundedLargeOptions());
                break;
            case 7:
                imageLoader.displayImage(uri, imageView, getPlainOptions());
                break;
            case 8:
                imageLoader.displayImage(uri, imageView, getFallbackOptions());
                break;
            case 9:
                imageLoader.displayImage(uri, imageView, getPlaceholderOptions());
                break;
            case 10:
                imageLoader.displayImage(uri, imageView, getRoundCornerOptions());
                break;
            case 11:
                imageLoader.displayImage(uri, imageView, getSmallRoundOptions());
                break;

            default:
                break;
        }
    }

    /**
     * Uses the configuration's default options, which are the placeholder and caching settings
     * built in the constructor.
     */
    public void displayImage(String uri, ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.displayImage(uri, imageView);
        }
    }

    /**
     * @param displayingType 想要显示的什么类型的图片；0---> 圆形头像，1---> 4:3矩形原图，2---> 4:3矩形原图 圆角框，3---> 圆形 圆角框 4---> 无变形原图 5---> 4:3圆角矩形变形图
     */
    public void displayWithListener(String uri, ImageView imageView, int displayingType, boolean cutting, ImageLoadingListener listener) {
        if (imageLoader == null) {
            return;
        }
        // Handles only style codes 0 to 6, with the same options as displayByType. Any other code
        // does nothing, and the listener is never called. For a handled code, the listener
        // receives the loader's start, completion, failure and cancellation callbacks.
        switch (displayingType) {
            case 0:
                imageLoader.displayImage(uri, imageView, getRoundedAvatarOptions(), listener);
                break;
            case 1:
                imageLoader.displayImage(uri, imageView, getCoverOptions(), listener);
                break;
            case 2:
                imageLoader.displayImage(uri, imageView, getPlainCoverOptions(), listener);
                break;
            case 3:
                imageLoader.displayImage(uri, imageView, getAvatarThumbOptions(), listener);
                break;
            case 4:
                imageLoader.displayImage(uri, imageView, getNoScaleOptions(), listener);
                break;
            case 5:
                imageLoader.displayImage(uri, imageView, getThumbOptions(), listener);
                break;
            case 6:
                imageLoader.displayImage(uri, imageView, getRoundedLargeOptions(), listener);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the bitmap without a target view and delivers it to the listener, using the
     * configuration's default options.
     */
    public void loadImage(String uri, ImageLoadingListener listener) {
        if (imageLoader != null) {
            imageLoader.loadImage(uri, listener);
        }
    }

    /**
     * Destroys the shared loader and drops the singleton, so the next getInstance builds a new
     * manager and calls init again. The option fields cleared below belong to the instance being
     * discarded.
     */
    public void reset() {
        if (imageLoader != null) {
            imageLoader.destroy();
        }
        instance = null;
        roundedAvatarOptions = null;
        coverOptions = null;
        plainCoverOptions = null;
        avatarThumbOptions = null;
        thumbOptions = null;
    }

    /**
     * Empties both cache levels, so every image is downloaded again on its next display.
     */
    public void clearCache() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }

    /**
     * Draws an opaque rounded rectangle of radius rx on a transparent ARGB_8888 bitmap the size of
     * the input. It then draws the input with SRC_IN, so input pixels survive only inside that
     * shape. Example: a 400 x 400 input with rx 200 gives a circle.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int rx) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx1 = rx;
            paint.setAntiAlias(true);
            // Fills the new bitmap with transparent black so the area outside the rounded shape
            // stays see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx1, roundPx1, paint);
            // SRC_IN keeps source pixels only where the destination is opaque. The rounded
            // rectangle therefore acts as a mask, and its colour never shows.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Error error) {
            // Falls back to the unrounded input when an Error, such as OutOfMemoryError, is thrown
            // while allocating or drawing. Exceptions are not caught here.
            output = bitmap;
        }
        return output;
    }

    /**
     * Fetches network images with OkHttp so that every request carries the headers from
     * RequestHeaders.buildHeaders. Other URI schemes are still handled by BaseImageDownloader.
     */
    private static class OkHttpImageDownloader extends BaseImageDownloader {
        private OkHttpClient client;

        public OkHttpImageDownloader(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
            // connectTimeout serves as both the connect and the write timeout.
            client = new OkHttpClient.Builder()
                .writeTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .followSslRedirects(true)
                .build();
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            InputStream is = null;
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(imageUri);
                // Headers are rebuilt for every request, so changes in RequestHeaders apply from
                // the next image fetched. A null or empty map adds no headers.
                Map<String, String> headers = RequestHeaders.buildHeaders();
                if (headers != null && headers.size() > 0) {
                    for (String key : headers.keySet()) {
                        builder.addHeader(key, headers.get(key));
                    }
                }
                Response response = client.newCall(builder.build()).execute();
                // A non-2xx status closes the response to release its connection and returns null
                // instead of a stream.
                if (!response.isSuccessful()) {
                    response.close();
                    return null;
                }
                is = response.body().byteStream();
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrows IOExceptions unchanged and wraps any other exception, such as an
                // invalid URL rejected by Request.Builder.url, so callers only ever see
                // IOException.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
            // The open body stream holds the response; whoever reads it must close it to free the
            // connection.
            return is;
        }
    }
}
