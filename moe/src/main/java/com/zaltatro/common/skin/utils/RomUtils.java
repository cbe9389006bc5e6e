/*
 * Identifies the device ROM by running getprop in a child process and matching the returned
 * strings. Each property getter reads its value once and caches it in a static field. getRomType
 * walks five vendor stages in a fixed order and stops at the first match, and isMiui and isFlyme
 * test its label against name patterns. Calls block while the process runs, and the caches are
 * plain static fields with no synchronization, so two threads may both run getprop before a cache
 * is filled.
 */
package com.zaltatro.common.skin.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * @description 获取Rom相关的信息
 */
public class RomUtils {

    /**
     * Used with matches(), so the whole label must begin with "MIUI_".
     */
    private static final Pattern miuiPattern = Pattern.compile("MIUI_.*");
    private static final Pattern flymePattern = Pattern.compile("FLYME_.*");

    private static final Pattern emuiPattern = Pattern.compile("EMUI_.*");

    /**
     * 小米MIUI字段
     */
    static String miuiVersionName = null;
    /**
     * Publicly writable cache: a non-null value stored here is returned by getDisplayId without
     * running getprop.
     */
    public static String displayId = null;

    /**
     * 华为EMUI字段
     */
    static String emuiVersionName = null;

    static String oppoVersionName = null;

    static String vivoDisplayId = null;

    /**
     * Null marks a value not yet read. Because readSystemProperty never returns null, the first
     * call fills the cache and later calls return it, including a cached "UNKNOWN". The other
     * getters below follow the same read-once pattern.
     */
    public static String getMiuiVersionName(){
        String property = null;
        if (miuiVersionName != null) {
            property = miuiVersionName;
        }else{
            property = readSystemProperty("getprop ro.miui.ui.version.name");
            miuiVersionName = property;
        }
        return property;
    }

    public static String getDisplayId(){
        String property = null;
        if (displayId != null) {
            property = displayId;
        }else{
            property = readSystemProperty("getprop ro.build.display.id");
            displayId = property;
        }
        return property;
    }

    public static String getOppoVersionName(){
        String property = null;
        if (oppoVersionName != null) {
            property = oppoVersionName;
        }else{
            property = readSystemProperty("getprop ro.build.version.opporom");
            oppoVersionName = property;
        }
        return property;
    }


    public static String getVivoDisplayId() {
        String property = null;
        if (vivoDisplayId != null) {
            property = vivoDisplayId;
        }else{
            property = readSystemProperty("getprop ro.vivo.os.build.display.id");
            vivoDisplayId = property;
        }
        return property;
    }

    public static String getEmuiVersionName(){
        String property = null;
        if (emuiVersionName != null) {
            property = emuiVersionName;
        }else{
            property = readSystemProperty("getprop ro.build.version.emui");
            emuiVersionName = property;
        }
        return property;
    }

    /**
     * Runs the command and returns the first line of its output. It substitutes "UNKNOWN" when
     * that line is null (no output) or empty, or when reading throws IOException, so callers can
     * use String methods on the result without a null check. Only IOException is caught, so other
     * exceptions from exec propagate. The reader is closed and the process destroyed in finally,
     * whether or not the read succeeded.
     */
    private static String readSystemProperty(String propStr) {
        String versionLine = "UNKNOWN";
        BufferedReader input = null;
        Process p = null;
        try {
            // Runtime.exec(String) splits the string on whitespace, so getprop receives the
            // property key as its single argument.
            p = Runtime.getRuntime().exec(propStr);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            versionLine = input.readLine();
            if (TextUtils.isEmpty(versionLine)) {
                versionLine = "UNKNOWN";
            }
        } catch (IOException e) {
            e.printStackTrace();
            versionLine = "UNKNOWN";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return versionLine;
    }
    /**
     * Each stage is reached only when every earlier stage fails, so a device matching two stages
     * gets the earlier label. For example, version name "V10" yields "MIUI_V10" without reading
     * any other property, while "UNKNOWN" moves on to the display-id checks.
     */
    private static String getRomType() {
        String romType = null;
        String verionName = getMiuiVersionName();
        // These are exact comparisons: "V12" matches, but "V12.5" or "UNKNOWN" falls through to
        // the display-id stage.
        if (verionName.equals("V6")) {
            romType = "MIUI_V6";
        } else if (verionName.equals("V7")) {
            romType = "MIUI_V7";
        } else if (verionName.equals("V8")) {
            romType = "MIUI_V8";
        } else if (verionName.equals("V9")) {
            romType = "MIUI_V9";
        } else if(verionName.equals("V10")){
            romType = "MIUI_V10";
        }else if(verionName.equals("V11")){
            romType = "MIUI_V11";
        }else if(verionName.equals("V12")){
            romType = "MIUI_V12";
        } else {
            verionName = getDisplayId();
            // Prefixes are tried top to bottom. For example, "Flyme 6.1.0" fails every "Flyme OS"
            // test and the "Flyeme" tests, then matches "Flyme 6", giving "FLYME_6X".
            if (verionName.startsWith("Flyeme OS 3")) {
                romType = "FLYME_3X";
            } else if (verionName.startsWith("Flyeme OS 4")) {
                romType = "FLYME_4X";
            } else if (verionName.startsWith("Flyme OS 5")) {
                romType = "FLYME_5X";
            } else if (verionName.startsWith("Flyme OS 6")) {
                romType = "FLYME_6X";
            } else if (verionName.startsWith("Flyme OS 7")) {
                romType = "FLYME_7X";
            } else if (verionName.startsWith("Flyme OS 8")) {
                romType = "FLYME_8X";
            }else if(verionName.startsWith("Flyme OS 9")){
                romType = "FLYME_9X";
            }else if (verionName.startsWith("Flyeme 3")) {
                romType = "FLYME_3X";
            } else if (verionName.startsWith("Flyeme 4")) {
                romType = "FLYME_4X";
            } else if (verionName.startsWith("Flyme 5")) {
                romType = "FLYME_5X";
            } else if (verionName.startsWith("Flyme 6")) {
                romType = "FLYME_6X";
            } else if (verionName.startsWith("Flyme 7")) {
                romType = "FLYME_7X";
            } else if (verionName.startsWith("Flyme 8")) {
                romType = "FLYME_8X";
            } else if (verionName.startsWith("Flyme 9")) {
                romType = "FLYME_8X";
            } else {

                verionName = getEmuiVersionName();
                // The exact "EmotionUI_3.0" test must come before the "EmotionUI_3." prefix test;
                // otherwise 3.0 would be labeled "EMUI_3X".
                if ("EmotionUI_3.0".equals(verionName)) {
                    romType = "EMUI_3_0";
                } else if (verionName.startsWith("EmotionUI_3.")) {
                    romType = "EMUI_3X";
                } else if (verionName.startsWith("EmotionUI_4.")) {
                    romType = "EMUI_4X";
                } else if (verionName.startsWith("EmotionUI_5.")) {
                    romType = "EMUI_5X";
                } else {
                    if (verionName.startsWith("EmotionUI_2.")) {
                        // Takes the single character at index 12, just after "EmotionUI_2.". For
                        // "EmotionUI_2.3" it is "3", which parses to 3, so the method returns
                        // "EMUI_2X" at once. "EmotionUI_2.1" gives 1 and continues. A non-digit
                        // there is logged as NumberFormatException and also continues.
                        String substring = verionName.substring(("EmotionUI").length() + 3, ("EmotionUI").length() + 4);
                        try {
                            int i = Integer.parseInt(substring);
                            if (i >= 3) {
                                return "EMUI_2X";
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }

                    // Older EMUI versions fall through to the OPPO and vivo checks
                    verionName = getOppoVersionName();
                    if (verionName.startsWith("V2.")) {
                        romType = "COLOR_2X";
                    } else if (verionName.startsWith("V3.")) {
                        romType = "COLOR_3X";
                    } else if (verionName.startsWith("V4.")) {
                        romType = "COLOR_4X";
                    } else {

                        verionName = getVivoDisplayId();
                        if(verionName.startsWith("Funtouch OS_2")){
                            romType = "VIVO_2X";
                        }else if(verionName.startsWith("Funtouch OS_3")){
                            romType = "VIVO_3X";
                        }else if(verionName.startsWith("Funtouch OS_4")){
                            romType = "VIVO_4X";
                        }else{
                            // When no stage matches, the raw display id becomes the label. It is
                            // read again here instead of through the displayId cache, so every
                            // getRomType call on such a device starts another process.
                            romType = readSystemProperty("getprop ro.build.display.id");
                        }


                    }
                }


            }
        }
        return romType;
    }

    /**
     * Recomputes getRomType on every call; only the cached getters avoid repeated process
     * launches.
     */
    public static boolean isMiui() {
        String romType = getRomType();
        return romType != null && miuiPattern.matcher(romType).matches();
    }

    /**
     * Also true when the fallback label contains "flyme" in any case. For example, a display id
     * "flyme 10.0" matches no startsWith test (those are case-sensitive) but still counts here.
     */
    public static boolean isFlyme() {
        String romType = getRomType();
        return !TextUtils.isEmpty(romType) && (flymePattern.matcher(romType).matches() || romType.toLowerCase().contains("flyme"));
    }
}
