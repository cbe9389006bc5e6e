/*
 * Collects device, GPU and memory details into one lazily created shared instance that turns
 * itself into JSON for a report. The constructor fills the SDK level and CPU mode. Once a GL
 * context is current, setupInGlThread reads the renderer, vendor and version strings. It then
 * starts a background task that runs shell commands for CPU frequencies and total memory, so those
 * fields are filled later. A non-empty renderer string marks the probe as done, so later calls
 * skip it.
 */
package com.zaltatro.shortvideoapp.module.record.beauty.report;

import android.opengl.GLES20;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.helper.SvDeviceInfoHelper;
import com.zaltatro.shortvideo.common.utils.CmdUtil;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SvBeautyReportEntity implements Marker {
    public String gRenderer;
    public String glVendor;
    public String glVersion;
    public String cpuMode;
    public String os;
    public String cpuMaxFreq;
    public String cpuCurFreq;
    public String memInfo;
    public String fps;
    public MediaInfo mediaInfo;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SvBeautyReportEntity sReportEntity;
    private static final String SAVE_KEY = "key_SvBeautyReportEntity";

    /**
     * Indexed by position: 0 gives the max CPU0 frequency, 1 the current one, 2 the MemTotal line
     * of /proc/meminfo; each runs through CmdUtil.execCmd.
     */
    public static final String[] CPU_FREQ_CMDS = new String[]{
        "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq",
        "cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq",
        "cat /proc/meminfo | grep MemTotal"
    };
    /**
     * The process id is appended to these prefixes, so grep keeps only the top lines that mention
     * this process.
     */
    public static final String CPU_RATE_LEQ_26 = "top -s cpu | grep ";
    public static final String CPU_RATE_GEQ_26 = "top -o PID -o %CPU -s 2 | grep ";

    protected SvBeautyReportEntity() {
        this.cpuMode = Build.HARDWARE + Build.BOARD;
        this.os = String.valueOf(Build.VERSION.SDK_INT);
        this.cpuMode = SvDeviceInfoHelper.getInstance().getString("cpu_info");
    }

    public static SvBeautyReportEntity getInstance() {
        if (sReportEntity == null) {
            synchronized (SvBeautyReportEntity.class) {
                if (sReportEntity == null) {
                    sReportEntity = new SvBeautyReportEntity();
                }
            }
        }
        return sReportEntity;
    }

    /**
     * glGetString reads from the GL context current on the calling thread, so this must run on the
     * GL thread; if the renderer comes back empty, the whole probe runs again on the next call.
     */
    public void setupInGlThread() {
        if (TextUtils.isEmpty(this.gRenderer)) {
            this.gRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
            this.glVendor = GLES20.glGetString(GLES20.GL_VENDOR);
            this.glVersion = GLES20.glGetString(GLES20.GL_VERSION);
            // The shell reads run off the GL thread, so the frequency and memory fields stay null
            // until this task finishes.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    cpuMaxFreq = CmdUtil.execCmd(CPU_FREQ_CMDS[0]);
                    cpuCurFreq = CmdUtil.execCmd(CPU_FREQ_CMDS[1]);
                    getTotalMem();
                }
            });
        }
    }

    /**
     * For output such as "MemTotal:  3825464 kB", splitting on ":" and trimming the second part
     * gives "3825464 kB"; with no colon, memInfo keeps its old value.
     */
    private void getTotalMem() {
        String str = CmdUtil.execCmd(CPU_FREQ_CMDS[2]);
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(":");
            if (split.length > 1) {
                this.memInfo = split[1].trim();
            }
        }
    }


    /**
     * Below SDK 26 this returns the matched percent text; from 26 on, it returns the
     * core-normalised float as a string.
     */
    private String getCpuRate() {
        if (Build.VERSION.SDK_INT < 26) {
            return getCpuRateLow26();
        }
        return String.valueOf(getCpuRateGeq26());
    }

    private String getCpuRateLow26() {
        String res = "0%";
        String appCpuTime = CPU_RATE_LEQ_26 + Process.myPid();
        String str = CmdUtil.execCmd(appCpuTime);
        // user 4%, sys 2%.
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("[\\d.]+%");
            Matcher matcher = pattern.matcher(str);
            // matches() needs the whole output to be one percentage such as "4%"; any other text
            // leaves the default "0%".
            if (matcher.matches()) {
                res = matcher.group();
            }
        }
        return res;
    }

    /**
     * get the app current cpu rate
     */
    private float getCpuRateGeq26() {
        float res = 0;
        String appCpuTime = CPU_RATE_GEQ_26 + Process.myPid();
        String str = CmdUtil.execCmd(appCpuTime);
        if (!TextUtils.isEmpty(str)) {
            // Splits on single spaces and reads the second token as %CPU, so output with repeated
            // spaces can give an empty token, which parses to the default 0.
            String[] split = str.split(" ");
            if (split.length > 1) {
                res = StringUtils2.parseFloatOrDefault(split[1], 0);
                if (Build.VERSION.SDK_INT >= 26) {
                    // top counts %CPU per core, so dividing by the core count gives a share of the
                    // whole device: 200 on 8 cores becomes 25.
                    res /= getCpuProcessors();
                }
            }
        }
        return res;
    }


    private int getCpuProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public String toString() {
        // The uploader sends this JSON string as its "data" field.
        return JsonUtils.toJson(this);
    }
}
