/* Stand-in for the song recognizer's audio-fingerprint engine (outside native code, not served): it reads the audio it
 * is given and gives its fingerprint, picked from the hashes of every 16-byte stretch of the data: the least of each
 * run of 32 (winnowing). The picks depend only on the data near them, so a recording that holds part of a song shares
 * the song's picks wherever the part begins. The recognition service's stand-in (standin.moe.RecognitionApi) compares
 * them with the fingerprints of the songs it knows. */
package standin.fingerprint;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FingerprintEngine {
    private static final int STRETCH = 16;
    private static final int RUN = 32;

    private FingerprintEngine() {
    }

    /** The audio data's fingerprint: its picked hashes, each once, in the order found. */
    public static Set<Integer> fingerprint(byte[] audio) {
        Set<Integer> picked = new LinkedHashSet<>();
        int count = audio.length - STRETCH + 1;
        if (count <= 0) {
            return picked;
        }
        int[] hashes = new int[count];
        int power = 1;
        for (int i = 0; i < STRETCH - 1; i++) {
            power *= 257;
        }
        int rolling = 0;
        for (int i = 0; i < audio.length; i++) {
            if (i >= STRETCH) {
                rolling -= (audio[i - STRETCH] & 0xff) * power;
            }
            rolling = rolling * 257 + (audio[i] & 0xff);
            if (i >= STRETCH - 1) {
                hashes[i - STRETCH + 1] = mix(rolling);
            }
        }
        for (int start = 0; start + Math.min(RUN, count) <= count; start++) {
            int least = start;
            for (int i = start; i < start + Math.min(RUN, count); i++) {
                least = hashes[i] <= hashes[least] ? i : least;
            }
            picked.add(hashes[least]);
        }
        return picked;
    }

    /** Reads the audio file and writes its fingerprint to the fingerprint file; gives whether it could. */
    public static boolean extract(String audioPath, String fingerprintPath) {
        try {
            Set<Integer> picked = fingerprint(Files.readAllBytes(new File(audioPath).toPath()));
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fingerprintPath))) {
                for (int hash : picked) {
                    out.writeInt(hash);
                }
            }
            return !picked.isEmpty();
        } catch (IOException e) {
            return false;
        }
    }

    /** The hashes a fingerprint file holds. */
    public static Set<Integer> read(byte[] fingerprintFile) {
        Set<Integer> hashes = new LinkedHashSet<>();
        ByteBuffer buffer = ByteBuffer.wrap(fingerprintFile);
        while (buffer.remaining() >= 4) {
            hashes.add(buffer.getInt());
        }
        return hashes;
    }

    private static int mix(int hash) {
        hash ^= hash >>> 16;
        hash *= 0x85ebca6b;
        hash ^= hash >>> 13;
        hash *= 0xc2b2ae35;
        return hash ^ (hash >>> 16);
    }
}
