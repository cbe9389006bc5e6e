/*
 * Fixed-capacity stack of weak references: put pushes onto the top and get pops it. curPointer
 * indexes the top slot, with -1 meaning empty. Because the references are weak, get can return
 * null for a collected object, and that slot is still consumed. The methods that change the stack
 * are synchronized.
 */
package com.evlevia.moyu.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 弱引用对象池，持有一个 WeakReference 数组，对外提供 get 和 put 控制
 * 内部持有数组为"弱引用"，该数组中对象是否回收由系统完全控制
 */
public final class SimpleWeakObjectPool<T> {
    
    private WeakReference<T>[] objsPool;

    private int curPointer = -1;

    private int size;

    public SimpleWeakObjectPool() {
        // Default capacity is five slots.
        this(5);
    }
    
    public SimpleWeakObjectPool(int size) {
        this.size = size;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }
    
    public synchronized void clearPool() {
        for (int i = 0; i < objsPool.length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        curPointer = -1;
    }
    
    public synchronized T get() {
        T result = null;
        if (curPointer != -1 && curPointer <= objsPool.length) {
            result = objsPool[curPointer].get();
            objsPool[curPointer] = null;
            curPointer--;
        }
        return result;
         
    }
    
    /**
     * Returns false without storing when every slot is taken; with capacity 5, that happens after
     * five puts leave curPointer at 4.
     */
    public synchronized boolean put(T obj) {
        if (curPointer != -1 && curPointer >= (objsPool.length - 1)) {
            return false;
        }
        ++curPointer;
        WeakReference<T> ref = new WeakReference<T>(obj);
        objsPool[curPointer] = ref;
        return true;
    }
    
    /**
     * Gives the capacity, not the number of objects currently held.
     */
    public int size() {
        return  (objsPool == null) ? 0 : objsPool.length;
    }
}
