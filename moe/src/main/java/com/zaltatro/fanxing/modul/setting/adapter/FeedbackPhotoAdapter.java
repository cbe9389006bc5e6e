/*
 * Shows up to four feedback photos in a fixed row of four square slots. The constructor sizes each
 * slot from the screen width, and the holder applies that size when it is created. Each bind picks
 * one of three looks: a filled photo with a remove button and retry overlay, an add tile in the
 * first free slot, or a hidden slot. Clicks on a slot or its remove button go to the
 * PhotoItemListener with the holder's current adapter position.
 */
package com.zaltatro.fanxing.modul.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.modul.setting.entity.FeedbackPhotoInfo;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPhotoAdapter extends RecyclerView.Adapter<FeedbackPhotoAdapter.PhotoViewHolder> {

	public interface PhotoItemListener {
		void onPhotoClicked(FeedbackPhotoInfo info, int position);
		void onRemoveClicked(FeedbackPhotoInfo info, int position);
	}

	private List<FeedbackPhotoInfo> photos = new ArrayList<>();
	private PhotoItemListener photoListener;
    private int itemSize;

	public FeedbackPhotoAdapter(Context context) {
		// Screen width minus three 8dp gaps and two 15dp side margins, divided by four. For
		// example, if dp2px gives 24 and 45 on a 1080px screen, (1080 − 162) / 4 = 229.5, which
		// the cast truncates to 229px.
		int screenWidth = DisplayUtils.getScreenWidth(context),
				paddings = DisplayUtils.dp2px(context, 8.0F) * 3 + DisplayUtils.dp2px(context, 15.0F) * 2;
        itemSize = (int) ((screenWidth - paddings) / 4f);
    }

	public void setPhotoListener(PhotoItemListener photoListener) {
		this.photoListener = photoListener;
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
	}

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
		PhotoViewHolder photoHolder = new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dk_feedback_photo_item, parent, false));
        photoHolder.setImageSize(itemSize);
        return photoHolder;
    }

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position) {
		bindPhoto(holder, position);
	}

	public void bindPhoto(PhotoViewHolder holder, int position) {
		// Slots past the end of the list bind with null info, which the holder shows as the add
		// tile or hides.
		FeedbackPhotoInfo photoInfo = null;
		if (position >= 0 && position < photos.size()) {
			photoInfo = photos.get(position);
		}
		holder.setListener(photoListener);
		holder.bindPhoto(photoInfo, position);
	}

	@Override
	public int getItemCount() {
		// Always four slots whatever the list size; entries beyond the fourth are never shown, and
		// with four photos there is no add tile.
		return 4;
	}

	public void setPhotos(List<FeedbackPhotoInfo> photos) {
		// The entries are copied into the adapter's own list, so later changes to the caller's
		// list do not show up until setPhotos is called again.
		this.photos.clear();
		if (photos != null) {
			this.photos.addAll(photos);
		}
		notifyDataSetChanged();
	}

	public class PhotoViewHolder extends RecyclerView.ViewHolder {

		private View photoLayout;
		private SVFrescoImageView photoImage;
		private SVFrescoImageView removeIcon;
		private View retryView;
		private PhotoItemListener listener;
		private int defaultRightMargin;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			photoLayout = itemView.findViewById(R.id.dk_feedback_photo_layout);
			photoImage = (SVFrescoImageView) itemView.findViewById(R.id.dk_feedback_photo_iv);
			removeIcon = (SVFrescoImageView) itemView.findViewById(R.id.dk_feedback_remove_iv);
			retryView = itemView.findViewById(R.id.dk_feedback_upload_retry_view);
			// Kept so that a slot whose margin was zeroed as the last one gets its gap back when
			// it is rebound at another position.
			defaultRightMargin = ((ViewGroup.MarginLayoutParams) photoLayout.getLayoutParams()).rightMargin;
		}

        public void setImageSize(int imgSize) {
            photoLayout.getLayoutParams().height = imgSize;
            photoLayout.getLayoutParams().width = imgSize;
            removeIcon.setImageResource(R.drawable.dk_pub_label_icon_delete01_36x36);
        }

		public PhotoItemListener getListener() {
			return listener;
		}

		public void setListener(PhotoItemListener listener) {
			this.listener = listener;
		}

		public void bindPhoto(final FeedbackPhotoInfo photoInfo, final int position) {
			photoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getListener() != null) {
						// getAdapterPosition is read at click time, so it follows later inserts or
						// removals rather than the position captured at bind.
						getListener().onPhotoClicked(photoInfo, getAdapterPosition());
					}
				}
			});

			removeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getListener() != null) {
						getListener().onRemoveClicked(photoInfo, getAdapterPosition());
					}
				}
			});

			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)photoLayout.getLayoutParams();
			// The last of the four slots gets no right margin, so the row ends flush with the side
			// padding.
			if (position == getItemCount() - 1) {
				layoutParams.rightMargin = 0;
			} else {
				layoutParams.rightMargin = defaultRightMargin;
			}

			// A photo counts only if it has a local URI or a bitmap that is not recycled; an entry
			// inside the list with neither falls through to the hidden branch.
			if (photoInfo != null  && (photoInfo.getLocalUri() != null || (photoInfo.getBitmap() != null && !photoInfo.getBitmap().isRecycled() ))) {
				photoLayout.setVisibility(View.VISIBLE);
				photoLayout.setBackgroundResource(R.color.fx_white);
				photoImage.setVisibility(View.VISIBLE);
				// A live bitmap takes precedence over the URI; the URI is decoded at 200×200 with
				// a placeholder shown meanwhile.
				if (photoInfo.getBitmap() != null && !photoInfo.getBitmap().isRecycled()) {
					photoImage.setImageBitmap(photoInfo.getBitmap());
				} else {
					DraweeLoader.with(photoImage).setUri(photoInfo.getLocalUri()).setResize(200, 200)
                            .setPlaceholderRes(R.drawable.dk_shape_dark_corners_4radius)
                            .show();
				}
				removeIcon.setVisibility(View.VISIBLE);
				// upload status 0: the upload failed, offer a retry
				if (photoInfo.getUploadStatus() == 0) {
					// The retry flag is written back into the model here, so it reflects the
					// upload status as of the last bind.
					photoInfo.setRetry(true);
					retryView.setVisibility(View.VISIBLE);
				} else {
					photoInfo.setRetry(false);
					retryView.setVisibility(View.GONE);
				}
			}
			else if (position == photos.size()) {
                photoLayout.setVisibility(View.VISIBLE);
				photoLayout.setBackgroundResource(R.drawable.dk_pub_label_icon_add_162x162);
				photoImage.setVisibility(View.GONE);
				removeIcon.setVisibility(View.GONE);
				retryView.setVisibility(View.GONE);
			} else {
				photoLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

}
