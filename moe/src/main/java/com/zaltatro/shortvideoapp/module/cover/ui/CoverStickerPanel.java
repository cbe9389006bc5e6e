/*
 * Drives the sticker step of cover editing: onViewClick binds the cover views and fills a
 * horizontal list with five preset text-sticker styles, and moveSticker creates a StickerView of
 * the given size, centered in the sticker container. Tapping a list item clears that view and adds
 * one TextSticker built from the chosen preset. Double-tapping a text sticker opens a
 * StickerEditDialog when the opus_cover_text_edit config value is 1, and onConfirm writes the
 * typed text back. showStickerPanel locks the view and hands its bitmap to the presenter, and
 * applySticker unlocks it. onViewClick must run before moveSticker, and moveSticker must run
 * before any call that touches stickerView.
 */
package com.zaltatro.shortvideoapp.module.cover.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.helper.FontManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.cover.adapter.StickAdapter;
import com.zaltatro.shortvideoapp.module.cover.entity.StickEntity;
import com.zaltatro.shortvideoapp.module.cover.widget.BitmapStickerIcon;
import com.zaltatro.shortvideoapp.module.cover.widget.DeleteIconEvent;
import com.zaltatro.shortvideoapp.module.cover.widget.Sticker;
import com.zaltatro.shortvideoapp.module.cover.widget.StickerEditDialog;
import com.zaltatro.shortvideoapp.module.cover.widget.StickerTouchHandler;
import com.zaltatro.shortvideoapp.module.cover.widget.StickerView;
import com.zaltatro.shortvideoapp.module.cover.widget.TextSticker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoverStickerPanel implements AdapterView.OnItemClickListener, CoverEditContract.StickerView2, StickerView.StickerListener, StickerEditDialog.OnStickerEditListener
{
	private Activity activity;
	/**
	 * Receives the rendered sticker bitmap through showThumbnail.
	 */
	private CoverEditContract.ThumbnailView presenter;

	private Dialog dialog;

	private SimpleDraweeView coverImageView;
	private RelativeLayout stickerContainer;

	/**
	 * Created by moveSticker and null until then; of the methods that use it, only applySticker
	 * checks for null.
	 */
	private StickerView stickerView;
	private SvHorizontalListView stickListView;
	private StickAdapter stickAdapter;

	/**
	 * Preset styles in list order; onItemClick uses a list position to index straight into this
	 * list.
	 */
	private List<StickEntity> stickEntities;

	/**
	 * Edit dialog, created on the first double tap and reused after that.
	 */
	private StickerEditDialog textDialog;

	public CoverStickerPanel(Activity activity, CoverEditContract.ThumbnailView presenter)
	{
		this.presenter = presenter;
		this.activity = activity;
	}

	@Override
	public void onViewClick(View view)
	{
		// Finds the cover views inside the clicked view, so moveSticker, which adds to
		// stickerContainer, depends on this having run.
		coverImageView = (SimpleDraweeView) view.findViewById(R.id.fx_short_video_cover_photo_iv);
		stickerContainer = (RelativeLayout) view.findViewById(R.id.dk_sv_cover_video_container);
		stickListView = (SvHorizontalListView) view.findViewById(R.id.dk_sv_stick_lv);
		// The presets must exist before the adapter is built from them.
		loadStickEntities();
		stickAdapter = new StickAdapter(activity, stickEntities);
		stickListView.setAdapter(stickAdapter);
		stickListView.setOnItemClickListener(this);
	}

	/**
	 * Builds the five presets in display order, each with a background drawable, default text,
	 * text size and color, mMaxTextNum, and left/top/right/bottom values that onItemClick turns
	 * into a rectangle. stickerId does not follow list order: position 0 holds stickerId 4 and
	 * position 1 holds stickerId 0, so the id cannot be used as a list index.
	 */
	private void loadStickEntities()
	{
		stickEntities = new ArrayList<>();

		StickEntity stickEntity3 = new StickEntity();
		stickEntity3.stickerId = 4;
		stickEntity3.mIconResId = R.drawable.dk_sv_cover_icon_bubble;
		stickEntity3.mBgResId = R.drawable.dk_sv_cover_stick_bubble;
		stickEntity3.mDefaultText = "盛世美颜";
		stickEntity3.mMaxTextSize = 26.0f;
		stickEntity3.mMaxTextNum = 24;
		stickEntity3.top = 13.5f;
		stickEntity3.left = 17.0f;
		stickEntity3.right = 86.0f;
		stickEntity3.bottom = 50.5f;
		stickEntity3.mDefaultTextColor = activity.getResources().getColor(R.color.dk_c_3D3D3D);
		stickEntity3.mTypeface = FontManager.getInstance(activity).getWenyueFont();

		stickEntities.add(stickEntity3);

		StickEntity stickEntity = new StickEntity();
		stickEntity.stickerId = 0;
		stickEntity.mIconResId = R.drawable.dk_sv_cover_icon_tag;
		stickEntity.mBgResId = R.drawable.dk_sv_cover_stick_tag;
		stickEntity.mDefaultText = "看这里";
		stickEntity.mMaxTextSize = 22.0f;
		stickEntity.mMaxTextNum = 20;
		stickEntity.top = 7.5f;
		stickEntity.left = 7.0f;
		stickEntity.right = 107.0f;
		stickEntity.bottom = 32.5f;
		stickEntity.mDefaultTextColor = activity.getResources().getColor(R.color.dk_white);
		stickEntity.mTypeface = FontManager.getInstance(activity).getWenyueFont();

		stickEntities.add(stickEntity);

		StickEntity stickEntity5 = new StickEntity();
		stickEntity5.stickerId = 1;
		stickEntity5.mIconResId = R.drawable.dk_sv_cover_icon_music;
		stickEntity5.mBgResId = R.drawable.dk_sv_cover_stick_music;
		stickEntity5.mDefaultText = "用示例应用记录音乐故事";
		stickEntity5.mMaxTextSize = 18.0f;
		stickEntity5.mMaxTextNum = 20;
		stickEntity5.top = 9.5f;
		stickEntity5.left = 8.0f;
		stickEntity5.right = 111.5f;
		stickEntity5.bottom = 31.5f;
		stickEntity5.mDefaultTextColor = activity.getResources().getColor(R.color.dk_c_7A6DFF);
		stickEntity5.mTypeface = FontManager.getInstance(activity).getWenyueFont();

		stickEntities.add(stickEntity5);

		StickEntity stickEntity1 = new StickEntity();
		stickEntity1.stickerId = 2;
		stickEntity1.mIconResId = R.drawable.dk_sv_cover_icon_simple;
		stickEntity1.mBgResId = R.drawable.dk_sv_cover_stick_simple;
		stickEntity1.mDefaultText = "这是一首简单的歌";
		stickEntity1.mMaxTextSize = 18.0f;
		stickEntity1.mMaxTextNum = 10;
		stickEntity1.top = 30.0f;
		stickEntity1.left = 10.5f;
		stickEntity1.right = 105.5f;
		stickEntity1.bottom = 48.0f;
		stickEntity1.mDefaultTextColor = activity.getResources().getColor(R.color.dk_white);
		stickEntity1.mTypeface = FontManager.getInstance(activity).getWenyueFont();

		stickEntities.add(stickEntity1);

		StickEntity stickEntity2 = new StickEntity();
		stickEntity2.stickerId = 3;
		stickEntity2.mIconResId = R.drawable.dk_sv_cover_icon_pickme;
		stickEntity2.mBgResId = R.drawable.dk_sv_cover_stick_pickme;
		stickEntity2.mDefaultText = "Pick me up";
		stickEntity2.mMaxTextSize = 35.0f;
		stickEntity2.mMaxTextNum = 21;
		stickEntity2.top = 5.0f;
		stickEntity2.left = 39.0f;
		stickEntity2.right = 112.0f;
		stickEntity2.bottom = 48.0f;
		stickEntity2.mDefaultTextColor = activity.getResources().getColor(R.color.dk_white);
		stickEntity2.mTypeface = FontManager.getInstance(activity).getWenyueFont();

		stickEntities.add(stickEntity2);
	}

	@Override
	public void moveSticker(int width, int height)
	{
		stickerView = new StickerView(activity);

		// MATCH_PARENT is only a starting value; width and height overwrite it so the sticker view
		// gets exactly the passed size, centered in the container.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = width;
		params.height = height;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		stickerContainer.addView(stickerView, params);

		// Icons and the listener are attached only after the view exists, because setupStickerView
		// works on stickerView.
		setupStickerView();
	}

	@Override
	public void applySticker()
	{
		// Does nothing if moveSticker has not yet created the view.
		if(stickerView != null){
			stickerView.setLocked(false);
		}
	}

	@Override
	public void hideStickerPanel()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	@Override
	public void showStickerPanel()
	{
		// Locks the view before createBitmap builds the snapshot for presenter.showThumbnail;
		// applySticker is the call that unlocks it again.
		stickerView.setLocked(true);
		presenter.showThumbnail(stickerView.createBitmap());
	}

	@Override
	public Sticker getSticker()
	{
		// Delegates to the view, so moveSticker must have run first.
		return stickerView.getCurrentSticker();
	}

	private void setupStickerView()
	{
		// When touched, the delete icon runs DeleteIconEvent and the resize icon runs
		// StickerTouchHandler; the two are given different gravity values.
		BitmapStickerIcon deleteIcon = new BitmapStickerIcon(activity.getResources().getDrawable(R.drawable.dk_cover_label_icon_delete_44x44), 0);
		deleteIcon.setIconEvent(new DeleteIconEvent());

		BitmapStickerIcon zoomIcon = new BitmapStickerIcon(activity.getResources().getDrawable(R.drawable.dk_cover_label_icon_size_44x44), 3);
		zoomIcon.setIconEvent(new StickerTouchHandler());

		stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
		// The view gets a transparent background, is unlocked and constrained, and then this panel
		// registers as its listener for sticker gestures.
		stickerView.setBackgroundColor(activity.getResources().getColor(R.color.dk_transparent));
		stickerView.setLocked(false);
		stickerView.setConstrained(true);

		stickerView.setStickerListener(this);
	}

	/**
	 * Only onStickerDoubleTap does any work; this callback and the other gesture callbacks below
	 * are empty.
	 */
	@Override
	public void onStickerTouchDown(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onStickerDoubleTap(@NonNull Sticker sticker)
	{
		// Editing needs both conditions: the sticker must be a TextSticker, and DKConfigHelper
		// must return 1 for opus_cover_text_edit, with 0 passed as the default.
		if (sticker instanceof TextSticker && DKConfigHelper.getInt("opus_cover_text_edit", 0) == 1)
		{
			showTextEditor(sticker);
		}
	}

	@Override
	public void onStickerMoveStart(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onStickerMoveEnd(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onStickerZoom(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onStickerRotate(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onStickerFlip(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onStickerDelete(@NonNull Sticker sticker)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clears first, so each tap leaves only the newly chosen preset on the view instead of
		// stacking stickers.
		stickerView.removeAllStickers();

		// position indexes stickEntities directly, matching the adapter built from the same list.
		StickEntity stickEntity= stickEntities.get(position);

		TextSticker textSticker = new TextSticker(activity);
		textSticker.setText(stickEntity.mDefaultText);
		textSticker.setTextColor(stickEntity.mDefaultTextColor);
		// The preset's left, top, right and bottom pass through DisplayUtils.dip2px; for the first
		// preset that is 17, 13.5, 86 and 50.5. The resulting Rect goes to setDrawable together
		// with the background drawable.
		Rect rectF = new Rect(DisplayUtils.dip2px(activity, stickEntity.left), DisplayUtils.dip2px(activity, stickEntity.top), DisplayUtils.dip2px(activity, stickEntity.right), DisplayUtils.dip2px(activity, stickEntity.bottom));
		Drawable drawable = activity.getResources().getDrawable(stickEntity.mBgResId);
		textSticker.setDrawable(drawable, rectF);
		textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
		textSticker.setTypeface(stickEntity.mTypeface);
		// mMaxTextSize is the starting size before fitText runs, after text, typeface, alignment
		// and drawable are already set.
		textSticker.setTextSize(stickEntity.mMaxTextSize);
		// The tag links the sticker back to its preset entry.
		textSticker.setTag(stickEntity);
		textSticker.fitText();

		stickerView.addSticker(textSticker);
	}

	private void showTextEditor(Sticker sticker)
	{
		// Created once; the listener is set only at creation, so later shows reuse both.
		if (textDialog == null)
		{
			textDialog = new StickerEditDialog(activity);
			textDialog.setEditListener(this);
		}
		// The cast holds because onStickerDoubleTap, the only caller here, checks for TextSticker
		// first.
		textDialog.showSticker((TextSticker) sticker);
	}

	@Override
	public void onConfirm(Sticker sticker)
	{
		// Reads the dialog's input field rather than the sticker: empty input shows a toast and
		// leaves the dialog open, and any other input is applied before the dialog closes.
		if (TextUtils.isEmpty(textDialog.getInputEdit().getText())) {
			CustomToast.makeToast(activity, "请输入内容");
		} else {
			// A sticker that is not a TextSticker is left unchanged, but the dialog still closes.
			if (sticker instanceof TextSticker) {
				((TextSticker) sticker).setText(textDialog.getInputEdit().getText().toString());
				((TextSticker) sticker).fitText();
				// After fitText, replace puts the updated sticker back into the view and
				// invalidate redraws it.
				stickerView.replace(sticker);
				stickerView.invalidate();
			}
			textDialog.dismiss();
		}
	}

}
