package com.zaltatro.apmlib.statistics.cscc.protocol;

/**
 * The stats service's POST /v2/post (ApiService.postToDomain1/2/3).
 */
public class CsccPostProtocol {

    /**
     * The reply body of /v2/post.
     */
    public static class CsccPostEntity {
    }
}
