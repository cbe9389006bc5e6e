package com.zaltatro.video.utils;

import android.os.Build;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Binds one {@link ViewTreeObserver} listener to a {@link View}.
 *
 * </p>
 *
 * When binding a listener, the {@link ViewTreeObserver} is selected if it's alive. Otherwise,
 * we wait for the attach callback using {@link View.OnAttachStateChangeListener}. By doing so,
 * it's guaranteed when and only when the view owning the listeners is alive, the binded listener
 * is alive as well. However, unbinding the listeners is mandatory in order to clean the {@link ViewTreeObserver}
 * container.
 *
 * </p>
 *
 * Only one listener at a time can be disposed.
 *
 */
public class ViewObserverBinder
{
    /**
     * A non-null attachedView marks this binder as bound; it is cleared only by unbind().
     */
    private View attachedView;
    private Object listener;
    /**
     * Keeps add and remove paired, so the listener is never registered twice on one observer or
     * removed when not added.
     */
    private boolean observing = false;
    private View.OnAttachStateChangeListener attachListener;

    public ViewObserverBinder()
    {
    }

    /**
     * Binds the listener to the given view. After unbind() is invoked, the listener is detached and reference released.
     *
     * @param view      The view from which the {@link ViewTreeObserver} is being obtained
     * @param listener  The listener to be disposed
     * @return If they bind was successful or not
     */
    @MainThread
    public boolean bind(View view, Object listener)
    {
        // only one listener is supported
        if(attachedView != null || view == null)
        {
            // A second bind on the same instance fails and keeps the first listener; call unbind()
            // before rebinding.
            return false;
        }

        attachedView = view;
        this.listener = listener;

        // isAttachedToWindow() needs KitKat. Before it, the listener is added to the current
        // observer right away. From KitKat on, a detached view waits for the attach callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if(view.isAttachedToWindow())
            {
                // bind directly
                addObservers(view.getViewTreeObserver());
            }
        } else
        {
            // bind directly
            addObservers(view.getViewTreeObserver());
        }

        // register attach/detach listeners
        attachListener = new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                // The view's ViewTreeObserver can differ after each attach, so the listener is
                // added again to the live one.
                addObservers(v.getViewTreeObserver());
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                // Removing on detach stops a detached view's observer from holding the listener.
                removeObservers(v.getViewTreeObserver());
            }
        };

        // If the view is already attached, no attach callback follows, so the direct add above is
        // the only one until the next detach and attach.
        view.addOnAttachStateChangeListener(attachListener);

        return true;
    }

    /**
     * Detaches the listener and releases the object
     */
    @MainThread
    public void unbind()
    {
        if(attachedView != null)
        {
            // remove observers
            attachedView.removeOnAttachStateChangeListener(attachListener);
            // Does nothing if the view is detached, because removeObservers only acts while
            // observing is true.
            removeObservers(attachedView.getViewTreeObserver());

            attachedView = null;
            listener = null;
            attachListener = null;
        }
    }

    /**
     * Adds the listener to the view tree observer if not observing yet
     */
    private void addObservers(ViewTreeObserver viewTreeObserver)
    {
        // Checks run in a fixed order, so a listener that implements several of these interfaces
        // is added only for the first match.
        if(!observing)
        {
            if(listener instanceof ViewTreeObserver.OnGlobalFocusChangeListener)
            {
                viewTreeObserver.addOnGlobalFocusChangeListener((ViewTreeObserver.OnGlobalFocusChangeListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnGlobalLayoutListener)
            {
                viewTreeObserver.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnPreDrawListener)
            {
                viewTreeObserver.addOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnTouchModeChangeListener)
            {
                viewTreeObserver.addOnTouchModeChangeListener((ViewTreeObserver.OnTouchModeChangeListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnScrollChangedListener)
            {
                viewTreeObserver.addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) listener);
            }
            // API 18
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                if(listener instanceof ViewTreeObserver.OnWindowAttachListener)
                {
                    viewTreeObserver.addOnWindowAttachListener((ViewTreeObserver.OnWindowAttachListener) listener);
                } else if(listener instanceof ViewTreeObserver.OnWindowFocusChangeListener)
                {
                    viewTreeObserver.addOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) listener);
                } else if(listener instanceof ViewTreeObserver.OnDrawListener)
                {
                    viewTreeObserver.addOnDrawListener((ViewTreeObserver.OnDrawListener) listener);
                }
            }
            // API 16
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                if(listener instanceof ViewTreeObserver.OnDrawListener)
                {
                    viewTreeObserver.addOnDrawListener((ViewTreeObserver.OnDrawListener) listener);
                }
            } else
            {
                // Reached only below API 16, for a listener that fits none of the first five
                // types.
                throw new RuntimeException("Should only observe ViewTreeObserver listeners!");
            }

            observing = true;
        }
    }

    /**
     * Removes the listener from the view tree observer if observing
     */
    private void removeObservers(ViewTreeObserver viewTreeObserver)
    {
        // Uses the same type order as addObservers, so the interface that was added is the one
        // removed.
        if(observing)
        {
            if(listener instanceof ViewTreeObserver.OnGlobalFocusChangeListener)
            {
                viewTreeObserver.removeOnGlobalFocusChangeListener((ViewTreeObserver.OnGlobalFocusChangeListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnGlobalLayoutListener)
            {
                // Below API 16 only the older method name, removeGlobalOnLayoutListener, exists.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    //noinspection deprecation
                    viewTreeObserver.removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
                } else
                {
                    viewTreeObserver.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
                }
            } else if(listener instanceof ViewTreeObserver.OnPreDrawListener)
            {
                viewTreeObserver.removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnTouchModeChangeListener)
            {
                viewTreeObserver.removeOnTouchModeChangeListener((ViewTreeObserver.OnTouchModeChangeListener) listener);
            } else if(listener instanceof ViewTreeObserver.OnScrollChangedListener)
            {
                viewTreeObserver.removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) listener);
            }
            // API 18
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                if(listener instanceof ViewTreeObserver.OnWindowAttachListener)
                {
                    viewTreeObserver.removeOnWindowAttachListener((ViewTreeObserver.OnWindowAttachListener) listener);
                } else if(listener instanceof ViewTreeObserver.OnWindowFocusChangeListener)
                {
                    viewTreeObserver.removeOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) listener);
                } else if(listener instanceof ViewTreeObserver.OnDrawListener)
                {
                    viewTreeObserver.removeOnDrawListener((ViewTreeObserver.OnDrawListener) listener);
                }
            }
            // API 16
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                if(listener instanceof ViewTreeObserver.OnDrawListener)
                {
                    viewTreeObserver.removeOnDrawListener((ViewTreeObserver.OnDrawListener) listener);
                }
            } else
            {
                throw new RuntimeException("Should only observe ViewTreeObserver listeners!");
            }

            observing = false;
        }
    }
}
