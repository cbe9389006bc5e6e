/*
 * Declares an empty subclass of JPush's JCommonService that inherits its behavior unchanged.
 */
package com.zaltatro.moe.push;

import cn.jpush.android.service.JCommonService;

public class MoePushService extends JCommonService {
}
