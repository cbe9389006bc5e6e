/*
 * Pairs a java.io.File with a name. Both are public fields, so they can be read or changed
 * directly as well as through the accessors.
 */
package com.evlevia.moyu.entity;

/**
 * A local file picked for upload, with its path.
 */
public class FileEntity {
    public java.io.File file;
    public String name;

    /**
     * Leaves both fields null.
     */
    public FileEntity() {
    }

    public FileEntity(java.io.File file, String name) {
        this.file = file;
        this.name = name;
    }

    public java.io.File getFile() {
        return file;
    }

    public void setFile(java.io.File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
