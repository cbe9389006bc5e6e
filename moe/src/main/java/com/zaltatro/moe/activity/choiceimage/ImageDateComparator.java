package com.zaltatro.moe.activity.choiceimage;

import com.zaltatro.framework.component.debug.KGLog;

import java.util.Comparator;

public class ImageDateComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDateModified((ImageItem) lhs, (ImageItem) rhs);
    }


    /**
     * Null items come first. Two unparsable dates are equal; otherwise an unparsable rhs gives -1
     * and an unparsable lhs gives 1. Otherwise
     * it returns rhs minus lhs as an int, so newer comes first. For example, rhs 200 and lhs 100
     * give 100, which places lhs after rhs.
     */
    public int compareDateModified(ImageItem lhs, ImageItem rhs) {
        if (lhs == null && rhs == null)
            return 0;
        else if (lhs == null && rhs != null)
            return -1;
        else if (lhs != null && rhs == null)
            return 1;
        else {
            if (KGLog.isDebug()) {
                KGLog.d("rhs.dateModified :" + rhs.dateModified + "  lhs.dateModified:" + lhs.dateModified);
            }
            long rhs_dateModified;
            try {
                rhs_dateModified = Long.valueOf(rhs.dateModified);
            } catch (Exception e) {
                if (KGLog.isDebug())
                    e.printStackTrace();
                try {
                    Long.valueOf(lhs.dateModified);
                } catch (Exception e2) {
                    return 0;
                }
                return -1;
            }

            try {
                long lhs_dateModified = Long.valueOf(lhs.dateModified);
                return (int) (rhs_dateModified - lhs_dateModified);
            } catch (Exception e) {
            }
            return 1;
        }
    }
}
