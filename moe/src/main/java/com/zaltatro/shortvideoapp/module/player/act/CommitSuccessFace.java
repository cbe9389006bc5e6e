/*
 * Shows the commit-success message as a dialog through BaseActDialog. onActivityData reads the
 * question out of the dialog arguments. createContentView builds the view once and then fills two
 * summary lines from that question each time it runs. The OK button closes the dialog with no
 * navigation, and the info view opens an info dialog.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_info;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_ok;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_summary1;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_summary2;
import static com.zaltatro.shortvideoapp.AppResources.layout.sv_direct_act_commit_success_face;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;

public class CommitSuccessFace extends BaseActDialog implements OnClickListener {
	private View rootView;
	private TextView summaryText1;
	private TextView summaryText2;
	private View okButton;
	private View infoView;
	private SVActQuestion question;

	public CommitSuccessFace(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onActivityData(Bundle arguments) {
		// The arguments bundle must be non-null. If the "extra_key_object" entry is missing,
		// question stays null, and the later null checks skip the texts and the info dialog.
		question = arguments.getParcelable("extra_key_object");
	}

	@Override
	protected View createContentView() {
		if (rootView == null) {
			rootView = inflater.inflate(sv_direct_act_commit_success_face, null);
			summaryText1 = (TextView) rootView.findViewById(dk_direct_act_question_summary1);
			summaryText2 = (TextView) rootView.findViewById(dk_direct_act_question_summary2);
			infoView = rootView.findViewById(dk_direct_act_info);
			infoView.setOnClickListener(this);
			okButton = rootView.findViewById(dk_direct_act_ok);
			okButton.setOnClickListener(this);
		}
		if (question != null && !TextUtils.isEmpty(question.commitSuccessStr)) {
			String[] arrayStr = question.commitSuccessStr.split("\n");
			if (arrayStr.length > 0 && !TextUtils.isEmpty(arrayStr[0])) {
				summaryText1.setText(arrayStr[0]);
			}
			if (arrayStr.length > 1 && !TextUtils.isEmpty(arrayStr[1])) {
				summaryText2.setText(arrayStr[1]);
			}
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == dk_direct_act_info) {
			if (question != null) {
				DialogUtils.showInfoDialog(mActivity, question.activityText);
			}
		}
		else if (id == dk_direct_act_ok) {
			// Uses this dialog's own onClose. Unlike the faces built on BaseActFace, no link is
			// opened here.
			onClose();
		}
	}

}
