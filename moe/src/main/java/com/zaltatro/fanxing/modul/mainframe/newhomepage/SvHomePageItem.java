/*
 * A value object that identifies a home page entry by its data type, mode and position. Two items
 * are equal only when all three ints match, and the hash is built from the same three fields so
 * that it stays consistent with equals.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import com.zaltatro.fanxing.core.common.utils.ListUtils;

public class SvHomePageItem implements ISvHomePageType {
    public  int dataType;
    public  int position;
    public int mode;
    public SvHomePageItem(int dataType, int mode, int position) {
        this.dataType = dataType;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SvHomePageItem that = (SvHomePageItem) o;
        return dataType == that.dataType && position == that.position && mode == that.mode;
    }

    @Override
    public int hashCode() {
        return ListUtils.hashCodeOf(dataType, position, mode);
    }
}
