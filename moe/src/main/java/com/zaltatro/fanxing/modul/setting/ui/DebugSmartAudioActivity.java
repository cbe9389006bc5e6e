/*
 * A debug screen that fetches the audio segments for one album audio id and lists each segment's
 * start and end values. A launch passes either a plain id or a BeatEntity. onCreate sends the
 * request, and its handler replaces the adapter's list with the result. SegmentAdapter binds each
 * row to a SegmentViewHolder and hands it the click listener the activity set. A row tap then
 * plays that segment's range of the beat's audio, playback starts once the player reports it is
 * prepared, and onDestroy stops it.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.segment.AudioSegmentRequest;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player.AudioPlayer;

import java.util.List;

public class DebugSmartAudioActivity extends Activity implements View.OnClickListener{
	/**
	 * Extra keys read back in onCreate; each starter sets only one of them.
	 */
	public static final String KEY_ALBUM_AUDIO_ID = "album_audio_id";
	public static final String KEY_BEAT_ENTITY = "KEY_BEAT_ENTITY";

	private RecyclerView recyclerView;

	AudioPlayer audioPlayer = new AudioPlayer();

	SegmentAdapter adapter = new SegmentAdapter();

	/**
	 * With only an id, the list still fills, but taps on rows play nothing because no audio path
	 * is known.
	 */
	public static void startDebugSmartAudioActivity(Context context, String album_audio_id) {
		Intent intent = new Intent(context, DebugSmartAudioActivity.class);
		intent.putExtra(KEY_ALBUM_AUDIO_ID, album_audio_id);
		context.startActivity(intent);
	}

	/**
	 * BeatEntity travels as a Parcelable extra and is read back with getParcelableExtra.
	 */
	public static void startDebugSmartAudioActivity(Context context, BeatEntity beatEntity) {
		Intent intent = new Intent(context, DebugSmartAudioActivity.class);
		intent.putExtra(KEY_BEAT_ENTITY, beatEntity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.debug_smart_activity);

		// Uses a BeatEntity extra with its audio set when present: its albumAudioId keys the
		// segment request and its path is what gets played. Otherwise only the album audio id
		// extra is available, so segments are listed but cannot be played.
		final BeatEntity beatEntity = getIntent().getParcelableExtra(KEY_BEAT_ENTITY);

		CacheableProtocol.ListHandler<AudioSegementEntity> handler = new CacheableProtocol.ListHandler<AudioSegementEntity>() {
			@Override
			public void onListResult(List<AudioSegementEntity> list) {
				// Each result replaces the whole list rather than appending to it; completion,
				// errors and no-network callbacks do nothing, so the list keeps whatever it last
				// showed.
				adapter.replaceData(list);
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {

			}

			@Override
			public void onNoNetwork() {

			}
		};


		// The adapter is a field built with the activity, so a result that arrives before the
		// RecyclerView is wired below is still in it once attached.
		AudioSegmentRequest segmentRequest = new AudioSegmentRequest(this);
		if (beatEntity != null) {
			segmentRequest.requestSegments(beatEntity.audio.albumAudioId, handler);
		} else {
			segmentRequest.requestSegments(getIntent().getStringExtra(KEY_ALBUM_AUDIO_ID), handler);
		}


		recyclerView = (RecyclerView) findViewById(AppResources.IdRes.rv);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		// Tapping a segment plays that range of the beat's audio
		adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				if (beatEntity == null) {
					return;
				}
				// Position comes from the holder's getAdapterPosition; the cast holds because the
				// list only ever receives AudioSegementEntity results.
				AudioSegementEntity segementEntity = (AudioSegementEntity) adapter.getData().get(position);
				audioPlayer.playRange(beatEntity.audio.path, segementEntity.getStart(), segementEntity.getEnd());

			}
		});

		audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback begins here and not right after playRange, so start is only called on a
				// player that has reported it is prepared.
				audioPlayer.start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping on destroy keeps audio from playing on after the screen is gone.
		if(audioPlayer!=null){
			audioPlayer.stop();
		}
	}

	@Override
	public void onClick(View v) {

	}

	class SegmentViewHolder extends BaseListAdapter.ItemViewHolder<AudioSegementEntity> {
		private final TextView startTimeView;
		private final TextView endTimeView;

		public SegmentViewHolder(View itemView) {
			super(itemView);
			startTimeView = (TextView) itemView.findViewById(AppResources.IdRes.tv_start);
			endTimeView = (TextView) itemView.findViewById(AppResources.IdRes.tv_end);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The holder's listener is copied from the adapter in bindViewHolder, so a row
					// that has never been bound ignores taps.
					if (getItemClickListener() != null) {
						getItemClickListener().onItemClick(v, getAdapterPosition());
					}
				}
			});
		}

		@Override
		public void bindData(AudioSegementEntity data) {
			// Concatenating with an empty string turns the value into text before it is set.
			startTimeView.setText("" + data.getStart());
			endTimeView.setText("" + data.getEnd());
		}
	}

	class SegmentAdapter extends BaseListAdapter {

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder only ever builds SegmentViewHolder rows.
			bindViewHolder((SegmentViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
			return createItemViewHolder(group, viewType);
		}

		public SegmentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			return new SegmentViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(AppResources.LayoutRes.debug_smart_item, parent, false));
		}

		public void bindViewHolder(SegmentViewHolder holder, int position) {
			holder.bindData((AudioSegementEntity) getData().get(position));
			// Copying the listener on every bind means a recycled holder always carries the
			// adapter's current listener, including one set after the holder was created.
			holder.setItemClickListener(getItemClickListener());
		}
	}
}
