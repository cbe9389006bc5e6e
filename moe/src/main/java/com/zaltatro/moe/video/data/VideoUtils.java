/*
 * Provides two helpers for video playback: parsing a width-by-height string into a two-int array,
 * and resolving a playlist video address by requesting it without following redirects.
 * fetchRedirect starts a new thread per call and reports through RedirectCallback. A 302 gives the
 * target address, a 200 gives a message from the JSON body, and other status codes or any
 * exception give an error. Callbacks run on that background thread, so callers touching UI have to
 * switch threads themselves.
 */
package com.zaltatro.moe.video.data;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class VideoUtils {
    /**
     * 解析"数值x数值"格式的尺寸，解析失败或不为正数时取1
     */
    public static int[] parseSize(String resolution) {
        // Both parts default to 0 here and are raised to 1 below, so a failed parse never yields
        // zero or negative values.
        int[] size = new int[2];
        if (!TextUtils.isEmpty(resolution)) {
            // split drops trailing empty parts, so "1280x" yields one part and both sides become
            // 1, while "abcx720" yields [1, 720].
            String[] sizes = resolution.split("x");
            if (sizes.length == 2) {
                try {
                    size[0] = Integer.parseInt(sizes[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    size[1] = Integer.parseInt(sizes[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (size[0] <= 0) {
            size[0] = 1;
        }
        if (size[1] <= 0) {
            size[1] = 1;
        }
        return size;
    }

    /**
     * @param sourceUrl            播单视频地址
     * @param get302CallBackListen 获取302跳转后的地址回调
     */
    public static void fetchRedirect(final String sourceUrl, final RedirectCallback get302CallBackListen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    if (KGLog.isDebug()) {
                        KGLog.d("VideoUtils", "访问地址:" + sourceUrl);
                    }
                    URL serverUrl = new URL(sourceUrl);
                    conn = (HttpURLConnection) serverUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");

                    // Redirects are disabled so that a 302 surfaces here and its Location header
                    // can be read instead of being followed.
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();

                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        // 未跳转时读取服务器返回的json中的提示
                        StringBuilder bodyBuilder = new StringBuilder();
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                        String strRead;
                        while ((strRead = reader.readLine()) != null) {
                            bodyBuilder.append(strRead);
                            bodyBuilder.append("\r\n");
                        }
                        reader.close();
                        String resultJson = bodyBuilder.toString();
                        if (KGLog.isDebug()) {
                            KGLog.d("302 resultJson :" + resultJson);
                        }
                        // A body that is not a JSON object throws and ends in onError; a missing
                        // message field falls back to the default text.
                        JSONObject jsonObject = new JSONObject(resultJson);
                        String message = jsonObject.optString("message", "文件不存在");
                        if (get302CallBackListen != null) {
                            get302CallBackListen.onMessage(message);
                        }
                    } else if (responseCode == 302) {
                        // 得到连接跳转的地址
                        String location = conn.getHeaderField("Location");
                        if (KGLog.isDebug()) {
                            KGLog.d("VideoUtils", "location :" + location);
                        }
                        if (!TextUtils.isEmpty(location)) {
                            Uri sourceUri = Uri.parse(sourceUrl);
                            // The hash query parameter of the original address is carried over as
                            // videoHash on the redirect target.
                            String videoHash = sourceUri.getQueryParameter("hash");
                            if (KGLog.isDebug()) {
                                KGLog.d("VideoUtils", "videoHash :" + videoHash);
                            }
                            if (!TextUtils.isEmpty(videoHash)) {
                                // Example: with hash abc, a target ending in b.mp4 becomes
                                // b.mp4?videoHash=abc, while b.mp4?t=1 becomes
                                // b.mp4?t=1&videoHash=abc.
                                location = String.format("%s%s%s=%s", location, location.contains("?") ? "&" : "?", "videoHash", videoHash);
                            }
                            if (get302CallBackListen != null) {
                                get302CallBackListen.onRedirect(location);
                            }
                        } else {
                            // A 302 with no Location is reported as an empty message rather than
                            // as an error.
                            if (get302CallBackListen != null) {
                                get302CallBackListen.onMessage("");
                            }
                        }
                    } else {
                        if (get302CallBackListen != null) {
                            get302CallBackListen.onError();
                        }
                    }
                } catch (Exception e) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }
                    if (get302CallBackListen != null) {
                        get302CallBackListen.onError();
                    }
                } finally {
                    // Runs on every path, including after exceptions, so the connection is
                    // released only after the callback has returned.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Receives the outcome of fetchRedirect on its worker thread; callers may pass null to ignore
     * the results.
     */
    public interface RedirectCallback {
        void onRedirect(String redirectUrl);

        void onMessage(String message);

        void onError();
    }
}
