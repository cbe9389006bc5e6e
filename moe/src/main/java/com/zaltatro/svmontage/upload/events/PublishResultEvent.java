/*
 * Carries the outcome of publishing one session, with an error code; the session is null when the
 * queue was empty.
 */
package com.zaltatro.svmontage.upload.events;

import com.zaltatro.svmontage.SMLvSession;

public class PublishResultEvent {
    public static final int DEFAULT_ERROR_CODE = 1;
    public final SMLvSession session;
    public final boolean succeeded;
    public final int errorCode;

    public PublishResultEvent(SMLvSession session, boolean result, int errorCode) {
        this.session = session;
        this.succeeded = result;
        this.errorCode = errorCode;
    }
}
