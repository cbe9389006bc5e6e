/*
 * Runs work on one background HandlerThread. Work submitted before the thread's looper is ready
 * waits in pendingTasks, and onLooperPrepared then creates the Handler and replays that backlog in
 * order. Plain runnables are posted, while futures travel as Message objects that handleMessage
 * runs. Delayed or dated work queued early is wrapped by wrapTask and later handed to the
 * inherited timer. pendingTasks is also the lock that guards both the list and the handler field.
 */
package com.zaltatro.shortvideo.common.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class BackgroundExecutor extends BaseExecutor implements Handler.Callback , TaskExecutor {
	
	// tasks queued before the handler thread's looper is ready
	private List<ScheduledTask> pendingTasks = Collections.synchronizedList( new ArrayList<ScheduledTask>(4));
	/**
	 * Null until the looper is prepared; the submit methods test it to choose between posting and
	 * queueing.
	 */
	private Handler handler;

	BackgroundExecutor() {
		final Handler.Callback callback = this;
		HandlerThread handlerThread = new HandlerThread("BackgroundThreadExecutor", Process.THREAD_PRIORITY_BACKGROUND) {

			@Override
			protected void onLooperPrepared() {
				// Setting the handler and draining the backlog under the same lock as the submit
				// methods means no task can slip into the list after the drain.
				synchronized (pendingTasks) {
				handler = new Handler(getLooper(), callback);
				if (!pendingTasks.isEmpty()) {
					for (ScheduledTask task : pendingTasks) {
						if (task instanceof ScheduledTask.RunnableTask) {
							handler.post(((ScheduledTask.RunnableTask) task).runnable);
						} else if (task instanceof ScheduledTask.DelayedTask) {
							ScheduledTask.DelayedTask delayedTask = (ScheduledTask.DelayedTask) task;
							// Tasks cancelled while waiting are dropped instead of being handed to
							// the timer; runnables queued by execute cannot be cancelled and are
							// always posted.
							if (!delayedTask.task.isCancelled()) {
								timer.schedule(delayedTask.task, delayedTask.delay);
							}
						} else if (task instanceof ScheduledTask.DatedTask) {
							ScheduledTask.DatedTask datedTask = (ScheduledTask.DatedTask) task;
							if (!datedTask.task.isCancelled()) {
								timer.schedule(datedTask.task, datedTask.time);
							}
						} else if (task instanceof ScheduledTask.FutureTaskEntry) {
							ScheduledTask.FutureTaskEntry entry = (ScheduledTask.FutureTaskEntry)task ;
							if (!entry.futureTask.isCancelled()) {
								Message msg = Message.obtain();
								msg.obj = entry.futureTask;
								// Futures go as a message with the task in obj, which
								// handleMessage runs.
								handler.sendMessage( msg ) ;
							}
						}
					}

					// Cleared after replay, so the list only ever holds work from before the
					// handler existed.
					pendingTasks.clear();
				}
				}
			}
		};

		handlerThread.start();

	}
	
	@Override
    public void execute(Runnable command) {
	  synchronized (pendingTasks) {
	    if (handler != null) {
	    	handler.post(command);
	    } else {
	    	pendingTasks.add( new ScheduledTask.RunnableTask( command )) ;
	    }
	  }
    }

	@Override
	public ExecutorTimerTask schedule(final Runnable command,
			final long delaTimeInMillis) {
		ExecutorTimerTask task ;
	  synchronized (pendingTasks) {
	    if (handler != null) {
	    	task = scheduleDelayed( command,  delaTimeInMillis);
	    }else {
	    	// A wrapper is created now so the caller gets a handle at once; one that reports
	    	// isCancelled by drain time is not scheduled.
	    	task = wrapTask( command );
	    	pendingTasks.add(new ScheduledTask.DelayedTask( task, delaTimeInMillis ));
	    }
	  }
		return task;
	}

	@Override
	public ExecutorTimerTask schedule(final Runnable command, final Date date) {
		ExecutorTimerTask task;
	  synchronized (pendingTasks) {
	    if (handler != null) {
	    	task = scheduleAt( command, date) ;
	    } else {
	    	task = wrapTask( command );
	    	pendingTasks.add(new ScheduledTask.DatedTask( task, date ));
	    }
	  }
		return task;
	}
	
	@Override
	ExecutorTimerTask wrapTask( final Runnable task) {
		return new ExecutorTimerTask(){

			@Override
            public void run() {
	            // Running the wrapper re-enters execute, so the command runs on the handler
	            // thread, or is queued again if the handler is still null.
	            BackgroundExecutor.this.execute( task );
            }};
	}

	@Override
	public <T> Future<T> submit(Callable<T> task) {
        FutureTask<T> tFutureTask = new FutureTask< T >(task);
      synchronized (pendingTasks) {
        if (handler != null) {
        	Message msg = Message.obtain();
        	msg.obj = tFutureTask ;
        	handler.sendMessage( msg ) ;
        } else {
        	pendingTasks.add( new ScheduledTask.FutureTaskEntry(tFutureTask)) ;
        }
      }
        return tFutureTask;
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Wrapping the runnable in a FutureTask with a null result lets it share the message path
        // and handleMessage.
        FutureTask<Void> tFutureTask = new FutureTask<Void>( task, null ) ;
      synchronized (pendingTasks) {
        if (handler != null) {
        	Message msg = Message.obtain() ;
        	msg.obj = tFutureTask ;
        	handler.sendMessage( msg ) ;
        } else {
        	pendingTasks.add( new ScheduledTask.FutureTaskEntry(tFutureTask)) ;
        }
      }
        return tFutureTask;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        FutureTask<T> tFutureTask = new FutureTask<T>( task, result ) ;
      synchronized (pendingTasks) {
        if (handler != null) {
        	Message msg = Message.obtain() ;
        	msg.obj = tFutureTask ;
        	handler.sendMessage( msg ) ;
        } else {
        	pendingTasks.add( new ScheduledTask.FutureTaskEntry(tFutureTask)) ;
        }
      }
        return tFutureTask;
    }


    @Override
    public boolean handleMessage(Message msg) {
    	boolean result = false;
    	// Only FutureTask messages are handled here, since posted runnables run through the
    	// Handler's own callback path; returning true stops the Handler from handling the message
    	// itself.
    	if( msg.obj instanceof FutureTask ) {
    		FutureTask futureTask = (FutureTask) msg.obj;
    		futureTask.run() ;
    		result = true;
    	}
    	return result ;
    }

}
