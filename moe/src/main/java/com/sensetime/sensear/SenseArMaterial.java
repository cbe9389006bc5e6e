/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** An AR material (sticker, effect or ad) as the material service lists it. */
public class SenseArMaterial {
    public String id;
    public String name;
    public int type;
    public String thumbnail;
    /** The id of the material's package file, under which the downloader keeps it. */
    public String materialFileId;
    /** The id of the service request that listed the material, sent back in reports. */
    public String requestId;
    /** The page an ad material opens when tapped. */
    public String adLink;
    public TriggerAction[] triggerActions;

    /** An action (hand or face) that starts the material, with the hint shown for it. */
    public static class TriggerAction {
        public int actionId;
        public String actionTip;
    }
}
