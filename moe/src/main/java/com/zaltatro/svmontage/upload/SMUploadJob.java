/*
 * Runs one material upload as a chain of named tasks that ends in a publish task; the tasks are
 * created by an UploadTaskFactory built from entity.trans(). Listeners on the chain turn per-task
 * progress into one weighted job total, record the server id returned by the publish task, and
 * stop the chain when the clipping or effect-merge task fails. A JobStateCallback set before run
 * receives the start, the progress and that failure notice. The constructor builds the bus,
 * startBus rebuilds it if it is missing, and run starts it.
 */
package com.zaltatro.svmontage.upload;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.zaltatro.material.model.bean.VideoMaterialEntity;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.svpub.CoverUtils;
import com.zaltatro.svpub.SessionTaskCallback;
import com.zaltatro.svpub.svImpl.SvMakeVideoCoverTask;
import com.zaltatro.svpub.svImpl.SvMakeWebpImgTask;
import com.zaltatro.svpub.svImpl.SvMergeEffectTask;
import com.zaltatro.svpub.svImpl.SvMergeWaterMarkTask;
import com.zaltatro.svpub.svImpl.SvUploadGifWebpCoverTask;
import com.zaltatro.svpub.svImpl.SvUploadListCoverTask;
import com.zaltatro.svpub.svImpl.SvUploadVideoCoverTask;
import com.zaltatro.svpub.svImpl.SvUploadVideoTask;
import com.zaltatro.task.Task;
import com.zaltatro.task.TaskCallback;
import com.zaltatro.task.TaskListener;
import com.zaltatro.d.task.ChainTask;

import java.util.List;

public class SMUploadJob implements Runnable {

  public static interface JobStateCallback {
    void onJobStart(SMUploadJob job);

    void onJobProgress(SMUploadJob job, int progress);

    void onTaskFinish(SMUploadJob job, Task task, boolean success);
  }

  private VideoMaterialEntity materialEntity;
  private ChainTask taskBus;
  private boolean blockMode;
  /**
   * Per-task weight keyed by CoverUtils task id, filled in initTaskWeights when the chain starts.
   */
  private SparseIntArray taskWeights = new SparseIntArray();
  /**
   * Latest progress reported for each task id; a task that has reported nothing counts as 0.
   */
  private SparseIntArray taskProgresses = new SparseIntArray();
  private int jobProgress = 0;
  private SessionTaskCallback taskSource;


  private JobStateCallback callback;

  protected SMUploadJob(VideoMaterialEntity entity) {
    this.materialEntity = entity;
    taskSource = new UploadTaskFactory(entity.trans());
    setupTaskBus();
  }

  public static SMUploadJob create(VideoMaterialEntity entity) {
    SMUploadJob job = new SMUploadJob(entity);
    return job;
  }

  @Override
  public void run() {
    // With blockMode set and a bus present, the start is delayed by 500 ms. Both paths start the
    // chain in non-block mode.
    if (blockMode && taskBus != null) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      startBus(false);
    } else {
      startBus(false);
    }


  }

  private void setupTaskBus() {
    if (taskBus == null) {
      taskBus = new ChainTask("SVUploadTaskBus");
    }

    // The clipping and publish tasks are added by literal name and the others by their NAME
    // constants; the listener below compares task names against these same names.
    taskBus.withTaskCreator(taskSource)
        .addTask("com.zaltatro.fanxing.shortvideo.upload.SvClippingBeatVideoTask", 4)
        .addTask(SvMergeEffectTask.NAME, 5)
        .addTask(SvMergeWaterMarkTask.NAME, 2, 2)
        .addTask(SvMakeVideoCoverTask.NAME, 2, 1)
        .addTask(SvMakeWebpImgTask.NAME, 2, 1)
        .addTask(SvUploadVideoCoverTask.NAME, 2, 1)
        .addTask(SvUploadListCoverTask.NAME, 2, 1)
        .addTask(SvUploadGifWebpCoverTask.NAME, 2, 1)
        .addTask(SvUploadVideoTask.NAME, 2, 6)
        .addTask("com.zaltatro.fanxing.shortvideo.upload.SvPublishTask", 4)
        .build();
    taskBus.setCallback(new TaskCallback() {

    });

    taskBus.addListener(new TaskListener() {
      @Override
      public void onStart() {
        // Weights are recomputed at each chain start, so they always match the chain's current
        // task list.
        initTaskWeights();
        if (LogUtils.enableStackLog) {
          LogUtils.debugFormat("onTaskBusStart  ");

        }
        if (callback != null) {
          callback.onJobStart(SMUploadJob.this);
        }
      }

      @Override
      public void onTaskFinished(Task task, boolean success) {
        if (task == null) {
          if (LogUtils.enableStackLog) {
            LogUtils.debugFormat("onTaskFinish = task is Null");
          }
          return;
        }

        if (LogUtils.enableStackLog) {
          LogUtils.debugFormat("onTaskFinish = " + task.getName() + "  isSucceed = " + success);
        }

        final String taskName = task.getName();

        // On success only the publish task matters: the id string in its info bundle becomes the
        // entity's videoId.
        if (success) {
          if ("com.zaltatro.fanxing.shortvideo.upload.SvPublishTask".equals(task.getName())) {
            Bundle info = task.getInfo();
            if (info != null) {
              materialEntity.videoId = info.getString("id");
            }
          }
        } else {
          // Only failures of the effect-merge or clipping task interrupt the chain and reach the
          // callback; other failures are only logged above.
          if (TextUtils.equals(taskName, SvMergeEffectTask.NAME)
              || TextUtils.equals(taskName, "com.zaltatro.fanxing.shortvideo.upload.SvClippingBeatVideoTask")) {
            taskBus.setInterrupted(true);
            if (callback != null) {
              callback.onTaskFinish(SMUploadJob.this, task, false);
            }
          }
        }

      }

      @Override
      public void onTaskStart(Task task) {
        if (task != null) {
          if (LogUtils.enableStackLog) {
            LogUtils.debugFormat("onTaskStart  " + task.getName());
          }
          // If the chain is already marked failed when the publish task begins, the publish task
          // is interrupted at its start.
          if (taskBus.isFailed() && "com.zaltatro.fanxing.shortvideo.upload.SvPublishTask".equals(task.getName())) {
            task.getInterrupter().interrupt();
          }
        }
      }

      @Override
      public void onTaskProgress(Task task, int progress) {

        // The callback receives the weighted job total, not this single task's progress.
        jobProgress = countJobProgress(task, progress);
        if (callback != null) {
          callback.onJobProgress(SMUploadJob.this, jobProgress);
        }

        if (LogUtils.enableStackLog) {
          LogUtils.debugFormat("job progress: " + jobProgress);
        }
      }
    });
    taskBus.setMonitor(new com.zaltatro.d.task.TaskListener() {
      @Override
      public void onTaskDone(Task task) {
        if (task == null) {
          if (LogUtils.enableStackLog) {
            LogUtils.debugFormat("onTaskBlock = task is Null");
          }
          return;
        }
        if (LogUtils.enableStackLog) {
          LogUtils.debugFormat("onTaskBlock  " + task.getName());
        }

      }
    });
  }

  /**
   * Rebuilds the chain if it is missing, then sets block mode and starts it.
   */
  private void startBus(boolean block) {
    if (taskBus == null) {
      setupTaskBus();
    }
    taskBus.setBlockMode(block);
    taskBus.start();
  }

  public void setCallback(JobStateCallback callback) {
    this.callback = callback;
  }


  private synchronized void putTaskProgress(Task curTask, int taskProgress) {
    taskProgresses.put(CoverUtils.getTaskId(curTask), taskProgress);
  }


  /**
   * Stores this task's progress, then sums each task's progress times its weight divided by 100,
   * truncating per task. With 10 tasks of weight 10, a task at 55 adds (int)(5.5) = 5, and all
   * tasks at 100 give 100.
   */
  public synchronized int countJobProgress(Task curTask, int taskProgress) {
    putTaskProgress(curTask, taskProgress);
    int progress = 0, weight;
    int t = taskWeights.size();

    // 累加每个任务的进度乘以其权重
    for (int i = 0; i < t; i++) {
      int taskId = taskWeights.keyAt(i);
      weight = taskWeights.valueAt(i);
      progress += (int) (taskProgresses.get(taskId) * weight / 100.0F);
      if (LogUtils.enableStackLog) {
        LogUtils.debugFormat("countJobProgress: " + progress);
      }
    }
    return progress;
  }

  public void initTaskWeights() {
    //初始化任务权重
    //清理旧的数据
    taskWeights.clear();
    //拿到所有的任务
    List<Task> tasks = taskBus.getBuilder().getAllTasks();

    // Each task gets round(100 / t): t = 10 gives 10 each, while t = 3 gives 33 each, so a fully
    // finished job then reports 99.
    int t = tasks.size();
    if (t > 0) {
      int allWeight = 100;
      //设定所有任务权重之和
      //每个权重是以1/t表示的百分比
      int taskWeight = Math.round((1.0f / t) * allWeight);
      if (LogUtils.enableStackLog) {
        LogUtils.debugFormat(
            "task weight: " + taskWeight + ",count = " + t);
      }

      for (Task tn : tasks) {
        taskWeights.put(CoverUtils.getTaskId(tn), taskWeight);
      }
    }
  }

  public boolean isCancelled() {
    return false;
  }

  public String getLocalId() {
    return materialEntity.localId;
  }

  public VideoMaterialEntity getMaterialEntity() {
    return materialEntity;
  }
}
