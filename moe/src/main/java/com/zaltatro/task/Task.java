/*
 * Base unit of work: subclasses implement run, and start wraps it with state changes, listener
 * callbacks, timing and an interrupt check. start moves the state through WAIT, RUNNING and
 * FINISHED, tells every TaskStatusListener of start and finish, and records the elapsed time in
 * the log and in an optional TaskTimeMonitor. An exception from run, or an interrupter already
 * set, turns into a false result instead of escaping. Builders and runners attach a type, a packet
 * id and a Future to each task, and stop cancels that Future.
 */
package com.zaltatro.task;

import android.os.Bundle;
import android.os.Process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import com.zaltatro.shortvideo.common.utils.LogUtils;

public abstract class Task {
    /**
     * 空闲
     */
    public static final int STATE_IDLE = 0;
    /**
     * 执行中
     */
    public static final int STATE_RUNNING = 1;
    /**
     * 已完成
     */
    public static final int STATE_FINISHED = 2;
    /**
     * 等待中
     */
    public static final int STATE_WAIT = 3;

    /**
     * Zero is Android's default thread priority, so a task runs at normal priority unless
     * setThreadPriority changes it.
     */
    public static final int DEFAULT_EXECUTE_PRIORITY = 0;
    private boolean success;
    /**
     * 任务名，统计用的tag
     */
    protected String mName;
    /**
     * 耗时时间
     */
    private long mCostTime;
    private TaskTimeMonitor mTaskExecuteMonitor;
    private int mThreadPriority = DEFAULT_EXECUTE_PRIORITY;
    /**
     * start checks it once, before run; setting it later does not stop a run already under way
     * unless run polls it itself.
     */
    protected Interrupter interrupter = new Interrupter();

    /**
     * 任务状态监听
     */
    private List<TaskStatusListener> mTaskStatusListeners;

    /**
     * 当前状态
     */
    private int mCurrentState;

    /**
     * 选填的额外信息
     */
    private Bundle mInfo;

    /**
     * Set by TaskBuilder.addTask; TaskProject dispatches packets by type, and tasks with the same
     * non-zero packet id are grouped.
     */
    protected int type;
    protected int packetId;
    /**
     * Set at the end of notifyStart, after the onTaskStart callbacks, so listener time is not
     * counted in the cost.
     */
    private long startTime;
    private int taskId;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public boolean isPetty() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSuccess() {
        return success;
    }

    public interface TaskStatusListener {
        void onTaskStart(Task task);

        /**
         * 更新进度
         */
        void onTaskProgress(Task task, int taskProgress);

        void onTaskFinished(Task task, boolean success);
    }

    /**
     * Runs the whole life cycle under this task's lock, so a second start on another thread waits
     * for the first. Even when interrupted, listeners still get onTaskStart and then
     * onTaskFinished(false); only run is skipped. Only Exception is caught, so an Error from run
     * escapes and onComplete is not reached.
     */
    public synchronized void start() {
        switchState(STATE_WAIT);
        notifyStart();
        if (interrupter.isInterrupted()) {
            LogUtils.debug(mName, "task log--> start isInterrupt");
            success = false;
        } else {
            try {
                LogUtils.debug(mName, "task log--> run");
                success = run();
            } catch (Exception e) {
                success = false;
            }
        }
        onComplete(success);
    }

    /**
     * Finishes only if the state is still RUNNING. Example: a startTime of 1000 and an endTime of
     * 1450 give a cost of 450 ms, which is at or over the 400 ms slow threshold used by
     * TaskTimeMonitor.
     */
    private void onComplete(boolean success) {
        long endTime = System.currentTimeMillis();
        if (mCurrentState == STATE_RUNNING) {
            switchState(STATE_FINISHED);
            recordTime((endTime - startTime));
            notifyFinished(success);
        }
    }

    public void setExecuteMonitor(TaskTimeMonitor monitor) {
        this.mTaskExecuteMonitor = monitor;
    }

    /**
     * A listener already present by equals is ignored, so adding the same one twice still yields
     * one callback per event.
     */
    public void addOnTaskStatusListener(TaskStatusListener listener) {
        if (!mTaskStatusListeners.contains(listener)) {
            mTaskStatusListeners.add(listener);
        }
    }

    void notifyFinished(boolean success) {
        if (!mTaskStatusListeners.isEmpty()) {
            for (TaskStatusListener taskStatusListener : mTaskStatusListeners) {
                taskStatusListener.onTaskFinished(this, success);
            }
        }
    }

    /**
     * Sets the priority of whichever thread calls it, and that priority stays on the thread after
     * the task ends; it also clears error info left by an earlier run before listeners are told.
     */
    void notifyStart() {
        Process.setThreadPriority(mThreadPriority);
        switchState(STATE_RUNNING);
        setErrorInfo(0, 0);
        if (!mTaskStatusListeners.isEmpty()) {
            for (TaskStatusListener taskStatusListener : mTaskStatusListeners) {
                taskStatusListener.onTaskStart(this);
            }
        }
        startTime = System.currentTimeMillis();
    }


    public Task(String mName) {
        this.mName = mName;
        mTaskStatusListeners = new ArrayList<>();
        mCurrentState = STATE_IDLE;
        mInfo = new Bundle();
    }


    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isRunning() {
        return mCurrentState == STATE_RUNNING;
    }

    public boolean isFinished() {
        return mCurrentState == STATE_FINISHED;
    }

    void setName(String mName) {
        this.mName = mName;
    }

    public String getName() {
        return mName;
    }

    /**
     * only call this method after finished, or it will be 0;
     */
    public long getCostTime() {
        return mCostTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }


    public void setThreadPriority(int priority) {
        mThreadPriority = priority;
    }

    public Interrupter getInterrupter() {
        return interrupter;
    }


    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public abstract boolean run() throws IOException;

    /**
     * Cancels the attached Future with interruption; a task started directly has none, so this
     * only logs. It does not set the interrupter.
     */
    public void stop() {
        LogUtils.debug("==TaskLog==", " stop  " + mName);
        if (future != null) {
            boolean isCancel = future.cancel(true);
            LogUtils.debug("==TaskLog==", " stop isCancel = " + isCancel);
        }
    }

    /**
     * Stores the cost for getCostTime, logs it, and forwards it to the monitor when one is set;
     * TaskProject gives each added task a shared one.
     */
    protected void recordTime(long costTime) {
        this.mCostTime = costTime;
        TaskLog.logCost(mName, costTime);
        if (mTaskExecuteMonitor != null) {
            mTaskExecuteMonitor.recordCost(mName, costTime);
        }
    }

    private void switchState(int state) {
        mCurrentState = state;
        TaskLog.logState(mName, state);
    }


    /**
     * Set by TaskExecutors.runAsync and TaskLatch.submitAsync so that stop can cancel pooled work.
     */
    private Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public Future<?> getFuture() {
        return future;
    }

    /**
     * 任务自已更新进度
     */
    public void onTaskProgress(int taskProgress) {
        if (!mTaskStatusListeners.isEmpty()) {
            for (TaskStatusListener taskStatusListener : mTaskStatusListeners) {
                taskStatusListener.onTaskProgress(this, taskProgress);
            }
        }
    }

    private int errorCode;

    private int errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorMsg() {
        return errorMsg;
    }

    public Bundle getInfo() {
        return mInfo;
    }

    public void setErrorInfo(int code, int msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public void setInfo(Bundle bundle) {
        this.mInfo = bundle;
    }
}
