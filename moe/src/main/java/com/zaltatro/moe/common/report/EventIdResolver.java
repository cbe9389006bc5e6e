/*
 * Turns a screen's source path and other name plus an event id into a label by looking up the key
 * source-other-event in the pathLabels table inherited from ClickLabelMap. For source home, other
 * list and event click, the key is home-list-click. An unmapped key or a null provider yields an
 * empty string.
 */
package com.zaltatro.moe.common.report;

import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.path.FilePathProvider;

import javax.annotation.Nonnull;

public class EventIdResolver extends ClickLabelMap {

    public static String resolveEventId(FilePathProvider hasSourcePath, @Nonnull String eventID) {

        if (hasSourcePath == null) {
            return "";
        }

        String sourcePath = hasSourcePath.getSourcePath();
        String otherName = hasSourcePath.getOtherName();
        // String.format writes a null part as the text null, so the lookup then hits only a key
        // spelled that way.
        String mapPath = String.format("%s-%s-%s", sourcePath, otherName, eventID);
        String result = pathLabels.get(mapPath);

        if(KGLog.isDebug()){
            KGLog.d("mapPath :" + mapPath + "   result :" + result);
        }

        // A missing label is logged with a stack trace through a thrown-and-caught exception; the
        // caller still gets an empty string, not an error.
        if (TextUtils.isEmpty(result)) {
            try {
                throw new Exception("mapPath :" + mapPath + " is not exits!!");
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }

        }
        return result;
    }


}
