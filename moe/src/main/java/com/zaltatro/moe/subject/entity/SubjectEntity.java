package com.zaltatro.moe.subject.entity;

import android.text.TextUtils;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.json2.JsonUtils;

import java.io.Serializable;

/**
 * A topic ("#name#") of a post: its id, name and description. The topic the server recommends for
 * new posts is kept in the preferences until the next one replaces it.
 */
public class SubjectEntity implements Serializable {

    private static final String REC_SUBJECT_KEY = "rec_subject";

    private int id;
    private String name;
    private String desc;

    public SubjectEntity() {
    }

    public SubjectEntity(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** Keeps the recommended topic; null forgets it. */
    public static void saveRecSubjectEntity(SubjectEntity entity) {
        MoePrefs.putSharedString(MyApplication.getContext(), REC_SUBJECT_KEY,
                entity == null ? "" : JsonUtils.getGson().toJson(entity));
    }

    /** The recommended topic kept last, or null. */
    public static SubjectEntity getRecSubjectEntity() {
        String json = MoePrefs.getSharedString(MyApplication.getContext(), REC_SUBJECT_KEY, "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.getGson().fromJson(json, SubjectEntity.class);
    }
}
