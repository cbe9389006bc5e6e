/*
 * Describes one detected block of a thread: thread and process names, stack text, device and
 * network details, start and end times, memory text, a blocked flag, and four text builders whose
 * contents are joined by toString. A static initializer fills class-wide device data once, when
 * the class loads: the CPU core count from sysfs, the device model, and the SDK level with the
 * release name. Instances move as Parcels, and the Parcel constructor reads fields in the same
 * order writeToParcel writes them, with the four StringBuilders sent as Serializable objects.
 */
package com.zaltatro.common.app.monitor.blockcanary.internal;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class BlockInfo implements Parcelable {
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    public static String tag = "";
    public String threadName;
    public String processName;
    public String stackTrace = "";
    public String dumpedStack = "";
    public int pid = -1;
    public String brand;
    public String model;
    public String extraInfo = "";
    public int networkType;
    public String network;
    public String stackCategory;
    public String userAgent;
    public long startTime;
    public long endTime;
    public String stackSummary;
    public String memoryInfo;
    public boolean blocked;
    public String extraMessage;
    public static String deviceModel;
    public static String osVersion = "";
    public static String extra = "";
    /**
     * Starts at -1 and is replaced in the static initializer with the result of countCpuCores.
     */
    public static int numCores = -1;
    /**
     * Zero means not yet computed. countCpuCores stores the number of matching entries, or 1 after
     * an exception.
     */
    private static int cachedCores = 0;
    public ArrayList<String> stackLines = new ArrayList<>();

    /**
     * The four builders start empty, so a new instance's toString gives an empty string. After
     * unparceling, they are the objects read back by readSerializable.
     */
    private StringBuilder cpuBuilder = new StringBuilder();
    private StringBuilder ioBuilder = new StringBuilder();
    private StringBuilder stackBuilder = new StringBuilder();
    private StringBuilder logBuilder = new StringBuilder();

    public BlockInfo(){
    }


    static {
        // Runs once per class load, before any instance exists, so numCores, deviceModel and
        // osVersion are shared by all instances.
        numCores = countCpuCores();
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE;
    }

    protected BlockInfo(Parcel in) {
        this.threadName = in.readString();
        this.processName = in.readString();
        this.stackTrace = in.readString();
        this.dumpedStack = in.readString();
        this.pid = in.readInt();
        this.brand = in.readString();
        this.model = in.readString();
        this.extraInfo = in.readString();
        this.networkType = in.readInt();
        this.network = in.readString();
        this.stackCategory = in.readString();
        this.userAgent = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.stackSummary = in.readString();
        this.memoryInfo = in.readString();
        // The boolean comes back from a single byte: any nonzero value means true, matching the 1
        // or 0 written in writeToParcel.
        this.blocked = in.readByte() != 0;
        this.extraMessage = in.readString();
        this.stackLines = in.createStringArrayList();
        // Each StringBuilder is read back through Java serialization and cast. The order is cpu,
        // io, stack, log, which must match the writes.
        this.cpuBuilder = (StringBuilder) in.readSerializable();
        this.ioBuilder = (StringBuilder) in.readSerializable();
        this.stackBuilder = (StringBuilder) in.readSerializable();
        this.logBuilder = (StringBuilder) in.readSerializable();
    }

    /**
     * Counts entries in /sys/devices/system/cpu/ accepted by CpuFileFilter and caches the result.
     * For example, cpu0 to cpu7 plus cpufreq and cpuidle gives 8. If listing fails, for example
     * because listFiles returns null and reading length throws, the result is 1. If nothing
     * matches, the cache stays 0, and the next call scans the directory again.
     */
    public static int countCpuCores() {
        if (cachedCores == 0) {
            try {
                // Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                //Filter to only list the devices we care about
                File[] files = dir.listFiles(new CpuFileFilter());
                //Return the number of cores (virtual CPU devices)
                cachedCores = files.length;
            } catch(Exception e) {
                Log.e("BlockInfo", "getNumCores exception", e);
                cachedCores = 1;
            }
        }
        return cachedCores;
    }

    @Override
    public String toString() {
        // The leading empty string makes this a string concatenation of the builders. The output
        // order is CPU, stack, I/O, then log text, which differs from the parcel order.
        return "" + cpuBuilder + stackBuilder + ioBuilder + logBuilder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.threadName);
        dest.writeString(this.processName);
        dest.writeString(this.stackTrace);
        dest.writeString(this.dumpedStack);
        dest.writeInt(this.pid);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.networkType);
        dest.writeString(this.network);
        dest.writeString(this.stackCategory);
        dest.writeString(this.userAgent);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.stackSummary);
        dest.writeString(this.memoryInfo);
        // Written as one byte, 1 or 0, because the matching read turns any nonzero byte into true.
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraMessage);
        dest.writeStringList(this.stackLines);
        // The builders go through writeSerializable, which uses Java serialization. This works
        // because StringBuilder implements Serializable.
        dest.writeSerializable(this.cpuBuilder);
        dest.writeSerializable(this.ioBuilder);
        dest.writeSerializable(this.stackBuilder);
        dest.writeSerializable(this.logBuilder);
    }

    public static final Parcelable.Creator<BlockInfo> CREATOR = new Parcelable.Creator<BlockInfo>() {
        @Override
        public BlockInfo createFromParcel(Parcel source) {
            return new BlockInfo(source);
        }

        @Override
        public BlockInfo[] newArray(int size) {
            return new BlockInfo[size];
        }
    };

    /**
     * 通过过滤器从/sys/devices/system/cpu/目录过滤cpu个数
     */
    static class CpuFileFilter implements FileFilter{

        /**
         * Pattern.matches needs the whole name to match, so cpu0 through cpu9 are accepted and
         * cpufreq or cpuidle are rejected.
         */
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed by a single digit number
            if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }
}
