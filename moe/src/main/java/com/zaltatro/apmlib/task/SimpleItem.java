/*
 * ParamItem subtype that exposes the protected base constructors; the two-argument form leaves
 * source null.
 */
package com.zaltatro.apmlib.task;

import com.zaltatro.apmlib.task.data.ParamItem;

public class SimpleItem extends ParamItem{
    public SimpleItem(String typeId, String action) {
        super(typeId, action);
    }

    public SimpleItem(String typeId, String action, String source) {
        super(typeId, action, source);
    }
}
