package com.zaltatro.common.skin.utils;

import android.view.View;

import java.lang.reflect.Field;

/** Reads hidden fields of framework views, such as the window a DecorView belongs to. */
public class ViewReflection {

    /** The value of the named field, looked up along the class chain; null when it is not there. */
    public static Object getFieldValue(Object target, String fieldName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Before API 24 the DecorView is an inner class of PhoneWindow, which holds its window. */
    public static Object getWindow(View decorView) {
        return getFieldValue(decorView, "this$0");
    }
}
