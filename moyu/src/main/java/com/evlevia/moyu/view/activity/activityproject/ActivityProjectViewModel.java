/*
 * Backs an activity-project screen built from one HomeInformation. It holds two list pages, one
 * sorted by "hot" and one by "createAt", and keeps the radio selection and the pager index in
 * step. Its commands open web pages, open the publish template or show a share dialog. The
 * activity status string decides whether the enter button shows, whether entering is refused, and
 * which share text and link are used. A messenger subscription set up in the constructor drives
 * isShowFish and is removed in onDestroy.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.app.Dialog;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.os.Bundle;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.userinfo.UserCollectionListLayout;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ActivityProjectViewModel extends ViewModel {
    public ObservableList<ActivityProjectPageViewModel> pageItems = new ObservableArrayList<>();
    /**
     * Every page, whatever its position, binds to the same variable and page layout through
     * bindView.
     */
    public ItemBinding<ListItemViewModel<ActivityProjectPageViewModel>> itemBinding = ItemBinding.of((binding, position, item) -> bindView(binding, position, item));
    public HomeInformation homeInformation;
    public HomeListLayout homeListLayout = new HomeListLayout();

    public UserCollectionListLayout listLayout = new UserCollectionListLayout();
    /**
     * Stays unset (null) until a Boolean arrives on the messenger token registered in
     * initMessenger.
     */
    public ObservableField<Boolean> isShowFish = new ObservableField<>();
    /**
     * Starts false and is then set by buttonText from the activity status.
     */
    public ObservableField<Boolean> isShow = new ObservableField<>(false);
    public ActivityProjectListModel activityProjectListModel;

    private Context context;
    //领奖
    public ReplyCommand onClickPrize = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(context, homeInformation.getActivityTitle(), homeInformation.getPrizeH5Url(), null, true);
    });

    //详情
    public ReplyCommand onClickDetail = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(context, homeInformation.getActivityTitle(), homeInformation.getH5Url(), null, true);
    });

    //报名参加
    public ReplyCommand onClickEnter = new ReplyCommand(() -> {
        // In the "AUDIT" status entering is refused with a negative toast, and nothing is opened.
        if (homeInformation.getActivityStatus().equals("AUDIT")){
            AppToastUtils.showShortNegativeTipToast(context,"本次活动已经结束征集~");
            return;
        }
        Bundle bundle = new Bundle();
        // The activity tag travels to PublishFishFragment under the "activity.tag" key.
        bundle.putString("activity.tag", homeInformation.getActivityTag());
        TemplateUtils.startTemplate(context, PublishFishFragment.class, "发表内容","完成",bundle);
    });

    //分享
    public ReplyCommand onClickShareCommand = new ReplyCommand(() -> {
        shareDialog();
    });

    //最热/最新
    public ObservableField<Integer> checkId = new ObservableField(R.id.rb_hot);
    /**
     * A radio change goes through onCheck, which moves the pager; onPageSelectedCommand works the
     * other way, from pager to radio.
     */
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(wrapper -> onCheck(wrapper.getCheckedId()));

    //最热/最新内容
    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<>(page -> onPageChange(page));
    /**
     * Index into pageItems: 0 is the "hot" page and 1 is the "createAt" page.
     */
    public ObservableField<Integer> selectPage = new ObservableField(0);

    public ActivityProjectViewModel(Context context, HomeInformation homeInformation){
        this.context = context;
        this.homeInformation = homeInformation;
        activityProjectListModel=new ActivityProjectListModel(context, R.string.no_data, homeInformation.getId());
        // Order matters here: the hot page must be index 0 and the createAt page index 1, because
        // onCheck and onPageChange map rb_hot and rb_new to those indices.
        pageItems.add(new ActivityProjectPageViewModel(context,homeInformation.getId(),"hot"));
        pageItems.add(new ActivityProjectPageViewModel(context,homeInformation.getId(),"createAt"));
        // Registers on the shared messenger; the matching unregister is in onDestroy.
        initMessenger();
        buttonText();
    }

    private void bindView(ItemBinding binding, int position, ListItemViewModel<ActivityProjectPageViewModel> item) {
        binding.set(BR.ActivityProjectPageViewModel, R.layout.content_activity_activity_project_page);
    }

    //判断状态，设置button
    private void buttonText(){
        // Any status other than the four listed leaves isShow at its false default.
        switch(homeInformation.getActivityStatus()){
            case "FILLING":
            case "AUDIT":
                isShow.set(true);break;
            case "ENDED":
            case "CROWDFUNDING":
                isShow.set(false);break;
        }
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "token.is.show.activity.project", Boolean.class, arg -> {
            isShowFish.set(arg);
        });
    }

    private void onCheck(int checkedId) {
        // For example, checking rb_new stores rb_new here and sets selectPage to 1. Any other id
        // still changes checkId but leaves the page as it is.
        checkId.set(checkedId);
        switch (checkedId) {
            case R.id.rb_hot:
                selectPage.set(0);
                break;
            case R.id.rb_new:
                selectPage.set(1);
                break;
        }
    }

    private void onPageChange(int page) {
        // Mirrors onCheck: moving to page 1 checks rb_new and page 0 checks rb_hot, while any
        // other index changes nothing.
        switch (page) {
            case 0:
                checkId.set(R.id.rb_hot);
                break;
            case 1:
                checkId.set(R.id.rb_new);
                break;
        }
    }

    private void shareDialog(){
        Dialog dialog = null;
        // Each known status picks a link and a title and description. AUDIT, CROWDFUNDING and
        // FILLING share the detail URL, while ENDED shares the prize URL.
        switch(homeInformation.getActivityStatus()){
            case "AUDIT":
                dialog = new ShareDialog(context,homeInformation.getH5Url(),
                        "“" + homeInformation.getActivityTitle() + "”正在评选优秀作品，大奖花落谁家？","快快一起来围观吧！",
                        homeInformation.getActivityPicUrl(), null);
                break;
            case "ENDED":
                dialog = new ShareDialog(context,homeInformation.getPrizeH5Url(),
                        "听说摸鱼塘有过一场“" + homeInformation.getActivityTitle() + "”活动，了解一下","来围观获奖作品吧~",
                        homeInformation.getActivityPicUrl(), null);
                break;
            case "CROWDFUNDING":
                dialog = new ShareDialog(context,homeInformation.getH5Url(),
                        "“" + homeInformation.getActivityTitle() + "”火热进行中，快来支持你喜欢的作品吧","选择决定权在你手中~",
                        homeInformation.getActivityPicUrl(), null);
                break;
            case "FILLING":
                dialog = new ShareDialog(context,homeInformation.getH5Url(),
                        "“" + homeInformation.getActivityTitle() + "”火热进行中，就等你了","丰厚的奖励在等你哦~",
                        homeInformation.getActivityPicUrl(), null);
                break;
            // An unknown status returns before show, so dialog is never null when show is called
            // below.
            default:
                return;
        }
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initMessenger so the subscription does not outlive this
        // view model.
        Messenger.getDefault().unregister(this);
    }
}
