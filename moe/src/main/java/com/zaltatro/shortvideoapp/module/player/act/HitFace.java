/*
 * Shows the bonus, the question title and the text of the option matching the answer. getView
 * inflates once and wires three clickable views. showQuestion fills the texts and keeps the
 * question. onClick uses the kept question to show info or to close through the ActCallback, then
 * opens either the button link or the withdraw link when that link is non-empty.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_answer;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_answer_option;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_award_value;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_info;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_ok;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_withdraw_cash;
import static com.zaltatro.shortvideoapp.AppResources.layout.sv_direct_act_hit_face;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionOpt;

import java.util.List;

public class HitFace extends BaseActFace implements OnClickListener {
	private ActCallback actFace;
	private View rootView;
	private SVActQuestion question;
	private TextView awardValueText;
	private TextView withdrawButton;
	private TextView questionText;
	private TextView answerText;
	private TextView optionText;
	private TextView okButton;
	private View infoView;
	
	public HitFace(Context context, ActCallback actFace) {
		super(context);
		this.actFace = actFace;
	}
	
	@Override
	public View getView() {
		// Builds the view and sets the listeners only once. showQuestion writes to these fields,
		// so getView has to have run first.
		if (rootView == null) {
			rootView = inflater.inflate(sv_direct_act_hit_face, null);
			awardValueText = (TextView) rootView.findViewById(dk_direct_act_award_value);
			withdrawButton = (TextView) rootView.findViewById(dk_direct_act_withdraw_cash);
			withdrawButton.setOnClickListener(this);
			questionText = (TextView) rootView.findViewById(dk_direct_act_question);
			answerText = (TextView) rootView.findViewById(dk_direct_act_answer);
			optionText = (TextView) rootView.findViewById(dk_direct_act_answer_option);
			okButton = (TextView) rootView.findViewById(dk_direct_act_ok);
			okButton.setOnClickListener(this);
			infoView = rootView.findViewById(dk_direct_act_info);
			infoView.setOnClickListener(this);
		}
		return rootView;
	}
	
	@Override
	public void showQuestion(SVActQuestion actQuestion) {
		// Kept for onClick, which reads the activity text and both links from it.
		question = actQuestion;
		// Concatenating with an empty string turns bonus into text before it is shown.
		awardValueText.setText("" + actQuestion.bonus);
		questionText.setText(actQuestion.question.title);
		// The loop looks for the option whose code equals the answer and takes its content. The
		// options list must be non-null for the for-each loop. When no option matches, name stays
		// empty.
		String name = "";
		List<SVActQuestionOpt> list = actQuestion.question.options;
		for (SVActQuestionOpt opt : list) {
			if (TextUtils.equals(opt.option, actQuestion.answer)) {
				name = opt.content;
				break;
			}
		}
		// For answer "C" with an option C whose content is "Paris", this shows "C." and the line
		// below shows "Paris".
		optionText.setText(actQuestion.answer + ".");
		answerText.setText(name);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == dk_direct_act_info) {
			DialogUtils.showInfoDialog(context, question.activityText);
		}
		else if (id == dk_direct_act_ok) {
			// Closes first, then opens buttonLink only when it is non-empty.
			actFace.onClose();
			if (!TextUtils.isEmpty(question.buttonLink)) {
				PageRouter.openUrl(context, question.buttonLink);
			}
		}
		else if (id == dk_direct_act_withdraw_cash) {
			// Like OK, the withdraw button closes the face first, but it opens withdrawLink
			// instead, and only when that link is non-empty.
			actFace.onClose();
			if (!TextUtils.isEmpty(question.withdrawLink)) {
				PageRouter.openUrl(context, question.withdrawLink);
			}
		}
	}
}
