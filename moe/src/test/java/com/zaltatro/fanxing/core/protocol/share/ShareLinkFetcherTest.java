package com.zaltatro.fanxing.core.protocol.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkFetcherTest {

    @Test
    public void onlyAnAcceptedAnswerWithAUrlGivesAShortLink() {
        assertEquals("http://s.example/abc",
                ShareLinkFetcher.parseShortLink("{\"status\":1,\"data\":{\"url\":\"http://s.example/abc\"}}"));
        assertNull(ShareLinkFetcher.parseShortLink("{\"status\":0,\"data\":{\"url\":\"http://s.example/abc\"}}"));
        assertNull(ShareLinkFetcher.parseShortLink("{\"status\":1,\"data\":{\"url\":\"\"}}"));
        assertNull(ShareLinkFetcher.parseShortLink("not json"));
        assertNull(ShareLinkFetcher.parseShortLink(null));
    }
}
