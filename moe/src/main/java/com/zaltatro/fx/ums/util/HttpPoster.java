/*
 * Builds the form from the map, writes it as the body of one HttpURLConnection, reads the whole
 * answer into a string, and disconnects in the finally block. HTTP error codes still come back as
 * a PostResponse. Only an IOException, from a bad URL, a timeout or a failed connection, turns
 * into null.
 */
package com.zaltatro.fx.ums.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a report as a URL-encoded form and gives back the answer.
 */
public class HttpPoster {

    /**
     * Holds the code and body as the server sent them, with the body decoded as UTF-8.
     */
    public static class PostResponse {
        public final int code;
        public final String body;

        PostResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** True for a 2xx answer. */
        public boolean isSuccess() {
            return code >= 200 && code < 300;
        }
    }

    /** The server's answer; null when the server could not be reached. */
    public static PostResponse post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs follow the map's iteration order, and a null value is sent empty, so {q: "a
            // b", t: null} becomes q=a+b&t=. The map itself must not be null.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Turning on output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up are read from the error stream, which can be null; in that case
            // the body is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new PostResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
