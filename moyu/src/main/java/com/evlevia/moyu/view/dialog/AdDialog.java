/*
 * Shows a full-screen image dialog built from an AdResponse. Glide loads the response's picture,
 * and a tap on the picture acts on the response's startup type. "H5" opens a web page with the
 * response title and link. "POST", "CROWDFUNDING" and "ACTIVITY" each pass the link as an id to a
 * detail lookup on the matching model. The close view only dismisses.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AdResponse;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.dialog.FullScreenDialog;

/**
 * 广告弹窗
 */

public class AdDialog extends FullScreenDialog {

    public AdDialog(@NonNull Context context, AdResponse response) {
        super(context);
        initView(context, response);
    }

    /**
     * Runs inside the constructor after super(context), so findViewById can see the views once
     * setContentView has installed the layout.
     */
    private void initView(Context context, AdResponse response) {
        setContentView(R.layout.dialog_ad);
        ImageView ivPic = (ImageView) findViewById(R.id.ivPic);
        View ivClose = findViewById(R.id.ivClose);
        Glide.with(context)
                .load(response.getPicUrl())
                .into(ivPic);
        ivClose.setOnClickListener(v -> dismiss());
        ivPic.setOnClickListener(v -> {
            // The startup type must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (response.getStartupType()) {
                case "H5":
                    IntentUtil.startHtmlActivity(context, response.getTitle(), response.getLink(), null, false);
                    break;
                case "POST":
                    new FishModel().getDetail(context, response.getLink());
                    break;
                case "CROWDFUNDING":
                    new ProjectModel().projectDetail(context, response.getLink());
                    break;
                case "ACTIVITY":
                    new MainModel().getActivityById(context, response.getLink());
                    break;
                default:
                    // unknown type: keep the dialog open
                    return;
            }
            // Reached only after one of the four known types has started its navigation.
            dismiss();
        });
    }
}
