package com.zaltatro.framework.lyric2;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric4.MultipleLineLyricView;

/**
 * The recorder's lyric view: the multi-line cell lyric view, which a LyricManager drives (it is an
 * ILyricView) and which scrolls to the line being sung.
 */
public class NewLyricView extends MultipleLineLyricView {

    public NewLyricView(Context context) {
        super(context);
    }

    public NewLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
