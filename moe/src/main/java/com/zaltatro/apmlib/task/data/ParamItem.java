/*
 * Immutable holder of the type id, action and optional source that ItemTask sends as type_id,
 * action and source. Its constructors are protected, so instances come from subclasses such as
 * SimpleItem.
 */
package com.zaltatro.apmlib.task.data;

public class ParamItem {
    private String typeId;
    private String action;
    private String source;

    protected ParamItem(String typeId, String action) {
        this(typeId, action, null);
    }

    protected ParamItem(String typeId, String action, String source) {
        this.typeId = typeId;
        this.action = action;
        this.source = source;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getAction() {
        return action;
    }

    public String getSource() {
        return source;
    }
}
