/*
 * Static front to the crypto engine fetched with the application. encrypt and decrypt pass
 * straight through to it, while encryptWithTimestamp also records a timestamp for the calling
 * thread, which getLastTimestamp later returns on that same thread.
 */
package com.zaltatro.video.player.kugouplayer;

import com.zaltatro.shortvideo.common.base.AppFacade;

public class PlayerCrypto {

    /**
     * Each thread has its own slot, so a call never sees another thread's timestamp; get returns
     * null until encryptWithTimestamp has run on that thread.
     */
    private final static ThreadLocal<String> lastTimestamp = new ThreadLocal<>();

    public static String encrypt(Object app) throws Exception {
        return PlayerCryptoEngine.getInstance(AppFacade.getApplication()).encrypt(app);
    }

    public static String encryptWithTimestamp(Object app) throws Exception {
        // Holding the class lock keeps one call's machine-id and timestamp requests from
        // interleaving with another call's.
        synchronized (PlayerCrypto.class) {
            String machineId = PlayerCryptoEngine.getInstance(AppFacade.getApplication()).getMachineIdCode(app);
            String timestamp = PlayerCryptoEngine.getInstance(AppFacade.getApplication()).getTimeStamp(app);
            // keep the timestamp of this call for the current thread
            lastTimestamp.set(timestamp);
            return machineId;
        }
    }

    public static String decrypt(Object app) throws Exception {
        return PlayerCryptoEngine.getInstance(AppFacade.getApplication()).decrypt(app);
    }

    public static String getLastTimestamp(Object app) throws Exception {
        return lastTimestamp.get();
    }
}
