/*
 * Receives the Observable2 that fired and the argument passed to notifyObservers.
 */
package com.zaltatro.moe.observer;

public interface Observer2 {

    void update(final Observable2 observable, Object data);

}
