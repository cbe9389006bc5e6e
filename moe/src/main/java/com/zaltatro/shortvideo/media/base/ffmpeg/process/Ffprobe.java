/*
 * Turns a media file path into a MediaInfo by running ffprobe through the native command runner,
 * asking for JSON with the container format and every stream, then parsing that text. getMediaInfo
 * checks that the file exists, runs the probe and hands the output to parse; a missing file, a
 * runner link error, empty output or malformed JSON each yields null rather than an exception.
 * parse reads the container fields first and then only the first video and first audio stream, and
 * rate turns ffprobe's fractional frame-rate strings into numbers.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import android.text.TextUtils;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.log.SVLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads a media file's facts with the native runner's ffprobe (JSON output) into a {@link MediaInfo}.
 */
public class Ffprobe {

    private static final String TAG = "Ffprobe";

    /** The file's facts; null when the file is missing or the prober is unavailable or fails. */
    public static MediaInfo getMediaInfo(String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            SVLog.e(TAG, "getMediaInfo: no file " + filePath);
            return null;
        }
        String json;
        try {
            // The path is wrapped in double quotes so that spaces in it do not split it into
            // several arguments.
            json = FFmpegCmd.executeFfprobeCmd("ffprobe -v quiet -print_format json -show_format -show_streams \"" + filePath + "\"", null);
        } catch (LinkageError e) {
            SVLog.e(TAG, "getMediaInfo: ffprobe unavailable: " + e);
            return null;
        }
        try {
            // TextUtils.isEmpty is true for null as well as "", so either output returns null
            // without parsing.
            return TextUtils.isEmpty(json) ? null : parse(filePath, json);
        } catch (JSONException e) {
            SVLog.e(TAG, "getMediaInfo: bad ffprobe output: " + e.getMessage());
            return null;
        }
    }

    /** Fills a MediaInfo from ffprobe's -show_format -show_streams JSON. */
    static MediaInfo parse(String filePath, String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        MediaInfo info = new MediaInfo(filePath);
        JSONObject format = root.optJSONObject("format");
        if (format != null) {
            info.duration = format.optDouble("duration", 0);
            info.bit_rate = format.optLong("bit_rate", 0);
            // When the container gives no size, the file's length on disk is used instead.
            info.size = format.optLong("size", new File(filePath).length());
            JSONObject tags = format.optJSONObject("tags");
            info.major_brand = tags == null ? null : tags.optString("major_brand", null);
        }
        JSONArray streams = root.optJSONArray("streams");
        // The null check in the loop condition leaves every stream field at its default when the
        // output has no streams array.
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            String type = s.optString("codec_type");
            // A stream counts as the first video only once v_codec_name is set, so a video stream
            // without codec_name lets a later video stream replace it.
            if ("video".equals(type) && info.v_codec_name == null) {
                info.v_codec_name = s.optString("codec_name", null);
                info.pix_fmt = s.optString("pix_fmt", null);
                info.width = s.optInt("width");
                info.height = s.optInt("height");
                // This falls back to the container duration, which is why the format block is
                // parsed before the streams.
                info.video_duration = s.optDouble("duration", info.duration);
                // avg_frame_rate is preferred; r_frame_rate is used only when the avg key is
                // absent, so an avg of "0/0" gives 0. For example, "30000/1001" gives about 29.97.
                info.frame_rate = rate(s.optString("avg_frame_rate", s.optString("r_frame_rate")));
                JSONObject tags = s.optJSONObject("tags");
                int rotate = tags == null ? 0 : tags.optInt("rotate", 0);
                // This normalises the angle into 0..359: -90 gives ((-90 % 360) + 360) % 360 =
                // 270, and 450 gives 90.
                info.v_rotate = ((rotate % 360) + 360) % 360;
            } else if ("audio".equals(type) && info.audio_codec_name == null) {
                info.audio_codec_name = s.optString("codec_name", null);
                info.audioSampleRate = s.optInt("sample_rate");
                info.audioChannels = s.optInt("channels");
                info.audio_duration = s.optDouble("duration", info.duration);
            }
        }
        return info;
    }

    /** "30000/1001" or "25" to frames per second; 0 for "0/0" or nothing. */
    private static float rate(String r) {
        if (TextUtils.isEmpty(r)) {
            return 0;
        }
        int slash = r.indexOf('/');
        try {
            if (slash < 0) {
                return Float.parseFloat(r);
            }
            float den = Float.parseFloat(r.substring(slash + 1));
            // A zero denominator, as in "0/0", gives 0 instead of NaN or infinity.
            return den == 0 ? 0 : Float.parseFloat(r.substring(0, slash)) / den;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
