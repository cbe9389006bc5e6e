/*
 * Wraps an Android Handler so that the message queue reaches posted runnables and the message
 * callback only through weak references. postDelayed wraps each runnable in a Node that holds it
 * strongly and a WeakRunnable, which is what the Handler actually queues. The Node is linked into
 * a list headed by the nodes sentinel, so the runnable stays reachable while its Node is linked
 * and this object is reachable. Running a wrapper, or removing it with removeRunnable, unlinks its
 * Node. Messages go to CallbackHandler, which forwards them to the callback if it has not been
 * collected.
 */
package com.zaltatro.fanxing.core.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {
    private final CallbackHandler handler;
    /**
     * Strong reference kept beside the handler's weak one, so the callback stays reachable as long
     * as this object is.
     */
    private final Handler.Callback callback;

    /**
     * One lock shared by the sentinel and by every Node created here. It guards all link changes.
     */
    private Lock lock = new ReentrantLock();
    final Node nodes = new Node(lock,null);

    public SafeHandler() {
        callback = null;
        // With no Looper given, Handler binds to the calling thread's Looper. With no callback,
        // handled messages are dropped.
        handler = new CallbackHandler();
    }

    public SafeHandler(@Nullable Handler.Callback classCallback) {
        callback = classCallback;
        handler = new CallbackHandler(new WeakReference(classCallback));
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback classCallback) {
        callback = classCallback;
        handler = new CallbackHandler(looper, new WeakReference(classCallback));
    }

    public final boolean postDelayed(Runnable runnable, long delay) {
        return handler.postDelayed(wrapRunnable(runnable),delay);
    }

    public final void removeRunnable(Runnable runnable) {
       // findWrapper also unlinks the Node it finds. New Nodes go first in the list, so if the
       // same runnable was posted twice, this removes the most recent copy and a second call
       // removes the other.
       WeakRunnable wrapper = nodes.findWrapper(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    public final boolean sendMessage(Message msg) {
       return handler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delay) {
        return handler.sendMessageDelayed(msg,delay);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public Message obtainMessage(int what, int arg1, int arg2) {
        return handler.obtainMessage(what,arg1,arg2);
    }

    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what,obj);
    }

    private WeakRunnable wrapRunnable(@NonNull Runnable o) {
        // Null is rejected here, before any Node is linked into the list.
        if (o == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            Node node = new Node(lock,o);
            nodes.insert(node);
            return node.wrapper;
        }
    }

    private static class CallbackHandler extends Handler {
        /**
         * Null only for the no-argument constructor. Otherwise it still clears once the callback
         * is collected.
         */
        private final WeakReference<Callback> callback;

        CallbackHandler(){
            callback = null;
        }

        CallbackHandler(WeakReference<Callback> callback) {
            this.callback = callback;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callback!= null) {
                Callback c = callback.get();
                if (c != null) {
                    c.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Doubly linked list entry. The sentinel has no runnable, and new entries are inserted
     * directly after it, so the list runs from newest to oldest.
     */
    static class Node {
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakRunnable wrapper;
        @NonNull
        Lock lock;
        @Nullable
        Node next;
        @Nullable
        Node prev;

        public Node(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper refers back to this Node only weakly, so a queued wrapper by itself
            // keeps neither the Node nor the runnable alive.
            this.wrapper = new WeakRunnable(new WeakReference(runnable),new WeakReference(this));
        }

        /**
         * Calling this on an entry that is already unlinked changes nothing, since both links are
         * null then. The wrapper is returned either way so callers can remove it from the queue.
         */
        public WeakRunnable unlink() {
            lock.lock();

            try {
                if(this.prev != null) {
                    this.prev.next = this.next;
                }

                if(this.next != null) {
                    this.next.prev = this.prev;
                }

                this.next = this.prev = null;
            } finally {
                lock.unlock();
            }

            return this.wrapper;
        }

        public void insert(@NonNull Node node) {
            lock.lock();

            try {
                if(this.next != null) {
                    this.next.prev = node;
                }

                node.next = this.next;
                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }

        }

        @Nullable
        public WeakRunnable findWrapper(Runnable runnable) {
            lock.lock();

            try {
                Node curr = this.next;

                while(curr != null) {
                    // Matches by identity, not equals. unlink acquires the same lock again, which
                    // ReentrantLock allows while it is held here.
                    if(curr.runnable == runnable) {
                        return curr.unlink();
                    }

                    curr = curr.next;
                }
            } finally {
                lock.unlock();
            }

            return null;
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<Node> reference;

        WeakRunnable(WeakReference<Runnable> delegate, WeakReference<Node> reference) {
            this.delegate = delegate;
            this.reference = reference;
        }

        public void run() {
            Runnable runnable = this.delegate.get();
            Node reference = this.reference.get();

            // The Node is unlinked before the runnable runs, so the entry is gone even if the
            // runnable throws.
            if(reference != null) {
                reference.unlink();
            }

            // If the runnable has already been collected, nothing runs.
            if(runnable != null) {
                runnable.run();
            }

        }
    }
}
