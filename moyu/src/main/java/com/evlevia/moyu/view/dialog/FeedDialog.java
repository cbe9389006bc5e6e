/*
 * Shows the publish entry dialog, whose layout is data-bound to this instance so the layout's
 * click bindings invoke the public ReplyCommand fields. Construction inflates and binds the view,
 * then asks MainModel to fill the rank field, which supplies the title and URL for the web entry.
 * Each command starts its target screen and then cancels the dialog if it is still showing.
 */
package com.evlevia.moyu.view.dialog;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.DialogFeedBinding;
import com.evlevia.moyu.entity.Rank;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.main.MainModel;
import com.evlevia.moyu.view.fragment.publish.PublishFragment;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.dialog.FullScreenDialog;
import com.lanlalin.common.utils.TemplateUtils;

/**
 * 发布入口弹窗
 */

public class FeedDialog extends FullScreenDialog {

    /**
     * Stays empty until getH5Url fills it, and onGoIpClick reads it only at click time.
     */
    private ObservableField<Rank> rank = new ObservableField<>();

    public FeedDialog(@NonNull Context context) {
        super(context);
        initView();
        initData();
    }

    private void initData() {
        new MainModel().getH5Url(context, rank);
    }

    private void initView() {
        DialogFeedBinding dialogFeedBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_feed, null, false);
        dialogFeedBinding.setFeedDialog(this);
        setContentView(dialogFeedBinding.getRoot());
    }

    public ReplyCommand onBackClick = new ReplyCommand(() -> {
        if (isShowing()) {
            cancel();
        }
    });

    public ReplyCommand onGoIpClick = new ReplyCommand(() -> {
        // If the rank has not arrived yet, the web page is skipped but the dialog still closes.
        if (rank.get() != null) {
            IntentUtil.startHtmlActivity(context, rank.get().getH5Title(), rank.get().getH5Url(), null, false);
        }
        if (isShowing()) {
            cancel();
        }
    });

    public ReplyCommand onGoMoYuClick = new ReplyCommand(() -> {
        // Opens the fish publish fragment in the template screen, with "发表内容" as its title and
        // "完成" as its action label.
        TemplateUtils.startTemplate(context, PublishFishFragment.class, "发表内容", "完成");
        if (isShowing()) {
            cancel();
        }
    });

    public ReplyCommand onGoFeedClick = new ReplyCommand(() -> {
        // Uses the same template screen as above, but for the feed application form with its own
        // title and submit label.
        TemplateUtils.startTemplate(context, PublishFragment.class, "申请投食", "提交");
        if (isShowing()) {
            cancel();
        }
    });
}
