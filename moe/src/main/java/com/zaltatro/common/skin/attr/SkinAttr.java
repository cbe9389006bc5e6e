package com.zaltatro.common.skin.attr;

/** One skinnable attribute of a view: the attribute, and the resource it points at by id, entry name and type. */
public class SkinAttr {
    public String attrName;
    public int resId;
    public String entryName;
    /** The resource type name: "color", "drawable"... */
    public String type;

    public SkinAttr(String attrName, int resId, String entryName, String type) {
        this.attrName = attrName;
        this.resId = resId;
        this.entryName = entryName;
        this.type = type;
    }
}
