/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** An ad material the ad service hands a client to show by itself. */
public class SenseArNsAdMaterial extends SenseArMaterial {
}
