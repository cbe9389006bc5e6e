/*
 * Screen fragment for the find feed. It wires FragmentFindBinding to a FindViewModel created in
 * getViewModel with an ImageWatcherHelper and the binding. bindViewModel then links the comment
 * input to the view model: the keyboard's send action posts a comment, and closing the keyboard
 * broadcasts a message token.
 */
package com.evlevia.moyu.view.fragment.find;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFindBinding;
import com.evlevia.moyu.listener.SoftKeyboardStateHelper;
import com.lanlalin.common.base.app.BaseFragment;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.GlideSimpleLoader;

public class FindFragment extends BaseFragment<FindViewModel, FragmentFindBinding> {


    @Override
    protected void bindViewModel(FragmentFindBinding binding, FindViewModel findViewModel) {
        binding.setFindViewModel(findViewModel);
        // Only IME_ACTION_SEND triggers comment(). Returning false in every case leaves the editor
        // action unconsumed, so the system's default handling for the action still runs.
        binding.etComment.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                findViewModel.comment();
            }
            return false;
        });

        SoftKeyboardStateHelper keyboardStateHelper = new SoftKeyboardStateHelper(binding.etComment);
        keyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the soft keyboard sends this token with no payload, so any registered
                // receiver reacts to the keyboard closing.
                Messenger.getDefault().sendNoMsg("token.click.project.pic");
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected FindViewModel getViewModel() {
        // A fresh image viewer helper, backed by a Glide-based loader, is created with each view
        // model and shared with it along with the binding.
        ImageWatcherHelper iwHelper = ImageWatcherHelper.with(context, new GlideSimpleLoader());
        return new FindViewModel(context, binding, iwHelper);
    }

}
