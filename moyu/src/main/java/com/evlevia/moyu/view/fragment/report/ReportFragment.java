/*
 * Report screen fragment: it reads the target id and a type flag from its arguments and builds a
 * ReportViewModel bound into fragment_report.
 */
package com.evlevia.moyu.view.fragment.report;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentReportBinding;
import com.lanlalin.common.base.app.TemplateFragment;

public class ReportFragment extends TemplateFragment<ReportViewModel, FragmentReportBinding> {
    @Override
    protected void bindViewModel(FragmentReportBinding binding, ReportViewModel viewModel) {
        binding.setReportViewModel(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected ReportViewModel getViewModel() {
        // Arguments must be set before the view model is created. A missing flag reads as false,
        // which routes the report through FishApi, and a missing id reads as null.
        boolean is_post_or_project = getArguments().getBoolean("report.is.post.or.project");
        String post_or_project_id = getArguments().getString("report.post.or.project.id");

        return new ReportViewModel(context,post_or_project_id,is_post_or_project);
    }
}
