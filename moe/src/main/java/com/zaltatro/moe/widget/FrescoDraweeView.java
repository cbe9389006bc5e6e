package com.zaltatro.moe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.image.ImageRequestUtils;
import com.zaltatro.moe.community.utils.ImageUrlHelper;
import com.zaltatro.moe.utils.AppConstants;

import java.io.File;

public class FrescoDraweeView extends SimpleDraweeView {
    /**
     * Pixel height cap that buildResizedUrl applies when it asks for a server-resized image;
     * getPhoneMaxHeight exposes it.
     */
    private static int maxImageHeight = 2048;
    private int roundedCornerRadius;
    private int placeholderId;
    private int failureImageId;
    private boolean special = false;
    /**
     * Passed only to the controller builders that call setAutoPlayAnimations, so set it before
     * loading; a controller that is already built keeps the value it was given.
     */
    boolean autoPlayAnimations = false;
    private int resizeOptions = 300;
    /**
     * Target size in pixels, stored by the sized setters and read by loadImage; zero in either
     * dimension means no ResizeOptions are added.
     */
    private int requestWidth = 0;
    private int requestHeight = 0;

    public FrescoDraweeView(Context context) {
        super(context);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Constructors without an AttributeSet skip this, which leaves placeholderId and
        // failureImageId at 0.
        readAttributes(context, attrs);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public FrescoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Walks only the attributes actually present in the XML (getIndexCount and getIndex). Any
     * exception, including the one applyScaleType throws, is printed and ends the loop, so later
     * attributes are not read; the TypedArray is recycled in every case.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray gdhAttrs = null;
        try {
            gdhAttrs = context.obtainStyledAttributes(attrs,
                    com.facebook.drawee.R.styleable.GenericDraweeHierarchy);

            int indexCount = gdhAttrs.getIndexCount();

            // attr values are indices into the GenericDraweeHierarchy styleable
            for (int index = 0; index < indexCount; ++index) {
                int attr = gdhAttrs.getIndex(index);

                if (attr == 6) {
                    placeholderId = gdhAttrs.getResourceId(attr, 0);
                } else if (attr == 3) {
                    failureImageId = gdhAttrs.getResourceId(attr, 0);
                } else if (attr == 14) {
                    special = gdhAttrs.getBoolean(attr, false);
                    // Turning special on sets the radius to 360. A radius attribute read later in
                    // the loop overwrites this, and one read earlier is overwritten by it.
                    if (special) {
                        roundedCornerRadius = 360;
                    }
                } else if (attr == 20) {
                    // The current radius is the fallback, so a missing dimension keeps the earlier
                    // value; a positive result turns special on, while zero or below leaves
                    // special as it was.
                    roundedCornerRadius = gdhAttrs.getDimensionPixelSize(attr, roundedCornerRadius);
                    if (roundedCornerRadius > 0) {
                        special = true;
                    }
                } else if (attr == 7) {
                    applyScaleType(gdhAttrs, attr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gdhAttrs != null) {
                gdhAttrs.recycle();
            }
        }

    }

    /**
     * Maps the integer attribute to an ImageView.ScaleType: -1 and 0 give FIT_XY, 6 and 7 both
     * give CENTER_CROP, and any other value, including the -2 fallback, throws. readAttributes
     * catches that throw.
     */
    private void applyScaleType(TypedArray gdhAttrs, int attrId) {
        switch (gdhAttrs.getInt(attrId, -2)) {
            default:
                throw new RuntimeException("XML attribute not specified!");
            case -1:
            case 0:
                this.setScaleType(ScaleType.FIT_XY);
                break;
            case 1:
                this.setScaleType(ScaleType.FIT_START);
                break;
            case 2:
                this.setScaleType(ScaleType.FIT_CENTER);
                break;
            case 3:
                this.setScaleType(ScaleType.FIT_END);
                break;
            case 4:
                this.setScaleType(ScaleType.CENTER);
                break;
            case 5:
                this.setScaleType(ScaleType.CENTER_INSIDE);
                break;
            case 6:
                this.setScaleType(ScaleType.CENTER_CROP);
                break;
            case 7:
                this.setScaleType(ScaleType.CENTER_CROP);
        }

    }

    public void setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
    }

    /**
     * Blurs the decoded image with the given radius through BlurPostProcessor. Parse or build
     * failures are printed and leave the current image in place. No resize, rotation or autoplay
     * option is applied, and the stored request size is ignored.
     */
    public void loadBlurredImage(@NonNull String url, int radius) {
        try {
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setPostprocessor(new BlurPostProcessor(radius, getContext()))
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setImageRequest(request)
                    .build();
            setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPhoneMaxHeight()
    {
        return maxImageHeight;
    }

    public void setImageUrlInDp(@NonNull String p_url, int width, int height) {
        setImageUrlSized(p_url, DensityUtils.dp2px(width), DensityUtils.dp2px(height));
    }

    /**
     * The size is stored before loading because loadImage reads it to add ResizeOptions. An empty
     * url returns without touching the stored size or the shown image.
     */
    public void setImageUrlSized(@NonNull String p_url, int p_width, int p_height)
    {
        if (TextUtils.isEmpty(p_url))
        {
            return;
        }
        requestWidth = p_width;
        requestHeight = p_height;
        if(p_url.startsWith("res://"))
        {
            loadImage(p_url, null);
        }else
        {
            // A non-res url may gain a server-side size suffix, and setImageURI(String, Object)
            // then routes the result to loadImage.
            String l_url = buildResizedUrl(p_url, p_width, p_height);
            setImageURI(l_url, null);
        }
    }

    /**
     * Urls containing MOE_IMG_URL_SUFFIX have that suffix removed. Otherwise "_WxH.ext" is
     * appended only when the url contains an AppConstants.allowedHosts entry, both sizes are
     * positive, and ImageUtils does not see an image file or a .gif. Null or empty input returns
     * "".
     */
    public static String buildResizedUrl(String p_url, int p_width, int p_height)
    {
        String l_url = p_url;
        if (TextUtils.isEmpty(p_url))
        {
            l_url = "";
        }
        else
        {
            if (p_url.startsWith("res://"))
            {
                // res:// urls are returned unchanged
            }
            else
            {
                //使用服务端压缩，即在链接中添加后缀_??x??
                if (l_url.contains("MOE_IMG_URL_SUFFIX"))
                {
                    l_url = ImageUrlHelper.INSTANCE.removeUrlSuffix(l_url);
                }
                else
                {
                    boolean sizeAndNeedScale = false;
                    String[] whiteList = AppConstants.allowedHosts;

                    for (String l_r : whiteList)
                    {
                        // This is a plain substring test over the whole url, so a listed entry
                        // that appears anywhere in it, path included, counts as a match.
                        if (l_url.contains(l_r))
                        {
                            sizeAndNeedScale = true;
                            break;
                        }
                    }

                    // gif不压
                    if (sizeAndNeedScale)
                    {
                        if (p_width > 0 && p_height > 0)
                        {
                            if (!ImageUtils.isImageFile(l_url) && !l_url.endsWith(".gif"))
                            {
                                String ext = "jpg";
                                if (l_url.lastIndexOf(".") > l_url.lastIndexOf("/"))
                                {
                                    // ext is the text after the last '.' in the last path segment;
                                    // with no dot there it stays jpg.
                                    ext = l_url.substring(l_url.lastIndexOf(".") + 1);
                                }

                                if (p_height > maxImageHeight)
                                {
                                    int w = p_width * maxImageHeight / p_height;
                                    l_url = String.format("%s_%sx%s.%s", l_url, w, maxImageHeight, ext);
                                }else
                                {
                                    l_url = String.format("%s_%sx%s.%s", l_url, p_width, p_height, ext);
                                }
                            }
                        }
                    }
                }
            }
        }
        return l_url;
    }

    /**
     * Every non-empty input ends in loadImage, and none of it changes the stored request size, so
     * a size left by an earlier sized call still applies.
     */
    @Override
    @Deprecated
    public void setImageURI(@NonNull String uri)
    {
        if (TextUtils.isEmpty(uri))
        {
            return;
        }
        if(uri.startsWith("res://"))
        {
            loadImage(uri, null);
        }else
        {
            setImageURI(uri, null);
        }
    }

    public void setSmallImageURI(@NonNull String uri)
    {
        if(TextUtils.isEmpty(uri))
        {
            setImageResId(getPlaceholderId());
        }
        else if(uri.startsWith("res://"))
        {
            loadImage(uri, null);
        }else if(uri.contains("drawable://"))
        {
            String dest = uri.substring(11);
            final Uri drawUri = Uri.parse("res://"+ this.getContext().getPackageName() + "/"+dest);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(drawUri)
                    .setOldController(getController())
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .build();
            setController(draweeController);
        }
        else
        {
            setImageUrlSized(uri, 200, 200);
        }
    }

    public void setImageResId(@DrawableRes int resId) {
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(autoPlayAnimations)
                .setOldController(getController())
                .setUri(Uri.parse(String.format("res://" + this.getContext().getPackageName() + "/") + resId))
                .build();
        setController(draweeController);
    }

    public void setResizeOptions(int resize) {
        resizeOptions = resize;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        KGLog.d("onStartTemporaryDetach");
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        KGLog.d("onFinishTemporaryDetach");
    }

    public void setImageFileUri(@Nullable String fileUri) {
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + fileUri))
                        .disableDiskCache()
                        .build();

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setAutoPlayAnimations(autoPlayAnimations)
                .setImageRequest(imageRequest)
                .build();
        setController(draweeController);
    }

    public void setImageAssetUri(@Nullable String assetPath) {
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder().setUri(Uri.parse("asset:///" + assetPath)).setAutoPlayAnimations(autoPlayAnimations).build();
        setController(draweeController);
    }

    /**
     * Any non-empty url ends in loadImage, while empty or null input shows the placeholder
     * resource instead of clearing the view.
     */
    @Override
    public void setImageURI(@Nullable String url, Object callerContext)
    {
        if (TextUtils.isEmpty(url))
        {
            setImageResId(getPlaceholderId());
        }else
        {
            loadImage(url, callerContext);
        }
    }

    private void loadImage(@Nullable String url, Object callerContext)
    {
        if (url.contains("drawable://"))
        {
            String drawableId = url.substring(11);
            final Uri drawUri = Uri.parse("res://" + this.getContext().getPackageName() + "/" + drawableId);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(drawUri)
                    .setOldController(getController())
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .build();
            setController(draweeController);
        }
        else
        {
            // Other urls are converted by ImageUtils.toUri and auto-rotated from their metadata.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(ImageUtils.toUri(url))
                .setRotationOptions(RotationOptions.autoRotate());

            if (requestWidth > 0 && requestHeight > 0)
            {
                // The third ResizeOptions argument caps the decoded bitmap size at
                // ImageRequestUtils.openglRenderLimit.
                builder.setResizeOptions(new ResizeOptions(requestWidth, requestHeight, ImageRequestUtils.openglRenderLimit));
            }

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .setImageRequest(builder.build())
                    .build();

            setController(controller);
        }
    }

    // accepts network urls, res:// and drawable:// urls
    public void setCustomImgUrl(String imgUrl)
    {
        if (TextUtils.isEmpty(imgUrl))
        {
            setImageResId(getPlaceholderId());
        }else if(imgUrl.startsWith("res://"))
        {
            loadImage(imgUrl, null);
        }else if(imgUrl.contains("drawable://"))
        {
            String dest = imgUrl.substring(11);
            final Uri drawUri = Uri.parse("res://" + this.getContext().getPackageName() + "/"+dest);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(drawUri)
                    .setOldController(getController())
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .build();
            setController(draweeController);
        }
        else
        {
            // Network urls on this path get no size suffix and no ResizeOptions, only
            // auto-rotation, and are parsed with Uri.parse rather than ImageUtils.toUri.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                    .setAutoRotateEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .setImageRequest(request)
                    .build();
            setController(controller);

        }
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public int getRoundedCornerRadius() {
        return roundedCornerRadius;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }
    public int getFailureImageId(){return failureImageId;}

    @Override
    protected void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
        // Builds the hierarchy with Fresco's inflater and applies the aspect ratio it read, so an
        // aspect ratio attribute sizes this view.
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        this.setAspectRatio(builder.getDesiredAspectRatio());
        this.setHierarchy(builder.build());
    }

    //imgUrl为原始url
    public static File getCachedFile(String imgUrl) {
        // Looks up the encoded-image key Fresco derives for this url in the main disk cache. A
        // missing or zero-length file falls back to the small-image cache, keyed by the raw url
        // string. Returns null when neither cache holds it; only cache lookups are made.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE)
                .build();
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        File file = null;
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        if (resource != null) {
            file = resource.getFile();
        }

        if (file == null || file.length() == 0) {
            FileBinaryResource l_cache = (FileBinaryResource) Fresco.getImagePipelineFactory().getSmallImageFileCache().getResource(new SimpleCacheKey(imgUrl));
            if (l_cache != null) {
                file = l_cache.getFile();
            }
        }

        return file;
    }


    /**
     * Does nothing unless the url is non-empty and both sizes are positive. It stores the size and
     * forces the layout params to exactly width x height, calling setLayoutParams only when they
     * differ so an unchanged size triggers no new layout request. It strips any url suffix, then
     * loads with the given bitmap config.
     */
    public void setImageUrlWithSize(String url, int width, int height, Bitmap.Config bitmapConfig) {
        if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
            requestWidth = width;
            requestHeight = height;

            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(width, height);
                setLayoutParams(lp);
            } else {
                if (lp.width != width || lp.height != height) {
                    lp.width = width;
                    lp.height = height;
                    setLayoutParams(lp);
                }
            }

            ImageRequest imageRequest = ImageRequestUtils.createImageRequest(ImageUrlHelper.INSTANCE.removeUrlSuffix(url), width, height, bitmapConfig);
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController()).build();
            setController(controller);
        }
    }

    /**
     * Uses the view's current pixel size. Before the first layout, getWidth and getHeight are 0,
     * so the request is built in a posted runnable that reads the size again later. A null uri
     * from setImageUrlWithConfig is passed on as is.
     */
    public void setImageUriWithConfig(final Uri uri, final Bitmap.Config bitmapConfig) {
        requestWidth = getWidth();
        requestHeight = getHeight();

        if (requestWidth > 0 && requestHeight > 0) {

            ImageRequest imageRequest = ImageRequestUtils.createImageRequest(uri, requestWidth, requestHeight, bitmapConfig);
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController()).build();
            setController(controller);
        } else {
            // size is not known yet, retry after layout
            post(new Runnable() {
                @Override
                public void run() {
                    requestWidth = getWidth();
                    requestHeight = getHeight();
                    ImageRequest imageRequest = ImageRequestUtils.createImageRequest(uri, requestWidth, requestHeight, bitmapConfig);
                    DraweeController controller =
                            Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(getController()).build();
                    setController(controller);
                }
            });
        }
    }


    public void setImageUrlWithConfig(final String url, final Bitmap.Config bitmapConfig) {
        // Empty or null urls become a null Uri rather than returning early.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        setImageUriWithConfig(uri, bitmapConfig);
    }

}
