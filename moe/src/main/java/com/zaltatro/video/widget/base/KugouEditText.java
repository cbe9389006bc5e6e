/*
 * A plain EditText subclass whose three constructors pass their arguments straight to the matching
 * EditText constructors and add no behaviour.
 */
package com.zaltatro.video.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class KugouEditText extends EditText {

    public KugouEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KugouEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KugouEditText(Context context) {
        super(context);
    }
}
