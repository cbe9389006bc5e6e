/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed editor
 * call or getter from the runtime type of the value or default. Writes go through EditorApplier,
 * which applies asynchronously by default and commits synchronously when asked to or when apply
 * can't be used.
 */
package com.zaltatro.shortvideo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

/**
 * SharedPreferences 工具类
 */
public class SharedPreferencesUtil {

    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void put(Context context, String key, Object object) {
        put(context, key, object, false);
    }

    public static void put(Context context, String key, Object object, boolean isSync) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // A null value goes through putString, since casting null to String succeeds even though
        // instanceof can't tell its type.
        if (object == null || object instanceof String) {
            editor.putString(key, (String) object);
        } else {
            if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                // Any other type, such as Double, is stored as its toString() text and must be
                // read back as a String.
                editor.putString(key, object.toString());
            }
        }

        EditorApplier.applyOrCommit(editor, isSync);
    }


    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // The default's type picks the getter, so the default must match the type that was stored;
        // a null default reads a String.
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else {
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        }

        // Reached only for a non-null default of another type, such as a Double, which yields null
        // whatever is stored.
        return null;
    }

    /**
     * 移除键值对的方法
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Removal takes the non-sync path and falls back to commit only if apply can't be used.
        EditorApplier.apply(editor);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface key {
        // 是否自动保存了imei
        String auto_save_imei = "auto_save_imei";
    }


    /**
     * 优先通过反射使用apply，不可用或要求同步时使用commit
     */
    private static class EditorApplier {

        /**
         * Looked up once, when the nested class is first used; null if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                    return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            applyOrCommit(editor, false);
        }

        public static void applyOrCommit(SharedPreferences.Editor editor, boolean isSync) {
            try {
                // A failed reflective call is swallowed and falls through to commit, so the edit
                // is still written.
                if (!isSync && applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception unused) {
            }

            editor.commit();
        }

    }

}
