/*
 * Holds the builder's lists as of load; TaskProject reads packets only from here.
 */
package com.zaltatro.task;

import java.util.List;

class TaskSnapshot {

    private final TaskBuilder builder;

    private List<Task> type1Tasks;

    private List<Task> type2Tasks;

    private List<Task> type3Tasks;

    private List<Task> type4Tasks;

    private List<Task> allTasks;

    private List<TaskPacket> packets;

    public TaskSnapshot(TaskBuilder builder) {
        this.builder = builder;
    }

    void load() {
        type1Tasks = builder.getType1Tasks();
        type2Tasks = builder.getType2Tasks();
        type3Tasks = builder.getType3Tasks();
        type4Tasks = builder.getType4Tasks();

        allTasks = builder.getAllTasks();

        // These are shared references, not copies: tasks added later still show in the type lists,
        // but packets rebuilt by buildPackets replace the builder's list and are not seen until
        // load runs again.
        packets = builder.getPackets();
    }

    public List<TaskPacket> getPackets() {
        return packets;
    }
}
