/*
 * Full-screen dialog that inflates the plan layout and binds it to a PlanDialogViewModel built
 * from the given plans and project.
 */
package com.evlevia.moyu.view.dialog.plan;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.DialogPlanDialogBinding;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.dialog.FullScreenDialog;

import java.util.List;

public class PlanDialog extends FullScreenDialog {

	public PlanDialog(@NonNull Context context, List<Plan> planList, Project project) {
		super(context);

		DialogPlanDialogBinding binding = DataBindingUtil
				.inflate(LayoutInflater.from(context), R.layout.dialog_plan_dialog,
						null, false);

		setContentView(binding.getRoot());
		// Passing this dialog lets the view model dismiss it from its close command.
		binding.setPlanDialogViewModel(new PlanDialogViewModel(context, this, planList, project));
	}
}
