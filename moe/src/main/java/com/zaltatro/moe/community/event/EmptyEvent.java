/*
 * Event that carries no data; its type alone is the signal.
 */
package com.zaltatro.moe.community.event;

public class EmptyEvent {
}
