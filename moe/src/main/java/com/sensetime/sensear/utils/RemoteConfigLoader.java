/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The SDK's remote config, as last saved to sensear/remote_config.json in the app's files (null if none). */
public class RemoteConfigLoader {
    private static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();

    public static RemoteConfigLoader getInstance() {
        return INSTANCE;
    }

    public JSONObject load(Context context) {
        File file = new File(new File(context.getFilesDir(), "sensear"), "remote_config.json");
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
