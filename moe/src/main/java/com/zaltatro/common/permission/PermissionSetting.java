/*
 * start wraps the stored context in a SettingsRedirect whose finished callback runs the comeback
 * action. The action is read when the user returns, not when start is called, so it can be set or
 * replaced until then.
 */
package com.zaltatro.common.permission;

import android.content.Context;

import com.zaltatro.common.permission.context.PermissionContext;
import com.zaltatro.common.permission.settings.Callback;
import com.zaltatro.common.permission.settings.SettingsRedirect;

/** Sends the user to the app's permission settings; the comeback action runs on return. */
public class PermissionSetting {

    public interface ComebackAction {
        void onComeback();
    }

    private final Context context;
    private ComebackAction comebackAction;

    /**
     * The constructor is package-private, so instances are made only inside this package.
     */
    PermissionSetting(Context context) {
        this.context = context;
    }

    public PermissionSetting onComeback(ComebackAction action) {
        comebackAction = action;
        return this;
    }

    public void start() {
        new SettingsRedirect(new PermissionContext(context)).setCallback(new Callback() {
            @Override
            public void onFinished() {
                if (comebackAction != null) comebackAction.onComeback();
            }
        }).requestSettings();
    }
}
