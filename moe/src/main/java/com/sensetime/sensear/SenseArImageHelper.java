/*
 * SenseArImageHelper offers static helpers that forward color conversion and image rotation on
 * byte buffers to native code. Its static block loads st_mobile and then st_sensear, and only
 * prints a load failure, so a missing library shows up as an UnsatisfiedLinkError on the first
 * native call.
 */
package com.sensetime.sensear;

public class SenseArImageHelper
{
    static private String tag;

    /**
     * The clockwise rotation directions that imageRotate passes to the native library.
     */
    public static final int ST_CLOCKWISE_ROTATE_0 = 0;
    public static final int ST_CLOCKWISE_ROTATE_90 = 1;
    public static final int ST_CLOCKWISE_ROTATE_180 = 2;
    public static final int ST_CLOCKWISE_ROTATE_270 = 3;

    public static int convertColor(byte[] inputBuffer, byte[] outputBuffer, int inputType, int outputType, int inputFormat)
    {
        return convertColorNative(inputBuffer, outputBuffer, inputType, outputType, inputFormat);
    }

    public native static int convertColorNative(byte[] inputBuffer, byte[] outputBuffer, int inputType, int outputType, int inputFormat);

    public static int imageRotate(byte[] input, byte[] output, int width, int height, SenseArMaterialRender.SenseArImageFormat format, int direction)
    {
        // The format enum is passed to native code as its integer value, and direction takes one
        // of the ST_CLOCKWISE_ROTATE constants.
        return imageRotateNative(input, output, width, height, format.getValue(), direction);
    }

    public native static int imageRotateNative(byte[] input, byte[] output, int width, int height, int format, int direction);

    static {
        try {
            // st_mobile is loaded before st_sensear.
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
