package com.zaltatro.common.player.kugouplayer;

/** What the native one-key voice fix reads: the accompaniment (path or stream), the voice files and sections, and the target. */
public class OnekeyMergeInfo {
    public long stream;
    public String accpath;
    public String fixedVoicePath;
    public String originVoicePath;
    public String stdSectionPath;
    public String userSectionPath;
    public String targetPath;
    public String commentStr;
    public float[] times;
    public int preOpusDuration;
}
