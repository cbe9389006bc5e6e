/*
 * Holds seven string properties of one language entry: its lang code, name, group name,
 * description, and three texts named forcible, normal and notice. There are only getters and
 * setters, with no logic or defaults, so every field reads null until it is set.
 */
package com.evlevia.moyu.entity;

public class Lang {

    private String desc;
    /**
     * forcible, normal and notice are stored and returned unchanged; nothing in this class
     * interprets their contents.
     */
    private String forcible;
    private String groupName;
    private String lang;
    private String name;
    private String normal;
    private String notice;

    public String getDesc() {
        return desc;
    }

    public String getForcible() {
        return forcible;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getNormal() {
        return normal;
    }

    public String getNotice() {
        return notice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setForcible(String forcible) {
        this.forcible = forcible;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
