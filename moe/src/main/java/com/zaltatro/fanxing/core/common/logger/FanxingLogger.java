package com.zaltatro.fanxing.core.common.logger;

import com.zaltatro.shortvideo.common.utils.LogUtils;

/**
 * 日志系统外部接口
 */
public class FanxingLogger extends LogUtils {

}
