/*
 * A CommentTextView subclass that adds applyText, which passes only the given text to
 * super.setText.
 */
package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

public class MyTextView2 extends CommentTextView
{
	public MyTextView2(Context context)
	{
		super(context);
	}
	public MyTextView2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	public MyTextView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public void applyText(CharSequence text, String authorSpanId)
	{
		super.setText(text);
	}
}
