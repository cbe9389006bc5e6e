/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** How long the engine spent on each stage of a frame (start and end times, ms). */
public class SenseArTimeReportData {
    public long faceStartTime;
    public long faceEndTime;
    public long beautifyStartTime;
    public long beautifyEndTime;
    public long handAndSegmentStartTime;
    public long handAndSegmentEndTime;
}
