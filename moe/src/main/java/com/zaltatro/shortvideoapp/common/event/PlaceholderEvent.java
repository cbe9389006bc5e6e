/*
 * Empty class; an instance carries nothing beyond its type.
 */
package com.zaltatro.shortvideoapp.common.event;

public class PlaceholderEvent {

}
