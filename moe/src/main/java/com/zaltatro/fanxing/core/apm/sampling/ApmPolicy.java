package com.zaltatro.fanxing.core.apm.sampling;

import com.zaltatro.shortvideo.common.base.AppFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Sampling rules of the APM reports: a report is picked with the given percent chance, and every
 * report is picked in test mode.
 */
public final class ApmPolicy {

    private static final Random RANDOM = new Random();

    private ApmPolicy() {
    }

    /** @param percent 0..100; 20 picks about one report in five. */
    public static boolean randomPick(float percent) {
        return RANDOM.nextFloat() * 100f < percent;
    }

    public static boolean isForcePickup() {
        return AppFacade.isTestMode();
    }

    /** URL-encodes a free-text field (OS version, model) for the report's query. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
