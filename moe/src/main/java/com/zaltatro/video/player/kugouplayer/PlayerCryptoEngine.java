// Stand-in for the player's native request-encryption engine, a hidden engine that is not part of the build.
// Without it nothing is encrypted: every call answers null, which the login requests send as empty fields.
package com.zaltatro.video.player.kugouplayer;

import android.content.Context;

public final class PlayerCryptoEngine {
    private static PlayerCryptoEngine instance;

    public static synchronized PlayerCryptoEngine getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerCryptoEngine();
        }
        return instance;
    }

    public String encrypt(Object app) {
        return null;
    }

    public String getMachineIdCode(Object app) {
        return null;
    }

    public String getTimeStamp(Object app) {
        return null;
    }

    public String decrypt(Object app) {
        return null;
    }
}
