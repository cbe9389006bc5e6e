/*
 * SenseArLicenseCheckJni declares native license checks and activation-code generation, each
 * taking either a license file path or license bytes with their length. Its static block loads
 * st_mobile and then st_sensear, and only prints a load failure.
 */
package com.sensetime.sensear;

import android.content.Context;

public class SenseArLicenseCheckJni
{

    static private String tag;
    /**
     * The length arguments accompany the string and array they describe.
     */
    public native static boolean checkActiveCodeWithLicensePath(Context context, String verifyInfo, int verifyInfoLength, String licensePath, Integer resultCode);
    public native static boolean checkActiveCodeWithLicenseData(Context context, String verifyInfo, int verifyInfoLength, byte[] licenseData, int licenseDataLength, Integer resultCode);
    public native static String generateActiveCodeWithLicensePath(Context context, String licensePath, Integer resultCode);
    public native static String generateActiveCodeWithLicenseData(Context context, byte[] licenseData, int licenseDataLength, Integer resultCode);

    static {
        try {
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
