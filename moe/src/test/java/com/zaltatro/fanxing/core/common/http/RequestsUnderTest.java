package com.zaltatro.fanxing.core.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A test server's dispatcher that gives its queued replies only to the requests under test (those whose path holds
 * the given part) and 404 to the others: the application's start sends its own requests in the background, and those
 * that leave after a test has pointed the fanxing.host setting at its server reach that server too.
 */
public class RequestsUnderTest extends QueueDispatcher {
    private final String pathPart;

    public RequestsUnderTest(String pathPart) {
        this.pathPart = pathPart;
    }

    /** The first request the server received whose path holds the part (waiting up to ten seconds for each). */
    public static RecordedRequest firstTo(MockWebServer server, String pathPart) throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        while (request != null && !request.getPath().contains(pathPart)) request = server.takeRequest(10, TimeUnit.SECONDS);
        return request;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        return request.getPath().contains(pathPart) ? super.dispatch(request) : new MockResponse().setResponseCode(404);
    }
}
