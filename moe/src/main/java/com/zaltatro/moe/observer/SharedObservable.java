/*
 * One shared Observable2, created on the first getInstance; publish sets the changed flag before
 * notifying, so every publish reaches all registered observers.
 */
package com.zaltatro.moe.observer;

//Singleton
public class SharedObservable extends Observable2 {

    private Object data = null;
    public static SharedObservable instance;

    private SharedObservable() {}

    public static SharedObservable getInstance() {
        if (instance == null) {
            instance = new SharedObservable();
        }
        return instance;
    }

    public void publish(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
