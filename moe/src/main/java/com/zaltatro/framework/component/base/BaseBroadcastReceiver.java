/*
 * Abstract receiver whose onReceive does nothing, so subclasses override only what they need.
 */
package com.zaltatro.framework.component.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
