/*
 * Hosts the fish region screen, which has a tabbed pair of latest and hot feeds plus a comment box
 * backed by FishRegionViewModel. The fragment wires the comment EditText's send key to the view
 * model's comment(). When the soft keyboard closes, it sends the payload-free
 * "token.click.project.pic" message, and the view model handles that by hiding the input and
 * resetting the hint. The region type comes from the arguments, and the right toolbar button opens
 * the publish screen.
 */
package com.evlevia.moyu.view.fragment.fishregion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFishRegionBinding;
import com.evlevia.moyu.listener.SoftKeyboardStateHelper;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.lanlalin.common.base.app.TemplateFragment;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.GlideSimpleLoader;
import com.lanlalin.common.utils.TemplateUtils;

public class FishRegionFragment extends TemplateFragment<FishRegionViewModel, FragmentFishRegionBinding> {
    @Override
    protected void bindViewModel(FragmentFishRegionBinding binding, FishRegionViewModel viewModel) {
        binding.setFishRegionViewModel(viewModel);

        binding.etComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The keyboard's send action posts whatever content commitText last stored. Empty
                // content is rejected inside comment().
                viewModel.comment();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });


        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(binding.etComment);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // 通知无评论状态
                Messenger.getDefault().sendNoMsg("token.click.project.pic");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fish_region;
    }

    @Override
    protected FishRegionViewModel getViewModel() {
        String type;
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("fish.region.type");
        } else {
            // Without an arguments bundle the feeds default to "RECOMMENDATION". A bundle that
            // lacks the key yields null instead.
            type = "RECOMMENDATION";
        }
        // The same image watcher instance is passed to both feed page view models.
        ImageWatcherHelper imageWatcher = ImageWatcherHelper.with(context, new GlideSimpleLoader());
        return new FishRegionViewModel(context, type, binding, imageWatcher);
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        //弹出创建窗口
        TemplateUtils.startTemplate(context, PublishFishFragment.class, "发表内容", "完成");
    }


}
