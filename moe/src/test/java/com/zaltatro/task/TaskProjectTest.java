/*
 * Tests TaskProject's running order and its failure and stop handling. The tasks come from a
 * TaskCreator keyed by name: each one records its name in ran and reports progress 100. A name
 * starting with "stop" stops the project during the run, and a name starting with "fail" makes the
 * task return false. The first test checks the order of the runs, the listener events and the
 * failed flag. The second checks that a stop mid-run skips the rest, and that a stop before start
 * does not keep a later start from running every task.
 */
package com.zaltatro.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskProjectTest {

    /**
     * Synchronized, since tasks may add from other threads. The asserts read it as soon as start
     * returns, so the test expects the runs to be done by then.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Creates tasks by name, as an upload job's task creator does: "fail" fails, "stop" stops the
     * project it runs in.
     */
    private TaskProject project(String... names) {
        // Final so the anonymous task can call stop on the project it runs in.
        final TaskProject project = new TaskProject("job");
        project.withTaskCreator(new TaskCreator() {
            @Override
            public Task createTask(final String name) {
                return new Task(name) {
                    @Override
                    public boolean run() {
                        ran.add(name);
                        // The listener sees this as "name 100".
                        onTaskProgress(100);
                        if (name.startsWith("stop")) {
                            project.stop();
                        }
                        // A false result is what marks the task, and then the project, as failed.
                        return !name.startsWith("fail");
                    }
                };
            }
        });
        return project;
    }

    @Test
    public void packetsRunInOrderAndAFailedTaskFailsTheProject() {
        TaskProject project = project()
                .addTask("merge", 4).addTask("fail-cover", 2).addTask("webp", 2).addTask("publish", 4);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        project.addListener(new TaskListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onTaskProgress(Task task, int progress) {
                events.add(task.getName() + " " + progress);
            }

            @Override
            public void onTaskFinished(Task task, boolean result) {
                events.add(task.getName() + " " + result);
            }

            @Override
            public void onTaskStart(Task task) {
            }
        });
        // build comes before start in each test.
        project.build();
        project.start();

        assertEquals("merge", ran.get(0));
        // fail-cover and webp, both added with 2, may run in either order, but both must run after
        // merge and before publish.
        assertTrue(ran.subList(1, 3).containsAll(Arrays.asList("fail-cover", "webp")));
        assertEquals("publish", ran.get(3));
        assertTrue(events.contains("merge 100"));
        assertTrue(events.contains("fail-cover false"));
        // publish still runs and succeeds after fail-cover failed, while the project as a whole
        // ends up failed.
        assertTrue(events.contains("publish true"));
        assertEquals("start", events.get(0));
        assertTrue(project.isFailed());
    }

    @Test
    public void aStopSkipsTheTasksLeftAndTheNextStartRunsThemAll() {
        TaskProject project = project().addTask("stop-merge", 4).addTask("publish", 4);
        project.build();
        project.start();
        // stop-merge stopped the project during its run, so publish never ran.
        assertEquals(Collections.singletonList("stop-merge"), ran);
        assertTrue(project.isInterrupted());

        ran.clear();
        TaskProject stopped = project().addTask("merge", 4).addTask("publish", 4);
        stopped.build();
        // A stop before start is not kept: the start that follows runs both tasks.
        stopped.stop();
        stopped.start();
        assertEquals(Arrays.asList("merge", "publish"), ran);
    }
}
