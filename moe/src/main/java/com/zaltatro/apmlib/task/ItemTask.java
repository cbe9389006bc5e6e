/*
 * Statistics task whose own fields are an item's type_id, action and source, followed by any
 * caller-supplied extras.
 */
package com.zaltatro.apmlib.task;

import com.zaltatro.apmlib.task.data.ParamItem;

import java.util.HashMap;
import java.util.Map;

public class ItemTask extends BaseStatTask {
    protected ParamItem item;
    private Map<String, Object> customParams = new HashMap<>();

    public ItemTask(ParamItem item) {
        this.item = item;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    @Override
    protected void fillParams() {
        // Null item fields, such as a missing source, are dropped by ParamList.add rather than
        // sent.
        if (item != null) {
            params.add("type_id", item.getTypeId());
            params.add("action", item.getAction());
            params.add("source", item.getSource());
        }

        // Each custom value must be non-null, since toString is called on it before cleaning.
        if (!customParams.isEmpty()) {
            for (String key : customParams.keySet()) {
                params.add(key, customParams.get(key).toString());
            }
        }
    }

}
