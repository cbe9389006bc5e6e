/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** One part of a loaded material, which can be switched on or off. */
public class SenseArMaterialPart {
    public int partId;
    public String partName;
    public boolean partEnable;
}
