/*
 * Holds three fully qualified screen class names, added by the instance initializer of the inner
 * Whitelist each time one is created.
 */
package com.zaltatro.monitorupload;

import java.util.ArrayList;

public class MonitorWhitelist {

    class Whitelist extends ArrayList<String> {

        {
            this.add("com.zaltatro.common.base.MainFragmentContainer");
            this.add("com.zaltatro.android.app.MediaActivity");
            this.add("com.zaltatro.android.app.ListenSlideFragment");
        }
    }
}
