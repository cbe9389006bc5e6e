/*
 * Holds one flag telling whether a connection is up.
 */
package com.zaltatro.fanxing.common.connection;

/**
 * 连接状态
 */
public class ConnectionState {

    public boolean connected;

    public ConnectionState(boolean connected) {
        this.connected = connected;
    }
}
