/*
 * A FrameLayout that inflates a fixed layout into itself and keeps a reference to the floating
 * image inside it, attaching a click listener to that image. Both constructors run the same setup.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.shortvideoapp.AppResources;

public class PkMatchFloatingButton extends FrameLayout{

	private ImageView floatingImage;
	private Context context;
	
	public PkMatchFloatingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PkMatchFloatingButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated views as direct children, so findViewById
		// on this view finds the image right afterwards.
		inflater.inflate(AppResources.LayoutRes2.fx_pk_head_floating_but_layout,this);
		floatingImage = (ImageView) findViewById(AppResources.IdRes2.fx_imgv_pk_floating);
		
		floatingImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
}
