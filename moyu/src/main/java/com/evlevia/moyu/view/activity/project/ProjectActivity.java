/*
 * Shows a project's detail page inside a scroll view, with a fading top bar and two section tabs,
 * detail and comment. getViewModel wires the click and scroll listeners, reads the project and
 * share flag from the intent, and builds the ProjectViewModel with a shared image viewer helper.
 * Each scroll event fades the bar, shows or hides the floating bar, marks the tab for the section
 * in view and asks for more comments at the bottom. Tab clicks scroll to a section using the same
 * offset. Back presses go to the image viewer first.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityProjectBinding;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.listener.BaseUIListener;
import com.evlevia.moyu.view.widget.MyScrollView;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.CommonHelper;
import com.lanlalin.common.utils.GlideSimpleLoader;
import com.lanlalin.common.widget.SlidingLayout;
import com.lanlalin.common.widget.rv.msg.LoadMoreMsg;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;

public class ProjectActivity extends BaseActivity<ProjectViewModel, ActivityProjectBinding>
        implements MyScrollView.OnScrollListener, View.OnClickListener {
    private static final int TYPE_DETAIL = 0x1;
    private static final int TYPE_COMMENT = 0x2;

    /**
     * Last scroll y that sent a load-more request, so one bottom position sends the request only
     * once.
     */
    private float maxScrollY = 0;
    /**
     * Offset subtracted from a section's top so the section stops below the bars; it stays 0 until
     * the posted callback runs.
     */
    private int textViewMarginTop;
    private ImageWatcherHelper iwHelper;
    private boolean isShowFloat = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project;
    }

    protected boolean enableSliding() {
        return true;
    }

    @Override
    protected ProjectViewModel getViewModel() {
        setTopBarAlpha(0f);
        binding.scrollView.setScrollListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvTopDetail.setOnClickListener(this);
        binding.tvTopComment.setOnClickListener(this);
        binding.tvDetailTab.setOnClickListener(this);
        binding.tvCommentTab.setOnClickListener(this);

        // Posted so that llTop has been laid out. For example, with llTop at 600px and the two
        // margins converting to 88px and 176px, the offset is 600 - 88 - 176 = 336.
        binding.llTop.post(() -> textViewMarginTop = binding.llTop.getTop() - CommonHelper.dip2px(this, 44) - CommonHelper.dip2px(this, 88));

        // The "project" extra is required, because it is dereferenced without a null check. The
        // floating bar is allowed only when the project has at least one reciprocation entry.
        Project project = (Project) getIntent().getSerializableExtra("project");
        boolean isShare = getIntent().getBooleanExtra("isShare", false);

        if (project.getReciprocationList() != null && project.getReciprocationList().size() > 0) {
            isShowFloat = true;
        } else {
            isShowFloat = false;
        }

        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
        return new ProjectViewModel(this, project, binding, isShare, iwHelper);
    }

    @Override
    protected void bindViewModel(ActivityProjectBinding binding, ProjectViewModel viewModel) {
        TCAgent.onEvent(this, "ENTER.PROJECT.DETAILS");
        binding.setProjectViewModel(viewModel);
        final EditText etComment = (EditText) findViewById(R.id.etComment);
        etComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.comment();
            }
            // Returning false leaves the editor action unconsumed after the comment is sent.
            return false;
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // enableSliding returns true here, so a SlidingLayout is always bound to this activity.
        if (enableSliding()) {
            SlidingLayout slidingLayout = new SlidingLayout(this);
            slidingLayout.bindActivity(this);
        }
    }

    @Override
    public void onScroll(int y) {
        // The bar reaches full opacity at y = 500; for example, y = 250 gives 0.5. The back icon
        // takes its pressed look from y = 100.
        float alpha = (float) y / 500;
        setTopBarAlpha(alpha);
        binding.ivBack.setPressed(y >= 100);

        // Shown once the scroll passes dip2px(40) above llFloat's position within llTop, and only
        // when isShowFloat allows it.
        if (y >= binding.llTop.getTop() + binding.llFloat.getTop() - CommonHelper.dip2px(this, 40) && isShowFloat) {
            binding.llTopFloat.setVisibility(View.VISIBLE);
        } else {
            binding.llTopFloat.setVisibility(View.GONE);
        }
        // Between the two section tops the detail tab is marked, and past the comment top the
        // comment tab is marked. Above the detail top the tabs are left as they were.
        if (y >= binding.tvDetail.getTop() - textViewMarginTop && y < binding.tvComment.getTop() - textViewMarginTop) {
            //是详情页
            refreshTab(TYPE_DETAIL);
        } else if (y >= binding.tvComment.getTop() - textViewMarginTop) {
            //是评论页
            refreshTab(TYPE_COMMENT);
        }

        // Because maxScrollY starts at 0, reaching the bottom at y = 0 sends nothing. A later
        // bottom position y sends one load-more message and is stored.
        if (maxScrollY != y) {
            if (y + binding.scrollView.getHeight() >= binding.scrollView.getChildAt(0).getHeight()) {
                Messenger.getDefault().send(LoadMoreMsg.create(), "token.load.more.project.comment");
                maxScrollY = y;
            }
        }

    }

    public void setTopBarAlpha(float alpha) {
        binding.llTopBarBg.setAlpha(alpha);
        binding.llTitle.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                CommonHelper.hideSoftInputFromWindow(this);
                break;
            case R.id.tvTopDetail:
            case R.id.tvDetailTab:
                check(TYPE_DETAIL);
                break;
            case R.id.tvTopComment:
            case R.id.tvCommentTab:
                check(TYPE_COMMENT);
                break;
        }
    }

    /**
     * The comment case also shows the floating bar directly; the next onScroll works out its
     * visibility again.
     */
    private void check(int type) {
        refreshTab(type);
        if (type == TYPE_DETAIL) {
            binding.scrollView.smoothScrollTo(0, binding.tvDetail.getTop() - textViewMarginTop);
        } else if (type == TYPE_COMMENT) {
            binding.scrollView.smoothScrollTo(0, binding.tvComment.getTop() - textViewMarginTop);
            binding.llTopFloat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two views for the current section are disabled and the other two enabled, so the
     * disabled state marks the current tab in both tab rows.
     */
    private void refreshTab(int type) {
        if (type == TYPE_DETAIL) {
            binding.tvDetailTab.setEnabled(false);
            binding.tvTopDetail.setEnabled(false);
            binding.tvTopComment.setEnabled(true);
            binding.tvCommentTab.setEnabled(true);
        } else if (type == TYPE_COMMENT) {
            binding.tvDetailTab.setEnabled(true);
            binding.tvTopDetail.setEnabled(true);
            binding.tvTopComment.setEnabled(false);
            binding.tvCommentTab.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The image viewer gets the press first. A true result means it consumed the press, and
        // the activity stays open.
        boolean isClose = iwHelper.handleBackPressed();
        if (!isClose) {
            super.onBackPressed();
            CommonHelper.hideSoftInputFromWindow(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK with a listener tied to this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUIListener(this));
        // QQ share request and result codes
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, new BaseUIListener(this));
            }
        }
    }

}
