/*
 * Downloads one image from a URL straight into a given file path and reports the result through a
 * listener. The constructor fixes the target path, URL and listener. download() then runs
 * downloadTask on the caller's own thread, so the call blocks until the copy ends and the
 * callbacks fire on that same thread. A second runnable holds an OkHttp-based variant that posts
 * failures to the main thread.
 */
package com.zaltatro.moe.activity.choiceimage.util;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ImageDownloader2 {

	/**
	 * May be null; every callback site checks it first, so a download without a listener still
	 * writes the file.
	 */
	private DownloadListener2 listener;
	private String url;
	private String filePath;

	/**
     * This listener will be notify download is successfully or failed
     */
	public interface DownloadListener2 {
		/**
		 * Receives the same path that was given to the constructor, after the stream has been
		 * fully written and flushed.
		 */
		void onDownloadSuccess(String filePath);
        /**
         * Called after any exception in connecting, reading or writing; the cause is not passed
         * on.
         */
        void onDownloadFailed();
	}


	/**
	 * Plain URLConnection download that streams the response into filePath, overwriting any
	 * existing file, and closes both streams in finally whether or not the copy succeeded.
	 */
	private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
        	InputStream inStream = null;
        	FileOutputStream fos = null;
            try {
            	// The outer field is named explicitly because the local URL variable shadows it.
            	URL url = new URL(ImageDownloader2.this.url);
                URLConnection conn = url.openConnection();
                inStream = conn.getInputStream();
                File file = new File(filePath);
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1204];
                int bytesread = 0;
                // read returns -1 only at end of stream. Each chunk writes just the bytesread
                // bytes actually filled, since the last chunk is usually shorter than the buffer.
                while ((bytesread = inStream.read(buf)) != -1) {
                    fos.write(buf, 0, bytesread);
                }
                fos.flush();

                // Success is reported before the finally block closes the streams, so the file may
                // still be open when the listener runs.
                if (listener != null) {
                    listener.onDownloadSuccess(filePath);
                }
            } catch (Exception e) {
            	if(KGLog.isDebug()){
            		e.printStackTrace();
            	}
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            } finally {
                // Each stream closes in its own try, so an error closing the input still lets the
                // output close.
                if (inStream != null) {
                    try {
                    	inStream.close();
                    } catch (IOException e) {
                    	if(KGLog.isDebug()){
                    		e.printStackTrace();
                    	}
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    	if(KGLog.isDebug()){
                    		e.printStackTrace();
                    	}
                    }
                }
            }
        }
    };
    
    /**
     * OkHttp variant: enqueue runs the call asynchronously, so run() returns at once and the
     * result arrives on OkHttp's callback thread.
     */
    private Runnable requestTask = new Runnable() {  
        @Override  
        public void run() {  
            Request request = new Request.Builder()  
                    .url(url)  
                    .build();  
  
            // newBuilder derives a client from the shared one, so the shared client's
            // configuration and connection pool are reused.
            OkHttpClient.Builder okHttpClientBuilder = OkHttpClientUtil.getInstall().getOkHttpClient().newBuilder();  
        
            okHttpClientBuilder.build().newCall(request)  
                    .enqueue(new Callback() {  
                        @Override  
                        public void onFailure(Call call, final IOException e) {
                            // 下载失败  
                        	if(listener != null){
                        		 // Failure is handed to the main looper; success, by contrast, is
                        		 // reported on the callback thread.
                        		 new Handler(Looper.getMainLooper()).post(new Runnable() {  
                                     @Override  
                                     public void run() {  
                                    	 listener.onDownloadFailed();
                                     }  
                                 });
                        	}
                        }  
  
                        @Override  
                        public void onResponse(@NotNull Call call,  
                                               @NotNull Response response) {  
                            // 下载完成  
                        	//文件名
                            File file = new File(filePath);  
                            InputStream is = null;
                            byte[] buf = new byte[1024];  
                            int len = 0;  
                            FileOutputStream fos = null;  
                            try {  
                                is = response.body().byteStream();  
                                if(KGLog.isDebug()){
                                	KGLog.d("DonwloadSaveImg","mp3 最终路径："+file);
                                }
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {  
                                    fos.write(buf, 0, len);  
                                }  
                                fos.flush();  
                                // 下载完成  
                                if(listener != null){
	                                listener.onDownloadSuccess(filePath);
                                }
                            } catch (Exception e) {  
                            	e.printStackTrace();
                            	// 下载异常 
                            	if(listener != null){
                            	    // When a listener is set, any partly written file is removed
                            	    // before failure is reported, so a truncated image is not left
                            	    // at filePath.
                            	    if(file.exists()){
                            		    file.delete();
                            	    }
                            	    listener.onDownloadFailed();
                            	}
                            } finally {  
                                try {  
                                    if (is != null)  
                                        is.close();  
                                } catch (IOException e) {  
                                	e.printStackTrace();
                                }  
                                try {  
                                    if (fos != null)  
                                        fos.close();  
                                } catch (IOException e) {  
                                	e.printStackTrace();
                                }  
                            }  
                        }  
                    });  
        }  
    };  
	
    /**
     * path is the local target file and imgUrls the single URL to fetch.
     */
    public ImageDownloader2(String path,String imgUrls,DownloadListener2 downloadListener) {
        listener = downloadListener;
        this.url = imgUrls;
        this.filePath = path;
    }
	/**
	 * start download from inputStream
	 */
	public void download(){
		// run() is called directly rather than on a new thread, so it blocks the calling thread
		// until the download finishes.
		downloadTask.run();
	}
	
}
