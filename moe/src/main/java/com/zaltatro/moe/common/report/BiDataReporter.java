/*
 * Reports analytics events by wrapping a type id, an action, an optional source and optional extra
 * parameters in an ItemTask and handing it to the TaskDispatcher singleton. The four methods
 * differ only in which optional parts they attach. In debug builds each also logs the event, and
 * only then is the parameter map serialized with Gson.
 */
package com.zaltatro.moe.common.report;

import com.zaltatro.apmlib.task.ItemTask;
import com.zaltatro.apmlib.task.SimpleItem;
import com.zaltatro.apmlib.task.TaskDispatcher;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;

import java.util.Map;

public class BiDataReporter {

    public static void reportEvent(String type_id, String action) {
        if (KGLog.isDebug()) {
            KGLog.d("BiDataReportUtil", "type_id :" + type_id + "  action :" + action);
        }
        TaskDispatcher.getInstance().dispatch(new ItemTask(new SimpleItem(type_id, action)));
    }

    public static void reportEventWithSource(String type_id, String action, String source) {
        if (KGLog.isDebug()) {
            KGLog.d("BiDataReportUtil", "type_id :" + type_id + "  action :" + action + "  source:" + source);
        }

        TaskDispatcher.getInstance().dispatch(new ItemTask(new SimpleItem(type_id, action, source)));
    }

    public static void reportEventWithParams(String type_id, String action, Map<String, Object> otherParams) {
        if (KGLog.isDebug()) {
            KGLog.d("BiDataReportUtil", "type_id :" + type_id + "  action :" + action + " otherParams :" + JsonUtils.getGson().toJson(otherParams));
        }
        // Extra parameters are set on the task, not on the SimpleItem, so they travel beside the
        // type id and action.
        ItemTask absFunctionTask = new ItemTask(new SimpleItem(type_id, action));
        absFunctionTask.setCustomParams(otherParams);
        TaskDispatcher.getInstance().dispatch(absFunctionTask);
    }

    public static void reportEventWithSourceAndParams(String type_id, String action, String source, Map<String, Object> otherParams) {
        if (KGLog.isDebug()) {
            KGLog.d("BiDataReportUtil", "type_id :" + type_id + "  action :" + action + "  source:" + source + " otherParams :" + JsonUtils.getGson().toJson(otherParams));
        }

        ItemTask absFunctionTask = new ItemTask(new SimpleItem(type_id, action, source));
        absFunctionTask.setCustomParams(otherParams);
        TaskDispatcher.getInstance().dispatch(absFunctionTask);
    }
}
