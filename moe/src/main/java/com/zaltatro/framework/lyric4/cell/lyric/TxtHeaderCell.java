package com.zaltatro.framework.lyric4.cell.lyric;

import android.content.Context;

import com.zaltatro.framework.lyric4.AttachInfo;

/** The header of a plain text lyric (one without timing): its space, with no message. */
public class TxtHeaderCell extends HeaderCell {

    public TxtHeaderCell(Context context, int height, AttachInfo attachInfo) {
        super(context, height, null, attachInfo);
    }
}
