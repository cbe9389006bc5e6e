/*
 * Event object carrying a single int hash code in a public field.
 */
package com.zaltatro.shortvideoapp.module.player.event;

public class HashCodeEvent {

    public int hashCode;

    public HashCodeEvent(int hashCode) {
        this.hashCode = hashCode;
    }
}
