package com.zaltatro.fanxing.core.protocol.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImgVerifyCodeRequest2Test {

    @Test
    public void aPageCheckWinsOverThePictureAndOnlyAcceptedAnswersCount() {
        ImgVerifyCode code = ImgVerifyCodeRequest2.parse(
                "{\"status\":1,\"data\":{\"verifykey\":\"k1\",\"url\":\"http://check.example/p\",\"verifycode\":\"AAAA\"}}");
        assertEquals("k1", code.mVerifyKey);
        assertEquals("http://check.example/p", code.mUrl);
        assertNull(code.mVerifyCode);
        assertNull(ImgVerifyCodeRequest2.parse("{\"status\":0,\"data\":{\"url\":\"http://check.example/p\"}}"));
        assertNull(ImgVerifyCodeRequest2.parse("{\"status\":1,\"data\":{\"verifykey\":\"k2\"}}"));
    }
}
