package com.zaltatro.svplayer;

import android.content.Context;

import com.zaltatro.svplayer.api.SVPlayerUtils;

/**
 * <p>
 * Description:全局 SDK 入口
 * </p>
 */
public class SVPlayerEntry {
    private static final String TAG = SVPlayerEntry.class.getSimpleName();
  //全局 context 对象
    public static Context sAppContext;
    
    /**
     * SDK初始化
     * @param context
     */
    public static void init(Context context) {
        // This context is read when the download proxy is first created, so call this before any
        // MediaDownload use.
        sAppContext = context;
    }
    
    static{
    	// This runs once, when the class loads. Touching SVPlayerUtils triggers its HEVC probe at
    	// the same time.
    	JniUtils.loadLibrarys();
    	SVPlayerUtils.isHevcSupported();
    }
}
