/*
 * Reports device details: the Android release, model and brand from Build, and whether the ROM is
 * MIUI. The MIUI check runs the getprop command for a MIUI version property. The answer is cached
 * in a static Boolean, so getIsMIUI spawns the process only while that cache is unset.
 */
package com.zaltatro.framework.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemInfoUtil {

    /**
     * Null means not yet checked; getIsMIUI fills it on demand and setIsMIUI recomputes it
     * unconditionally.
     */
    public static Boolean isMIUI = null;

    public static void setIsMIUI() {
        isMIUI = isMIUI();
    }

    public static boolean getIsMIUI() {
        if (isMIUI == null) {
            isMIUI = isMIUI();
        }
        return isMIUI;
    }

    /**
     * 判断是否为小米手机
     *
     * @return true,为小米手机
     */
    public static boolean isMIUI() {
        String rom = getSystemProperty("ro.miui.ui.version.name");
        // Both an empty string from the IOException path and null from no output line count as not
        // MIUI.
        return !TextUtils.isEmpty(rom);
    }

    /**
     * 根据属性名获取属性值
     *
     * @param propName String
     * @return String    对应属性的值
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is kept; readLine gives null when getprop prints nothing.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            KGLog.e("ex" + ex.getMessage());
            return "";
        } finally {
            // Closes the reader again and destroys the child process on every path, including the
            // exception path where the earlier close was skipped.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    KGLog.e("Exception while closing InputStream", e.getMessage());
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * 获取手机基本信息：Rom版本、Rom型号、Rom品牌
     *
     * @return 例：4.3#HUAWEI 6251#HUAWEI
     */
    public static String getPhoneInfo() {
        return String.format("%s#%s#%s", getSystemVersion(),
                getSystemModel(), getDeviceBrand());
    }

    /**
     * 获取系统的版本
     *
     * @return 例：4.3
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统的型号
     *
     * @return 例：HUAWEI 6251
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机的品牌名称
     *
     * @return 例：HUAWEI
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机imei，目前始终返回 null
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return null;
    }

}
