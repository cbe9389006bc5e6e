package com.zaltatro.shortvideo.common.utils;

public class RequestCodeUtils {

    /**
     * Returns request code's lower 16bit
     * 
     * @param requestCode [0x00000000 ~ 0xFFFFFFFF]
     * @return [0x0000 ~ 0xFFFF]
     */
    public static int getLowerRequestCode(int requestCode) {
        if(LogUtils.enableStackLog){
            LogUtils.debug("requestCode: " + requestCode);
        }
        
        // Keeps only the low 16 bits, so negative codes come out non-negative, e.g. 0x00012345
        // gives 0x2345.
        int result = requestCode & 0x0000FFFF;
        if(LogUtils.enableStackLog){
            LogUtils.debug("requestCode chunk result: " + result);
        }
        return result;
    }

}
