// Stand-in for a phone maker's karaoke (in-ear monitoring) SDK, a device feature: no such hardware is
// present here, so it reports the mode as unsupported.
package com.karaoke.helper;

import android.content.Context;

public class KaraokeMediaHelper {

    public KaraokeMediaHelper(Context context) {
    }

    public boolean isSupported() {
        return false;
    }
}
