/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** The client of a live broadcaster, whose reports carry the audience count. */
public class SenseArBroadcasterClient extends SenseArClient {
    public int audienceCount;
}
