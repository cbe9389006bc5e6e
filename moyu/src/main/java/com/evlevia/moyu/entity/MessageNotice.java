/*
 * Holds one notice's fields with accessors and derives a display time from createAt.
 */
package com.evlevia.moyu.entity;

/**
 * A system notice (type 1) or a follow notice (type 2).
 */
public class MessageNotice {
    private String id;
    /**
     * No check limits this to the two kinds the class comment lists.
     */
    private int type;
    private String name;
    private String icon;
    private String description;
    private long createAt;
    /**
     * Has a getter only, so this class offers no way to set it.
     */
    private int isRead;

    public int getIsRead() {
        return isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * Formats createAt through DateUtils on each call. Nothing is cached, so a later setCreateAt
     * shows in the next result.
     */
    public String getTimeText() {
        return com.evlevia.moyu.utils.DateUtils.getFormatDate(createAt);
    }
}
