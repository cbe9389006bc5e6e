/*
 * Reads, writes and removes single values in the private "share_data" SharedPreferences file,
 * choosing the typed getter or setter from the runtime type of the value or default. Writes go
 * through EditorCompat, which looks up Editor.apply() once by reflection and uses it for
 * asynchronous saves. It falls back to the blocking commit() when that method is absent, when a
 * reflective call fails, or when a synchronous save is requested.
 */
package com.zaltatro.fanxing.allinone.base.log.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {

    private static class EditorCompat {
        /**
         * Resolved once when EditorCompat is first loaded; it is null when Editor has no apply()
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        public static void applyEditor(SharedPreferences.Editor editor) {
            applyOrCommit(editor, false);
        }

        // Uses apply() when available and not synchronous, otherwise commit()
        public static void applyOrCommit(SharedPreferences.Editor editor, boolean isSync) {
            try {
                // Reflection failures are swallowed, so control falls through to the synchronous
                // commit().
                if (!isSync && applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    public static void putValue(Context ctx, String key, Object value) {
        putValue(ctx, key, value, false);
    }

    public static void putValue(Context ctx, String key, Object value, boolean isSync) {
        SharedPreferences sigIdPreferences = ctx.getSharedPreferences("share_data", 0);
        SharedPreferences.Editor edit = sigIdPreferences.edit();
        // A null value goes through putString(key, null), which SharedPreferences treats as
        // removing the key.
        if (value == null || (value instanceof String)) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else {
            edit.putString(key, value.toString());
        }
        EditorCompat.applyOrCommit(edit, isSync);
    }

    public static Object getValue(Context ctx, String key, Object defaultValue) {
        SharedPreferences sigIdPreferences = ctx.getSharedPreferences("share_data", 0);
        // The default's type picks the getter; if the stored value has another type,
        // SharedPreferences throws ClassCastException.
        if (defaultValue == null || (defaultValue instanceof String)) {
            return sigIdPreferences.getString(key, (String) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return Integer.valueOf(sigIdPreferences.getInt(key, ((Integer) defaultValue).intValue()));
        }
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(sigIdPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        }
        if (defaultValue instanceof Float) {
            return Float.valueOf(sigIdPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
        }
        if (defaultValue instanceof Long) {
            return Long.valueOf(sigIdPreferences.getLong(key, ((Long) defaultValue).longValue()));
        }
        // Defaults of any other type return null without reading the file.
        return null;
    }

    public static void removeValue(Context ctx, String key) {
        SharedPreferences sigIdPreferences = ctx.getSharedPreferences("share_data", 0);
        SharedPreferences.Editor edit = sigIdPreferences.edit();
        // Always saved asynchronously when apply() exists.
        edit.remove(key);
        EditorCompat.applyEditor(edit);
    }
}
