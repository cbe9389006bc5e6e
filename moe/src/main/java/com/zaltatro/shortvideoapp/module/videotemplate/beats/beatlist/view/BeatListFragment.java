/*
 * Shows a paged list of beat music entries, and either returns the chosen one to the caller or
 * opens a segment chooser for it. A presenter is picked in onCreate from the catalog id and asked
 * for one page at a time. It reports back through showBeats, showStatus, setLoading and
 * showCatalogs, which share the page and hasNext counters with the scroll listener. Tapping a row
 * checks device support and reports statistics. It then downloads the audio, fetches its segments
 * if none are cached, and opens the chooser. When a result comes back, the duration is reported,
 * the intent is set on the host activity and the activity finishes.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.shortvideo.common.base.AbsFragmentActivity;
import com.zaltatro.fanxing.common.helper.ImageSpanHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchActivity;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.widget.DkLoadingView;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PageLifecycle;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.widget.slidingmenu.SlidingMenu;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.fromting.SvChoseAudioFragment;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.segment.AudioSegmentRequest;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.contract.BeatListContract;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.BeatListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.presenter.BeatListCatalogPresenter;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.presenter.BeatListPresenter;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.adapter.BeatListAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.List;

public class BeatListFragment extends DelegateFragment implements PageLifecycle, BeatListContract.BeatListView {

	/**
	 * Argument key read in onCreate, with 1 as the default when absent. The value 4 makes search
	 * and the segment chooser start for a result instead of plainly.
	 */
	public static String BEAT_FROM_KEY = "KEY_BEAT_FROM";
	/**
	 * Argument key for the catalog. An absent key or 0 gives the root list with the search bar and
	 * catalog header; any other id gives a single catalog with neither.
	 */
	public static String CATALOG_ID_KEY = "KEY_CATALOG_ID";
	/**
	 * Read from "KEY_GET_MODE" and handed to BeatListPresenter; the value 1 turns statisticsType
	 * into "3".
	 */
	private int mode;
	private int beatFrom;
	private int catalogId;
	/**
	 * Index of the next page to request. It stays 0 until a page reports hasNext, and it chooses
	 * replace or append in showBeats and inline view or dialog in setLoading.
	 */
	private int page = 0;
	/**
	 * Swipe action width in pixels, read once from resources. It serves both as the list's right
	 * view width and as the padding step in the swipe listener.
	 */
	private int rightViewWidth;
	private boolean hasNext;//是否还有分页
	private boolean showSearch = true;//是否展示搜索栏
	/**
	 * Keeps view setup and the first load to a single run, because onCreateView hands back the
	 * same retained rootView when the view is recreated.
	 */
	private boolean initialized;//是否初始化完成
	private String statisticsType;
	private View rootView;
	private View listLayout;
	private View loadingLayout;
	private View noNetworkView;
	private View noDataView;
	private SwipeListView listView;
	private BeatListAdapter adapter;
	private RecordMaterialDownloader audioDownloader;
	/**
	 * Created only when showSearch is true, so every use checks for null.
	 */
	private CatalogsHeadView catalogsHead;
	private BeatListContract.BeatListPresenterContract presenter;
	private Dialog loadingDialog;

	@Nullable
    @Override
    public AbsFragmentActivity getHostActivity() {
        // Null before attach or after detach, like getActivity; otherwise the host is assumed to
        // be an AbsFragmentActivity.
        return (AbsFragmentActivity) super.getActivity();
    }

	protected boolean hasTopBar() {
		return true;
	}

	public static void launch(Context context, Bundle data) {
		launchWithTitle(context, data, "选择音乐");
	}

	/**
	 * The caller receives RESULT_OK with the beat data either from the adapter's result listener
	 * or from onActivityResult.
	 */
	public static void launchForResult(Activity context, Bundle data, String title, int requestCode) {
		SVFragContainerActivity.startActivityForResult(context, BeatListFragment.class, title, data, requestCode);
	}

	public static void launchWithTitle(Context context, Bundle data, String title) {
		SVFragContainerActivity.start(context, BeatListFragment.class, title, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is assumed non-null here, so every launch path must pass a Bundle.
		beatFrom = getArguments().getInt(BEAT_FROM_KEY, 1);
		mode = getArguments().getInt("KEY_GET_MODE", 0);
		statisticsType = "1";
		if (mode == 1) {
			statisticsType = "3";
		}
		catalogId = getArguments().getInt(CATALOG_ID_KEY, 0);
		// Worked example: catalogId 0 gives showSearch true, a "song lib show" report and
		// BeatListPresenter with mode. catalogId 12 gives BeatListCatalogPresenter(12) with no
		// search bar and no header.
		showSearch = catalogId == 0;
		rightViewWidth = (int) getResources().getDimension(R.dimen.fx_sv_swipeitem_width);
		audioDownloader = new RecordMaterialDownloader(0);
		if (showSearch) {
			StatsReporter.reportSongLibShow("1");
			presenter = new BeatListPresenter(this, mode);
		} else {
			presenter = new BeatListCatalogPresenter(this, catalogId);
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is reused so the list keeps its rows across view recreation.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.sv_video_beat_list_fragment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!initialized) {
			initialized = true;
			// Order matters: lazyInit must find loadingLayout and the list before loadBeats calls
			// setLoading and the presenter answers.
			initTopBar();
			lazyInit();
			loadBeats();
		}
	}

	private void lazyInit() {
		listLayout = rootView.findViewById(R.id.fx_list_layout);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		noNetworkView = rootView.findViewById(R.id.no_network_view);
		noNetworkView.setVisibility(View.GONE);
		// Retrying reloads the current page value, so a failed later page is requested again
		// rather than page 0.
		noNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBeats();
			}
		});
		noDataView = rootView.findViewById(R.id.no_data_view);
		noDataView.setVisibility(View.GONE);
		initListView();

		View searchLayout = rootView.findViewById(R.id.fx_sv_song_choice_search);
		if (showSearch) {
			searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsReporter.reportSongLibClick(1, "", JsonParamBuilder.create()
                            .put("hash", "")
                            .put("type", statisticsType)
                            .toJson());

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SVSearchActivity.class);
                    intent.putExtra("audio_search_from", 2);
                    intent.putExtra("beat_audio_from", beatFrom);
                    // Only beatFrom 4 waits for a search result; request code 999 is handled in
                    // onActivityResult.
                    if (beatFrom == 4) {
                        startActivityForResult(intent, 999);
                    } else {
                        startActivity(intent);
                    }
                }
            });
			TextView searchHintText = (TextView) rootView.findViewById(R.id.fx_sv_song_choice_search_text);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// Builds the hint as an icon span followed by the text, so the icon sits inline before
			// the words.
			SpannableString contributeSpan = ImageSpanHelper.createImageSpanFromResId(getContext(),
					R.drawable.dk_all_icon_seach, 15);
			ssb.append(contributeSpan);
			SpannableString hintSpan = new SpannableString(" 搜索歌手 / 歌曲");
			ssb.append(hintSpan);
			searchHintText.setText(ssb);
		} else {
			searchLayout.setVisibility(View.GONE);
		}
	}

	private void initListView() {
		listView = (SwipeListView) rootView.findViewById(R.id.result_listview);
		if (showSearch) {
			// The header is added before setAdapter and stays hidden until showCatalogs receives
			// data.
			catalogsHead = new CatalogsHeadView(getContext());
			catalogsHead.setVisibility(View.GONE);
			listView.addHeaderView(catalogsHead);
		}
		
		//item侧滑事件相关：开始、是否存在断句播放
		listView.setRightViewWidth(rightViewWidth);
		adapter = new BeatListAdapter(getActivity(), audioDownloader, beatFrom);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BeatListAdapter.OnBeatClickListener() {
			@Override
			public void onBeatClick(View view, final BeatEntity beatEntity) {
				// Devices without beat recording support only get a toast; no statistics or
				// download happen.
				if (!BeatRecordSupport.isEnabled()) {
					CustomToast.makeToast(AppFacade.getApplication(), "当前设备性能不支持此功能。");
					return;
				}
				// Root list taps report action 4 and catalog taps report action 3, with the same
				// hash and type payload.
				if (catalogId == 0) {
					StatsReporter.reportSongLibClick(4, "", JsonParamBuilder.create()
							.put("hash", beatEntity.audio.hash)
							.put("type", statisticsType)
							.toJson());
				} else {
					StatsReporter.reportSongLibClick(3, "", JsonParamBuilder.create()
							.put("hash", beatEntity.audio.hash)
							.put("type", statisticsType)
							.toJson());
				}
				downloadAudio(beatEntity);
			}
		});
		adapter.setOnResultListener(new BeatListAdapter.OnResultListener() {
			@Override
			public void onResult(BeatEntity beatEntity) {
				// Skipped unless the page is active. The active duration is reported and added to
				// the upload preload timer before the beat goes back to the caller.
				if (isActive) {
					long duration = getActiveDuration(true);
					StatsReporter.reportBeatAverageDuration("music", 1, duration);
					VideoUploader.getInstance().preloadTimer.addTime(duration);
					Intent intent = new Intent();
					intent.putExtra("result_intent_beat_entity", beatEntity);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		});
		listView.setSwipeStateListener(new SwipeListView.SwipeStateListener() {
			@Override
			public void onItemOpened(View itemView, int position) {
				// Guards against stale callbacks whose position no longer fits the adapter, for
				// example after a refresh shrank the data.
				if (itemView == null || position < 0 || position >= adapter.getCount()) {
					return;
				}
				View infoView = itemView.findViewById(R.id.fx_sv_audio_info);
				// Adds the swipe width to the right padding. onItemClosed subtracts the same amount,
				// so every open must be matched by a close or the padding drifts.
				infoView.setPadding(infoView.getPaddingLeft(), infoView.getPaddingTop(), infoView.getPaddingRight() + rightViewWidth, infoView.getPaddingBottom());
				//断句收缩状态设置
				ImageView more = (ImageView) itemView.findViewById(R.id.fx_sv_audio_more);
				// Only the beatFrom 4 flow marks rows that have segments. onItemClosed clears the icon
				// for every flow.
				if (beatFrom == 4) {
					BeatEntity entity = adapter.getItem(position);
					if (more != null && entity != null && entity.has_segements) {
						more.setImageResource(R.drawable.dk_kd_dark_icon_pd_48x32);
					}
				}
			}

			@Override
			public void onItemClosed(View itemView) {
				// Mirrors onItemOpened by taking back the same rightViewWidth padding and clearing
				// the more icon.
				if (itemView == null) {
					return;
				}
				View infoView = itemView.findViewById(R.id.fx_sv_audio_info);
				infoView.setPadding(infoView.getPaddingLeft(), infoView.getPaddingTop(), infoView.getPaddingRight() - rightViewWidth, infoView.getPaddingBottom());
				ImageView more = (ImageView) itemView.findViewById(R.id.fx_sv_audio_more);
				if (more != null) {
					// Resource 0 clears the image, so rows without segments and rows in other
					// flows end up blank.
					more.setImageResource(0);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging trigger, checked on every scroll state change. Example: one header and 20
				// rows; last visible position 20 minus 1 header gives 19, which equals 20 - 1, so
				// the next page loads.
				if (hasNext && listView.getLastVisiblePosition() - listView.getHeaderViewsCount() == adapter.getCount() - 1) {
					loadBeats();
				}
				if (catalogsHead != null) {
					// The header animation runs only while the list is idle and stops during touch
					// scrolls and flings.
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							catalogsHead.updateAnimation(false);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							catalogsHead.updateAnimation(true);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							catalogsHead.updateAnimation(false);
							break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * The presenter answers asynchronously through showBeats and showStatus, which hide the
	 * loading view.
	 */
	private void loadBeats() {
		setLoading(true);
		presenter.loadPage(page);
	}

	@Override
	public void showBeats(BeatListEntity data) {
		// Ignores results that arrive before initListView has created the adapter.
		if (adapter != null) {
			hasNext = data.hasNext;
			if (page == 0) {
				adapter.setData(data.list);
			} else {
				adapter.appendData(data.list);
			}
			// Example: page 0 with hasNext true sets the list and moves page to 1. A later page
			// with hasNext false appends and shows the end toast, and page stays put. A
			// single-page list never shows the toast.
			if (hasNext) {
				page++;
			} else if (page != 0) {
				CustomToast.makeTextToastWithDuration(getContext(), "没有更多数据了", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void showStatus(int status) {
		// Always hides loading and stops playback. Status 0 shows the list, 1 the retry view and 2
		// the empty view; other codes change nothing else.
		setLoading(false);
		AudioPlayer.getInstance().stopPlayback();
		switch (status) {
			case 0:
				listLayout.setVisibility(View.VISIBLE);
				noNetworkView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				break;
			case 1:
				listLayout.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				break;
			case 2:
				listLayout.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	// The first page shows the inline loading view, later pages a loading dialog
	@Override
	public void setLoading(boolean show) {
		if (page == 0) {
			if (loadingLayout != null) {
				DkLoadingView dkLoadingView = (DkLoadingView) loadingLayout.findViewById(R.id.dk_common_loading_view);
				if (show) {
					loadingLayout.setVisibility(View.VISIBLE);
					if (dkLoadingView != null) {
						dkLoadingView.show();
					}
				} else {
					loadingLayout.setVisibility(View.GONE);
					if (dkLoadingView != null) {
						dkLoadingView.hide();
					}
				}
			}
		} else {
			if (show) {
				// The dialog is created on first need and then reused by show and dismiss.
				if (loadingDialog == null) {
					loadingDialog = DialogUtils.showLoading(getContext());
				} else {
					loadingDialog.show();
				}
			} else if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public boolean isFinishing() {
		// Lets the presenter check whether the host can still take callbacks.
		return isHostInvalid();
	}

	@Override
	public void showCatalogs(List<CatalogEntity> list) {
		if (catalogsHead != null) {
			FragmentActivity context = getActivity();
			// Only a host with a sliding menu is touched: its above-touch mode is set to 0 once
			// catalogs appear.
			if (context instanceof AbsSlideFragmentActivity) {
				SlidingMenu slidingMenu = ((AbsSlideFragmentActivity) context).getSlidingMenu();
				if (slidingMenu != null) {
					slidingMenu.setTouchModeAbove(0);
				}
			}
			catalogsHead.setVisibility(View.VISIBLE);
			catalogsHead.setData(list, beatFrom, statisticsType);
		}
	}

	@Override
	public void onPause() {
		// Pausing the adapter and stopping the shared player keeps audio from playing while the
		// page is hidden.
		if (adapter != null) {
			adapter.setPaused(true);
		}
		AudioPlayer.getInstance().stopPlayback();
		if (catalogsHead != null) {
			catalogsHead.updateAnimation(false);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adapter != null) {
			adapter.setPaused(false);
			adapter.refreshPlayingState();
		}
		if (catalogsHead != null) {
			// The header animation restarts 200 ms after resume on the main executor, not
			// immediately.
			ThreadExecutor.MAIN.schedule(new Runnable() {
						@Override
						public void run() {
							if (catalogsHead != null) {
								catalogsHead.updateAnimation(true);
							}
						}
					},
					200L);
		}
		super.onResume();
	}

	@Override
	protected boolean isAutoLoad() {
		return true;
	}

	private void initTopBar() {
		// Without a top bar delegate none of this is set up. Both the left icon and the back click
		// close the host without a result.
		TopBarDelegate delegate = getPresenter();
		if (delegate != null) {
			delegate.setTitleColor(R.color.dk_normal_text_color);
			delegate.setTopLeftIcon(R.drawable.dk_pub_topbat_icon_return_white_40x40, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePage();
				}
			});
			delegate.getTopBar().getTopLeftImage().setColorFilter(getResources().getColor(R.color.dk_c_FF353535));
			delegate.setOnBackClickListener(new TopBarDelegate.OnBackClickListener() {
				@Override
				public void onClick(View v) {
					closePage();
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases everything tied to this view: shared playback, the presenter, any open dialog,
		// the header and pending downloads.
		AudioPlayer.getInstance().stopPlayback();
		if (presenter != null) {
			presenter.onDestroy();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (catalogsHead != null) {
			catalogsHead.release();
		}
		if (audioDownloader != null) {
			audioDownloader.clearDownloads();
		}
	}

	@Override
	public boolean isDestroyed() {
		return true;
	}

	@Override
	protected boolean needsPresenter() {
		return true;
	}

	@Override
	public boolean handleBackPressed() {
		return true;
	}

	private void closePage() {
		getActivity().finish();
	}
	
	/**
	 * Rows without audio are ignored. Completion of the download continues into loadSegments.
	 */
	private void downloadAudio(final BeatEntity beatEntity) {
		if (beatEntity == null || beatEntity.audio == null)
			return;
		if (audioDownloader == null)
			audioDownloader = new RecordMaterialDownloader();
		final AudioEntity audioItem = beatEntity.audio;
		audioDownloader.downloadAudio(getActivity(), audioItem, new AudioDownloadAdapter() {
			@Override
			public void onStateChanged(AudioEntity entity, int state, int statusCode) {
				// State 1 is success. The downloaded paths are copied into the row's own
				// AudioEntity so later steps use the local file. State 5 shows no message and
				// every other state shows a failure toast; loading is hidden for all states.
				if (state == 1) {
					if(entity != null) {
						audioItem.path = entity.path;
						audioItem.lyricPath = entity.lyricPath;
						audioItem.lyricAdjustMs = entity.lyricAdjustMs;
					}
					loadSegments(beatEntity);
				} else if (state != 5) {
					CustomToast.makeToast(getContext(), "音乐下载失败");
				}
				setLoading(false);
			}
		});
	}
	
	private void loadSegments(final BeatEntity beatEntity) {
		// Cached segments skip the network request and open the chooser straight away.
		if (beatEntity.mAudioSegements != null && !beatEntity.mAudioSegements.isEmpty()) {
			openSegmentChooser(beatEntity);
			setLoading(false);
			return;
		}
		final AudioEntity audioEntity = beatEntity.audio;
		AudioSegmentRequest request = new AudioSegmentRequest(getActivity());
		// Segments are looked up by album audio id and hash.
		request.requestSegments(audioEntity.albumAudioId, audioEntity.hash, new CacheableProtocol.ListHandler<AudioSegementEntity>() {
			@Override
			public void onListResult(List<AudioSegementEntity> list) {
				// Results arriving after the page stopped being active are dropped.
				if (isActive) {
					AudioSegementEntity.filter(beatEntity, list);
					// The flag stays true only if it was already true and the returned list is
					// non-empty; both sides are plain booleans, so the non-short-circuit & gives
					// the same result.
					beatEntity.has_segements = (list != null && !list.isEmpty()) & beatEntity.has_segements;
					setLoading(false);
					openSegmentChooser(beatEntity);
				}
			}

			@Override
			public void onNoNetwork() {
				// Offline is routed through onError with a fixed code and message, so it shows the
				// same way as other errors.
				onError(600001, "当前没有网络,请检查网络设置");
			}

			@Override
			public void onError(Integer errorCode, String msg) {
				setLoading(false);
				String tip = "";
				// An empty or null server message falls back to a generic retry text.
				if (TextUtils.isEmpty(msg)) {
					tip = "操作失败，请重试";
				} else {
					tip = msg;
				}
				CustomToast.makeToast(getActivity(), tip);
			}
		});
	}

	private void openSegmentChooser(BeatEntity beatEntity) {
		// A beat without segments opens nothing, so the tap ends after the download.
		if (beatEntity == null || beatEntity.mAudioSegements == null || beatEntity.mAudioSegements.isEmpty()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.zaltatro.shortvideo.record.FROM_TING", beatEntity);
		bundle.putInt("KEY_KANDIAN_FROM", beatFrom);
		// beatFrom 4 waits for the chooser's result under request code 1000.
		if (beatFrom == 4) {
			SvChoseAudioFragment.startForResult(getActivity(), bundle, 1000);
		} else {
			SvChoseAudioFragment.start(getActivity(), bundle);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from search (999) and from the chooser (1000) are both passed to the host
		// unchanged, after the same duration reporting as the adapter result path.
		if ((requestCode == 999 || requestCode == 1000)
				&& resultCode == Activity.RESULT_OK && data != null) {
			long duration = getActiveDuration(true);
			StatsReporter.reportBeatAverageDuration("music", 1, duration);
			VideoUploader.getInstance().preloadTimer.addTime(duration);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
}
