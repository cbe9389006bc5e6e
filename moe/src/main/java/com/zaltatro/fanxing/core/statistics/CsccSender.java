/*
 * Accepts a cscc entity for sending; send ignores both arguments and returns.
 */
package com.zaltatro.fanxing.core.statistics;

import com.zaltatro.fanxing.core.statistics.cscc.entity.CsccEntity;

/**
 * cscc 统计发送入口，此版本为空实现
 */

public class CsccSender {

    public static void send(CsccEntity entity, boolean sync) {
    }
}
