/*
 * Builds a 360x480 list cover for a multi-person recording session. It grabs the first frame of
 * each participant's video, center-crops it into a cell of a two-column grid, and compresses the
 * result to the session's cover path. The single shared instance keeps a map of cleanup callbacks:
 * makeCover registers the caller's callback for the duration of the build. Each failure path
 * (missing session, empty video list, unopenable label icon, failed frame retrieval, failed save)
 * calls onCleanup on every registered callback. Frames come from VideoSnapshot first and fall back
 * to MediaMetadataRetriever, then pass through scaleBitmapToRect and are placed by
 * computeCellRect; with three videos the empty fourth cell gets a label image.
 */
package com.zaltatro.shortvideoapp.module.multishow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.SparseArray;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 负责重合的合成
 *
 */
public class MultiShowListCoverHelper {
    /**
     * Image drawn into the empty fourth cell when a session has exactly three videos; the path is
     * resolved once, when the class is loaded.
     */
    public static final String LABEL_ICON_PATH = DyResPathProvider.getInstance().getCostarDir() + "/dk_pub_label_icon_hy_180x240.png";
    /**
     * Shared by every makeCover call on the singleton, so a failure in one build also reaches
     * callbacks registered by any other build still in progress.
     */
    private SparseArray<CoverCallback> callbacks = new SparseArray<>();
    protected MultiShowListCoverHelper(){
        super();
    }
    private static MultiShowListCoverHelper instance;
    /**
     * Lazily creates the single instance, checking again inside the class lock so two first
     * callers cannot both construct one.
     */
    public static MultiShowListCoverHelper getInstance(){
        if (instance == null){
            synchronized (MultiShowListCoverHelper.class){
                if (instance == null){
                    instance = new MultiShowListCoverHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Lets a caller of makeCover clean up when cover generation fails; onCleanup may fire more
     * than once for one build, since a failed frame retrieval notifies and the loop then carries
     * on with the next video.
     */
    public interface CoverCallback {
        void onCleanup();
    }

    private void registerCallback(CoverCallback callback){
        if (callback != null){
            // Keyed by hashCode, so a callback with the same hash replaces the earlier one.
            // Entries are removed when the makeCover call that registered them returns.
            callbacks.put(callback.hashCode(), callback);
        }
    }

    /**
     * Called on every failure path. Each failure notifies every callback registered by a build
     * still in progress.
     */
    private void notifyCallbacks(){
        final int size = callbacks.size();
        CoverCallback callback;
        for (int i = 0;i<size;i++){
            callback = callbacks.valueAt(i);
            if (callback != null){
                callback.onCleanup();
            }
        }
    }
    /**
     * Same as the four-argument form, with no cleanup callback.
     */
    public Bitmap makeCover(RecordSession entity, boolean userCostarFile, boolean needTransInfo) throws IOException {
        return makeCover(entity, userCostarFile, needTransInfo, null);
    }

    /**
     * 生成合唱列表封面图
     * @param entity 重合实体
     */
    public Bitmap makeCover(RecordSession entity, boolean userCostarFile, boolean needTransInfo, CoverCallback unregisterCallback) throws IOException {
        registerCallback(unregisterCallback);
        try {
            return buildCover(entity, userCostarFile, needTransInfo);
        } finally {
            // Removes the entry only if it is still this exact instance, so a different callback
            // that has since taken the same hash key stays registered.
            if (unregisterCallback != null && callbacks.get(unregisterCallback.hashCode()) == unregisterCallback) {
                callbacks.remove(unregisterCallback.hashCode());
            }
        }
    }

    /**
     * Returns null when the session is missing, has no videos or the label icon cannot be opened;
     * otherwise returns the canvas bitmap (or its copy) even if some frames or the save failed.
     */
    private Bitmap buildCover(RecordSession entity, boolean userCostarFile, boolean needTransInfo) throws IOException {
        if (entity == null){
            notifyCallbacks();
            return null;
        }
        String coverPath = entity.getCostarListCoverPath();
        FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: coverPath" + "=" + coverPath);

        //创建画布
        final int w = 360,h = 480;
        // RGB_565 has no alpha channel; cells that get no frame are left unfilled.
        Bitmap dest = Bitmap.createBitmap(w,h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dest);

        Rect destRect = new Rect();
        //计算出每一格的大小
        final int originSize;
        final int size;
        final List<SVMultiShowVideoEntity> elements = entity.getMultiShowVideos();
        originSize = elements.size();
        // Odd counts round up to the next even number so the grid has full rows: 1 becomes 2, 3
        // becomes 4.
        size = originSize % 2 == 0 ? originSize : originSize + originSize%2;

        FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: size = " + size );
        // This check must stay ahead of the loop: size is 0 here and would otherwise be the
        // divisor in the cell index.
        if (elements.isEmpty()){
            notifyCallbacks();
            return null;
        }

        final int cWidth,cHeight;
        cWidth = w/2;
        // Up to two videos share one row of full-height 180x480 cells; more than two use a 2x2
        // grid of 180x240 cells.
        cHeight = size > 2 ? h/2 : h;

        int itemIndex;
        Bitmap source;
        Bitmap transSource;
        //9:16
        int[] scaledSize = {cWidth,cHeight};
        //保证原始的比例：不能缩放小于指定的最小区域: {cWidth,cHeight}
        int minH = Math.round(cHeight / (16 * 1.f / 9));
        int minW = Math.round(cWidth * (16 * 1.f / 9));
        FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: scaledSize=[" + scaledSize[0] +","+ scaledSize[1] + "]" + " ratioSize = " + "["+minH+"," + minW + "]");
        // Enlarges one side so the captured frame is 9:16 and covers the cell. Four-cell grid:
        // minH 135, minW 320, and 320 > 240 gives a 180x320 frame. Two-cell grid: 320 is not above
        // 480, but minH 270 > 180 gives 270x480.
        if (minW > scaledSize[1]){
            scaledSize[1] = minW;
        }else if (minH > scaledSize[0]){
            scaledSize[0] = minH;
        }
        FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: transSize" + "=" + "["+scaledSize[0]+","+ scaledSize[1] + "]");
        for (SVMultiShowVideoEntity videoEntity : elements){
            // Mode 1 videos use their own local file; all others take the frame from the session's
            // costar or merged video, chosen by userCostarFile.
            if (videoEntity.mode == 1){
                source = captureVideoFrame(videoEntity.localPath,
                        scaledSize[0],
                        scaledSize[1]);
            }else {
                source = captureVideoFrame(userCostarFile ? entity.getVideoCostarPath() : entity.getMergePath(),
                        scaledSize[0],
                        scaledSize[1]);
            }

            // A video with no frame is skipped, leaving its cell empty.
            if (source == null || source.isRecycled()) continue;

            // video_index is taken as 1-based and wrapped by the grid size: index 3 in a four-cell
            // grid gives cell 2, the bottom-left; index 5 wraps to cell 0.
            itemIndex = (videoEntity.video_index -1) % size;
            computeCellRect(itemIndex,cWidth,cHeight,destRect);
            FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: destRect = " + destRect.toShortString());


            // The frame bitmap is recycled inside scaleBitmapToRect, so only the cropped copy is
            // drawn.
            transSource = scaleBitmapToRect(source, destRect);
            canvas.drawBitmap(transSource,null,destRect,null);
        }

        //三人合唱-添加占位标识
        if (originSize == 3){//3人
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = cWidth;
            options.outHeight = cHeight;
            options.inDither = true;
            //decode it to bitmap
            InputStream imgInputStream = null;
            try {
                imgInputStream = FileUtils2.openInputStream(LABEL_ICON_PATH);
            }catch (Exception e){
                //打开文件失败，返回null
                notifyCallbacks();
                FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: ", e);
                return null;
            }
            if (imgInputStream != null){
                try {
                    Bitmap labelIcon = BitmapFactory.decodeStream(imgInputStream, null, options);
                    // Cell index 3 is the bottom-right cell, (180,240)-(360,480), the slot a
                    // fourth singer would fill; the decoded icon is stretched to that rect
                    // whatever its own size.
                    Rect rect = computeCellRect(originSize, cWidth, cHeight, destRect);
                    FanxingLogger.debug("MultiShowListCoverHelper","makeMultiShowCover: rect = " + rect.toShortString());
                    if (labelIcon != null) {
                        canvas.drawBitmap(labelIcon, null, rect, null);
                    }
                }finally {
                    try {
                        imgInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // With needTransInfo the caller gets a separate bitmap from createBitmap while dest is the
        // one written to coverPath; without it the saved bitmap itself is returned.
        Bitmap result = dest;
        if (needTransInfo){//复制一份
            result = Bitmap.createBitmap(dest);
        }
        saveBitmap(dest, coverPath);
        return result;
    }

    /**
     * 截取视频的帧：
     *      兼容性：不是所有的系统所有的机器都有截取视频帧的能力
     */
    private Bitmap captureVideoFrame(String videoPath,int width, int height) throws IOException {
        Bitmap source = null;

        // VideoSnapshot at media time 0 writes through a temporary file that is deleted right
        // after; its frame is scaled to width x height.
        VideoSnapshot mVideoFrame = new VideoSnapshot(videoPath);
        String path = createSnapshotPath();
        mVideoFrame.setOutputPath(path);
        Bitmap bitmap = mVideoFrame.setMediaTime(0);
        if (bitmap != null){
            source = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        FileUtils2.deleteRecursively(path);

        // Falls back to MediaMetadataRetriever when the snapshot yields nothing.
        if (source == null){
            source = retrieveFrame(videoPath, width,height);
        }
        return source;
    }

    /**
     * Creates the snapshot directory if needed and names the file after the current time in
     * milliseconds.
     */
    private String createSnapshotPath() {
        String snapshotPath;
        snapshotPath = AppPaths.SNAPSHOT_DIR;
        File dirFile = new File(snapshotPath);
        if (!dirFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dirFile.mkdirs();
        }
        snapshotPath += System.currentTimeMillis() + ".jpeg";
        return snapshotPath;
    }

    private Bitmap retrieveFrame(String videoPath,int width, int height) throws IOException {
        Bitmap source = null;
        //使用系统自带的按截取视频帧
        MediaMetadataRetriever mMetadataRetriever = null;
        try {
            mMetadataRetriever = new MediaMetadataRetriever();
            mMetadataRetriever.setDataSource(videoPath);
            source = mMetadataRetriever.getFrameAtTime(0);

            //make scaled fit
            if (source != null) {
                Bitmap bitmap = source;
                source = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // createScaledBitmap can return the same bitmap when the size already matches, so
                // recycling is skipped then to keep the result usable.
                if (source != bitmap) {
                    bitmap.recycle();
                }
            }
        }catch (Throwable e){
            FanxingLogger.error("MultiShowListCoverHelper",e.toString());
            notifyCallbacks();
        }finally {
            if (mMetadataRetriever != null){
                mMetadataRetriever.release();
            }
        }
        return source;
    }

    /**
     * 计算该位置cell对应的矩形区域
     */
    private Rect computeCellRect(int originCellIndex,int cellWidth,int cellHeight,Rect destRect){
        // Fills and returns destRect, allocating one only when null; buildCover reuses a single
        // Rect across cells.
        if (destRect == null){
            destRect = new Rect();
        }
        // row picks the horizontal slot (0 left, 1 right) and column the vertical one; index 3
        // with 180x240 cells gives (180,240)-(360,480).
        int row = originCellIndex % 2;//列之间的关系是0，1row = 1时，出现在第二列
        int column = originCellIndex / 2;
        final int left = cellWidth*row;
        final int right = left + cellWidth;
        final int top = cellHeight*column;
        final int bottom = top + cellHeight;
        destRect.set(left,top,right,bottom);
        return destRect;
    }

    /**
     * Failures to open or write the file are logged and reported to the callbacks, not thrown, so
     * buildCover still returns its bitmap.
     */
    private void saveBitmap(Bitmap bitmap, String imgPath) {
        FileOutputStream fos = null;
        ByteArrayOutputStream os = null;
        try {
            fos = new FileOutputStream(imgPath);
            // ImageUtils.compressBitmap produces the encoded bytes, which are then copied into the
            // file.
            os = ImageUtils.compressBitmap(bitmap, 1024*50*3,65);
            os.writeTo(fos);
            os.flush();
        } catch (IOException e) {
            FanxingLogger.error("MultiShowListCoverHelper",e.toString());
            notifyCallbacks();
        } finally {
            try {
                if (fos != null){
                    fos.close();
                }
                if (os != null){
                    os.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scales source uniformly so it covers destRect, centers it, and crops the overflow into a new
     * RGB_565 bitmap of the rect's size. Source is recycled, so callers must not use it
     * afterwards. Null or recycled input, or a null rect, is returned unchanged.
     */
    private Bitmap scaleBitmapToRect(Bitmap source,Rect destRect){
        Bitmap result;
        if (source == null || source.isRecycled() || destRect == null) return source;


        final int sWidth, sHeight, vWidth, vHeight;
        float dx, dy, scale;

        sWidth = source.getWidth();
        sHeight = source.getHeight();
        vWidth = destRect.width();
        vHeight = destRect.height();

        Matrix matrix;

        dx = 0;
        dy = 0;

        // Compares aspect ratios by cross-multiplying: a wider source is scaled to the rect height
        // and shifted left by half the excess width, otherwise it is scaled to the width and
        // shifted up. A 180x320 frame into a 180x240 cell gives scale 1 and dy -40, trimming 40 px
        // top and bottom.
        if (sWidth * vHeight > vWidth * sHeight) {
            scale = (float) vHeight / (float) sHeight;
            dx = (vWidth - sWidth * scale) * 0.5f ;
        }else {
            scale = (float) vWidth / (float) sWidth;
            dy = (vHeight - sHeight * scale) * 0.5f ;
        }

        FanxingLogger.debug("MultiShowListCoverHelper", "scaledTrans: " + scale);
        FanxingLogger.debug("MultiShowListCoverHelper", "scaledTrans [dx,dy]=: "+ "[" + dx +"," + dy + "]");

        matrix = new Matrix();
        //缩放系数
        matrix.setScale(scale,scale);
        //平移的距离
        matrix.postTranslate(Math.round(dx), Math.round(dy));

        result = Bitmap.createBitmap(vWidth, vHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source,matrix,null);
        source.recycle();

        return result;
    }
}
