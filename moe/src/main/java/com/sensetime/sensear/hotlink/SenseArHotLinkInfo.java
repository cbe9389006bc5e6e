/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.hotlink;

/** A tappable area of a shown ad material, in frame pixels. */
public class SenseArHotLinkInfo {
    public String materialId;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
