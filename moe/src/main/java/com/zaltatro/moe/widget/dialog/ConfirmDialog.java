/*
 * Two-button confirmation dialog built on the dialog_logout layout. The constructor inflates and
 * binds every view, so the chained setters work right after construction, and each returns the
 * dialog. A tap on either button runs the matching listener, if one is set, and then dismisses the
 * dialog.
 */
package com.zaltatro.moe.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pixiv.dfghsa.R;

public class ConfirmDialog extends ThemedDialog implements View.OnClickListener {
	private TextView cancelButton,secondTipsView, exitButton,titleView, titleMsgView;
	protected CheckBox checkBox;
	private OnRightClickListener rightClickListener;
	private OnLeftClickListener leftClickListener;

	public interface OnRightClickListener {

		public void onRightClick();
	}

	public interface OnLeftClickListener {
		public void onLeftClick();
	}

	public ConfirmDialog(Context context) {
		super(context, R.style.dialogStyle);
		initView();
	}

	public ConfirmDialog setOnRightClickListener(OnRightClickListener onRightClick){
		this.rightClickListener = onRightClick;
		return this;
	}

	public ConfirmDialog setOnLeftClickListener(OnLeftClickListener onLeftClick){
		this.leftClickListener = onLeftClick;
		return this;
	}

	public ConfirmDialog setTitle(String tips){
		titleView.setText(tips);
		return this;
	}
	
	/**
	 * Same target as setTitle, but it accepts a CharSequence, so styled text keeps its spans.
	 */
	public ConfirmDialog setTitleText(CharSequence tips){
		titleView.setText(tips);
		return this;
	}
	
	public ConfirmDialog setCancelText(String text){
		cancelButton.setText(text);
		return this;
	}
	
	/**
	 * setConfirmText and setExitText both set the right-hand button, the one wired to the right
	 * listener.
	 */
	public ConfirmDialog setConfirmText(String text){
		exitButton.setText(text);
		return this;		
	}

	/**
	 * Hides the cancel button and the lineView divider, unlike hideCancelButton, which leaves the
	 * divider visible.
	 */
	public ConfirmDialog setSingleButton(boolean singleButton){
		cancelButton.setVisibility(View.GONE);
		findViewById(R.id.lineView).setVisibility(View.GONE);
		return this;
	}

	public ConfirmDialog setTitleMsg(String tips){
		titleMsgView.setText(tips);
		return this;
	}

	public ConfirmDialog setExitText(String text){
		exitButton.setText(text);
		return this;
	}

	public ConfirmDialog hideCancelButton(){
		cancelButton.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Runs in the constructor, before any setter; touches outside do not close the dialog, so only
	 * the buttons or the back key dismiss it.
	 */
	private void initView() {
		setContentView(R.layout.dialog_logout);
		cancelButton= (TextView) findViewById(R.id.bt_logout_dailog_cancle);
		exitButton= (TextView) findViewById(R.id.bt_logout_dailog_exit);
		titleMsgView= (TextView) findViewById(R.id.tv_title_msg);
		checkBox= (CheckBox) findViewById(R.id.check);
		secondTipsView = (TextView) findViewById(R.id.second_tips);
		cancelButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_logoutdialog_title);
		this.setCanceledOnTouchOutside(false);

		titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	public ConfirmDialog setTitleGravity(int Gravity){
		if (titleView!=null)
		titleView.setGravity(Gravity);
	 return this;}

	@Override
	public void onClick(View view) {
		// The cancel button maps to the left listener and the exit button to the right one.
		switch (view.getId()) {
		case R.id.bt_logout_dailog_cancle:
			if (leftClickListener != null) {
				leftClickListener.onLeftClick();
			}
			break;

		case R.id.bt_logout_dailog_exit:
			if (rightClickListener != null) {
				rightClickListener.onRightClick();
			}
			break;
		default:
			break;
		}

		// Runs after the listener on every click, so a listener cannot keep the dialog open.
		dismiss();
	}

}
