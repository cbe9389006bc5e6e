/*
 * Owns a set of tasks and runs them as ordered packets. addTask or addTaskInstance hooks each task
 * to this project's listener relay and time monitor and hands it to the TaskBuilder; build groups
 * the tasks into packets and loads them into the snapshot, which start later reads. start resets
 * the failure flag and every interrupter and fires onStart; then Task.start calls run, which
 * dispatches the packets one after another by type through TaskExecutors. Task events come back
 * through ProjectTaskListener to the registered TaskListeners, and any false result marks the
 * project failed.
 */
package com.zaltatro.task;

import com.zaltatro.shortvideo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskProject extends Task implements TaskListener {

    private final int timeoutMs = 2000;

    private final TaskTimeMonitor timeMonitor;
    private final TaskBuilder builder;
    private TaskTimeMonitor monitor;

    /**
     * Reread from the snapshot on each start; if build was never called it is null, run throws,
     * and Task.start records the project as unsuccessful.
     */
    private List<TaskPacket> packets;
    private List<TaskListener> listeners = new ArrayList<>();

    private boolean hasFailed = false;

    private TaskCallback callback;

    private TaskCreator taskCreator;

    private TaskSnapshot snapshot;

    public TaskProject(String projectName) {
        super(projectName);
        builder = new TaskBuilder();
        snapshot = new TaskSnapshot(builder);
        timeMonitor = new TaskTimeMonitor();
        setMonitor(timeMonitor);
    }

    /**
     * Must precede start: it rebuilds packets from all added tasks with no tag, then loads them
     * into the snapshot.
     */
    public void build() {
        startFrom((String) null);
        snapshot.load();
    }

    public TaskBuilder getBuilder() {
        return builder;
    }

    @Override
    public void start() {
        // The resets come first so that a stopped or failed project can be started again.
        resetForRun();
        onStart();
        super.start();
    }

    private void resetForRun() {
        hasFailed = false;
        interrupter.reset();
        packets = snapshot.getPackets();
        // Also visits nested packets and their members, since each packet checks its own
        // interrupter.
        traversePackets(packets, new TaskVisitor() {
            @Override
            public void visit(Task task) {
                task.getInterrupter().reset();
            }
        });
    }

    public TaskProject withTaskCreator(TaskCreator taskCreator) {
        this.taskCreator = taskCreator;
        return this;
    }

    /**
     * Packet id 0 means the task is not grouped with its neighbours.
     */
    public TaskProject addTask(String taskClassName, int taskType) {
        addTask(taskClassName, taskType, 0);
        return this;
    }

    public TaskProject addTask(String taskClassName, int taskType, int taskPackeId) {
        if (taskCreator == null) {
            // IllegalAccessError is an Error, so catch blocks for Exception do not catch it.
            throw new IllegalAccessError("You should set a ITaskCreator with withTaskCreator(), and then you can call add() and after() with task name.");
        }
        Task task = taskCreator.createTask(taskClassName);
        addTaskInstance(task, taskType, taskPackeId);
        return this;
    }

    public TaskProject addTaskInstance(Task task, int taskType, int taskPackeId) {
        if (task != null) {
            if (task.isEnabled()) {
                // A new relay is attached on each call, so a task added twice is relayed twice per
                // event and appears twice in the builder.
                task.addOnTaskStatusListener(new ProjectTaskListener(this));
                task.setExecuteMonitor(timeMonitor);
                builder.addTask(task, taskType, taskPackeId);
            }
        }
        return this;
    }

    /**
     * Affects only the project flag, which run and the executors check; unlike stop, it leaves
     * member interrupters untouched.
     */
    public void setInterrupted(boolean interrupted) {
        if (interrupted) {
            interrupter.interrupt();
        } else {
            interrupter.reset();
        }
    }

    public boolean isInterrupted() {
        return interrupter.isInterrupted();
    }

    public boolean isFailed() {
        return hasFailed;
    }

    public void setFailed(boolean failed) {
        hasFailed = failed;
    }

    /**
     * Rebuilds the builder's packets from the first task with this name, but run keeps using the
     * snapshot's packets until the snapshot is loaded again.
     */
    public void startFrom(String taskClassName) {
        if (builder != null) {
            builder.buildPackets(taskClassName);
        }
    }

    @Override
    public void onStart() {
        monitor.markStart();
        if (listeners != null && !listeners.isEmpty()) {
            for (TaskListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onTaskStart(Task task) {
        if (listeners != null && !listeners.isEmpty()) {
            for (TaskListener listener : listeners) {
                listener.onTaskStart(task);
            }
        }
    }

    @Override
    public void onTaskProgress(Task task, int progress) {
        if (listeners != null && !listeners.isEmpty()) {
            for (TaskListener listener : listeners) {
                listener.onTaskProgress(task, progress);
            }
        }
    }

    @Override
    public void onTaskFinished(Task task, boolean result) {
        if (listeners != null && !listeners.isEmpty()) {
            for (TaskListener listener : listeners) {
                listener.onTaskFinished(task, result);
            }
        }
        // Failures set the flag but never clear it; only a new start or setFailed resets it.
        if (!result) {
            hasFailed = true;
        }
    }

    private static class ProjectTaskListener implements TaskStatusListener {

        private TaskProject project;

        ProjectTaskListener(TaskProject project) {
            this.project = project;
        }

        @Override
        public void onTaskFinished(Task task, boolean success) {
            project.onTaskFinished(task, success);
        }

        @Override
        public void onTaskStart(Task task) {
            project.onTaskStart(task);
        }

        @Override
        public void onTaskProgress(Task task, int taskProgress) {
            project.onTaskProgress(task, taskProgress);
        }
    }

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    private void setMonitor(TaskTimeMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Returns false only when interrupted between packets; task failures show in isFailed instead.
     * Type 3 tasks, and type 1 tasks posted to the main thread, are not waited for, so they may
     * still run after this returns.
     */
    @Override
    public boolean run() {
        boolean result = true;
        for (TaskPacket taskPacket : packets) {
            if (isInterrupted()) {
                result = false;
                break;
            }
            runPacket(taskPacket);
        }
        return result;
    }

    protected void runPacket(TaskPacket taskPacket) {
        int runType = taskPacket.getType();

        // Type 4 runs serially on this thread, 2 waits for an async batch, 3 submits async work
        // without waiting, 1 runs on the main thread; a packet of any other type is skipped.
        if (runType == 4) {
            TaskExecutors.runSerial(taskPacket.getTasks(), interrupter);
        } else if (runType == 2) {
            TaskLatch taskLatch = null;

            Task[] tasks = taskPacket.getTasks();
            if (tasks.length != 0) {
                taskLatch = TaskExecutors.startBatch(tasks, interrupter);
            }

            if (taskLatch != null) {
                taskLatch.await();
            }
        } else if (runType == 3) {
            TaskExecutors.runAsync(taskPacket.getTasks(), interrupter);
        } else if (runType == 1) {
            TaskExecutors.runParallel(taskPacket.getTasks(), interrupter);
        }
    }


    /**
     * Interrupts the project and every member of each top-level packet, and stops each member so
     * that its Future is cancelled, then cancels the project's own Future.
     */
    @Override
    public void stop() {
        LogUtils.debug("==TaskLog==", getName() + " stop");
        if (interrupter != null) {
            interrupter.interrupt();
        }
        if (packets != null) {
            for (TaskPacket packet : packets) {
                Task[] tasks = packet.getTasks();
                if (tasks != null) {
                    for (Task task : tasks) {
                        if (task != null) {
                            task.getInterrupter().interrupt();
                            task.stop();
                        }
                    }
                }
            }
        }
        super.stop();
    }

    /**
     * Post-order: the children are visited before their packet, and null entries are skipped.
     */
    private void traverse(Task task, TaskVisitor traversingExecute) {
        if (task == null) {
        } else if (task instanceof TaskPacket) {
            TaskPacket packet = (TaskPacket) task;
            Task[] tasks = packet.getTasks();
            for (Task child : tasks) {
                traverse(child, traversingExecute);
            }

            traversingExecute.visit(task);
        } else {
            traversingExecute.visit(task);
        }
    }

    interface TaskVisitor {
        void visit(Task task);
    }

    private void traversePackets(List<TaskPacket> packets, TaskVisitor execute) {
        if (packets != null) {
            for (TaskPacket taskPacket : packets) {
                traverse(taskPacket, execute);
            }
        }
    }

    /**
     * Stops everything, then drops the project listeners so no further events reach them.
     */
    public void clear() {
        stop();
        if (listeners != null) {
            listeners.clear();
        }
    }
}
