/*
 * Builds the topic detail screen's view model from the "topic_list_info" argument and wires input
 * events to it. The keyboard send action posts the comment, and the right title button goes on to
 * publishing. Closing the soft keyboard sends "token.click.project.pic", which
 * TopicDetailViewModel handles by hiding the comment box and restoring the default hint.
 */
package com.evlevia.moyu.view.fragment.topicdetail;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentTopicDetailBinding;
import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.listener.SoftKeyboardStateHelper;
import com.lanlalin.common.base.app.TemplateFragment;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.GlideSimpleLoader;

public class TopicDetailFragment extends TemplateFragment<TopicDetailViewModel, FragmentTopicDetailBinding> {
    @Override
    protected TopicDetailViewModel getViewModel() {
        // One image viewer helper is passed to the view model, which hands the same instance to
        // both question pages.
        ImageWatcherHelper imageWatcher = ImageWatcherHelper.with(context, new GlideSimpleLoader());
        if(getArguments() != null) {
            TopicListInfo topicListInfo = (TopicListInfo) getArguments().getSerializable("topic_list_info");
            return new TopicDetailViewModel(context, binding, topicListInfo, imageWatcher);
        } else {
            // Without arguments an empty TopicListInfo is used, so the view model still gets a
            // non-null topic whose getId result drives its requests.
            return new TopicDetailViewModel(context, binding, new TopicListInfo(), imageWatcher);
        }
    }

    @Override
    protected void bindViewModel(FragmentTopicDetailBinding binding, TopicDetailViewModel viewModel) {
        binding.setTopicDetailViewModel(viewModel);
        binding.etComment.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.comment();
            }
            // Returning false marks the action as not consumed, so the editor's default handling
            // still runs after a send.
            return false;
        });

        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(binding.etComment);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                Messenger.getDefault().sendNoMsg("token.click.project.pic");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    public void onRightButtonClick(View view) {
        // next shows a failure tip and stays on this screen if the topic detail has not loaded
        // yet.
        viewModel.next();
    }
}
