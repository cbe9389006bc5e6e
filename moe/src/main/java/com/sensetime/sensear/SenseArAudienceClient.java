/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** The client of a live audience member. */
public class SenseArAudienceClient extends SenseArClient {
}
