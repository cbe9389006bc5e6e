package com.zaltatro.fanxing.core.ack.entity;

/** A gateway that a request can be sent to directly, skipping the name lookup: its host and port. */
public class NetgateEntity {
    public String host;
    public int port;

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
