/*
 * Event holding one on/off flag, false until set.
 */
package com.zaltatro.moe.community.event;

public class ToggleState {

    public boolean enabled = false;
}
