package com.zaltatro.apmlib.statistics.cscc.protocol;

/**
 * The stats service's GET /v2/gen (ApiService.fetchGen).
 */
public class CsccGenProtocol {

    /**
     * The reply body of /v2/gen.
     */
    public static class CsccGenEntity {
    }
}
