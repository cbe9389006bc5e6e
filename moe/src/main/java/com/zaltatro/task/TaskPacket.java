/*
 * A Task that runs its member tasks one by one on the thread that starts it, as a single unit.
 */
package com.zaltatro.task;

/**
 * 任务打包
 */
public final class TaskPacket extends Task {
    private Task[] tasks;

    public TaskPacket(Task[] tasks, String name) {
        super(name);
        this.tasks = tasks;
    }

    public Task[] getTasks() {
        return tasks;
    }

    @Override
    public boolean run() {
        // Once this packet is interrupted, the remaining members are skipped and the result is
        // false; a failed member does not stop later ones. Example: succeed, fail, succeed runs
        // all three and returns false.
        boolean uninterruptted = true;
        for (int i = 0, tasksLength = tasks.length; i < tasksLength; i++) {
            Task task = tasks[i];
            if (!getInterrupter().isInterrupted()) {
                task.start();
            } else {
                uninterruptted = false;
            }
            if (uninterruptted) {
                uninterruptted = task.isSuccess();
            }
        }

        return uninterruptted;
    }

    /**
     * Interrupts and stops every member as well as cancelling this packet's own Future.
     */
    @Override
    public void stop() {
        super.stop();
        for (Task task : tasks) {
            task.getInterrupter().interrupt();
            task.stop();
        }
    }
}
