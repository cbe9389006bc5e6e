/*
 * Result of a login attempt, with status set to one of the three constants. The first constructor
 * builds error or cancel results with a message and no credentials. The second builds a success
 * result with credentials and leaves message null.
 */
package com.zaltatro.shortvideo.core.login.event;

public class LoginResult {

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_CANCEL = 0;
    public static final int STATUS_SUCCESS = 1;

    public final int status;
    /**
     * The only field that can change after construction.
     */
    public String message;

    public final int partnerId;
    public final String openId;
    public final String accessToken;
    public final String unionId;

    public LoginResult(int status, int partnerId, String message) {
        this.status = status;

        this.partnerId = partnerId;
        this.openId = null;
        this.accessToken = null;
        this.unionId = null;
        this.message = message;
    }

    public LoginResult(int partnerId, String openId, String accessToken, String unionId) {
        this.status = STATUS_SUCCESS;

        this.partnerId = partnerId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionId = unionId;
    }
}
