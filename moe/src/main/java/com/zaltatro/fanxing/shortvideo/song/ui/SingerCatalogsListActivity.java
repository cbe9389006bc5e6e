/*
 * Loads singers for one area and sex through SingerListProtocol, flattens the grouped response
 * into a single list with a header row per group, and links the ListView to a side letter index.
 * showSingerGroups builds both the flat list and the letter-to-position map that the adapter uses.
 * Scrolling selects the letter of the first visible row. Touching a letter jumps the list there
 * and briefly shows an overlay, which a Handler task hides 500 ms later. onDestroy clears pending
 * Handler work, and the resumed flag keeps scroll sync off until the first onResume.
 */
package com.zaltatro.fanxing.shortvideo.song.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.song.adapter.SingerListAdapter;
import com.zaltatro.fanxing.shortvideo.song.audio2.SingerListProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.Singer;
import com.zaltatro.fanxing.shortvideo.song.entity.SingerCatalogGroupEntity;
import com.zaltatro.fanxing.shortvideo.song.entity.SingerSortedResult;
import com.zaltatro.fanxing.shortvideo.view.LetterListView2;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 歌手分类列表页面
 */
public class SingerCatalogsListActivity extends BaseUIActivity {
	public static final String KEY_TITLE = "title"; // 标题
	public static final String KEY_AREA_TYPE = "area_type"; // 地区类型
	public static final String KEY_SEX_TYPE = "sex_type"; // 性别


	public static final int SUCCESS = 10;
	public static final int FAIL = 11;


	private ListView listView;
	private SingerListAdapter adapter;
	private String lastLetter = "";
	/**
	 * Selected when the first visible row carries no letter.
	 */
	public String topSingerLetter = "热";
	private LetterListView2 letterListView;
	private TextView overlayView;
	private Handler handler = new Handler();
	private String title = "";
	private String areaType = "";
	/**
	 * Also 1 when the intent has no sex extra.
	 */
	private int sexType = 1; // 性别
	
	/**
	 * Set on the first onResume and never reset; onScroll ignores events before it, such as those
	 * fired while the list is first laid out.
	 */
	private boolean resumed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setContentView(AppResources.LayoutRes2.fx_sv_singer_catalogs_list_activity);
		
		title = getIntent().getStringExtra(KEY_TITLE);
		areaType = getIntent().getStringExtra(KEY_AREA_TYPE);
		sexType = getIntent().getIntExtra(KEY_SEX_TYPE, 1);
		
		initViews();
		
		loadSingers();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops a pending hideOverlayTask so it cannot run after the activity is destroyed.
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		resumed = true;
	};
	
	private void initViews(){
		setTitle(title);
		listView = (ListView) findViewById(AppResources.IdRes2.fx_sv_singer_catalogs_list_lv);
		
		setupLetterScrolling();
		reserved();
		
		int curRecordDuration = getIntent().getIntExtra("cur_record_duration", -1);
		adapter = new SingerListAdapter(this);
		adapter.setRecordDuration(curRecordDuration);
		listView.setAdapter(adapter);
	}
	
	private void setupLetterScrolling(){
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if(adapter != null && resumed){
					if(adapter.getCount() > 0){
						// showSingerGroups sets singerLetter on every row, headers included, so
						// each row maps back to its group's letter.
						Singer singer = adapter.getItem(firstVisibleItem);
						// An empty letter falls back to topSingerLetter.
						if(singer != null && singer.singerLetter.length() > 0){
							String letter = singer.singerLetter.substring(0, 1);
							if(!TextUtils.isEmpty(letter)){
								// selectLetter is called only when the letter changes, not on
								// every scroll event; lastLetter is updated either way.
								if(!letter.equals(lastLetter))
									letterListView.selectLetter(letter);
								lastLetter = letter;
							}
						}else{
							letterListView.selectLetter(topSingerLetter);
							lastLetter = topSingerLetter;
						}
					}
				}
			}
		});
		
		letterListView = (LetterListView2) findViewById(AppResources.IdRes2.fx_sv_singer_catalogs_list_letter_view);
		letterListView.setVisibility(View.VISIBLE);
		letterListView.setOnTouchingLetterChangedListener(new LetterListView2.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchUp() {
			}
			
			@Override
			public void onLetterChanged(String l) {
				// The adapter position is offset by the header count because ListView.setSelection
				// counts header views.
				int i = adapter.getPositionForLetter(l);
				listView.setSelection(i + listView.getHeaderViewsCount());
				// A single uppercase A–Z letter gets larger text and padding; any other label,
				// such as a Chinese character, gets the smaller settings.
				if(l.matches("[A-Z]")){
					//字母的时候
					overlayView.setTextSize(50);
					overlayView.setPadding(20, 0, 0, 0);
				}else{
					//汉字的时候
					overlayView.setTextSize(30);
					overlayView.setPadding(10, 0, 0, 0);
				}
				overlayView.setText(l);
				overlayView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
				// Reposting restarts the 500 ms timer, so the overlay stays while the user moves
				// across letters and hides 500 ms after the last change.
				handler.postDelayed(hideOverlayTask, 500);
				
			}
		});
		initOverlayView();
	}
	
	private void initOverlayView(){
		overlayView = (TextView) findViewById(AppResources.IdRes2.fx_sv_singer_catalogs_list_overlay_view);
		overlayView.setVisibility(View.GONE);
	}
	private class HideOverlayTask implements Runnable{
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A single instance is kept so that removeCallbacks matches the task that was already posted.
	 */
	private HideOverlayTask hideOverlayTask = new HideOverlayTask();
	
	private void reserved(){
	}
	
	private void loadSingers() {
		SingerListProtocol p = new SingerListProtocol(getApplicationContext());
		p.loadSingers(true, areaType, sexType, catalogCallback);
	}

	CacheableProtocol.ListHandler<SingerCatalogGroupEntity> catalogCallback = new CacheableProtocol.ListHandler<SingerCatalogGroupEntity>() {

		@Override
		public void onListResult(List<SingerCatalogGroupEntity> catalogs) {
			// A cached response triggers another load with the same filters, while the cached
			// groups are shown meanwhile.
			if (isFromCache()) {
				SingerListProtocol p = new SingerListProtocol(getApplicationContext());
				p.loadSingers(true, areaType, sexType, catalogCallback);
			}
			// A null or empty response leaves the list as it was; this screen has no empty view.
			if (catalogs != null && catalogs.size() > 0) {
				showSingerGroups(catalogs);
			}
		}

		@Override
		public void onNoNetwork() {
			Toast.makeText(getApplicationContext(),
					getString(AppResources.StringRes2.fx_common_loading_net_error), Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onError(Integer code, String errMsg) {
            // Failures not reported as cached are ignored.
            if (isFromCache()) {
            	SingerListProtocol p = new SingerListProtocol(getApplicationContext());
				p.loadSingers(true, areaType, sexType, catalogCallback);
            }
		}
		
	};

	/**
	 * Example: groups "热门" with singers s1 and s2, then "A" with s3, give letters ["热","A"], rows
	 * [热, s1, s2, A, s3] and index {热:0, A:3}.
	 */
	private void showSingerGroups(List<SingerCatalogGroupEntity> groups) {
		if (groups != null && groups.size() > 0) {
			String[] letters = new String[groups.size()];
			List<Singer> mMixDatas = new ArrayList<Singer>();
			HashMap<String, Integer> letterListIndexes = new HashMap<String, Integer>();
			for (int i = 0; i < groups.size(); i++) {
				SingerCatalogGroupEntity group = groups.get(i);
				String title = group.title;
				// Titles are cut to their first character; if two groups share that character,
				// HashMap.put keeps the later group's position.
				if (title.length() > 1) {
					title = title.substring(0, 1);
				}
				letters[i] = title;
				
				//title作为分组集合的第一项
				Singer singer = new Singer();
				singer.name = title;
				singer.singerLetter = title;
				letterListIndexes.put(title, mMixDatas.size());
				mMixDatas.add(singer);
				
				for(Singer s : group.singers){
					// Each singer is tagged with its group's initial so that onScroll can map a
					// row to the index.
					s.singerLetter = title;
					mMixDatas.add(s);
				}
			}
			SingerSortedResult sortedResult = new SingerSortedResult();
			sortedResult.letterIndex = letterListIndexes;
			sortedResult.singers = mMixDatas;
			adapter.setSortedResult(sortedResult);
			letterListView.setLetters(letters);
			letterListView.requestLayout();
			// Highlights the first group's letter.
			letterListView.selectLetter(letters[0]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// As in the catalog screen, only a successful result for 1001 is forwarded, and this
		// screen then closes without animation.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			overridePendingTransition(0, 0);
			finish();
		}
	}

}
