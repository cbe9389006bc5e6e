/*
 * Maps a task class name to a new task instance for a recording session, passing this factory to
 * each task as its TaskStateCallback and giving the task an id from CoverUtils.
 */
package com.zaltatro.svmontage.upload;

import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.CoverUtils;
import com.zaltatro.svpub.SessionTaskCallback;
import com.zaltatro.svpub.TaskStateCallback;
import com.zaltatro.svpub.svImpl.SvMakeVideoCoverTask;
import com.zaltatro.svpub.svImpl.SvMakeWebpImgTask;
import com.zaltatro.svpub.svImpl.SvMergeEffectTask;
import com.zaltatro.svpub.svImpl.SvMergeWaterMarkTask;
import com.zaltatro.svpub.svImpl.SvUploadGifWebpCoverTask;
import com.zaltatro.svpub.svImpl.SvUploadListCoverTask;
import com.zaltatro.svpub.svImpl.SvUploadVideoCoverTask;
import com.zaltatro.svpub.svImpl.SvUploadVideoTask;
import com.zaltatro.task.Task;

import java.lang.reflect.Constructor;

public class UploadTaskFactory extends SessionTaskCallback {
	
	public UploadTaskFactory(RecordSession session) {
		super(session);
	}

	/**
	 * Always reports zero; this factory does not track progress.
	 */
	@Override
	public int getProgress() {
		return 0;
	}
	
	/**
	 * Returns null for an unknown name or when reflective construction fails, so callers must
	 * handle null.
	 */
	@Override
	public Task createTask(String name) {
		if (LogUtils.enableStackLog) {
			LogUtils.debug("task name: " + name);
		}
		Task task = null;
		// These two classes are loaded by name at runtime rather than referenced directly, and
		// each must have a public constructor taking a TaskStateCallback.
		if (TextUtils.equals("com.zaltatro.fanxing.shortvideo.upload.SvClippingBeatVideoTask", name) 
				|| TextUtils.equals("com.zaltatro.fanxing.shortvideo.upload.SvPublishTask", name)) {
			try {
				//把当前类的对象作为参数传递进去
				Class classType = Class.forName(name);
				Constructor constructor = classType.getConstructor(TaskStateCallback.class);
				task = (Task) constructor.newInstance(UploadTaskFactory.this);
			} catch (Throwable e) {
				// Any failure to find or build the class is printed and leaves task null.
				e.printStackTrace();
			}
			
		} else if(TextUtils.equals(SvMergeEffectTask.NAME, name)) {
			task = new SvMergeEffectTask(UploadTaskFactory.this);
		} else if(TextUtils.equals(SvMergeWaterMarkTask.NAME, name)) {
			task = new SvMergeWaterMarkTask(UploadTaskFactory.this);
		} else if(TextUtils.equals(SvMakeVideoCoverTask.NAME, name)) {
			task = new SvMakeVideoCoverTask(UploadTaskFactory.this);
		} else if(TextUtils.equals(SvMakeWebpImgTask.NAME, name)) {
			task = new SvMakeWebpImgTask(UploadTaskFactory.this);
		} else if(TextUtils.equals(SvUploadVideoCoverTask.NAME, name)) {
			task = new SvUploadVideoCoverTask(UploadTaskFactory.this);
		} else if(TextUtils.equals(SvUploadListCoverTask.NAME, name)) {
			task = new SvUploadListCoverTask(UploadTaskFactory.this);
		}else if(TextUtils.equals(SvUploadGifWebpCoverTask.NAME, name)) {
			task = new SvUploadGifWebpCoverTask(UploadTaskFactory.this);
		} else if(TextUtils.equals(SvUploadVideoTask.NAME, name)) {
			task = new SvUploadVideoTask(UploadTaskFactory.this);
		}
		if (task != null) {
			// The id is derived from the created task, so it can only be set after construction.
			task.setTaskId(CoverUtils.getTaskId(task));
		}
		return task;
	}
}
