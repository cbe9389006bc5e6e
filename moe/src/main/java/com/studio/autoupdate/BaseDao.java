package com.studio.autoupdate;

import android.content.Context;

/**
 * Base of the update library's tables: each keeps the application context it was made with.
 */
public abstract class BaseDao<T> {
    protected Context context;

    public BaseDao(Context context) {
        this.context = context.getApplicationContext();
    }
}
