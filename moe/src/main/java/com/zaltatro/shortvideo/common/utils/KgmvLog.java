/*
 * Wraps android.util.Log behind two private switches. Debug output needs verbose, and in the
 * two-argument form also logEnabled, while error, warning and info output need only logEnabled.
 * With verbose set to false and never changed here, the debug methods print nothing.
 */
package com.zaltatro.shortvideo.common.utils;

import android.util.Log;

public class KgmvLog {

    private static boolean verbose = false;
    
    private static boolean logEnabled = true;
    
    /**
     * Copied from verbose once, when the class loads; readers see that copy.
     */
    public static boolean verboseFlag = verbose;
    
    public static void logDebug(String msg){
      if(verbose){
        Log.d("KGMVLog", msg);
      }
    }
    
    public static void logDebug(String TAG, String msg){
        if(verbose && logEnabled){
           // ""+msg turns a null message into the text "null", whereas logError and logWarn send
           // "" instead.
           Log.d(TAG, ""+msg);
        }
    }
    
    public static void logError(String msg){
        if(logEnabled){
            Log.e("KGMVLog", msg);
        }
    }
    
    public static void logError(String TAG, String msg){
        if(logEnabled){
            Log.e(TAG, msg == null ? "":msg);
        }
    }
    
    public static void logWarn(String TAG, String msg){
        if(logEnabled){
            Log.w(TAG, msg == null ? "":msg);
        }
    }
    
    public static void logInfo(String TAG, String msg){
        if (logEnabled){
            Log.i(TAG, msg);
        }
    }

    public static boolean isVerbose(){
        return verbose;
    }
    
    
}
