package com.zaltatro.fanxing.core.common.config;

/** The addresses of the policy pages that the settings, login and real-name screens open. */
public class AgreementUrlProvider {

    private static final String PROTOCOL_PAGE = "http://protocol.example/staticPub/mobile/FXAPP_Protocol/views/index.html?type=";

    public static String getUserAgreementUrl() {
        return PROTOCOL_PAGE + 0;
    }

    public static String getPrivacyPolicyUrl() {
        return PROTOCOL_PAGE + 3;
    }
}
