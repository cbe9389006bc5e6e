/*
 * Extracts frames from a local video at fixed time steps for an editing strip, scales them down
 * and shares them through the app's memory cache, keyed by the source path plus the frame index.
 * prepare or openSource must run first to read the duration in milliseconds. openSource also grabs
 * the first frame; if that fails, it swaps the MediaMetadataRetriever for a VideoInfoApi duration
 * and a VideoSnapshot decoder. getFrame checks the cache, then takes the instance lock, checks
 * again, decodes at index times interval (capped at the duration), scales the frame and caches it.
 * release marks the extractor released and frees the retriever under the same lock, and a decode
 * that finishes after release calls release again.
 */
package com.zaltatro.fanxing.shortvideo.localvideo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.KgmvLog;
import com.zaltatro.shortvideo.media.base.api.VideoInfoApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.io.File;

/**
 * 视频裁剪提供者
 */
public class  VideoFrameExtractor implements FrameController {
	private String sourcePath;//视频路径
	private long frameIntervalMs = 2000;// 帧间隔时长
	private long duration;
	/**
	 * Set by release and checked both before and inside the lock, so no new decode starts once
	 * release has begun.
	 */
	private volatile boolean released = false;
	private VideoSnapshot snapshot;
	private MediaMetadataRetriever retriever;
	private volatile boolean decoding = false;
	/**
	 * Raised by release so that a decode already holding the lock frees the retriever itself when
	 * it finishes.
	 */
	private volatile boolean needRelease;
	private Bitmap lastFrame;
	/**
	 * Built once from the size of the first frame passed through transformBitmap, then reused for
	 * every later frame.
	 */
	private Matrix scaleMatrix;
	private int bitmapWidth;
	private int bitmapHeight;
	private long currentPosition;

	public VideoFrameExtractor(String sourcePath) {
		this.sourcePath = sourcePath;
		retriever = new MediaMetadataRetriever();
	}

	@Override
	public boolean prepare() {
		// Returns true even when opening or parsing fails, which leaves duration unchanged, so
		// callers rely on isReady to see whether a duration was read.
		try {
			retriever.setDataSource(sourcePath);
			duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public boolean openSource() {
		try {
			retriever.setDataSource(sourcePath);
			duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			// A null first frame means the retriever cannot decode this file, so frames will come
			// from VideoSnapshot instead.
			lastFrame = retriever.getFrameAtTime(0);
			if (lastFrame == null) {
				retriever.release();
				retriever = null;
				VideoInfoApi api = new VideoInfoApi(sourcePath);
				// The VideoInfoApi value is multiplied by 1000, so it is taken as seconds and
				// duration stays in milliseconds.
				duration = (long) (api.GetVideoDuration() * 1000.0);
				snapshot = new VideoSnapshot(sourcePath);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public long getFrameInterval() {
		return frameIntervalMs;
	}

	@Override
	public void setFrameInterval(long frameIntervalMs) {
		this.frameIntervalMs = frameIntervalMs;
	}

	@Override
	public int getFrameCount() {
		if (duration == 0) {
			return 0;
		}
		// Ceiling division, so a partial final step still gets a frame: 5000 ms at 2000 ms per
		// frame gives (5000 + 1999) / 2000 = 3.
		int total = (int) ((duration + getFrameInterval() - 1) / getFrameInterval());
		return total;
	}
	
	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public long getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public void seekTo(long position) {
		currentPosition = position;
	}

	/** Ready once the source's length is read and until it is released. */
	@Override
	public boolean isReady() {
		return !released && duration > 0;
	}

	@Override
	public Bitmap getFrame(int index) {
		if (released) {
			return null;
		}
		
		String cacheKey = getFramePath(index);
		Bitmap bitmap = loadFrame(cacheKey);
		if (bitmap != null) {
			return bitmap;
		}

		synchronized (VideoFrameExtractor.this) {
			if (released) {
				return null;
			}

			decoding = true;

			// When two threads ask for the same index, this second check lets the later thread
			// return the bitmap the first one cached instead of decoding again.
			bitmap = loadFrame(cacheKey);
			if (bitmap != null) {
				decoding = false;
				return bitmap;
			}

			Bitmap frame = getFrameAtMs(getFrameTimeMs(index));
			decoding = false;

			// If release was requested during the decode, the frame is dropped and release runs
			// again, now with decoding false, so the retriever is freed.
			if (isNeedRelease()) {
				release();
				return null;
			}

			if (frame != null) {
				frame = transformBitmap(frame);
				saveCover(cacheKey, frame);
				return frame;
			}
		}
		return null;
	}
	
	public Bitmap loadFrame(int index) {
		if (released) {
			return null;
		}
		
		String cacheKey = getFramePath(index);
		Bitmap bitmap = loadFrame(cacheKey);
		if (bitmap != null) {
			return bitmap;
		}

		synchronized (VideoFrameExtractor.this) {
			if (released) {
				return null;
			}

			decoding = true;

			bitmap = loadFrame(cacheKey);
			if (bitmap != null) {
				decoding = false;
				return bitmap;
			}

			Bitmap frame = getFrameAtMs(getFrameTimeMs(index));
			decoding = false;

			if (isNeedRelease()) {
				release();
				return null;
			}

			if (frame != null) {
				frame = transformBitmap(frame);
				saveCover(cacheKey, frame);
				return frame;
			}
		}
		return null;
	}

	@Override
	public void release() {
		released = true;
		setNeedRelease(true);
		// Taking the instance lock makes release wait until any decode in getFrame or
		// loadFrame(int) has finished before the retriever is freed.
		synchronized (VideoFrameExtractor.this) {
			if (!decoding) {
				try {
					if (retriever != null) {
						retriever.release();
						retriever = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.d("TTTFrame", "clippingProviderReleased");
	}

	/**
	 * 获取指定时间的帧
	 */
	public Bitmap getFrameAtMs(long ms) {
		Log.d("ClippingVideo", "getFrameAt -ms=" + ms);
		
		// getFrameAtTime takes microseconds, hence ms * 1000. If the retriever is null or throws,
		// the snapshot path below is tried.
		try {
			if (retriever != null) {
				return retriever.getFrameAtTime(ms * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The snapshot decoder writes a temporary JPEG that is deleted after the bitmap is read
		// back. With neither decoder available, the result is null.
		Bitmap bitmap = null;
		if (snapshot != null) {
			String outputPath = createOutputPath();
			snapshot.setOutputPath(outputPath);
			bitmap = snapshot.setMediaTime(ms);
			FileUtils2.deleteRecursively(outputPath);
		}
		
		return bitmap;
	}

	private String createOutputPath() {
		String path = AppPaths.SNAPSHOT_DIR;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file name is the current time in milliseconds appended directly to SNAPSHOT_DIR, so
		// that path needs a trailing separator for the file to land inside it.
		path = path + System.currentTimeMillis() + ".jpeg";
		return path;
	}

	@Override
	public String getFramePath(int index) {
		// There is no separator in the key: source "/v.mp4" with index 3 gives "/v.mp43".
		return sourcePath + String.valueOf(index);
	}

	public long getFrameTimeMs(int index) {
		// The int index times the long interval is computed as a long, then capped: with a
		// duration of 5000 and an interval of 2000, index 3 gives 6000, so 5000 is used.
		long time = (index * getFrameInterval()) < duration ? (index * getFrameInterval()) : duration;
		return time;
	}

	private Matrix getScaleMatrix() {
		if (scaleMatrix == null) {
			scaleMatrix = new Matrix();
			
			float scale;
			// Both sides must reach a threshold: a 1080x1920 frame is divided by 14, giving about
			// 77x137, while 720x1280 is divided by 10.
			if (bitmapWidth >= 1000 && bitmapHeight >= 1000) {
				scale = 14f;
			} else if (bitmapWidth >= 700 && bitmapHeight >= 700) {
				scale = 10f;
			} else if (bitmapWidth >= 500 && bitmapHeight >= 500) {
				scale = 8f;
			} else {
				scale = 6f;
			}
			
			scaleMatrix.setScale(1 / scale, 1 / scale);
		}
		return scaleMatrix;
	}

	@Override
	public Bitmap loadFrame(String cacheKey) {
		MemoryCache memoryCache = AppFacade.getCacheManager().getMemoryCache();
		if (memoryCache != null) {
			Bitmap cachedBitmap = memoryCache.get(cacheKey);
			if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
				return cachedBitmap;
			}
		}
		return null;
	}

	@Override
	public Bitmap transformBitmap(Bitmap frame) {
		Bitmap bitmap = null;
		if (frame != null) {
			// These sizes feed getScaleMatrix, which reads them only on its first call.
			bitmapWidth = frame.getWidth();
			bitmapHeight = frame.getHeight();
			bitmap = Bitmap.createBitmap(frame, 0, 0, bitmapWidth, bitmapHeight, getScaleMatrix(), false);
		}
		return bitmap;
	}
	
	@Override
	public void saveCover(String cacheKey, Bitmap bitmap) {
		if (bitmap != null) {
			MemoryCache memoryCache = AppFacade.getCacheManager().getMemoryCache();
			if (memoryCache != null) {
				try {
					memoryCache.put(cacheKey, bitmap);
				} catch (StringIndexOutOfBoundsException e) {
					if (KgmvLog.isVerbose()) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					if (KgmvLog.isVerbose()) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * The first frame decoded by openSource, or null if that decode failed or openSource was not
	 * called.
	 */
	public Bitmap getLastFrame() {
		return lastFrame;
	}
	
	public boolean isNeedRelease() {
		return needRelease;
	}
	
	public void setNeedRelease(boolean needRelease) {
		this.needRelease = needRelease;
	}
}
