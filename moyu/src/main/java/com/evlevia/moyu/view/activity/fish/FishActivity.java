/*
 * Shows one piece of work, passed in the intent as a serialized Fish, inside a scroll view whose
 * top bar fades in as the user scrolls. FishViewModel receives the binding, the share flag and the
 * image watcher prepared in getViewModel. The binding step wires comment sending to the keyboard's
 * send key and broadcasts a message when the keyboard closes. Reaching the bottom of the scroll
 * view sends a load-more message on the token that FishCommentsListModel uses.
 */
package com.evlevia.moyu.view.activity.fish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityFishBinding;
import com.evlevia.moyu.listener.SoftKeyboardStateHelper;
import com.evlevia.moyu.view.widget.MyScrollView;
import com.lanlalin.common.base.app.BaseActivity;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.GlideSimpleLoader;
import com.lanlalin.common.widget.SlidingLayout;
import com.lanlalin.common.widget.rv.msg.LoadMoreMsg;

/**
 * 作品内容界面
 */
public class FishActivity extends BaseActivity<FishViewModel, ActivityFishBinding> implements MyScrollView.OnScrollListener, View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fish;
    }

    protected boolean enableSliding() {
        return true;
    }

    private ImageWatcherHelper iwHelper;
    private float maxScrollY = 0;

    @Override
    protected FishViewModel getViewModel() {
        // This uses binding before the view model exists, so binding must already be inflated when
        // this is called; the top bar starts fully transparent.
        setTopBarAlpha(0);
        binding.scrollView.setScrollListener(this);
        binding.ivBack.setOnClickListener(this);
        Fish fish = (Fish) getIntent().getSerializableExtra("fish");
        // isShare defaults to false when the extra is absent.
        boolean isShare = getIntent().getBooleanExtra("isShare", false);
        iwHelper = ImageWatcherHelper.with(FishActivity.this, new GlideSimpleLoader());
        return new FishViewModel(this,fish,binding,isShare,iwHelper);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window to keep the focused comment field visible above the
        // keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (enableSliding()) {
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }
    }

    @Override
    protected void bindViewModel(ActivityFishBinding binding, FishViewModel fishViewModel) {
        binding.setFishViewModel(fishViewModel);
        //点击EditText中的发送键
        binding.etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId==EditorInfo.IME_ACTION_SEND)
                    fishViewModel.comment();
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after comment().
                return false;
            }
        });

        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(binding.etComment);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Broadcasts a message with no payload each time the keyboard hides.
                Messenger.getDefault().sendNoMsg("token.click.project.pic");
            }
        });
    }

    @Override
    public void onScroll(int scrollY) {
        // Alpha grows linearly over the first 500 pixels: scrollY 250 gives 0.5 and scrollY 500
        // gives 1.
        setTopBarAlpha((float) scrollY / 500);
        // This fires only when the viewport bottom reaches the content bottom and the scroll
        // position differs from the last one that fired, so resting at the bottom does not resend.
        // For example, with a viewport of 800 and content of 2000 it triggers at scrollY 1200.
        if (maxScrollY != scrollY && scrollY + binding.scrollView.getHeight() >= (binding.scrollView.getChildAt(0).getHeight())) {
            Messenger.getDefault().send(LoadMoreMsg.create(), "token.load.more.fish.comment");
            maxScrollY = scrollY;
        }
    }

    public void setTopBarAlpha(float alpha) {
        binding.llTopBarBg.setAlpha(alpha);
        binding.llTitle.setAlpha(alpha);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
