/*
 * Renders one multiple-choice question inside the activity panel and submits the chosen option.
 * getView inflates the layout once, and showQuestion needs those views, so getView must run first,
 * as ActPanel.showFace does. showQuestion builds one row per option; clicking a row runs
 * selectOption, which highlights that row, records its option value and gives the OK button its
 * active style. The OK click checks the network and that a choice was made, then submitAnswer
 * sends the question id and option through ChooseQuestionProtocol. On success it stores the
 * server's text on the question and dispatches event 122 with it through the facade.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.SVActChooseResult;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionList;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestionOpt;
import com.zaltatro.shortvideoapp.module.player.entity.SVPendantResult;
import com.zaltatro.shortvideoapp.module.player.protocol.ChooseQuestionProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

/**
 * 答题
 */
public class QuestionFace extends BaseActFace implements View.OnClickListener {

	/**
	 * Built in getView; showQuestion, selectOption and dismissQuestion all use its child views.
	 */
	private View rootView;
	private TextView questionTitle;
	private TextView summaryText;
	private LinearLayout optionContainer;
	private TextView okButton;
	private View infoView;

	/**
	 * Used after a successful submit to dispatch the result event and to fetch PlayerStateApi for
	 * statistics.
	 */
	private Facade appFacade;
	private SVActQuestion question;
	/**
	 * Gates submission: set by selectOption and cleared by dismissQuestion.
	 */
	private boolean answerSelected = false;
	private ActCallback callback;

	public QuestionFace(Context context, Facade appFacade, ActCallback callback) {
		super(context);

		this.appFacade = appFacade;
		this.callback = callback;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			rootView = inflater.inflate(AppResources.LayoutRes2.sv_direct_act_question_face, null);

			questionTitle = (TextView) rootView.findViewById(AppResources.IdRes2.dk_direct_act_question);
			summaryText = (TextView) rootView.findViewById(AppResources.IdRes2.dk_direct_act_question_summary);
			optionContainer = (LinearLayout) rootView.findViewById(AppResources.IdRes2.dk_direct_act_question_container);

			okButton = (TextView) rootView.findViewById(AppResources.IdRes2.dk_direct_act_ok);
			okButton.setOnClickListener(this);

			infoView = rootView.findViewById(AppResources.IdRes2.dk_direct_act_info);
			infoView.setOnClickListener(this);

		}

		return rootView;
	}

	@Override
	public void showQuestion(SVActQuestion question) {
		this.question = question;

		SVActQuestionList questionList = question.question;
		// Rows from an earlier question are removed first, so they do not pile up when the same
		// face is reused.
		optionContainer.removeAllViews();
		if (questionList != null) {
			// An empty title keeps whatever text the view already had instead of blanking it; the
			// summary below works the same way.
			if (!TextUtils.isEmpty(questionList.title)) {
				questionTitle.setText(questionList.title);
			}

			if (questionList.options != null) {
				for (int i = 0; i < questionList.options.size(); i++) {
					SVActQuestionOpt opt = questionList.options.get(i);
					// Rows are added in option order, so a row's index in optionContainer equals
					// its index in options, which selectOption relies on.
					View child = inflater.inflate(AppResources.LayoutRes2.sv_direct_act_question_item, null);

					TextView questionId = (TextView) child.findViewById(AppResources.IdRes2.dk_direct_act_question_item_id);
					questionId.setText(opt.option);
					TextView questionContent = (TextView) child.findViewById(AppResources.IdRes2.dk_direct_act_question_item_content);
					questionContent.setText(opt.content);

					child.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							selectOption(v);
						}
					});

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// A 13 dp gap above each row, converted to pixels for the current screen
					// density.
					layoutParams.topMargin = DisplayUtils.dip2px(context, 13.0F);
					optionContainer.addView(child, layoutParams);
				}
			}
		}

		if (!TextUtils.isEmpty(question.text)) {
			summaryText.setText(question.text);
		}
	}

	/**
	 * Restores the dimmed OK button style; selectedOption keeps its old value, but with
	 * answerSelected false no submission goes out until a row is picked again.
	 */
	@Override
	public void dismissQuestion() {
		super.dismissQuestion();
		okButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_4c440000));
		Drawable drawable = context.getResources().getDrawable(AppResources.Drawable2.dk_shape_color_4cffdd22_corners_20radius);
		okButton.setBackground(drawable);
		answerSelected = false;
	}

	/**
	 * Walks every row, highlighting the clicked one and greying the rest; the clicked row's index
	 * picks the option, so clicking the third row gives i = 2 and selectedOption =
	 * options.get(2).option.
	 */
	private void selectOption(View v) {
		int childCount = optionContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = optionContainer.getChildAt(i);
			TextView questionId = (TextView) child.findViewById(AppResources.IdRes2.dk_direct_act_question_item_id);

			if (child == v) {
				questionId.setTextColor(context.getResources().getColor(AppResources.ColorRes2.fx_white));
				Drawable drawable = context.getResources().getDrawable(AppResources.Drawable2.dk_shape_color_ff8800_corners_40radius);
				questionId.setBackground(drawable);

				selectedOption = question.question.options.get(i).option;
			} else {
				questionId.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_220000));
				Drawable drawable = context.getResources().getDrawable(AppResources.Drawable2.dk_shape_color_ebebeb_corners_40radius);
				questionId.setBackground(drawable);
			}

			// Set inside the loop, which always runs at least once because the click comes from a
			// row in this container.
			answerSelected = true;
		}

		// Switches the OK button to the active style, replacing the dimmed one that
		// dismissQuestion sets.
		okButton.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_440000));
		Drawable drawable = context.getResources().getDrawable(AppResources.Drawable2.dk_shape_color_ffdd22_corners_20radius);
		okButton.setBackground(drawable);
	}

	private String selectedOption = "";

	@Override
	public void onClick(View v) {
		// The info view opens a dialog with the question's activityText; the OK button tries to
		// submit.
		int i = v.getId();
		if (i == AppResources.IdRes2.dk_direct_act_info) {
			DialogUtils.showInfoDialog(context, question.activityText);
		} else if (i == AppResources.IdRes2.dk_direct_act_ok) {
			// The network check comes before the selection check, so an offline user sees the
			// network toast even without a choice.
			if (!NetworkUtils.isNetworkConnected(context)) {
				CustomToast.makeToast(context, context.getResources().getString(AppResources.StringRes2.fx_network_error_off));
				return;
			}
			if (answerSelected) {
				submitAnswer();
			} else {
				CustomToast.makeTextToastWithDuration(context, "请先选择答案", Toast.LENGTH_SHORT);
			}
		}

	}

	private void submitAnswer() {
		ChooseQuestionProtocol chooseProtocol = new ChooseQuestionProtocol(context);

		chooseProtocol.chooseQuestion("" + question.questionId, selectedOption, new CacheableProtocol.TypedObjectHandler<SVActChooseResult>() {

			@Override
			public void onResult(SVActChooseResult result) {
				// The server's text is saved on the question before it is put into the bundle, so
				// receivers of event 122 get it along with the question.
				question.commitSuccessStr = result.text;

				Bundle bundle = new Bundle();
				bundle.putParcelable("extra_key_object", question);
				appFacade.dispatchEvent(122, bundle);
				PlayerStateApi cacheService = appFacade.getService(PlayerStateApi.class);
				SVPendantResult currentPendantResult = cacheService.getCurrentPendantResult();
				if (currentPendantResult != null) {
					String id = currentPendantResult.pendantId + "-" + UserSession.getUserId();
					EventReporter.onEventWithTwoParams("dk_player_pandent_submit", cacheService.getCurrentOpusId(), id);
				}
			}

			@Override
			public void onNoNetwork() {
				// No network goes through the error path with code -1 and a fixed message, so the
				// user sees the same kind of toast.
				onError(-1, "当前没有网络,请检查网络设置");
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				// An empty server message is replaced with a generic failure text so the toast is
				// never blank.
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = "操作失败";
				}
				CustomToast.makeToast(context, errorMessage);
			}
		});
	}
}
