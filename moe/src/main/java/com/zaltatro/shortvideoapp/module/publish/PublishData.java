/*
 * Holds a public array of Task items, which is its only state.
 */
package com.zaltatro.shortvideoapp.module.publish;

import com.zaltatro.task.Task;

public class PublishData {
    public Task[] items;
}
