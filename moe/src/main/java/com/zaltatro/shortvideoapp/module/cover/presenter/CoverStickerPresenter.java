/*
 * Turns the chosen cover into files on the recording session. When a sticker bitmap arrives, it
 * captures the video frame at the selected start time, overlays the sticker scaled to the frame
 * width, and writes both that composite and the bare sticker layer to temporary cover paths. The
 * work runs through TaskRunner and is guarded by CoverState's generating flag, so a request made
 * while one is still running is ignored. On success the session gets the cover text, sticker id
 * and start time, recording starts, and the activity finishes. Otherwise event 7 is sent and the
 * sticker panel is restored.
 */
package com.zaltatro.shortvideoapp.module.cover.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.shortvideo.async.AsyncCallable;
import com.zaltatro.fanxing.shortvideo.async.LoadCondition;
import com.zaltatro.fanxing.shortvideo.async.ResultCallback;
import com.zaltatro.fanxing.shortvideo.async.TaskRunner;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.upload.ImageUtils;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.cover.entity.StickEntity;
import com.zaltatro.shortvideoapp.module.cover.state.CoverState;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverEditContract;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverStickerPanel;
import com.zaltatro.shortvideoapp.module.cover.widget.Sticker;
import com.zaltatro.shortvideoapp.module.cover.widget.TextSticker;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoverStickerPresenter extends BasePresenter implements
		CoverEditContract.ThumbnailView {
	private CoverState model;
	private CoverEditContract.StickerView2 view;

	public CoverStickerPresenter(Facade facade) {
		super(facade);
	}

	@Override
	public void onCreate2() {
		super.onCreate2();
		view = new CoverStickerPanel(facade.getActivity(), this);
		model = facade.getService(CoverState.class);
	}

	@Override
	public void showThumbnail(final Bitmap finalCover) {
		// A null bitmap, or a composition already in progress, makes this call do nothing.
		if (finalCover != null && !model.isGenerating()) {
			applyStickerAsync(finalCover);
		}
	}

	private void applyStickerAsync(final Bitmap sticker) {
		// The flag is set before the task is queued so a repeat call is rejected at once; every
		// result path clears it again.
		model.setGenerating(true);
		TaskRunner.runAsyncIfHost(new LoadCondition() {
            @Override
            public boolean canRun() {
                // If the host activity is gone, the task does not run.
                return !isActivityGone();
            }
        }, new AsyncCallable() {
            public Boolean doCompose() {
                if (composeCover(model.getStartTime(), sticker)) {
                    return true;
                }
                return false;
            }
            @Override
            public Object call() {
                return doCompose();
            }
        }, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                model.setGenerating(false);
                view.hideStickerPanel();
                if (result) {
                    // The sticker details come from the panel's current sticker, not from the
                    // composed bitmap. When the panel has no sticker, the text is cleared and the
                    // id is set to -1.
                    Sticker sticker = view.getSticker();
                    if (sticker != null) {
                        model.getSession()
                                .setCoverText(((TextSticker) sticker).getText());
                        Object obj = sticker.getTag();
                        if (obj instanceof StickEntity) {
                            StickEntity bean = (StickEntity) obj;
                            model.getSession().mStackerId = bean.stickerId;
                        }
                    } else {
                        model.getSession().setCoverText(null);
                        model.getSession().mStackerId = -1;
                    }
                    // The start time is copied from CoverState so the session keeps the frame time
                    // the cover was taken from.
                    model.getSession().mCoverStartTime = model.getStartTime();
                    RecordSessionManager.getInstance()
                            .startRecording();
                    // Event 6 is sent before the activity finishes, which closes the cover editor.
                    facade.dispatchEvent(6, null);
                    facade.getActivity().finish();
                } else {
                    // On failure the screen goes back to editing: event 7 makes CoverEditPresenter
                    // restart progress updates, and the sticker is applied again.
                    facade.dispatchEvent(7, null);
                    view.hideStickerPanel();
                    view.applySticker();
                    model.setGenerating(false);
                }
            }
            @Override
            public void onEmpty() {
                facade.dispatchEvent(7, null);
                view.hideStickerPanel();
                view.applySticker();
                model.setGenerating(false);
            }
        });
	}

	// Writes the video frame at startTime overlaid with the sticker as the cover image
	private boolean composeCover(final long startTime, final Bitmap sticker) {
		try {
			RecordSession session = model.getSession();
			// Any exception while capturing, scaling or overlaying falls to the outer catch, and
			// the method returns false.
			Bitmap frame = ImageUtils.captureVideoFrame(session.getMergePath(),
					startTime);
			Bitmap st = ImageUtils.scaleToWidth(sticker, frame.getWidth());
			Bitmap bitmap = ImageUtils.overlay(frame, st);
			String coverPath = session.generateTempCoverPath();
			FileOutputStream fos = null;
			ByteArrayOutputStream stream = null;
			try {
				fos = new FileOutputStream(coverPath);
				// The compressed bytes are held in memory first and then written to the file in a
				// single writeTo call.
				stream = ImageUtils.compressBitmap(bitmap, 153600, 90);
				stream.writeTo(fos);
				stream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Errors while closing are swallowed, so they do not turn a written cover into a
				// failure.
				try {
					if (fos != null)
						fos.close();
					if (stream != null)
						stream.close();
				} catch (Exception ex) {
				}
			}
			// The cover path is stored on the session only after the layer file is also written,
			// so this code sets it only when both files exist.
			if (saveLayer(sticker)) {
				model.getSession().setVideoCover(coverPath);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private Boolean saveLayer(final Bitmap layerBitmap) {
		RecordSession session = model.getSession();
		// The layer gets its own temporary path. The sticker alone, without the frame, is written
		// there as PNG at quality 100.
		String fileName = session.generateTempCoverPath();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			layerBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					// Returning from finally makes a close failure report false even after a
					// successful write, and mCoverLayerPath is then left unset.
					return false;
				}
			}
		}
		session.mCoverLayerPath = fileName;
		return true;
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		this.view.onViewClick(v);
	}

	@Override
	public void onEvent(int eventId, Bundle bundle) {
		super.onEvent(eventId, bundle);
		switch (eventId) {
		case 5:
			// Event 5 also pauses the video in CoverEditPresenter, so the panel opens while
			// playback is paused.
			view.showStickerPanel();
			break;
		case 4:
			if (bundle != null) {
				// Event 4 carries the player's [width, height] from CoverEditPresenter.setSize; an
				// array of any other length is ignored.
				int[] wh = bundle.getIntArray("extra_key_int_array");
				if (wh != null && wh.length == 2) {
					view.moveSticker(wh[0], wh[1]);
				}
			}
			break;
		default:
			break;
		}
	}
}
