/*
 * Passes the three publish network calls straight to FundingApi: batch image upload returning
 * URLs, single image upload, and project submission; each result goes directly to the caller's
 * listener.
 */
package com.evlevia.moyu.view.fragment.publish;

import android.content.Context;

import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.web.OnResponseListener;

import java.util.List;

public class PublishModel {

    /**
     * 多张图片上传，返回url数组
     */
    public void uploadFiles(Context context, List<FileEntity> pics, OnResponseListener<List<String>> onResponseListener) {
        // Holds no state, so callers may create a new instance for each call, as PublishViewModel
        // does.
        FundingApi.uploadFiles(context, pics, onResponseListener);
    }

    /**
     * 上传图片
     */
    public void uploadPic(Context context, FileEntity fileEntity, boolean isTemp, OnResponseListener<Project> onResponseListener) {
        FundingApi.uploadPic(context, fileEntity, isTemp, onResponseListener);
    }
    /**
     * 发布新项目
     */
    public void uploadProject(Context context, Project project, OnResponseListener onResponseListener) {
        FundingApi.uploadProject(context, project, onResponseListener);
    }


}
