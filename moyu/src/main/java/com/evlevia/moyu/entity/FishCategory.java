/*
 * Holds one selectable category item for data binding: an icon resource id, a title, a string key
 * and a checked flag. Only setCheck notifies bound views, through notifyChange; setKey, setResId
 * and setTitle change fields without any notification, so views bound to those values keep showing
 * the old ones until something else triggers a refresh.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

public class FishCategory extends BaseObservable {
    public static String TYPE_0 = "RECOMMENDATION";
    public static String TYPE_1 = "DERIVATIVE_DESIGN";
    public static String TYPE_2 = "DRAWING";
    public static String TYPE_3 = "INSPIRATION";
    public static String TYPE_4 = "EXERCISE";

    /**
     * Lists the five keys in TYPE_0 to TYPE_4 order; the constants are public and non-final, so
     * reassigning one later leaves the array holding the value it had when the class loaded.
     */
    public static String[] TYPES = {TYPE_0, TYPE_1, TYPE_2, TYPE_3, TYPE_4};

    public FishCategory() {
    }

    public FishCategory(int resId, String title, String key, boolean isCheck) {
        this.resId = resId;
        this.title = title;
        this.key = key;
        this.isCheck = isCheck;
    }

    private String key;
    private boolean isCheck;
    private int resId;
    private String title;

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
        // notifyChange marks every bound property of this object as changed, not only the checked
        // state.
        notifyChange();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
