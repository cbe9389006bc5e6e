/*
 * Empty class with no fields, methods or supertype beyond Object.
 */
package com.zaltatro.shortvideoapp.common.event;

public class MarkerEvent {
}
