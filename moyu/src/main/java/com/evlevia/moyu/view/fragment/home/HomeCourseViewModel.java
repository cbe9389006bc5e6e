/*
 * Fills a home-screen course block with up to three course entries, fetched once from the
 * constructor. Each entry sits in its own observable field, paired with a click command that opens
 * the entry's guide page, and a separate command opens the full course list screen. The context
 * field here is assigned after the click commands are built but before the fetch, and the commands
 * read it only when clicked.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.CourseEntity;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.fragment.cource.CourseFragment;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.pagerv.PageData;

public class HomeCourseViewModel extends ListItemViewModel<Fish> {

    public ReplyCommand onClickMoreCommand;
    public ObservableField<CourseEntity> item1;
    public ObservableField<CourseEntity> item2;
    public ObservableField<CourseEntity> item3;

    public ReplyCommand onClickItem1Commend;
    public ReplyCommand onClickItem2Commend;
    public ReplyCommand onClickItem3Commend;

    /**
     * Declared in this class and read through this.context by the item click commands.
     */
    private Context context;

    public HomeCourseViewModel(Context context, Fish item) {
        super(context, item);
        onClickMoreCommand = new ReplyCommand(this::clickMore);
        item1 = new ObservableField<>();
        item2 = new ObservableField<>();
        item3 = new ObservableField<>();

        onClickItem1Commend = new ReplyCommand(() -> {
            // this.context is read when the click runs, and by then the constructor has already
            // assigned it.
            IntentUtil.startHtmlActivity(this.context, item1.get().getGuideTitle(),
                    item1.get().getH5Url(), null, false);
        });

        onClickItem2Commend = new ReplyCommand(() -> {
            IntentUtil.startHtmlActivity(this.context, item2.get().getGuideTitle(),
                    item2.get().getH5Url(), null, false);
        });

        onClickItem3Commend = new ReplyCommand(() -> {
            IntentUtil.startHtmlActivity(this.context, item3.get().getGuideTitle(),
                    item3.get().getH5Url(), null, false);
        });

        this.context = context;
        getCourse();
    }

    private void clickMore() {
        TemplateUtils.startTemplate(context, CourseFragment.class, "鱼塘资讯");
    }

    private void getCourse() {
        // Asks for page 0 with a size of 3.
        FundingApi.homeCourseList(context, 0, 3, new OnResponseListener<PageData<CourseEntity>>() {
            @Override
            public void onSuccess(PageData<CourseEntity> result) {
                // Fewer than two results leave all three fields unchanged. With two results, item1
                // and item2 are set and the second is flagged as last. With three, item3 is also
                // set and the third carries the flag.
                if (result.getData().size() >= 2) {
                    result.getData().get(result.getData().size() - 1).setLast(true);
                    item1.set(result.getData().get(0));
                    item2.set(result.getData().get(1));
                    if (result.getData().size() > 2) {
                        item3.set(result.getData().get(2));
                    }

                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }
}
