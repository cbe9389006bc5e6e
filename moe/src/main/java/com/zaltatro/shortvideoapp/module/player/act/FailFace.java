/*
 * Shows a question's results as one row per option. Each row has the option text, its vote count
 * and a bar whose width is that option's share of all votes. The row matching the answer gets a
 * visible label and the ff8800 bar shape. getView inflates the layout once. showQuestion fills the
 * views and keeps the question, and onClick uses the kept question to show its info text or to
 * close and open a link through the ActCallback.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import static com.zaltatro.shortvideoapp.AppResources.drawable.dk_shape_color_66aa9999_corners_10radius;
import static com.zaltatro.shortvideoapp.AppResources.drawable.dk_shape_color_ff8800_corners_10radius;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_answer_container;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_answer_content;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_answer_number;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_award_label;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_info;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_mine_question;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_ok;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_precent;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_precent_empty;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_time;
import static com.zaltatro.shortvideoapp.AppResources.layout.sv_direct_act_answer_item;
import static com.zaltatro.shortvideoapp.AppResources.layout.sv_direct_act_fail_face;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionList;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionOpt;

public class FailFace extends BaseActFace implements OnClickListener {
	/**
	 * Supplied by the creator. Its onClose runs when OK is tapped.
	 */
	private ActCallback actFace;
	private View rootView;
	/**
	 * Set by showQuestion and read by onClick.
	 */
	private SVActQuestion question;
	private TextView questionText;
	private TextView timeText;
	private TextView myAnswerText;
	private LinearLayout answerContainer;
	private TextView okButton;
	private View infoView;
	
	public FailFace(Context context, ActCallback actFace) {
		super(context);
		this.actFace = actFace;
	}
	
	@Override
	public View getView() {
		// Inflates and wires the views only on the first call. showQuestion needs these fields, so
		// getView must run first.
		if (rootView == null) {
			rootView = inflater.inflate(sv_direct_act_fail_face, null);
			questionText = (TextView) rootView.findViewById(dk_direct_act_question);
			timeText = (TextView) rootView.findViewById(dk_direct_act_question_time);
			myAnswerText = (TextView) rootView.findViewById(dk_direct_act_mine_question);
			answerContainer = (LinearLayout) rootView.findViewById(dk_direct_act_answer_container);
			okButton = (TextView) rootView.findViewById(dk_direct_act_ok);
			okButton.setOnClickListener(this);
			infoView = rootView.findViewById(dk_direct_act_info);
			infoView.setOnClickListener(this);
		}
		return rootView;
	}
	
	@Override
	public void showQuestion(SVActQuestion actQuestion) {
		question = actQuestion;
		// actQuestion.question is dereferenced without a check here and again below, so it has to
		// be present. The title and termText are set even when they are empty.
		questionText.setText(actQuestion.question.title);
		timeText.setText(actQuestion.termText);
		// When userOption is non-empty, the line shows the prefix "我的答案 " followed by it.
		// Otherwise the line is removed from layout with GONE.
		if (!TextUtils.isEmpty(actQuestion.userOption)) {
			myAnswerText.setVisibility(View.VISIBLE);
			myAnswerText.setText("我的答案 " + actQuestion.userOption);
		}
		else {
			myAnswerText.setVisibility(View.GONE);
		}
		SVActQuestionList q = actQuestion.question;
		// When options is null, the whole chart is skipped and rows from an earlier call remain.
		if (q.options != null) {
			SVActQuestionOpt opt;
			// The first pass adds up the votes so each row can get a share. For example, people
			// counts of 30, 10 and 0 give a total of 40.
			int totalNum = 0;
			for (int i = 0; i < q.options.size(); i++) {
				opt = q.options.get(i);
				totalNum += opt.people;
			}
			// Clears the old rows so that calling again does not duplicate them.
			answerContainer.removeAllViews();
			View itemView;
			TextView label;
			View precent;
			View precentEmpty;
			TextView answerContent;
			TextView answerNumber;
			LayoutParams layoutParams;
			for (int i = 0; i < q.options.size(); i++) {
				opt = q.options.get(i);
				itemView = inflater.inflate(sv_direct_act_answer_item, null);
				label = (TextView) itemView.findViewById(dk_direct_act_award_label);
				precent = itemView.findViewById(dk_direct_act_precent);
				precentEmpty = itemView.findViewById(dk_direct_act_precent_empty);
				answerContent = (TextView) itemView.findViewById(dk_direct_act_answer_content);
				answerContent.setText(opt.option + ". " + opt.content);
				answerNumber = (TextView) itemView.findViewById(dk_direct_act_answer_number);
				answerNumber.setText(opt.people + "人");
				// Only the option equal to actQuestion.answer shows the label. INVISIBLE rather
				// than GONE keeps the label's space in the other rows so that their bars line up.
				if (TextUtils.equals(actQuestion.answer, opt.option)) {
					label.setVisibility(View.VISIBLE);
					precent.setBackground(context.getResources().getDrawable(dk_shape_color_ff8800_corners_10radius));
				}
				else {
					label.setVisibility(View.INVISIBLE);
					precent.setBackground(context.getResources().getDrawable(dk_shape_color_66aa9999_corners_10radius));
				}
				// Each row is freshly inflated, so when the total is zero the bar keeps the
				// weights from the item layout and no division by zero occurs.
				if (totalNum > 0) {
					// With 30 of 40 votes, the bar gets a weight of 0.75 and its empty part gets
					// 0.25, so the two split the row 3 to 1. An option with 0 votes gets weights 0
					// and 1.
					float radio = ((float) opt.people) / ((float)totalNum) * (1.0f);
					layoutParams = (LayoutParams) precent.getLayoutParams();
					layoutParams.weight = radio;
					layoutParams = (LayoutParams) precentEmpty.getLayoutParams();
					layoutParams.weight = 1.0f - radio;
				}
				// A fresh full-width params object is used for the row inside the container. It is
				// separate from the bar params changed above.
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				answerContainer.addView(itemView, layoutParams);
			}
		}
		// The button keeps its layout text unless buttonText is non-empty.
		if (!TextUtils.isEmpty(actQuestion.buttonText)) {
			okButton.setText(actQuestion.buttonText);
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == dk_direct_act_info) {
			// Shows the activityText of the question kept by showQuestion.
			DialogUtils.showInfoDialog(context, question.activityText);
		}
		else if (id == dk_direct_act_ok) {
			// Closes first, then opens buttonLink only when it is non-empty.
			actFace.onClose();
			if (!TextUtils.isEmpty(question.buttonLink)) {
				PageRouter.openUrl(context, question.buttonLink);
			}
		}
	}
}
