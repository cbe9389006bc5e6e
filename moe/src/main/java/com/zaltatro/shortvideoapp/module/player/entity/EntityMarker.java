/*
 * Declares an empty class with no fields or methods.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

public class EntityMarker {
}
