/*
 * A minimal observer registry. notifyObservers does nothing unless setChanged ran since the last
 * notification. Otherwise it clears the flag and calls each observer outside the lock from a
 * snapshot, newest first.
 */
package com.zaltatro.moe.observer;

import java.util.Vector;

public class Observable2 {
    private boolean changed = false;
    private Vector<Observer2> obs;

    public Observable2() {
        obs = new Vector<Observer2>();
    }

    public synchronized void addObserver(Observer2 o) {
        // Duplicates are not filtered, so an observer added twice is notified twice.
        obs.addElement(o);
    }

    public void notifyObservers(Object arg) {
        Object[] arrLocal;

        synchronized (this) {
            if (!changed)
                return;
            arrLocal = obs.toArray();
            clearChanged();
        }

        for (int i = arrLocal.length - 1; i >= 0; i--)
            ((Observer2) arrLocal[i]).update(this, arg);
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    protected synchronized void clearChanged() {
        changed = false;
    }

}
