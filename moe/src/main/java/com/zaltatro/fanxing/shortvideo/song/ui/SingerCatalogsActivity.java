/*
 * Shows singer catalogs fetched through SongRecommendProtocol in a RecyclerView. One refresh
 * layout switches between list, empty and error states. onCreate reads the title extra, builds the
 * views and then starts a load; the shared catalogCallback handles every response, and when it
 * reports a cached result it fires another load with the flag set to true. Tapping the refresh
 * layout reloads only while the network is connected. A successful result for request code 1001 is
 * passed back to this screen's caller, and the screen closes without animation.
 */
package com.zaltatro.fanxing.shortvideo.song.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.song.adapter.SingerCatalogsAdapter;
import com.zaltatro.fanxing.shortvideo.song.audio2.SongRecommendProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.SingerCatalogEntity;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

/**
 * 歌手分类页面
 */
public class SingerCatalogsActivity extends BaseUIActivity {
	/**
	 * Intent extra key read in onCreate for the toolbar title.
	 */
	public static final String KEY_TITLE = "title"; // 标题
	
	private RecyclerView recyclerView;
	SingerCatalogsAdapter singerAdapter;
	private TextView refreshText;
	private View refreshLayout;
	private ImageView refreshImage;
	private String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setContentView(AppResources.LayoutRes2.fx_sv_singer_catalogs_activity);
		// getStringExtra returns null when the extra is absent, replacing the "" default; this
		// must run before initViews, which passes title to setTitle.
		title = getIntent().getStringExtra(KEY_TITLE);
		initViews();
		
		// Loading starts only after initViews because the callback writes to singerAdapter and the
		// refresh views.
		loadCatalogs();
	}
	private void initViews(){
		setTitle(title);
		refreshLayout = findView(AppResources.IdRes2.fx_common_refresh_layout);
		refreshImage = (ImageView)findView(AppResources.IdRes2.fx_common_refresh_img);
		refreshText = (TextView) findView(AppResources.IdRes2.fx_common_refresh_text);
		// Stays hidden until a load ends in the empty or error state.
		refreshLayout.setVisibility(View.GONE);
		refreshLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
					loadCatalogs();
				} else {
					CustomToast.makeToast(SingerCatalogsActivity.this,
							getResources().getString(AppResources.StringRes2.fx_network_error_off));
				}
			}
		});
		
		recyclerView = (RecyclerView) findView(AppResources.IdRes2.fx_sv_singer_catalogs_recyclerview);
		// -1 when the caller passes no duration; the value is handed to the adapter unchanged.
		int curRecordDuration = getIntent().getIntExtra("cur_record_duration", -1);
		singerAdapter = new SingerCatalogsAdapter(this);
		singerAdapter.setRecordDuration(curRecordDuration);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLinearLayoutManager);
		recyclerView.setAdapter(singerAdapter);
	}
	
	private void loadCatalogs() {
		SongRecommendProtocol p = new SongRecommendProtocol(getApplicationContext());
		p.loadSongRecommendations(false, catalogCallback);
	}
	
	/**
	 * Field initializers run before onCreate, so this handler exists by the time loadCatalogs uses
	 * it; the follow-up loads reuse the same instance.
	 */
	CacheableProtocol.ListHandler<SingerCatalogEntity> catalogCallback = new CacheableProtocol.ListHandler<SingerCatalogEntity>() {

		@Override
		public void onListResult(List<SingerCatalogEntity> catalogs) {
			// A cached response triggers a second request with the same callback, and the cached
			// list is still rendered below, so the list can be drawn twice: first from cache, then
			// from the second response.
			if (isFromCache()) {
				SongRecommendProtocol p = new SongRecommendProtocol(getApplicationContext());
				p.loadSongRecommendations(true, catalogCallback);
			}
			// A null or empty list switches to the empty state, not the error state.
			if (catalogs != null && catalogs.size() > 0) {
				showListState();
				singerAdapter.setCatalogs(catalogs);
			} else {
				showEmptyState();
			}
		}

		@Override
		public void onNoNetwork() {
			Toast.makeText(getApplicationContext(),
					getString(AppResources.StringRes2.fx_common_loading_net_error), Toast.LENGTH_SHORT).show();
			showErrorState();
		}
		
		@Override
		public void onError(Integer code, String errMsg) {
            // A failure reported as cached triggers another request and leaves the current views
            // as they are; other failures show the error state.
            if (isFromCache()) {
                SongRecommendProtocol p = new SongRecommendProtocol(getApplicationContext());
                p.loadSongRecommendations(true, catalogCallback);
            } else {
                showErrorState();
            }
		}
		
	};
	private void showEmptyState(){
		// Stops any loading animation that showErrorState started, before the image is replaced.
		if(refreshImage.getDrawable() instanceof AnimationDrawable){
        	AnimationDrawable animationDrawable = (AnimationDrawable) refreshImage.getDrawable();
        	animationDrawable.stop();
        }
    	recyclerView.setVisibility(View.GONE);
    	refreshLayout.setVisibility(View.VISIBLE);
    	refreshImage.setImageResource(AppResources.Drawable2.dk_pub_empty_img_works_240x240);
    	refreshText.setText(getResources().getString(AppResources.StringRes2.sv_list_data_empty_and_refresh));
	}
	private void showErrorState(){
		recyclerView.setVisibility(View.GONE);
    	refreshLayout.setVisibility(View.VISIBLE);
    	// The image is set before the check so that getDrawable returns this new drawable and its
    	// animation can be started.
    	refreshImage.setImageResource(AppResources.Drawable2.sv_list_empty_anim);
		if(refreshImage.getDrawable() instanceof AnimationDrawable){
        	AnimationDrawable animationDrawable = (AnimationDrawable) refreshImage.getDrawable();
        	animationDrawable.start();
        }
    	refreshText.setText(getResources().getString(AppResources.StringRes2.fx_common_loading_net_error));
	}
	private void showListState(){
		if(refreshImage.getDrawable() instanceof AnimationDrawable){
        	AnimationDrawable animationDrawable = (AnimationDrawable) refreshImage.getDrawable();
        	animationDrawable.stop();
        }
        recyclerView.setVisibility(View.VISIBLE);
    	refreshLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Other request codes and results are ignored; overridePendingTransition(0, 0) suppresses
		// the closing animation.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			overridePendingTransition(0, 0);
			finish();
		}
	}
}
