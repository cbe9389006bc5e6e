/*
 * Base class for question faces. It keeps the Context and a LayoutInflater taken from it for
 * subclasses to use. Its ActQuestionView methods do nothing, and getView returns null until a
 * subclass overrides it.
 */
package com.zaltatro.shortvideoapp.module.player.act;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerUiContracts.ActQuestionView;

public class BaseActFace implements ActQuestionView {
	protected LayoutInflater inflater;
	protected Context context;
	
	public BaseActFace(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public View getView() {
		return null;
	}

	@Override
	public void showQuestion(SVActQuestion actQuestion) {
	
	}

	@Override
	public void dismissQuestion() {
		
	}

	@Override
	public void onViewClick(View v) {

	}
}
