/*
 * Empty event with no fields; only its class carries meaning.
 */
package com.zaltatro.shortvideoapp.module.player.event;

public class NoopEvent {
}
