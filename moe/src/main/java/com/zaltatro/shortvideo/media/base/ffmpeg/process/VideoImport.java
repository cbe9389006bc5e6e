/*
 * Transcodes one video into H.264 with AAC audio and fits it inside a 720x1280 portrait box, or a
 * 1280x720 landscape box. The source can be trimmed, rotated in 90-degree steps, and capped at 30
 * fps. `setParams` should be called before running, because it sets trim, rotation and GOP size
 * and resets the progress counters. `executeInternal` probes the input, works out the target size
 * through `compute`, builds one ffmpeg command string and runs it. Progress comes back through the
 * ffmpeg callback, and the result through the process callback as onSuccess or onFail.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.os.Bundle;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IFfmpegCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoImport {

    private final static String TAG = VideoImport.class.getSimpleName();
    /**
     * Negative means no start seek is added to the command.
     */
    private int mStartTimeMSec = -1;
    /**
     * Non-positive means no trim, and also turns off progress reporting because progress is
     * measured against this length.
     */
    private float mTotalTimeSec = -1;
    private int mRotate = 0;
    private int mGopSize = 0;

    private String mOutputPath = null;
    private String mInputPath = null;

    private IFfmpegCallback mFfmpegCallback = null;
    private IProcessCallback mProcessCallback = null;

    private int mCount = 0;
    private int mProcessCount = 0;

    /**
     * Default box sizes; `compute` overwrites both fields each run, and landscape input swaps them
     * afterwards.
     */
    private int mDestWidth = 720;
    private int mDestHeight = 1280;

    private boolean mIsCancel = false;

    public VideoImport(String inputPath, String outputPath)
    {
        mInputPath = inputPath;
        mOutputPath = outputPath;

        mFfmpegCallback = new IFfmpegCallback() {
            @Override
            public void onCallback(Bundle bundle) {
                if (bundle != null && mTotalTimeSec > 0) {
                    double keyPts = bundle.getDouble("frame_pts");
                    // Percent of the trimmed length covered so far, e.g. a frame at 5 s of a 20 s
                    // trim gives 25.
                    int nProcess = (int) (keyPts / (double) mTotalTimeSec * 100.0f);
                    if (mProcessCallback != null && nProcess >=0 && nProcess < 100) {
                        mCount++;

                        // Keeps the highest value seen so reported progress never goes backwards.
                        if (nProcess > mProcessCount) {
                            mProcessCount = nProcess;
                        }

                        // Reports only on every tenth accepted frame to limit callback traffic.
                        if (mCount % 10 == 0) {
                            mProcessCallback.onProgress(mProcessCount);
                        }
                    }
                }
            }
        };
    }

    /**
     * 设置参数
     *
     * @param startTimeMSec 处理开始时间
     * @param totalTimeSec     处理时长
     * @param rotate        图片顺时针旋转角度（0、90、180、270中的一种）
     * @param gopSize 参考帧间隔
     */
    public void setParams(int startTimeMSec, float totalTimeSec, int rotate, int gopSize){
        SVLog.i(TAG, "mStartTimeMS="+startTimeMSec + " mTotalTime=" + totalTimeSec + " rotate="+ rotate);
        mStartTimeMSec = startTimeMSec;
        mTotalTimeSec = totalTimeSec;
        mProcessCount = 0;
        mCount = 0;
        mRotate = rotate;
        mGopSize = gopSize;
    }

    /**
     * 回调
     *
     * @param callback 回调接口
     */
    public void setCallback(IProcessCallback callback){
        mProcessCallback = callback;
    }

    private void executeInternal() {
        if (mInputPath == null || mOutputPath == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }

        //取视频信息
        MediaInfo mediaInfo = Ffprobe.getMediaInfo(mInputPath);
        if (mediaInfo == null) {
            if (mProcessCallback != null) {
                mProcessCallback.onFail();
            }
            return;
        }

        double audiostart;
        double duration = mediaInfo.duration;

        int vWidth = mediaInfo.width;
        int vHeight = mediaInfo.height;
        int vRotate = mediaInfo.v_rotate;//本身视频旋转角度
        float frameRate = mediaInfo.frame_rate;

        // Width and height are swapped once for the file's own rotation tag and again for the
        // requested rotation, so two quarter turns cancel out.
        if (vRotate == 90 || vRotate == 270) {
            int tmp = vWidth;
            vWidth = vHeight;
            vHeight = tmp;
        }
        if (mRotate == 90 || mRotate == 270) {
            int tmp = vWidth;
            vWidth = vHeight;
            vHeight = tmp;
        }

        // `compute` always takes the short side first; for landscape the result is swapped back so
        // the width stays the long side.
        if (vWidth < vHeight)
        {
            compute(vWidth, vHeight);
        }
        else
        {
            compute(vHeight, vWidth);//交换宽和高
            int tempValue = mDestWidth;
            mDestWidth = mDestHeight;
            mDestHeight = tempValue;
        }

        //拼接ffmpeg命令
        StringBuilder sbCmd = new StringBuilder();
        String start = null;

        sbCmd.append("ffmpeg ");

        if (mediaInfo.audio_codec_name == null)//如果没有音轨加入空轨
        {
            if (mTotalTimeSec > 0) {
                sbCmd.append("-t " + mTotalTimeSec);
            } else {
                sbCmd.append("-t " + duration);
            }
            sbCmd.append(" -f lavfi -i \"aevalsrc=0|0\" ");
        }

        //精准定位seek
        sbCmd.append("-accurate_seek ");
        if (mStartTimeMSec >= 0) {
            // Subtracting the zone's raw offset cancels the offset the formatter adds, so e.g.
            // 1500 ms formats as "00:00:01.500".
            audiostart = mStartTimeMSec - TimeZone.getDefault().getRawOffset();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
            start = formatter.format(audiostart);
        }

        if (start != null) {
            // The seek is placed before "-i", so it is an input seek made exact by
            // "-accurate_seek".
            sbCmd.append("-ss ");
            sbCmd.append("\"" + start + "\" ");
        }
        sbCmd.append("-i \"" + mInputPath + "\" ");

        if (mTotalTimeSec > 0) {
            sbCmd.append("-t ");
            sbCmd.append(mTotalTimeSec + " ");
        }

        // Frame rates above 30 are lowered to 30; lower rates pass through unchanged.
        if (frameRate > 30)
        {
            sbCmd.append("-r 30 ");
        }

        //限制high proifle
        String profile = "high";
        sbCmd.append("-profile:v ");
        sbCmd.append(profile + " ");

        //旋转并缩放
        sbCmd.append("-filter_complex \"");
        // transpose=1 turns 90 degrees clockwise and transpose=2 counterclockwise; 180 is two
        // clockwise turns. Scaling comes after rotation and uses the already swapped size.
        if (mRotate == 90) {
            sbCmd.append("transpose=1,");
        } else if (mRotate == 180) {
            sbCmd.append("transpose=1,transpose=1,");
        } else if (mRotate == 270){
            sbCmd.append("transpose=2,");
        }

        sbCmd.append("scale=" + mDestWidth + ":" + mDestHeight + "\" ");

        sbCmd.append("-c:a ");
        sbCmd.append("libfdk_aac ");

        sbCmd.append("-vcodec ");
        sbCmd.append("libx264 ");

        sbCmd.append("-preset ");
        sbCmd.append("ultrafast ");

        sbCmd.append("-crf ");
        sbCmd.append("5 ");

        sbCmd.append("-g ");
        // A positive GOP size is used as given; otherwise 0 is passed.
        if (mGopSize > 0) {
            sbCmd.append(mGopSize + " ");
        } else {
            sbCmd.append("0 ");
        }

        sbCmd.append("-y ");

        sbCmd.append("\"" + mOutputPath + "\"");

        String cmd = sbCmd.toString();
        SVLog.i(TAG, "cmd: " + cmd);

        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, mFfmpegCallback);
        if(mProcessCallback != null && isSuccessed)
        {
            SVLog.i(TAG, "VideoImport isSuccessed:" + isSuccessed);
            mProcessCallback.onSuccess();
        }
        else if (mProcessCallback != null){
            SVLog.i(TAG, "VideoImport isFailed:" + isSuccessed);
            mProcessCallback.onFail();
        }
    }

    /**
     * 开启异步线程处理
     */
    public void execute(){

        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                executeInternal();
            }
        });
    }

    /**
     * 同步执行
     */
    public void executeSync(){
        executeInternal();
    }

    public void compute(int vWidth, int vHeight){
        // Scales down only when both sides exceed the box, keeping aspect by the larger ratio,
        // e.g. 1080x1920 gives ratios 1.5 and 1.5, so 720x1280. A source like 1080x1200 is kept as
        // is.
        if (vWidth > 720 && vHeight > 1280)
        {
            float wScale = (float)vWidth / 720.0f;
            float hScale = (float)vHeight / 1280.0f;

            if (wScale >= hScale)
            {
                mDestWidth = 720;
                mDestHeight = (int)(vHeight / wScale);
            }
            else
            {
                mDestHeight = 1280;
                mDestWidth = (int)(vWidth / hScale);
            }
        }
        else
        {
            mDestWidth = vWidth;
            mDestHeight = vHeight;
        }

        // Odd sizes drop by one so both dimensions stay even, e.g. 721x1281 becomes 720x1278 after
        // scaling.
        if(mDestWidth % 2 != 0)
        {
            mDestWidth -= 1;
        }

        if(mDestHeight % 2 != 0)
        {
            mDestHeight -= 1;
        }
    }

    public void cancel(){
        // Stops the running ffmpeg command; `executeInternal` then reports through the same
        // success or fail path based on its return value.
        FFmpegCmd.cancelFfmpegCmd();
        mIsCancel = true;
    }
}
