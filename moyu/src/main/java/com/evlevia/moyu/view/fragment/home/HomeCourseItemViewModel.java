/*
 * Wraps one course entry in a list row. Clicking the row opens the course's guide title and H5 URL
 * in the HTML activity, using the context and item held by the ListItemViewModel base.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.entity.CourseEntity;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class HomeCourseItemViewModel extends ListItemViewModel<CourseEntity> {

    public ReplyCommand onClickItemCommand;

    public HomeCourseItemViewModel(Context context, CourseEntity item) {
        super(context, item);
        onClickItemCommand = new ReplyCommand(this::clickItem);
    }

    private void clickItem() {
        IntentUtil.startHtmlActivity(context, item.getGuideTitle(), item.getH5Url(), null, false);
    }

    @Override
    public CourseEntity getItem() {
        return super.getItem();
    }
}
