/*
 * Hosts the course list screen: it creates a CourseViewModel on the fragment's context, uses the
 * fragment_course layout and binds the view model, without reading any arguments.
 */
package com.evlevia.moyu.view.fragment.cource;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentCourseBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class CourseFragment extends TemplateFragment<CourseViewModel, FragmentCourseBinding> {
    @Override
    protected CourseViewModel getViewModel() {
        return new CourseViewModel(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void bindViewModel(FragmentCourseBinding binding, CourseViewModel viewModel) {
        binding.setCourseViewModel(viewModel);
    }
}
