// Stand-in for the player's native request-encryption engine (outside code, not in the build), which makes the
// short-video sign-in's device fields (t1, t2), its client time and its secret field (p2). It makes them in a plain
// encoding that moe's API stand-in reads: Base64 of the JSON text, as the account requests' "p" already is.
package com.zaltatro.video.player.kugouplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public final class PlayerCryptoEngine {
    private static PlayerCryptoEngine instance;
    private Context context;

    public static synchronized PlayerCryptoEngine getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerCryptoEngine();
        }
        instance.context = context;
        return instance;
    }

    /** This device's description (t1). */
    public String encrypt(Object app) throws Exception {
        JSONObject device = new JSONObject();
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("sdk", Build.VERSION.SDK_INT);
        return encode(device);
    }

    /** This device's machine id (t2), made on the first call and kept in the engine's preferences. */
    public String getMachineIdCode(Object app) {
        SharedPreferences preferences = context.getSharedPreferences("player_crypto", Context.MODE_PRIVATE);
        if (!preferences.contains("machine_id")) {
            preferences.edit().putString("machine_id", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("machine_id", null);
    }

    /** The current time in ms. */
    public String getTimeStamp(Object app) {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The secret params (a map) as the field "p2". */
    public String decrypt(Object app) {
        return encode(new JSONObject((Map) app));
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
