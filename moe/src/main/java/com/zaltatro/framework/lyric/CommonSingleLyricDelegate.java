/*
 * Shows one row of lyrics for a playing video, advanced by a wall-clock Timer. Lyrics come from a
 * cached .krc file named by song hash. startDownloadAndPlay resets and starts the Timer, then
 * either restarts the refresh loop or looks up the cached file and loads it. The loop then runs on
 * the Handler every 200 ms until the Timer passes the duration, and onVideoPause and onVideoResume
 * freeze and restart Timer and loop together. attachView must run first, since mView is cast to
 * the lyric view types.
 */
package com.zaltatro.framework.lyric;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.File;
import java.io.FilenameFilter;

public class CommonSingleLyricDelegate extends BaseView
{
    public static final String  CACHE_DIR_NAME    = "krc";
    /**
     * Once the .krc files together exceed this 5 MB, every one of them except the current file is
     * deleted.
     */
    private static final int    MAX_CACHE_LYRIC_SIZE = 5 * 1024 * 1024;                            // 最大缓存5M的歌词
    private static final int    LYRIC_REFRESH_TIME = 200;
    private static final String TAG                = "CommonSingleLyricDelegate";
    private int                 mDuration;                                                         // 歌词的总长度，用于控制消退歌词(毫秒为单位)
    /**
     * Static, so cache trimming runs at most once per process, across all instances.
     */
    private static boolean      isCheckCache       = false;                                       // 是否检查了缓存

    protected LyricManager      mLyricManager;
    protected Handler           mHandler;
    
    /**
     * Supplies the playback position in milliseconds that the lyrics are synced to.
     */
    private Timer               mTimer             = new Timer();

    /**
     * Set only after a file parses successfully. While it is true, startDownloadAndPlay skips the
     * cache lookup.
     */
    private boolean             mLyricLoaded;                                                      // 歌词是否已处于加载状态
    protected String              mKrcPath;                                                          // krc文件路径
    
    /**
     * Refresh loop: while the position is within mDuration, it syncs the lyrics and reposts itself
     * after 200 ms. Past that point, the view turns invisible and the loop stops posting. With
     * mDuration 30000, a tick at 30100 ms ends it.
     */
    private Runnable            mPlayLyricRunnable = new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           if (mTimer.getCurrentTime() <= mDuration) {
                                                               updateLyricProgress();
                                                               // Removing first keeps only one pending copy of the
                                                               // runnable.
                                                               mHandler.removeCallbacks(this);
                                                               mHandler.postDelayed(this, LYRIC_REFRESH_TIME);
                                                           } else {
                                                               if(mView != null){
                                                                   mView.setVisibility(View.INVISIBLE);
                                                               }
                                                           }
                                                       }
                                                   };

    public CommonSingleLyricDelegate(Activity activity) {
        super(activity);
        
        mHandler = new Handler();
        mLyricManager = LyricManager.newInstance();
    }
    
    @Override
    public void attachView(View view){
        super.attachView(view);
        // Registers the view with the manager so that refreshAll reaches it; mView must implement
        // ILyricView.
        mLyricManager.addLyricView((ILyricView) mView);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Manager and view are nulled so that later updateLyricProgress and resetLyricData calls
        // do nothing.
        if (mLyricManager != null) {
            mLyricManager.release();
            mLyricManager = null;
        }
        if(mView != null){
            ((ILyricView) mView).release();
            mView = null;
        }
        // Drops any pending tick so the loop does not run after the view is released.
        mHandler.removeCallbacks(mPlayLyricRunnable);
    }


    private void updateLyricProgress() {
        updateLyricProgress(false);
    }

    private void updateLyricProgress(boolean resetRow) {
        // Skips the refresh while paused, before any lyric has loaded, or after onDestroy.
        if (!isPause && mLyricLoaded && mLyricManager != null) {
            if (resetRow) {
                mLyricManager.resetRowIndex();// 跳转时必须重新设置当前行
            }
            mView.setVisibility(View.VISIBLE);
            // Syncs to the Timer's current position, then redraws.
            mLyricManager.syncLyric(mTimer.getCurrentTime());
            mLyricManager.refreshAll();
        }
    }
    
    
    public void startDownloadAndPlay(String songHash, int duration){
        startDownloadAndPlay(songHash, 0,duration);
    }

    /**
     * 开始播放显示已缓存的歌词
     * 
     * @param songHash
     * @param seekPosition 起始播放位置
     * @param duration 歌词总时长
     */
    public void startDownloadAndPlay(String songHash,int seekPosition, int duration) {
        // Timer.start throws unless the Timer is idle, so reset must come first.
        mTimer.reset();
        if(seekPosition > 0){
            // Playback starts from the seek point: with seekPosition 5000, the first tick reads
            // about 5000 ms. Zero or negative values start at zero.
            mTimer.accumulated = seekPosition;
        }
        mTimer.start();
        
        // Once a lyric has loaded, only the loop restarts. songHash is not looked up, and
        // mDuration keeps its earlier value.
        if (mLyricLoaded) { // 歌词已处于显示状态
            mHandler.removeCallbacks(mPlayLyricRunnable);
            postDelayPlayLyric(0);
        } else {
            mDuration = duration;
            if (lyricFileCached(songHash)) {
                // Loading happens only while isAlive is set.
                if(isAlive){
                    resetLyricData();
                }
            }
        }
    }
    
    /**
     * Returns the krc cache directory, creating it when missing.
     */
    private File getCacheKrcDir(Context context) {
        File cacheKrcDir = CacheDirUtils.getCacheDir(context, CACHE_DIR_NAME);
        if (!cacheKrcDir.exists()) {
            cacheKrcDir.mkdirs();
        }
        return cacheKrcDir;
    }

    private boolean lyricFileCached(String songHash) {
        File cacheKrcDir = getCacheKrcDir(mActivity);
        // The file is <songHash>.krc in the cache directory. A missing or zero-length file counts
        // as not cached and clears mKrcPath.
        File lyricFile = new File(cacheKrcDir, songHash + ".krc");
        boolean isCached = false;
        if (lyricFile.exists()) {
            if (lyricFile.length() > 0) {
                isCached = true;
                mKrcPath = lyricFile.getAbsolutePath();
            } else {
                mKrcPath = null;
            }
        } else {
            mKrcPath = null;
        }
        // Trimming is triggered here but runs at most once per process because of isCheckCache.
        shrinkCachedFiles();
        return isCached;
    }

    private void shrinkCachedFiles() {
        if (isCheckCache) {
            return;
        }
        isCheckCache = true;
        // A one-element array lets the anonymous thread add to a total it cannot reassign.
        final long[] sum = { 0 };
        // The scan and deletions run on a background thread, off the calling thread.
        new Thread() {
            public void run() {
                File cacheKrcDir = getCacheKrcDir(mActivity);
                File[] cachedlrcFiles = cacheKrcDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".krc");
                    }
                });

                for (File file : cachedlrcFiles) {
                    if (file.isFile()) {
                        sum[0] += file.length();// 累计krc文件的大小
                    }
                }
                String curlrcFile = mKrcPath;
                // Example: 6 MB of .krc files exceeds the 5 MB limit, so every file except the
                // current mKrcPath is deleted, not just enough to fit.
                if (sum[0] > MAX_CACHE_LYRIC_SIZE) {
                    for (File file : cachedlrcFiles) {
                        if (file.isFile() && !file.getAbsolutePath().equals(curlrcFile)) {
                            file.delete();
                        }
                    }
                }
            };
        }.start();
    }
    
    /**
     * 暂停歌词
     */
    public void onVideoPause() {
        // Stops the Timer and the loop together so the position and display stay in step.
        if(mLyricLoaded){
            mTimer.pause();
            mHandler.removeCallbacks(mPlayLyricRunnable);
        }
    }

    /**
     * 恢复歌词
     */
    public void onVideoResume() {
        // The isPause check matters because Timer.resume throws unless the Timer is paused.
        if(mLyricLoaded && mTimer.isPause()){
            mTimer.resume();
            postDelayPlayLyric(0);
        }
    }


    /**
     * Pausable millisecond clock built on System.currentTimeMillis. start moves it from idle to
     * running, and pause adds the elapsed run to accumulated. resume starts a new run, and reset
     * returns to idle with zero accumulated.
     */
    public static class Timer {
        final static int STATE_IDLE   = 0;
        final static int STATE_RESUME = 1;
        final static int STATE_PAUSE  = 2;

        long             lastResume;
        int              currState    = STATE_IDLE;
        long             accumulated  = 0;

        public void start() {
            if (currState != STATE_IDLE) {
                throw new IllegalStateException("call start() should in initPlayController state or after reset()");
            }
            lastResume = System.currentTimeMillis();
            currState = STATE_RESUME;
        }

        public void pause() {
            // Pausing when not running is ignored, so repeated pauses do not count time twice.
            if (currState == STATE_RESUME) {
                accumulated += System.currentTimeMillis() - lastResume;
                currState = STATE_PAUSE;
            }
        }

        public void resume() {
            if (currState != STATE_PAUSE) {
                throw new IllegalStateException("call resume() should after pause()");
            }
            lastResume = System.currentTimeMillis();
            currState = STATE_RESUME;
        }

        public void reset() {
            accumulated = 0;
            currState = STATE_IDLE;
        }

        public long getCurrentTime() {
            // Example: 5000 ms accumulated and resumed 1200 ms ago gives 6200.
            return accumulated + System.currentTimeMillis() - lastResume;
        }

        public boolean isPause() {
            return currState == STATE_PAUSE;
        }
    }

    
    private void resetLyricData() {
        if(mLyricManager != null){
            // Returns quietly when the file is missing, loadLyric throws, or the result has no
            // lyric data. In each case mLyricLoaded stays false, so a later startDownloadAndPlay
            // tries again.
            if (!FileUtils2.fileExists(mKrcPath) ) {
                return;
            }
            LyricInfo lyricInfo = null ;
            try {
                lyricInfo = mLyricManager.loadLyric(mKrcPath);
            } catch (Throwable t) {
                FanxingLogger.debug(TAG, Log.getStackTraceString(t));
            }
            if(lyricInfo == null || lyricInfo.lyricData == null){
                return;
            }
            // Only here does mLyricLoaded become true, which lets the loop and pause/resume act.
            mLyricLoaded = true;
            ((SingleRowLyricView) mView).setLyricData(lyricInfo.lyricData);// 设置歌词
            mView.setVisibility(View.VISIBLE);
            FanxingLogger.debug(TAG, "start play loop ...");
            postDelayPlayLyric(0);
        }
    }

    private void postDelayPlayLyric(long delayMillis) {
        // Ignored until a lyric has loaded; removing first prevents two loops running at once.
        if (mLyricLoaded) { // 歌词已处于显示状态
            mHandler.removeCallbacks(mPlayLyricRunnable);
            mHandler.postDelayed(mPlayLyricRunnable, delayMillis);// 开始歌词播放
        }
    }

    public void hideLyricView() {
        if(mView != null){
            // Only hides the view and stops ticks; the Timer keeps running.
            mView.setVisibility(View.GONE);
            mHandler.removeCallbacks(mPlayLyricRunnable);
        }
    }
}
