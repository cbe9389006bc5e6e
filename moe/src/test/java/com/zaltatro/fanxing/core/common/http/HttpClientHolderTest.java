package com.zaltatro.fanxing.core.common.http;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class HttpClientHolderTest {

    @After
    public void clearSetting() {
        System.clearProperty("fanxing.host");
    }

    @Test
    public void theHostSettingSendsRequestsToThisMachineKeepingPathAndQuery() {
        String url = "https://login.user.example/v7/login_by_pwd?a=1";
        assertEquals(url, HttpClientHolder.pointAtHost(url));
        System.setProperty("fanxing.host", "127.0.0.1:8090");
        assertEquals("http://127.0.0.1:8090/v7/login_by_pwd?a=1", HttpClientHolder.pointAtHost(url));
        assertEquals("http://127.0.0.1:8090", HttpClientHolder.pointAtHost("http://mo.live.example"));
        assertEquals("/cdn/appconf/kv_config", HttpClientHolder.pointAtHost("/cdn/appconf/kv_config"));
    }
}
