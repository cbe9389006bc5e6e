/*
 * Holds the state for the fish region screen: two feed pages (latest and hot) kept in step with a
 * two-button tab bar, and one comment input that replies to whichever fish a feed item asks for.
 * Feed items send "token.find.item.comment.id" to aim the input at a fish, the layout feeds typed
 * text through commitText, and comment() posts it with FishApi and then broadcasts the filled-in
 * Comment on "token.find.item.comment.refresh". The Messenger registrations made in the
 * constructor stay live until onDestroy. The view model also reaches into the fragment's binding
 * to set focus, clear text and show or hide the keyboard.
 */
package com.evlevia.moyu.view.fragment.fishregion;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.util.Log;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFishRegionBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.fragment.fishregionlast.FishRegionHotViewModel;
import com.evlevia.moyu.view.fragment.fishregionlast.FishRegionLastViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.messenger.Messenger;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FishRegionViewModel extends ViewModel {
    //TAB选择
    public ObservableField<Integer> tabCheckId = new ObservableField<>(R.id.rbLast);
    //Page选择
    public ObservableField<Integer> selectPage = new ObservableField<>();
    /**
     * Guards against overlapping submissions. It is set before the request and cleared on each of
     * the three callback paths.
     */
    private ObservableField<Boolean> isCommenting = new ObservableField<>(false);
    public ObservableField<String> commentHintText = new ObservableField<>("说点什么吧~");


    public ObservableField<Boolean> isShowAddEditText = new ObservableField<>(false);

    //分页ViewModel
    public ObservableList<ViewModel> pageItems;
    public ItemBinding<ListItemViewModel<ViewModel>> itemBinding;

    private Context context;
    private FragmentFishRegionBinding binding;

    public FishRegionViewModel(Context context,
                               String type,
                               FragmentFishRegionBinding binding,
                               ImageWatcherHelper imageWatcher) {
        this.itemBinding = ItemBinding
                .<ListItemViewModel<ViewModel>>of(this::bindView);
        this.pageItems = new ObservableArrayList<>();
        this.onPageSelectedCommand = new ReplyCommand<>(this::onPageChange);
        this.context = context;
        this.binding = binding;

        // Page order matters: index 0 is the latest feed and index 1 is the hot feed. This matches
        // bindView and the rbLast/rbHot mapping in onPageChange and onTabCheckCommand.
        pageItems.add(new FishRegionLastViewModel(context, type, imageWatcher));
        pageItems.add(new FishRegionHotViewModel(context, type, imageWatcher));

        // selectPage starts empty, so this call puts the screen on the latest page with rbLast
        // checked.
        onPageChange(0);

        // This first Comment has no fish id until a feed item sends one through the messenger.
        comment = new Comment();

        initMessenger();
    }

    /**
     * Binds by position rather than item type, so pageItems must keep the order set in the
     * constructor. Positions past 1 get no variable or layout.
     */
    private void bindView(ItemBinding itemBinding, int position, ListItemViewModel<ViewModel> item) {
        //绑定变量ID与布局
        if (position == 0) {
            itemBinding.set(BR.FishRegionLastViewModel, R.layout.fragment_fish_region_last);
        } else if (position == 1) {
            itemBinding.set(BR.FishRegionHotViewModel, R.layout.fragment_fish_region_hot);
        }
    }

    public ReplyCommand<Integer> onPageSelectedCommand;

    public ReplyCommand onComment = new ReplyCommand(this::comment);

    /**
     * The lambda writes into whichever Comment is current when it runs. Text entered after a reply
     * request therefore lands on the new Comment.
     */
    public ReplyCommand<String> commitText = new ReplyCommand<String>((s) -> {
        this.comment.setContent(s);
    });

    /**
     * Tapping blank space hides both the edit box and the keyboard, but the current Comment keeps
     * its content and fish id.
     */
    public ReplyCommand onClickBlankCommand = new ReplyCommand(() -> {
        isShowAddEditText.set(false);
        Helper.hideSoftInput(context, binding.etComment);
    });

    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onTabCheckCommand = new ReplyCommand<>(checkedDataWrapper -> {
        tabCheckId.set(checkedDataWrapper.getCheckedId());
        if (checkedDataWrapper.getCheckedId() == R.id.rbLast) {
            selectPage.set(0);
        } else {
            selectPage.set(1);
        }
    });

    private void initMessenger() {
        // A reply request replaces the pending Comment outright, dropping any unsent content, and
        // aims it at the item's fish id with a hint built from the item's hint name. Focus is
        // enabled and requested so the shown keyboard has a field to type into.
        Messenger.getDefault().register(this, "token.find.item.comment.id",Comment.class, (item) -> {
            comment = new Comment();
            comment.setFishId(item.getFishId());
            binding.etComment.setText("");
            commentHintText.set("对" + item.getHintName() + "说:");
            Helper.showSoftInput(context, binding.etComment);
            binding.etComment.setFocusable(true);
            binding.etComment.setFocusableInTouchMode(true);
            binding.etComment.requestFocus();
            isShowAddEditText.set(true);
        });

        // Arrives without a payload, including from the fragment when the keyboard closes. It only
        // resets the visible input state and leaves the Comment untouched.
        Messenger.getDefault().register(this, "token.click.project.pic", () -> {
            Helper.hideSoftInput(context, binding.etComment);
            commentHintText.set("说点什么吧~");
            isShowAddEditText.set(false);
        });
    }

    private void onPageChange(int currentPosition) {
        if (currentPosition == 0) {
            tabCheckId.set(R.id.rbLast);
        } else {
            tabCheckId.set(R.id.rbHot);
        }

        selectPage.set(currentPosition);
    }

    public Comment comment;

    public void comment() {
        // The user id is stamped on every submit attempt, even one that then fails validation.
        comment.setUserId(AccountCenter.newInstance().userId.get());
        if (comment.getContent() == null || comment.getContent().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "评论不能为空");
            return;
        }

        // A submit made while a request is in flight is dropped silently, with no toast.
        if (isCommenting.get()) return;

        isCommenting.set(true);

        // Captured so the callbacks act on the Comment actually sent, even if a reply request
        // swaps in a new one before the response arrives.
        final Comment sent = comment;
        FishApi.comment(context, sent, sent.getFishId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("comment", code + ":" + message);
                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                isCommenting.set(false);
            }

            @Override
            public void onServerError(int code) {
                Log.e("comment", ":" + code);
                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                isCommenting.set(false);
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "评论成功");
                commentHintText.set("说点什么吧~");
                Helper.hideSoftInput(context, binding.etComment);
                //数据填充
                sent.setUserId(AccountCenter.newInstance().userId.get());
                sent.setUserName(AccountCenter.newInstance().name.get());
                sent.setCreateAt(System.currentTimeMillis());
                Messenger.getDefault().send(sent, "token.find.item.comment.refresh");

                // The sent object has been handed to receivers, so if it is still the current one a
                // new Comment for the same fish replaces it.
                if (comment == sent) {
                    comment = new Comment();
                    comment.setFishId(sent.getFishId());
                    binding.etComment.setText("");
                }

                isCommenting.set(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops both registrations from initMessenger. Without this, the handlers would keep
        // firing against this view model and the fragment's binding after destruction.
        Messenger.getDefault().unregister(this);
    }
}
