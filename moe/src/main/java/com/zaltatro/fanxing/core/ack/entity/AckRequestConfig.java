package com.zaltatro.fanxing.core.ack.entity;

import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

/**
 * What an ACK request asks for on one network: the operator (isp) and area last reported for it,
 * and the versions of the host lists and services the app already holds, so that only newer ones
 * come back. Service 10000 (the ACK servers' own addresses) is always asked for.
 */
public class AckRequestConfig {

    private String networkName;

    private int isp;

    private int area;

    private final Map<String, Integer> hostVersions = new HashMap<>();

    private final SparseIntArray serviceIds = new SparseIntArray();

    public AckRequestConfig(String networkName) {
        this.networkName = networkName;
        serviceIds.put(10000, 0);
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setHostVersion(String hostKey, int version) {
        hostVersions.put(hostKey, version);
    }

    public Map<String, Integer> getHostVersions() {
        return hostVersions;
    }

    public void setServiceVersion(int serviceId, int version) {
        serviceIds.put(serviceId, version);
    }

    /** Service id to the version held. */
    public SparseIntArray getServiceIds() {
        return serviceIds;
    }
}
