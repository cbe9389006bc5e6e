/* Stand-in for SenseTime's STMobile SDK model: one detected body and its key points. */
package com.sensetime.stmobile.model;

public class STMobileBody {
    public int keyPointsCount;
    public STPoint[] keyPoints;
}
