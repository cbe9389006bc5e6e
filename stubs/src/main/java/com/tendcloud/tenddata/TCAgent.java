// Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata), which no registry serves:
// the event calls the app makes. Events are kept in memory for this process (nothing is sent).
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "/" + label);
    }
}
