/*
 * Concrete Tinker application that passes flags 15, the delegate and loader class names, and a
 * false verify flag to TinkerApplication.
 */
package com.jaltavio;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(15,
                "com.zaltatro.moe.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
