/*
 * A reusable cancellation flag that runners check before starting each task; reset clears it.
 */
package com.zaltatro.task;

public class Interrupter {
    private boolean interrupted = false;

    public boolean isInterrupted() {
        return interrupted;
    }

    public void interrupt() {
        interrupted = true;
    }

    public void reset() {
        interrupted = false;
    }

}
