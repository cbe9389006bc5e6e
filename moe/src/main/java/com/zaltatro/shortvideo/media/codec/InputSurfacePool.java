package com.zaltatro.shortvideo.media.codec;

import com.zaltatro.shortvideo.media.player.InputSurface;

import java.util.ArrayDeque;

/** A fixed set of decoder input surfaces, made on the GL thread, lent out by index. */
public class InputSurfacePool {
    private final InputSurface[] surfaces;
    private final ArrayDeque<Integer> unused = new ArrayDeque<>();

    public InputSurfacePool(int size) {
        surfaces = new InputSurface[size];
        for (int i = 0; i < size; i++) {
            surfaces[i] = new InputSurface();
            surfaces[i].setup();
            unused.add(i);
        }
    }

    /** The index of a free surface, now in use, or -1 when all are lent out. */
    public synchronized int dequeueUnusedInputSurface() {
        Integer index = unused.poll();
        return index == null ? -1 : index;
    }

    public synchronized void queueUnusedInputSurface(int index) {
        if (index >= 0 && index < surfaces.length && !unused.contains(index)) {
            unused.add(index);
        }
    }

    public InputSurface getInputSurface(int index) {
        return index >= 0 && index < surfaces.length ? surfaces[index] : null;
    }

    public synchronized void release() {
        for (InputSurface surface : surfaces) {
            surface.release();
        }
        unused.clear();
    }
}
