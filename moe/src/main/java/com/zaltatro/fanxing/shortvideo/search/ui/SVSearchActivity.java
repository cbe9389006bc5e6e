/*
 * Runs a search screen for choosing audio. The user types a keyword, the presenter fetches paged
 * results, and it calls back into this view through showPannel, setSearchResult, setMatchResult
 * and updateHistory. The entry mode read from the Intent (record audio or beat audio) decides
 * which adapter fills the result list, which presenter call doSearch makes (matchPage or
 * searchPage), and how pause, resume and destroy behave. Paging state lives in pageIndex, hasMore
 * and lastKeyword: a new keyword restarts at page 1 and replaces the list, while the same keyword
 * appends. Picking a beat downloads its audio, loads its segments and opens the segment picker,
 * and results from child screens are passed back with setResult.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.search.adapter.SearchHistoryAdapter;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchResult;
import com.zaltatro.fanxing.shortvideo.search.model.SearchHistoryDeleteEvent;
import com.zaltatro.fanxing.shortvideo.search.model.SearchKeyword;
import com.zaltatro.fanxing.shortvideo.song.adapter.AudioAdapter;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.widget.SwipeListView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.fromting.SvChoseAudioFragment;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.segment.AudioSegmentRequest;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.adapter.BeatListAdapter;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.lang.reflect.Field;
import java.util.List;

public class SVSearchActivity extends BaseUIActivity  implements SearchContract.SearchView
{
	private SearchContract.SearchPresenter presenter;

	/**
	 * Handed to both adapters and used to download beat audio. In record-audio mode it saves the
	 * selected audio in onPause and restores it in onResume; onDestroy clears its downloads.
	 */
	private RecordMaterialDownloader audioPlayer;
	private EditText searchEdit;
	private View noNetworkView;
	private View noDataView;
	private View hintLayout;
	private View resultLayout;
	private AudioAdapter audioAdapter;
	private BeatListAdapter beatAdapter;
	private SearchHistoryAdapter historyAdapter;
	private SwipeListView resultListView;
	private Dialog loadingDialog;

	/**
	 * Width in pixels of the swipe action area, truncated from the float dimension. It is added to
	 * an item's right padding when the item opens and subtracted when it closes.
	 */
	private int rightViewWidth;
	/**
	 * Read from the "audio_mode" extra, default 0, and passed to the downloader and AudioAdapter.
	 * When it is 0, a closed item gets the "more" icon back.
	 */
	private int audioMode;
	private int audioFilter;
	/**
	 * Keyword whose results last replaced the list. It starts empty, so the first non-empty
	 * keyword counts as new. onDestroy also reports it.
	 */
	private String lastKeyword = "";
	/**
	 * Copied from the hasNext flag of the last page received; scroll paging only requests more
	 * while it is true.
	 */
	private boolean hasMore;
	/**
	 * Page that the next request asks for. Example: page 1 for "abc" returns hasNext=true, so this
	 * becomes 2, and scrolling to the end sends page 2 because the keyword still equals
	 * lastKeyword.
	 */
	private int pageIndex = 1;

	private int audioSearchFrom = COME_FROM_RECORD_AUDIO;//默认从拍摄音乐搜索进来
	/**
	 * Source code taken from the "beat_audio_from" extra, default 1. When it is 4, a tapped beat
	 * is returned to the caller and the segment picker is started for a result with request code
	 * 1000.
	 */
	private int beatAudioFrom;
	/**
	 * Intent extra keys for the two source values above.
	 */
	public static final String AUDIO_SEARCH_FROM = "audio_search_from";
	public static final String BEAT_AUDIO_FROM = "beat_audio_from";
    public static final int COME_FROM_RECORD_AUDIO = 1;
    public static final int COME_FROM_BEAT_AUDIO = 2;
	/** 为false时输入框文本变化不触发联想搜索 **/
	private boolean textChangeEnabled = true;

	/**
	 * The extras must be read before the downloader and presenter are built. initViews must run
	 * last because it needs the presenter (onCreate2 supplies history) and audioSearchFrom to pick
	 * the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setImmersiveMode();
		setContentView(R.layout.fx_sv_search_activity);
		DisplayUtils.setupTouchHideKeyboard(findView(R.id.fx_search_layout), this);
		rightViewWidth = (int)getResources().getDimension(R.dimen.fx_sv_swipeitem_width);
		audioMode = getIntent().getIntExtra("audio_mode", 0);
        audioSearchFrom = getIntent().getIntExtra(AUDIO_SEARCH_FROM,  audioSearchFrom);
        beatAudioFrom = getIntent().getIntExtra(BEAT_AUDIO_FROM,  1);

		// -1 when the caller sent no duration; it is passed on to the downloader unchanged.
		int curRecordDuration = getIntent().getIntExtra("cur_record_duration", -1);
		audioPlayer = new RecordMaterialDownloader(audioMode);
		audioPlayer.setRecordDuration(curRecordDuration);
		audioFilter = getIntent().getIntExtra("audio_filter", 0);

		presenter = new SearchResultPresenter(this);
		presenter.setMode(audioFilter);
		getPresenterManager().addPresenter(presenter);
		initViews();
	}

	/**
	 * Hides the status and navigation bars. SDK 19 and later get sticky immersive mode, older
	 * versions get low-profile mode instead.
	 */
	private void setImmersiveMode()
	{
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN;

		if (android.os.Build.VERSION.SDK_INT >= 19) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		final View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(uiOptions);
		// A final copy is needed because uiOptions is reassigned and the anonymous listener can
		// only capture a final value.
		final int finalUiOptions = uiOptions;
		// Reapplies the same flags on every system UI visibility change, so bars that reappear are
		// hidden again.
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				decorView.setSystemUiVisibility(finalUiOptions);
			}
		});
	}

	/**
	 * Undoes onPause: beat mode clears the adapter's paused flag, and record mode restores the
	 * audio selection saved earlier.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
        if (audioSearchFrom == COME_FROM_BEAT_AUDIO) {
            if (beatAdapter != null) {
                beatAdapter.setPaused(false);
            }
        }
        else {
            if (audioPlayer != null) {
                audioPlayer.restoreSelectedAudio();
            }
        }
	}

	/**
	 * Beat mode marks the adapter paused, refreshes its play indicators and pauses the shared
	 * AudioPlayer instance. Record mode saves the current audio selection so onResume can restore
	 * it.
	 */
	@Override
	protected void onPause(){
		super.onPause();
        if (audioSearchFrom == COME_FROM_BEAT_AUDIO) {
            if (beatAdapter != null) {
                beatAdapter.setPaused(true);
                beatAdapter.refreshPlayingState();
            }
            AudioPlayer.getInstance().pause();
        }
        else {
            if (audioPlayer != null) {
                audioPlayer.saveSelectedAudio();
            }
        }
	}

	/**
	 * The back key reports RESULT_CANCELED, the same result as the cancel button.
	 */
	@Override public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void initViews()
	{
		hintLayout = findViewById(R.id.fx_id_search_hint_layout);
		resultLayout = findViewById(R.id.fx_id_search_list_layout);
		noNetworkView = findView(R.id.no_network_view);
		noNetworkView.setVisibility(View.GONE);
		// Tapping the no-network view retries with the current text and the current pageIndex.
		noNetworkView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//点击刷新数据
				doSearch();
			}
		});
		noDataView = findView(R.id.no_data_view);
		noDataView.setVisibility(View.GONE);
		FXInputEditText fxInputEditText = (FXInputEditText) findView(R.id.search_edit);
		// Clearing the box returns to the hint panel (mode 0), restarts paging at page 1 and
		// resets the history adapter.
		fxInputEditText.getClearIcon().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				searchEdit.setText("");
				showPannel(0);
				pageIndex =1 ;
				if (historyAdapter != null) {
					historyAdapter.reset();
				}
			}
		});
		// Empty text shows the hint panel. Non-empty text reaches the presenter only while
		// textChangeEnabled is true: beat mode calls removeHistory and record mode calls setHint.
		fxInputEditText.setOnTextChanged(new FXInputEditText.OnTextChangedListener()
		{
			@Override
			public void onTextChanged2(String text)
			{
				if (TextUtils.isEmpty(text)) {
					showPannel(0);
					if (historyAdapter != null) {
						historyAdapter.reset();
					}
				} else if (textChangeEnabled){
					if (audioSearchFrom == COME_FROM_BEAT_AUDIO) {
						presenter.removeHistory(text);
					} else {
						presenter.setHint(text);
					}
				}
			}
		});
		searchEdit = fxInputEditText.getEditText();
		searchEdit.setCursorVisible(true);
		// Sets the cursor drawable through a private TextView field by reflection. If the field
		// cannot be found or set, the exception is printed and the default cursor stays.
		try {
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(searchEdit, R.drawable.fx_edittext_white_cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The IME search action arrives with a null event, so it searches at once. A
				// hardware Enter searches only on ACTION_DOWN, so the matching key-up does not
				// search a second time.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) //先根据imeOption判断是搜索还是确定
				{
					//按下完成键盘后，继续判断行为是按下还是松开
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
					{
						// Only the audio adapter is emptied here. Setting page 1 makes this a
						// fresh search even if the keyword is unchanged.
						if (audioAdapter != null) {
							audioAdapter.clear();
						}
						pageIndex = 1;
						doSearch();
						return true;
					}
				}

				return false;
			}
		});
		// Focus and keyboard are deferred by 100 ms, and the isFinishing check skips them if the
		// screen closed in the meantime.
		searchEdit.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isFinishing())
				{
					searchEdit.requestFocus();
					DisplayUtils.showKeyboard(getActivity(), searchEdit);
				}
			}
		}, 100);
		findViewAndClick(R.id.cancel_btn, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		initResultList();
		showLoading(false);
	}

	/**
	 * Seeds the hint list with the history from presenter.onCreate2, then builds the result list
	 * adapter for the entry mode and attaches the swipe and paging listeners.
	 */
	private void initResultList()
	{
		List<String> histories = presenter.onCreate2();
		RecyclerView hintRecyclerView = (RecyclerView) findView(R.id.search_hint_recyclerview);
		// Any change in the hint list's scroll state hides the keyboard.
		hintRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				DisplayUtils.hideKeyboard(SVSearchActivity.this);
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		historyAdapter = new SearchHistoryAdapter();
		historyAdapter.setHistories(histories);
		FixLinearLayoutManager mLinearLayoutManager = new FixLinearLayoutManager(this);
		mLinearLayoutManager.setLogTag("SVSearchActivity");
		hintRecyclerView.setLayoutManager(mLinearLayoutManager);
		hintRecyclerView.setAdapter(historyAdapter);

		resultListView = (SwipeListView) findViewById(R.id.search_result_listview);
		resultListView.setRightViewWidth(rightViewWidth);
        // If audioSearchFrom is neither constant, no adapter is set, and the paging listener keeps
        // lastPosition at 0.
        if (audioSearchFrom == COME_FROM_RECORD_AUDIO) {
            audioAdapter = new AudioAdapter(getActivity(), audioMode, audioPlayer);
            audioAdapter.setFromType(2);//搜索
            audioAdapter.setListView(resultListView);
            resultListView.setAdapter(audioAdapter);
        } else if (audioSearchFrom == COME_FROM_BEAT_AUDIO){
            beatAdapter = new BeatListAdapter(getActivity(), audioPlayer, beatAudioFrom);
            beatAdapter.setListView(resultListView);
            beatAdapter.setOnItemClickListener(new BeatListAdapter.OnBeatClickListener()
            {
                @Override public void onBeatClick(View view, BeatEntity beatEntity)
                {
                    // A beat is prepared only when BeatRecordSupport reports the feature enabled;
                    // otherwise a toast explains that the device is not supported.
                    if (!BeatRecordSupport.isEnabled()) {
                        CustomToast.makeToast(AppFacade.getApplication(), "当前设备性能不支持此功能。");
                    } else {
                        prepareBeatAudio(beatEntity);
                    }
                }
            });
            beatAdapter.setOnResultListener(new BeatListAdapter.OnResultListener()
            {
                @Override public void onResult(BeatEntity beatEntity)
                {
                    // Only source 4 sends the entity back to the caller and closes; for other
                    // sources this callback does nothing here.
                    if (beatAudioFrom == 4) {
                        Intent intent = new Intent();
                        intent.putExtra("result_intent_beat_entity", beatEntity);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            });
            resultListView.setAdapter(beatAdapter);
        }
        // Opening an item adds rightViewWidth to its info layout's right padding, and closing
        // subtracts it. Every open must be matched by one close, or the padding drifts.
        resultListView.setSwipeStateListener(new SwipeListView.SwipeStateListener()
        {
            @Override
            public void onItemOpened(View itemView, int position)
            {
                if (null == itemView || position < 0) return;

                View infoLayout = itemView.findViewById(R.id.fx_sv_audio_info);
                infoLayout.setPadding(infoLayout.getPaddingLeft(), infoLayout.getPaddingTop(),
                                      infoLayout.getPaddingRight() + rightViewWidth, infoLayout.getPaddingBottom());

                ImageView iconMore = (ImageView)itemView.findViewById(R.id.fx_sv_audio_more);
                if (null != iconMore) {
                    if (audioSearchFrom != COME_FROM_BEAT_AUDIO) {
                        iconMore.setImageResource(R.drawable.dk_recording_function_icon_cutmusic_30x33);
                    }
                    else if (beatAdapter != null) {
                        // In beat mode the icon changes only for entries that have segments.
                        BeatEntity entity = beatAdapter.getItem(position);
                        if (entity != null && entity.has_segements) {
                            iconMore.setImageResource(R.drawable.dk_kd_dark_icon_pd_48x32);
                        }
                    }
                }
            }

            @Override
            public void onItemClosed(View itemView)
            {
                if (null != itemView) {
                    View infoLayout = itemView.findViewById(R.id.fx_sv_audio_info);
                    infoLayout.setPadding(infoLayout.getPaddingLeft(), infoLayout.getPaddingTop(),
                                          infoLayout.getPaddingRight() - rightViewWidth, infoLayout.getPaddingBottom());

                    ImageView iconMore = (ImageView)itemView.findViewById(R.id.fx_sv_audio_more);
                    if (null != iconMore) {
                        if (audioSearchFrom != COME_FROM_BEAT_AUDIO) {
                            // Resource 0 clears the image, so only record mode with audioMode 0
                            // gets the "more" icon back.
                            iconMore.setImageResource(audioMode == 0 ? R.drawable.dk_pub_list_icon_more_36x36_3x :0);
                        } else {
                            iconMore.setImageResource(0);
                        }
                    }
                }
            }
        });
        // Loads the next page on a scroll-state change when hasMore is set and the last visible
        // row is the adapter's last index. Example: with 20 rows, lastPosition is 19, so seeing
        // row 19 calls doSearch for the current pageIndex.
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener()//翻页处理
                                    {
                                        @Override
                                        public void onScrollStateChanged(AbsListView view, int scrollState)
                                        {
                                            int lastPosition = 0;
                                            if(audioSearchFrom == COME_FROM_RECORD_AUDIO) {
                                                lastPosition = audioAdapter.getCount() - 1;
                                            } else if(audioSearchFrom == COME_FROM_BEAT_AUDIO) {
                                                lastPosition = beatAdapter.getCount() - 1;
                                            }
                                            if (hasMore && resultListView.getLastVisiblePosition() == lastPosition) {
                                                doSearch();
                                            }
                                        }

                                        @Override
                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                                        {

                                        }
                                    }
        );
	}

    /**
     * Returns quietly when the entity or its audio is null. A downloader is created if none
     * exists, then the beat's audio is downloaded before its segments are loaded.
     */
    private void prepareBeatAudio(final BeatEntity entity) {
        if (entity == null || entity.audio == null)
            return;
        if (audioPlayer == null) {
            audioPlayer = new RecordMaterialDownloader();
        }

        //下载音乐
        final AudioEntity audioItem = entity.audio;
        audioPlayer.downloadAudio(getActivity(), audioItem, new AudioDownloadAdapter()
        {
            @Override public void onStateChanged(AudioEntity audioEntity, int stage, int progress)
            {
                // Stage 1 copies the path, lyric path and lyric offset into the beat's own audio
                // object before loading segments. Any stage other than 1 or 5 shows a
                // download-failure toast, and every callback hides the loading dialog.
                if (stage == 1) {
                    if (audioEntity != null) {
                        audioItem.path = audioEntity.path;
                        audioItem.lyricPath = audioEntity.lyricPath;
                        audioItem.lyricAdjustMs = audioEntity.lyricAdjustMs;
                    }
                    loadAudioSegments(entity);
                } else if (stage != 5) {
                    CustomToast.makeToast(AppFacade.getApplication(), "音乐下载失败");
                }
                showLoading(false);
            }
        });
    }

    /**
     * Segments already on the entity open the picker directly. Otherwise they are requested by
     * albumAudioId and hash and filtered into the entity before the picker opens.
     */
    private void loadAudioSegments(final BeatEntity entity) {
        boolean hasAudioSegements = entity.mAudioSegements != null && !entity.mAudioSegements.isEmpty();
        if (hasAudioSegements) {
            openAudioChose(entity);
            showLoading(false);
            return;
        }
        AudioEntity audioEntity = entity.audio;
        AudioSegmentRequest audioSegmentRequest = new AudioSegmentRequest(getActivity());
        audioSegmentRequest.requestSegments(audioEntity.albumAudioId, audioEntity.hash, new CacheableProtocol.ListHandler<AudioSegementEntity>()
        {
            @Override public void onListResult(List<AudioSegementEntity> list)
            {
                AudioSegementEntity.filter(entity, list);
                //重新设置has_segements，根据list中数据是否为空进行赋值
                boolean hasAudioSegements = list != null && !list.isEmpty();
                // Non-short-circuit AND, with the same result as &&. Example: has_segements true
                // and an empty list gives false; true and a non-empty list stays true.
                entity.has_segements = hasAudioSegements & entity.has_segements;
                showLoading(false);
                // openAudioChose checks mAudioSegements itself, so the picker does not open if the
                // entity's segment list is still empty after filtering.
                openAudioChose(entity);
            }

            @Override public void onNoNetwork()
            {
                // Routed to onError with code 600001 and a no-network message, so loading is
                // hidden and a toast is shown.
                onError(600001, "当前没有网络,请检查网络设置");
            }

            @Override public void onError(Integer code, String msg)
            {
                showLoading(false);
                // Falls back to a generic retry message when the server sends none.
                if (TextUtils.isEmpty(msg))
                    msg = "操作失败，请重试";
                CustomToast.makeToast(getActivity(), msg);
            }
        });
    }

    /**
     * Starts the picker only when there are segments, passing the entity and beatAudioFrom in the
     * bundle. Source 4 uses request code 1000, whose RESULT_OK is handled in onActivityResult.
     */
    private void openAudioChose(BeatEntity entity) {
        if (entity != null && entity.mAudioSegements != null && !entity.mAudioSegements.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.zaltatro.shortvideo.record.FROM_TING", entity);
            bundle.putInt("KEY_KANDIAN_FROM", beatAudioFrom);
            if (beatAudioFrom == 4) {
                SvChoseAudioFragment.startForResult(getActivity(), bundle , 1000);
            } else {
                SvChoseAudioFragment.start(getActivity(), bundle);
            }
        }
    }

	/**
	 * Hides the keyboard only while the absolute offset lies strictly between 0.5 and 0.6.
	 * Example: 0.55 hides it, while 0.3 or 0.8 does not.
	 */
	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		float absOffset = Math.abs(positionOffset);
		if (absOffset > 0.5f && absOffset < 0.6f) //滑动过程中关闭键盘
		{
			DisplayUtils.hideKeyboard(getActivity());
		}
	}

	/**
	 * Modes are 0 for hints, 1 for results, 2 for no network and 3 for no data. Any other value
	 * leaves the views unchanged, but the loading dialog is still hidden and the shared player
	 * still paused.
	 */
	@Override
	public void showPannel(int mode)
	{
		showLoading(false);
		AudioPlayer.getInstance().pause();
		switch (mode)
		{
			case 0:
				hintLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				break;
			case 1:
				hintLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				noNetworkView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				break;
			case 2:
				hintLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				break;
			case 3:
				hintLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Forwards the presenter's suggestion words, with the keyword they match, to the history
	 * adapter.
	 */
	@Override
	public void setMatchResult(String keyword, List<String> list)
	{
		if (historyAdapter != null) {
			historyAdapter.showMatchedWords(keyword, list);
		}
	}

	/**
	 * Creates the loading dialog on first use and reuses it afterwards. Hiding does nothing until
	 * a dialog exists.
	 */
	@Override
	public void showLoading(boolean show)
	{
		if (show)
		{
			if (loadingDialog == null)
			{
				loadingDialog = DialogUtils.showLoading(this);
			}
			else
			{
				loadingDialog.show();
			}
		}
		else if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}

	/**
	 * hasMore and pageIndex are updated before the list. The "no more data" toast appears only
	 * when a later page ends the results: page 1 with hasNext=false leaves pageIndex at 1 and
	 * shows no toast, while page 2 ending leaves it at 2 and shows the toast.
	 */
	@Override
	public void setSearchResult(String keyword, SearchResult result, int src)
	{
        if (audioSearchFrom == COME_FROM_RECORD_AUDIO) {
            if (audioAdapter != null) {//显示搜索列表结果还有更多数据
                hasMore = result.audioListEntity.hasNext;
                if (hasMore) {
                    pageIndex++;
                } else if (pageIndex != 1) {
                    CustomToast.makeTextToastWithDuration(this, "没有更多数据了", 0);
                }
                // A non-empty keyword different from lastKeyword replaces the list; a repeated or
                // empty keyword appends the page to it.
                if (!TextUtils.isEmpty(keyword) && !keyword.equals(lastKeyword)) {
                    lastKeyword = keyword;
                    audioAdapter.setSearchData(keyword, result.audioListEntity.list);
                } else {
                    audioAdapter.appendSearchData(keyword, result.audioListEntity.list);
                }
            }
        } else if (audioSearchFrom == COME_FROM_BEAT_AUDIO) {
            if (null != beatAdapter) {
                hasMore = result.beatListEntity.hasNext;
                if (hasMore) {
                    pageIndex++;
                } else if (pageIndex!=1) {
                    CustomToast.makeTextToastWithDuration(this, "没有更多数据了", 0);
                }
                if (!TextUtils.isEmpty(keyword) && !keyword.equals(lastKeyword)) {
                    // In beat mode a new keyword also scrolls the list back to the top before its
                    // data is replaced.
                    resultListView.smoothScrollToPosition(0);
                    lastKeyword = keyword;
                    beatAdapter.setSearchResult(keyword, result.beatListEntity.list);
                } else {
                    beatAdapter.appendSearchResult(keyword, result.beatListEntity.list);
                }
            }
        }
	}

	/**
	 * Replaces the history adapter's list with the presenter's current history.
	 */
	@Override
	public void updateHistory(List<String> histories)
	{
		if (historyAdapter != null) {
			historyAdapter.setHistories(histories);
		}
	}

    /**
     * Trims the text; empty input shows a toast and sends no request. A changed keyword restarts
     * at page 1, and both modes use the FILTER_NON_HIGH filter.
     */
    private void doSearch()
    {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword))
        {
            CustomToast.makeResToast(SVSearchActivity.this, R.string.fx_search_empty_tips);
        }
        else
        {
            if (!keyword.equals(lastKeyword))
            {
                pageIndex = 1;
            }
            DisplayUtils.hideKeyboard(getActivity());
            if (audioSearchFrom == COME_FROM_RECORD_AUDIO) {
                presenter.matchPage(keyword, pageIndex, SearchResultPresenter.FILTER_NON_HIGH);
            } else if (audioSearchFrom == COME_FROM_BEAT_AUDIO){
                presenter.searchPage(keyword, pageIndex, SearchResultPresenter.FILTER_NON_HIGH);
            }
        }
    }

	/**
	 * Ignored once the screen is finishing or destroyed. For a non-empty keyword, the cursor moves
	 * to the end and the keyboard is hidden.
	 */
	public void onEventMainThread(SearchKeyword event)
	{
		if (getActivity() == null || getActivity().isFinishing() || isDestroyed())
		{
			return;
		}
		String keyword = event.keyword;
		// Turning textChangeEnabled off during setText keeps the text listener from calling the
		// presenter for this programmatic change.
		textChangeEnabled = false;//解决选择关键字，重新把keyword赋值到关键字文本框的问题
		searchEdit.setText(keyword);//给输入框赋值
		textChangeEnabled = true;
		if (!TextUtils.isEmpty(keyword))
		{
			searchEdit.setSelection(searchEdit.getText().length());
			DisplayUtils.hideKeyboard(getActivity());
			// FILTER_ALL restarts paging on a new keyword. FILTER_SING_HIGH reuses the current
			// pageIndex without a reset. Any other source only fills the box.
			if(event.source == SearchResultPresenter.FILTER_ALL){
				if (!keyword.equals(lastKeyword))
				{
					pageIndex = 1;
				}
				if(audioSearchFrom == COME_FROM_RECORD_AUDIO){
					presenter.matchPage(keyword, pageIndex, SearchResultPresenter.FILTER_ALL);
				}
				else if (audioSearchFrom == COME_FROM_BEAT_AUDIO){
					presenter.searchPage(keyword, pageIndex, SearchResultPresenter.FILTER_ALL);
				}
			} else if(event.source == SearchResultPresenter.FILTER_SING_HIGH){
				if(audioSearchFrom == COME_FROM_RECORD_AUDIO){
					presenter.matchPage(keyword, pageIndex, SearchResultPresenter.FILTER_SING_HIGH);
				}
				else if (audioSearchFrom == COME_FROM_BEAT_AUDIO){
					presenter.searchPage(keyword, pageIndex, SearchResultPresenter.FILTER_SING_HIGH);
				}
			}
				
		}
	}

	/**
	 * An empty keyword asks to clear all history; a non-empty one asks to delete that entry
	 * through presenter.setKeyword. In both cases the adapter is refreshed only after the user
	 * confirms.
	 */
	public void onEventMainThread(final SearchHistoryDeleteEvent event)
	{
		if (event == null || getActivity() == null || getActivity().isFinishing() )
		{
			return;
		}
		if(StringUtils2.isEmpty((CharSequence) event.keyword))
		{
			DialogUtils.showConfirmDialog(this, null, "确定要清空所有搜索历史吗", "确定", "取消", new DialogUtils.DialogButtonListener() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					presenter.clearHistory();
					if(historyAdapter != null)
						historyAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}else{
			DialogUtils.showConfirmDialog(this, null, "确定删除该条历史记录吗？", "确定", "取消", new DialogUtils.DialogButtonListener() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					presenter.setKeyword(event.keyword);
					if(historyAdapter != null)
						historyAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				 }
				});
		}		
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity
		// window.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
		super.onDestroy();
		if (audioPlayer != null)
		{
			audioPlayer.clearDownloads();
		}
        if (audioSearchFrom == COME_FROM_BEAT_AUDIO) {
            // Reports the event only in beat mode, when results were shown and the adapter says no
            // search was submitted.
            if (beatAdapter != null && !beatAdapter.getData().isEmpty() && !beatAdapter.isSearchSubmitted())
            {
                //上报 dk_beatpoint_music_search，参数1：关键字，参数2：3
                EventReporter.onEventWithTwoParams("dk_beatpoint_music_search", lastKeyword, "3");
            }
        }
	}

    /**
     * Volume up and down change the music stream with the system volume UI and are consumed. All
     * other keys go to the base class.
     */
    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean ret = false;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://音量+
                ret = true;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                FanxingLogger.debug("SVSearchActivity", "KEYCODE_VOLUME_UP");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量-
                ret = true;
                FanxingLogger.debug("SVSearchActivity", "KEYCODE_VOLUME_DOWN");
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            default:
                ret = super.handleKeyEvent(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with RESULT_OK passes its data on unchanged and closes without a transition
        // animation.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            overridePendingTransition(0, 0);
            finish();
        } else if ((requestCode == 999 || requestCode == 1000) &&
                                                resultCode == Activity.RESULT_OK && data != null) {
            // For requests 999 and 1000 returning data, the time from getActiveDuration(true) is
            // reported and added to the uploader's preload timer before the data is passed back.
            // Any other result is ignored.
            long duration = getActiveDuration(true);
            StatsReporter.reportBeatAverageDuration("music",1, duration);
            VideoUploader.getInstance().preloadTimer.addTime(duration);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

}
