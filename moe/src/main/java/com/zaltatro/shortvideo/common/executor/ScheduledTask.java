/*
 * Records for work queued before the executor's handler exists: a posted runnable, a wrapped task
 * with a delay or a date, or a FutureTask to send as a message. The subclass type tells
 * onLooperPrepared how to replay each record.
 */
package com.zaltatro.shortvideo.common.executor;

import java.util.Date;
import java.util.concurrent.FutureTask;

class ScheduledTask {
	
	static class RunnableTask extends ScheduledTask{
		
		Runnable runnable ;
		RunnableTask( Runnable runnable ) {
			this.runnable = runnable ;
		}
	}
	
	static class DelayedTask extends ScheduledTask {
		
		ExecutorTimerTask task ;
		long delay ;
		
		DelayedTask( ExecutorTimerTask task, long delay ) {
			this.task = task ;
			this.delay = delay ;
		}
	}
	
	static class DatedTask extends ScheduledTask {
		
		ExecutorTimerTask task ;
		Date time ;
		
		DatedTask( ExecutorTimerTask task, Date time ) {
			this.task = task ;
			this.time = time ;
		}
	}
	
	static class FutureTaskEntry extends ScheduledTask{
		
		FutureTask futureTask ;
		
		FutureTaskEntry( FutureTask futureTask ) {
			this.futureTask = futureTask ;
		}
	}

}
