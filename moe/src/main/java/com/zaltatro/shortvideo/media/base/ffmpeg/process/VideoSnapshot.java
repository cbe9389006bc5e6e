/*
 * Grabs a single video frame at a given time with ffmpeg, writes it to mOutputPath, and can read
 * it back as a Bitmap. setMediaTime is the synchronous path: it converts milliseconds to seconds,
 * runs execute, then decodes and deletes the file. snapshot runs only execute and leaves the image
 * on disk. The output path must be set, through the two-argument constructor or setOutputPath,
 * before any run.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.File;
import java.io.FileInputStream;

public class VideoSnapshot{
	public static final String TAG = VideoSnapshot.class.getSimpleName();
	private String mInputPath;  		//输入文件路径 
	private double mAccurateTime;		//以秒为单位		
    IProcessCallback mProcess = null;

    private String mOutputPath; 		//输出文件路径
	
	public VideoSnapshot(String input){
		mInputPath = input;
	}
	
	public VideoSnapshot(String input, String output){
		mInputPath = input;
		mOutputPath = output;
	}
	
	/**
	 * 设置输出路径
	 * @param output
	 */
	public void setOutputPath(String output){
		mOutputPath = output;
	}
	
	/**
	 * Returns null when ffmpeg reports failure or the file can't be decoded; for example, 2500 ms
	 * seeks to 2.5 s.
	 */
	public Bitmap setMediaTime(long time){
		mAccurateTime = (double)time * 1.0 / 1000; 
		boolean ret = execute();
		Bitmap bitmap = null;
		if(ret){
			bitmap = decodeFile(mOutputPath);
		}
		return bitmap;
	}
	
	
	/**
	 * 调用动态库执行
	 * @return
	 */
	public boolean execute(){
		StringBuilder sbCmd = new StringBuilder();
		sbCmd.append("ffmpeg ");
		sbCmd.append("-y ");
        // mAccurateTime starts at 0.0, so a run without setMediaTime still appends "-ss 0.0".
        if (mAccurateTime >= 0) {
			sbCmd.append("-ss ");
			sbCmd.append(mAccurateTime + " ");
		}
		// The tiny duration together with -vframes 1 limits decoding and output to one frame at
		// the seek point.
		sbCmd.append("-t 0.001 ");
		sbCmd.append("-accurate_seek ");
		sbCmd.append("-i \"" + mInputPath + "\" ");
		sbCmd.append("-f image2 ");
		sbCmd.append("-vframes 1 ");
		sbCmd.append("\"" + mOutputPath + "\"");
		String cmd = sbCmd.toString();
		Log.i(TAG, "VideoFrame cmd: " + cmd);
		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, null);
		Log.i(TAG, "VideoFrame isSuccessed:" + isSuccessed);
		return isSuccessed;
	}
	
	/**
	 * 根据路径获取bitmap
	 * @param path
	 * @return
	 */
	private Bitmap decodeFile(String path){
        Bitmap image = null;   
        File f = new File(path);
        if(f.exists()){
            try (FileInputStream fis = new FileInputStream(f)) {
                image = BitmapFactory.decodeStream(fis);
            } catch (Exception e) {
            	e.printStackTrace();
            	SVLog.e(TAG, "decodeFile error:" + e.getMessage());
            }
            // This sits outside the try, so the file is removed whether or not decoding succeeded,
            // as long as it existed.
            f.delete();
        }
		return image;
    }
	
	/**
	 * 同步或异步执行
	 * @param isAsyc
	 */
	public void snapshot(final boolean isAsyc){
		if( ! isAsyc ){
			execute();
		}else{
			ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
				@Override
				public void run() {
					execute();
				}
			});
		}
	}
}
