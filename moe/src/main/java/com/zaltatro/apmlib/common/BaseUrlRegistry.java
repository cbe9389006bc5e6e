/*
 * Maps the header names domain1 to domain3 to base URLs, and all three are set to ApmConfig's base
 * URL.
 */
package com.zaltatro.apmlib.common;

import java.util.HashMap;

public class BaseUrlRegistry {

    private static HashMap<String, String> hosts = new HashMap<>();


    /**
     * Returns null for any name not registered.
     */
    public static String getBaseUrl(String key) {
        return hosts.get(key);
    }

    /**
     * Needs ApmConfig.initialize to have stored an instance first.
     */
    public static void initDomains() {
        hosts.clear();
        hosts.put("domain1", ApmConfig.getInstance().getBaseUrl());
        hosts.put("domain2", ApmConfig.getInstance().getBaseUrl());
        hosts.put("domain3", ApmConfig.getInstance().getBaseUrl());
    }
}
