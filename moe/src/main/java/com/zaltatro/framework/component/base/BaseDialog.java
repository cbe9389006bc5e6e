/*
 * Dialog base that records its activity as owner and offers an empty measure-and-layout hook for
 * subclasses.
 */
package com.zaltatro.framework.component.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

public abstract class BaseDialog extends Dialog
{
	public BaseDialog(Activity activity)
	{
		super(activity);
		setOwnerActivity(activity);
	}

	public void onMeasureAndLayout(Rect windowRect,View decorView)
	{
	}
}
