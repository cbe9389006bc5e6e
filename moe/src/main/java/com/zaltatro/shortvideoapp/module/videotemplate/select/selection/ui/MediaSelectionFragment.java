/*
 * Shows one album's media in a grid or, when the shared SelectionSpec accepts intelligent photos,
 * a list of material kinds that opens into a sub-grid for the chosen kind. newInstance stores the
 * album in the arguments, and onAttach takes the host and click listener from SelectionSpec.
 * onViewCreated finds the views and applies the bottom padding, then onActivityCreated builds the
 * adapters and starts the AlbumMediaCollection load, whose callbacks choose which list is visible.
 * Item clicks from both grids are forwarded to the spec's listener. A date label follows the first
 * visible grid item while scrolling and fades out through one reused ObjectAnimator.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DeviceInfo;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialLocationCache;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.SpanUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialSubKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.AlbumMediaCollection;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.MaterialKindAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.MaterialSelectionAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter.MediaGridAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.GridSpacingItemDecoration;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.model.event.PaddingEvent;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.StubSelection;

import java.util.List;
import java.util.Map;

public class MediaSelectionFragment extends BaseFragment implements
		AlbumMediaCollection.AlbumCallbacks, MediaGridAdapter.OnMediaClickListener {

	/**
	 * The album is stored under EXTRA_ALBUM because onActivityCreated and onMediaClick read it
	 * back from getArguments(), so the fragment needs to be created through this method.
	 */
	public static MediaSelectionFragment newInstance(Album album) {
		MediaSelectionFragment fragment = new MediaSelectionFragment();
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_ALBUM, album);
		fragment.setArguments(args);
		return fragment;
	}

	private static final String EXTRA_ALBUM = "extra_album";
	private RecyclerView mediaRecycler;
	private RecyclerView intelligentClassifyRecycler;
	private RecyclerView subClassifyRecycler;
	private TextView dateTimeLabel;

	private MediaGridAdapter mediaAdapter;
	private MaterialKindAdapter classifyAdapter;
	private MaterialSelectionAdapter subClassifyAdapter;

	private SelectionHost host;
	private final AlbumMediaCollection albumCollection = new AlbumMediaCollection();
	private MediaGridAdapter.OnMediaClickListener selectionListener;
	/**
	 * Sums the absolute vertical scroll while the date label is hidden and is reset to 0 whenever
	 * the fade-out ends, so each reappearance needs a fresh run of scrolling past the show offset.
	 */
	private int scrollDistance = 0;
	int dateLabelHeight = DisplayUtils.dpToPx(AppFacade.getApplication(), 145.0f);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Host and listener come from the SelectionSpec singleton rather than from the context, so
		// the spec must be filled before attach; host is dereferenced later without a null check,
		// while selectionListener is checked in onMediaClick.
		host = SelectionSpec.getInstance().selectionHost;
		selectionListener = SelectionSpec.getInstance().mediaClickListener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(AppResources.LayoutRes2.fragment_media_selection, container, false);
	}

	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		rootView = view;
        mediaRecycler = view.findViewById(AppResources.IdRes2.recyclerview);
        intelligentClassifyRecycler = view.findViewById(AppResources.IdRes2.intelligent_classify_recyclerview);
		subClassifyRecycler = view.findViewById(AppResources.IdRes2.sub_classify_recyclerview);
        dateTimeLabel = view.findViewById(AppResources.IdRes2.date_time_label);

		// This sets the starting bottom padding; later PaddingEvents can replace it.
		if (SelectionSpec.getInstance().paddingEnabled) {
			rootView.setPadding(0, 0, 0, SelectionSpec.getInstance().bottomPadding);
		} else {
			rootView.setPadding(0, 0, 0, 0);
		}
	}

	private View rootView;
	/**
	 * When true, onEventMainThread(PaddingEvent) leaves the padding unchanged.
	 */
	private boolean ignorePaddingEvent;


	public void onEventMainThread(StubSelection event) {
	}

	/**
	 * rootView is null until onViewCreated, so padding events that arrive earlier are dropped, not
	 * queued.
	 */
	public void onEventMainThread(PaddingEvent paddingEvent) {
		if (rootView != null) {
			if (!ignorePaddingEvent) {
				rootView.setPadding(0, 0, 0, paddingEvent.padding);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Album album = getArguments().getParcelable(EXTRA_ALBUM);

		final SelectionSpec selectionSpec = SelectionSpec.getInstance();
		int spanCount;
		// Columns come from the minimum cell size when one is set, otherwise from previewColumns,
		// and anything below 1 falls back to 4; for example, minSize 0 with previewColumns 0 gives
		// a 4-column grid.
		if (selectionSpec.minSize > 0) {
			spanCount = SpanUtils.calculateSpanCount(getContext(), selectionSpec.minSize);
		} else {
			spanCount = selectionSpec.previewColumns;
		}

		if (spanCount < 1) {
			spanCount = 4;
		}

		classifyAdapter = new MaterialKindAdapter();
		classifyAdapter.setListener(new MaterialKindAdapter.OnMaterialKindListener() {
			@Override
			public void onKindClick(MaterialKind kind) {
				List<MaterialSubKind> subKinds = kind.getSubClassifyData();
				Map<Long, List<MaterialItem>> materialItems = kind.getMaterialDataInMap();
				intelligentClassifyRecycler.setVisibility(View.INVISIBLE);
				subClassifyRecycler.setVisibility(View.VISIBLE);
				subClassifyAdapter.setMaterialKind(kind);
				subClassifyAdapter.setSubKinds(subKinds);
				subClassifyAdapter.setDateItems(materialItems);
				subClassifyAdapter.notifyDataSetChanged();
				host.showAddress(kind.addressStr);

				// Reports a click of type "2" with the kind's item count as a string.
				EventReporter.onEventWithTwoParams("dk_beatpoint_collection_click", "2",
						kind.mMaterialItems.size() + "");
			}

			@Override
			public void onGenerateClick(MaterialKind kind) {
				host.showClassify(kind);
				int photoCount = kind.mMaterialItems.size();
				int vidoCount = kind.videoCount;
				photoCount -= vidoCount;
				EventReporter.onEventWithThreeParams("dk_beatpoint_collection_click", "1",
						kind.mMaterialItems.size() + "", StatsReporter.buildJsonExtra("video", vidoCount + "",
								"photo", photoCount + ""));
			}
		});
		FixLinearLayoutManager linearLayoutManager = new FixLinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		intelligentClassifyRecycler.setLayoutManager(
				linearLayoutManager);
		intelligentClassifyRecycler.setAdapter(classifyAdapter);
		// Adds a 10 dp gap above every item except the first, so the list starts flush with its
		// top.
		intelligentClassifyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			int offset = DisplayUtils.dpToPx(AppFacade.getApplication(), 10.0f);

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildLayoutPosition(view);
				if (position != 0) {
					outRect.top = offset;
				}
			}
		});


		// The sub-grid is built only in intelligent mode; otherwise subClassifyAdapter stays null.
		if (SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
			subClassifyAdapter = new MaterialSelectionAdapter(getContext(), host.getMediaData(), subClassifyRecycler);
			subClassifyAdapter.setItemClickListener(this);

			GridLayoutManager subGridLayoutManager = new FixGridLayoutManager(getContext(), spanCount);
			// Span sizes come from the adapter, so it can make some positions wider than one
			// column.
			subGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return subClassifyAdapter.getSpanSize(position);
				}
			});
			subClassifyRecycler.setLayoutManager(subGridLayoutManager);

			final int grap = DisplayUtils.dpToPx(getContext(), 1.5f);
			// Only items of view type 1 get a 1.5 dp inset on all four sides; other types get no
			// offset.
			subClassifyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					int position = parent.getChildAdapterPosition(view);
					if (subClassifyAdapter.getItemViewType(position) == 1){
						outRect.left = grap;
						outRect.top = grap;
						outRect.right = grap;
						outRect.bottom = grap;
					}
				}
			});

			subClassifyRecycler.setAdapter(subClassifyAdapter);
		}

		// Both adapters share the host's SelectionManager, and onDestroyView removes mediaAdapter
		// from its listeners.
		mediaAdapter = new MediaGridAdapter(getContext(), host.getMediaData(), mediaRecycler);
		mediaAdapter.setOnMediaClickListener(this);

		mediaRecycler.setHasFixedSize(true);

		GridLayoutManager gridLayoutManager = new FixGridLayoutManager(getContext(), spanCount);
		mediaRecycler.setLayoutManager(gridLayoutManager);
		int spacing = getResources().getDimensionPixelSize(AppResources.DimenRes.media_grid_spacing);
		// The decoration uses the same spanCount as the layout manager, so the two must change
		// together.
		mediaRecycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));

		mediaRecycler.setAdapter(mediaAdapter);


		// onCreate registers this fragment as the callback before load, and results come back
		// through onAlbumMediaLoad and onAlbumMediaReset.
		albumCollection.onCreate(getActivity(), this);
		albumCollection.load(album, selectionSpec.enableCrop);

		mediaAdapter.setDateTimeLabel(dateTimeLabel);
		// auto hide mediaAdapter date time label
		mediaRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// While the label is hidden, scrolling in either direction adds up; with a 100 px
				// offset, scrolls of 60 and -50 add up to 110 and show it. The text is refreshed
				// on every scroll event, even while the label is hidden.
				if (dateTimeLabel.getVisibility() != View.VISIBLE) {
					scrollDistance += Math.abs(dy);
					if (scrollDistance > getContext().getResources().getDimension(AppResources.DimenRes.dk_media_selection_date_time_label_show_offset)) {
						showDateLabel();
					}
				}

				updateDateLabel(recyclerView);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				switch (newState) {
					case RecyclerView.SCROLL_STATE_DRAGGING:
						// do nothing
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
					// Each time scrolling stops, the fade restarts, so the label stays for 1.5 s
					// after the last scroll and then fades over 400 ms.
					case RecyclerView.SCROLL_STATE_IDLE:
						restartDateAnimator();
						break;
				}
			}
		});
		// showDateLabel and restartDateAnimator call the animator without a null check.
		setupDateAnimator();
	}

	/**
	 * Shows the taken date of the first visible grid item by moving the adapter's cursor to that
	 * position. When no item is visible the position is -1, moveToPosition fails and the label
	 * keeps its text. The label is only rewritten when the formatted date changes.
	 */
	private void updateDateLabel(RecyclerView recyclerView) {
		FixGridLayoutManager layoutManager = (FixGridLayoutManager) recyclerView.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		Cursor cursor = mediaAdapter.getCursor();
		if (cursor.moveToPosition(position)) {
			MaterialItem materialItem = MaterialItem.valueOf(cursor);
			String dateTimeStr = DeviceInfo.formatDate(materialItem.dateTaken);

			if (!dateTimeStr.equals(lastDateTime)) {
				lastDateTime = dateTimeStr;
				dateTimeLabel.setText(lastDateTime);
			}
		}
	}

	/**
	 * null until the first update, so the first formatted date is always set.
	 */
	private String lastDateTime;

	/**
	 * Reverses onKindClick, except that the sub-grid is hidden with GONE where onKindClick hid the
	 * list with INVISIBLE.
	 */
	public void showClassifyList() {
		intelligentClassifyRecycler.setVisibility(View.VISIBLE);
		subClassifyRecycler.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		// Stops the album collection, detaches mediaAdapter from the shared SelectionManager and
		// cancels any running or delayed fade.
		super.onDestroyView();
		albumCollection.onDestroy();

		host.getMediaData().removeListener(mediaAdapter);
		if (dateLabelAnimator != null) {
			dateLabelAnimator.cancel();
		}
	}

	/**
	 * Obtained from SelectionSpec rather than from the activity. It supplies the shared selection
	 * data and receives the chosen kind and its address text.
	 */
	public interface SelectionHost {
		SelectionManager getMediaData();

		void showClassify(MaterialKind materialKind);

		void showAddress(String address);
	}

	@Override
	public void onAlbumMediaLoad(Cursor cursor) {
		if (SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
			// show classification list first
			mediaRecycler.setVisibility(View.GONE);
			showingMedia = false;
			intelligentClassifyRecycler.setVisibility(View.VISIBLE);
			List<MaterialKind> matrialKinds = MaterialLocationCache.getInstance().getKindList();
			classifyAdapter.setKinds(matrialKinds);
		} else {
			intelligentClassifyRecycler.setVisibility(View.GONE);

			mediaRecycler.setVisibility(View.VISIBLE);

			showingMedia = true;
			mediaAdapter.changeCursor(cursor);
		}

	}

	@Override
	public void onAlbumMediaReset() {
		mediaAdapter.changeCursor(null);
	}


	@Override
	public void onMediaClick(Album album, MaterialItem item, int adapterPosition) {
		if (selectionListener != null) {
			selectionListener.onMediaClick((Album) getArguments().getParcelable(EXTRA_ALBUM),
					item, adapterPosition);
		}
	}

	private boolean showingMedia;
	private ObjectAnimator dateLabelAnimator;

	private void setupDateAnimator() {
		// Fades the label from opaque to transparent over 400 ms after a 1.5 s delay. The one
		// instance is cancelled and restarted by the scroll handling.
		dateLabelAnimator = ObjectAnimator.ofFloat(dateTimeLabel, "alpha", new float[]{1f, 0f});
		dateLabelAnimator.setDuration(400);
		dateLabelAnimator.setStartDelay(1500);
		dateLabelAnimator.addListener(new AnimatorListenerAdapter() {

			// A cancel is followed by an end callback, so this flag keeps that end from hiding the
			// label; it is reset for the next run.
			boolean cancelled;

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!cancelled) {
					dateTimeLabel.setVisibility(View.INVISIBLE);
				}
				cancelled = false;
				// Every end, cancelled or not, resets the scroll counter.
				scrollDistance = 0;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				cancelled = true;
			}
		});
	}

	private void showDateLabel() {
		// Cancelling stops a pending fade first. The label is then made fully opaque and visible
		// only in grid mode, and only if it was hidden.
		dateLabelAnimator.cancel();

		if (showingMedia && dateTimeLabel.getVisibility() != View.VISIBLE) {
			dateTimeLabel.setAlpha(1f);
			dateTimeLabel.setVisibility(View.VISIBLE);
		}
	}

	private void restartDateAnimator() {
		// Cancelling before starting restarts the 1.5 s delay instead of letting an earlier run
		// continue.
		dateLabelAnimator.cancel();
		dateLabelAnimator.start();
	}
}
