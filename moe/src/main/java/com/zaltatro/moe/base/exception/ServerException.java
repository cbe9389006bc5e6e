/*
 * Checked exception whose only content is the message string handed to Exception.
 */
package com.zaltatro.moe.base.exception;

public class ServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerException(String tips) {
        super(tips);
    }
}
