/*
 * Builds an ffmpeg command that extracts a series of JPEG frames from a video, runs it through
 * FFmpegCmd, and reports the result to an optional callback. setData stores the start, duration
 * and interval in seconds, and execute reads them. Before setData runs, these fields hold -1, -1
 * and 0. transcode runs execute either on the calling thread or on a background executor.
 * decodeFile turns one produced frame into a Bitmap and removes that file.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoMultiSnapshot{
	public static final String TAG = VideoMultiSnapshot.class.getSimpleName();
	private String mInputPath;  		//输入文件路径 
	private double mStartTime = -1; 	//以秒为单位
    private double mContinueTime = -1;  //以秒为单位
    private double mIntervalTime = 0;   //以秒为单位
    IProcessCallback mProcess = null;

    private String mOutputPath; 		//输出文件路径
	
	public VideoMultiSnapshot(String input, String output){
		mInputPath = input;
		mOutputPath = output;
	}
	
	/**
	 * 设置开始、持续、时间间隔 时间
	 * @param starttime 开始时间
	 * @param continuetime 持续时间
	 * @param intervaltime 时间间隔
	 * @param process 回调
	 */
	public void setData(int starttime, int continuetime, int intervaltime, IProcessCallback process){
		// Milliseconds become seconds, for example 1500 ms gives 1.5, which matches the seconds
		// unit ffmpeg expects for -ss, -t and the fps expression.
		mStartTime = (double)starttime * 1.0 / 1000;
		mContinueTime = (double)continuetime * 1.0 / 1000;
		mIntervalTime = (double)intervaltime * 1.0 / 1000;
		mProcess = process;
	}
	
	/**
	 * 调用动态库执行
	 * @return
	 */
	public boolean execute(){
		StringBuilder sbCmd = new StringBuilder();
		// ffmpeg's image2 muxer replaces %d with a frame counter, so an output path of "dir/shot_"
		// yields "dir/shot_1.jpeg", "dir/shot_2.jpeg" and so on.
		String outputPattern = mOutputPath + "%d.jpeg";
		sbCmd.append("ffmpeg ");
		sbCmd.append("-y ");
        // The default start of -1 drops -ss entirely, so extraction begins at the first frame.
        if (mStartTime >= 0) {
			sbCmd.append("-ss ");
			sbCmd.append(mStartTime + " ");
		}
		sbCmd.append("-t " + mContinueTime + " ");
		sbCmd.append("-accurate_seek ");
		sbCmd.append("-i \"" + mInputPath + "\" ");
		sbCmd.append("-f image2 ");
		// The fps filter keeps one frame per interval, so an interval of 2.0 gives fps=1/2.0,
		// which is one JPEG every two seconds of the clip.
		sbCmd.append("-vf fps=fps=1/" + mIntervalTime + " ");
		sbCmd.append("\"" + outputPattern + "\"");
		String cmd = sbCmd.toString();
		Log.i(TAG, "VideoMultiSnapshot cmd: " + cmd);
		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
		Log.i(TAG, "VideoMultiSnapshot isSuccessed:" + isSuccessed);
		// Exactly one of onSuccess or onFail fires per run, and only when a callback was supplied.
		if( mProcess != null && isSuccessed){
			mProcess.onSuccess();
		}else if(mProcess != null){
			mProcess.onFail();
		}
		return isSuccessed;
	}
	
	/**
	 * 根据路径获取bitmap
	 * @param path
	 * @return
	 */
	public Bitmap decodeFile(String path){
        Bitmap image = null;   
        File f = new File(path);
        if(f.exists()){
            try (FileInputStream fis = new FileInputStream(f)) {
                image = BitmapFactory.decodeStream(fis);
                // The delete happens only after the stream opened without an IOException, so a
                // file that fails to open stays on disk.
                f.delete();
            } catch (IOException e) {
            	e.printStackTrace();
            } 
        }
		return image;
    }
	
	/**
	 * 同步或异步执行
	 * @param isAsyc
	 */
	public void transcode( boolean isAsyc ){
		if( ! isAsyc ){
			execute();
		}else{
			// In async mode this returns at once, and the outcome reaches the caller only through
			// mProcess.
			ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
				@Override
				public void run() {
					execute();
				}
			});
		}
	}
	
}
