/*
 * Shows a finished question in a view that the host takes from getView and fills with
 * showQuestion. getView inflates the layout once and caches its child views. showQuestion copies
 * the question's texts into those views, rebuilds one row per option and picks the state image. It
 * also keeps the question so that onClick can later read its info text and link. Closing goes
 * through the ActCallback passed to the constructor, so whoever created the face decides what
 * closing means.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import static com.zaltatro.shortvideoapp.AppResources.color.dk_c_220000;
import static com.zaltatro.shortvideoapp.AppResources.color.fx_white;
import static com.zaltatro.shortvideoapp.AppResources.drawable.dk_pub_answer_img_dkj_102x82;
import static com.zaltatro.shortvideoapp.AppResources.drawable.dk_pub_answer_img_seal;
import static com.zaltatro.shortvideoapp.AppResources.drawable.dk_shape_color_ebebeb_corners_40radius;
import static com.zaltatro.shortvideoapp.AppResources.drawable.dk_shape_color_ff8800_corners_40radius;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_info;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_ok;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_announce_time;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_container;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_item_content;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_item_id;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_question_summary;
import static com.zaltatro.shortvideoapp.AppResources.id.dk_direct_act_state_img;
import static com.zaltatro.shortvideoapp.AppResources.layout.sv_direct_act_answer_complete_face;
import static com.zaltatro.shortvideoapp.AppResources.layout.sv_direct_act_question_item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionList;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionOpt;

/**
 * 答题完成状态
 *
 */
public class AnswerCompleteFace extends BaseActFace implements OnClickListener {
	/**
	 * Supplied by the creator. Only its onClose is used, when the OK button is tapped.
	 */
	private ActCallback actFace;
	private View rootView;
	/**
	 * The last question passed to showQuestion. onClick reads its activityText and buttonLink.
	 */
	private SVActQuestion question;
	private TextView questionText;
	private TextView summaryText;
	private TextView announceTimeText;
	private LinearLayout optionContainer;
	private TextView okButton;
	private View infoView;
	private ImageView stateImage;
	
	public AnswerCompleteFace(Context context, ActCallback actFace) {
		super(context);
		this.actFace = actFace;
	}
	
	@Override
	public View getView() {
		// Inflates and looks up the views only on the first call, and later calls return the same
		// root. This keeps the click listeners from being set twice. The view fields are assigned
		// only here, so getView has to run before showQuestion.
		if (rootView == null) {
			// No parent is given, so the layout params of rootView come from whatever container
			// the host adds it to.
			rootView = inflater.inflate(sv_direct_act_answer_complete_face, null);
			questionText = (TextView) rootView.findViewById(dk_direct_act_question);
			summaryText = (TextView) rootView.findViewById(dk_direct_act_question_summary);
			stateImage = (ImageView) rootView.findViewById(dk_direct_act_state_img);
			announceTimeText = (TextView) rootView.findViewById(dk_direct_act_question_announce_time);
			optionContainer = (LinearLayout) rootView.findViewById(dk_direct_act_question_container);
			okButton = (TextView) rootView.findViewById(dk_direct_act_ok);
			okButton.setOnClickListener(this);
			infoView = rootView.findViewById(dk_direct_act_info);
			infoView.setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void showQuestion(SVActQuestion actQuestion) {
		// Kept for onClick, which uses this question's info text and links.
		question = actQuestion;
		SVActQuestionList q = actQuestion.question;
		if (q != null) {
			// An empty title leaves the text that was already in the view, either the layout's own
			// text or the previous question's title.
			if (!TextUtils.isEmpty(q.title)) {
				questionText.setText(q.title);
			}
			if (q.options != null) {
				// Old rows are cleared first so that repeated calls do not stack option rows. When
				// options is null this block is skipped, and rows from an earlier call stay in
				// place.
				optionContainer.removeAllViews();
				SVActQuestionOpt opt;
				View itemView;
				TextView label;
				TextView contentLabel;
				LayoutParams layoutParams;
				for (int i = 0; i < q.options.size(); i++) {
					opt = q.options.get(i);
					itemView = inflater.inflate(sv_direct_act_question_item, null);
					label = (TextView) itemView.findViewById(dk_direct_act_question_item_id);
					label.setText(opt.option);
					contentLabel = (TextView) itemView.findViewById(dk_direct_act_question_item_content);
					contentLabel.setText(opt.content);
					// Highlights the row whose option equals the user's choice. For example, with
					// userOption "B" and options A, B and C, only B gets the fx_white text and the
					// ff8800 shape, and A and C get the plain colours. TextUtils.equals is also
					// true when both values are null.
					if (TextUtils.equals(opt.option, actQuestion.userOption)) {
						label.setTextColor(context.getResources().getColor(fx_white));
						label.setBackground(context.getResources().getDrawable(dk_shape_color_ff8800_corners_40radius));
					}
					else {
						label.setTextColor(context.getResources().getColor(dk_c_220000));
						label.setBackground(context.getResources().getDrawable(dk_shape_color_ebebeb_corners_40radius));
					}
					// Every row is dimmed to 30% opacity, including the highlighted one.
					itemView.setAlpha(0.3f);
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// DisplayUtils converts 13 dp to pixels for the current screen. The margin
					// applies to the first row as well, so there is a gap above it.
					layoutParams.topMargin = DisplayUtils.dip2px(context, 13.0f);
					optionContainer.addView(itemView, layoutParams);
				}
			}
		}
		// Each of these three texts is overwritten only when the new value is non-empty. Otherwise
		// the previous text stays.
		if (!TextUtils.isEmpty(actQuestion.text)) {
			summaryText.setText(actQuestion.text);
		}
		if (!TextUtils.isEmpty(actQuestion.publishTimeText)) {
			announceTimeText.setText(actQuestion.publishTimeText);
		}
		if (!TextUtils.isEmpty(actQuestion.buttonText)) {
			okButton.setText(actQuestion.buttonText);
		}
		// A status of 2 shows the seal image and 5 shows the other image. Any other status leaves
		// whatever image the view already had.
		if (actQuestion.status == 2) {
			stateImage.setImageResource(dk_pub_answer_img_seal);
		}
		else if (actQuestion.status == 5) {
			stateImage.setImageResource(dk_pub_answer_img_dkj_102x82);
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Opens a dialog with the activityText of the question kept by showQuestion.
		if (id == dk_direct_act_info) {
			DialogUtils.showInfoDialog(context, question.activityText);
		}
		else if (id == dk_direct_act_ok) {
			// The face is closed through the callback first. The link opens only when buttonLink
			// is non-empty, so an empty link just closes.
			actFace.onClose();
			if (!TextUtils.isEmpty(question.buttonLink)) {
				PageRouter.openUrl(context, question.buttonLink);
			}
		}
	}
}
