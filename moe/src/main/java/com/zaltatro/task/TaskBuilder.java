/*
 * Collects enabled tasks with their run type and packet id, then groups them into TaskPackets that
 * TaskProject runs in order. Each run of consecutive tasks with the same type becomes one
 * top-level packet; inside it, consecutive tasks sharing a non-zero packet id are wrapped into a
 * nested packet that runs as one member. Grouping follows insertion order, so two same-type runs
 * split by another type become two packets. An optional tag drops every task before the first task
 * with that name.
 */
package com.zaltatro.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskBuilder {
    private List<Task> type1Tasks = new ArrayList<>();

    private List<Task> type2Tasks = new ArrayList<>();

    private List<Task> type3Tasks = new ArrayList<>();

    private List<Task> type4Tasks = new ArrayList<>();

    private List<Task> allTasks = new ArrayList<>();

    private List<TaskPacket> packets = new ArrayList<>();

    /**
     * Null or disabled tasks are ignored. A type other than 1 to 4 still lands in allTasks, and so
     * in packets, but in no type list.
     */
    public TaskBuilder addTask(Task task, int type, int packetId) {
        if (task != null && task.isEnabled()) {
            task.setType(type);
            task.setPacketId(packetId);
            allTasks.add(task);
            switch (type) {
                case 1:
                    type1Tasks.add(task);
                    break;
                case 2:
                    type2Tasks.add(task);
                    break;
                case 3:
                    type3Tasks.add(task);
                    break;
                case 4:
                    type4Tasks.add(task);
                    break;
                default:
                    break;
            }
        }

        return this;
    }

    public void buildPackets(String tag) {
        packets = buildPackets(allTasks, tag);
    }

    /**
     * Example with (name, type, id): A(1,0), B(1,5), C(1,5), D(1,0), E(2,0) yields two packets,
     * type 1 holding A, a nested packet of B and C, and D, then type 2 holding E. Empty input
     * returns an immutable empty list; a tag that matches no name leaves both buffers empty and
     * returns an empty list.
     */
    public List<TaskPacket> buildPackets(List<Task> allTask, String tag) {
        List<TaskPacket> tasks = null;
        if (allTask.isEmpty()) {
            tasks = Collections.emptyList();
        } else {
            ArrayList<TaskPacket> packetList = new ArrayList<>();
            tasks = packetList;

            // ListPacketTask gathers the members of the current type run; ListPacketIdTask gathers
            // the current packet-id group until it is wrapped into ListPacketTask.
            ArrayList<Task> ListPacketTask = new ArrayList<>();
            ArrayList<Task> ListPacketIdTask = new ArrayList<>();

            Task next = allTask.get(0);
            int nextType = next.getType();
            int nextPacketId = next.getPacketId();

            for (Task task : allTask) {
                // The tag is consumed on its first match by being set to empty, so later tasks are
                // no longer filtered; the matched task reseeds the current type and id. A task
                // with a null name throws here.
                if (!TextUtils.isEmpty(tag)) {
                    if (!task.mName.equals(tag)) {
                        continue;
                    } else {
                        nextType = task.getType();
                        nextPacketId = task.getPacketId();
                        tag = "";
                    }
                }
                int type = task.getType();
                // A type change closes the open id group, then the whole run; the run is never
                // empty here because the previous task landed in one of the two buffers.
                if (nextType != type) {
                    if (!ListPacketIdTask.isEmpty()) {
                        addLevelPacket(ListPacketTask, ListPacketIdTask, nextType, nextPacketId);
                        ListPacketIdTask = new ArrayList<>();
                    }
                    addPacket(packetList, ListPacketTask, nextType, nextPacketId);
                    nextType = task.getType();
                    nextPacketId = task.getPacketId();
                    ListPacketTask = new ArrayList<>();
                    // A zero id goes straight into the new run; any other id opens a new id group.
                    if (nextPacketId == 0) {
                        ListPacketTask.add(task);
                    } else if (nextPacketId == task.getPacketId()) {
                        ListPacketIdTask.add(task);
                    } else {
                        addLevelPacket(ListPacketTask, ListPacketIdTask, nextType, nextPacketId);
                        ListPacketIdTask = new ArrayList<>();
                        ListPacketIdTask.add(task);
                    }
                } else {
                    // Within a type, a different or zero id closes the open id group; the nested
                    // packet is tagged with the previous id, because nextPacketId is overwritten
                    // only after the flush.
                    if (nextPacketId != 0 && nextPacketId == task.getPacketId()) {
                        ListPacketIdTask.add(task);
                    } else {
                        if (!ListPacketIdTask.isEmpty()) {
                            addLevelPacket(ListPacketTask, ListPacketIdTask, nextType, nextPacketId);
                            ListPacketIdTask = new ArrayList<>();
                        }
                        nextPacketId = task.getPacketId();
                        if (nextPacketId == 0) {
                            ListPacketTask.add(task);
                        } else {
                            ListPacketIdTask.add(task);
                        }
                    }
                }
            }

            // Flush whatever is still open, the id group first so that it lands inside the final
            // run.
            if (!ListPacketIdTask.isEmpty()) {
                addLevelPacket(ListPacketTask, ListPacketIdTask, nextType, nextPacketId);

            }
            if (!ListPacketTask.isEmpty()) {
                addPacket(packetList, ListPacketTask, nextType, nextPacketId);
            }
        }
        return tasks;
    }

    /**
     * Names the packet by joining member names with a trailing separator, e.g. "A , D , ", and
     * tags it with the run's type and current id.
     */
    private void addPacket(ArrayList<TaskPacket> tasks, ArrayList<Task> tempListTask, int type, int packetId) {
        Task[] currentTasks = tempListTask.toArray(new Task[tempListTask.size()]);

        StringBuilder sb = new StringBuilder();
        for (Task currentTask : currentTasks) {
            sb.append(currentTask.mName).append(" , ");
        }
        TaskPacket taskPacket = new TaskPacket(currentTasks, sb.toString());
        taskPacket.setType(type);
        taskPacket.setPacketId(packetId);
        tasks.add(taskPacket);
    }

    /**
     * Same as addPacket, but the nested packet goes into the run's member list rather than into
     * the result.
     */
    private void addLevelPacket(ArrayList<Task> ListTask, ArrayList<Task> tempListTask, int type, int packetId) {
        Task[] currentTasks = tempListTask.toArray(new Task[tempListTask.size()]);

        StringBuilder sb = new StringBuilder();
        for (Task currentTask : currentTasks) {
            sb.append(currentTask.mName).append(" , ");
        }
        TaskPacket taskPacket = new TaskPacket(currentTasks, sb.toString());
        taskPacket.setType(type);
        taskPacket.setPacketId(packetId);
        ListTask.add(taskPacket);
    }


    List<Task> getType1Tasks() {
        return type1Tasks;
    }

    List<Task> getType2Tasks() {
        return type2Tasks;
    }

    List<Task> getType3Tasks() {
        return type3Tasks;
    }

    List<Task> getType4Tasks() {
        return type4Tasks;
    }

    public List<Task> getAllTasks() {
        return allTasks;
    }

    public List<TaskPacket> getPackets() {
        return packets;
    }
}
