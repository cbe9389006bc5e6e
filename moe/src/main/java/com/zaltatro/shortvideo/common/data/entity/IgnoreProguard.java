package com.zaltatro.shortvideo.common.data.entity;

/** Marks an entity whose field names are read by JSON parsing and must keep their names. */
public interface IgnoreProguard {
}
