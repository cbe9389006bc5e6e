/*
 * Wraps a Future so callers can poll for completion or block for the value, with task failures
 * rethrown unchecked.
 */
package com.badlogic.gdx.utils.async;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AsyncResult<T> {
   private final Future<T> future;

   /**
    * Package-private, so only code in this package creates results.
    */
   AsyncResult(Future<T> future) {
      this.future = future;
   }

   public boolean isDone() {
      return this.future.isDone();
   }

   public T get() {
      Object result = null;

      try {
         result = this.future.get();
      } catch (InterruptedException interrupted) {
         // interrupted while waiting: fall through and return null
      } catch (ExecutionException executionFailure) {
         // Rethrows the task's own exception, unwrapped from the ExecutionException, as a
         // GdxRuntimeException.
         throw new GdxRuntimeException(executionFailure.getCause());
      }

      return (T) result;
   }
}
