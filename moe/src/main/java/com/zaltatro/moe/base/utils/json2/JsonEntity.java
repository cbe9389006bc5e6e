package com.zaltatro.moe.base.utils.json2;

/**
 * Marker for types that are only deserialized from JSON objects; other JSON values yield null.
 */
public interface JsonEntity {
}
