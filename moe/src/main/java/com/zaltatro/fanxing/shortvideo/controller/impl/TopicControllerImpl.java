/*
 * Drives a topic picker screen: it loads topics for the current audio, or searches them by
 * keyword, and shows exactly one of four areas (loading, list, empty, or error). Picking a topic
 * finishes the activity with RESULT_OK and the topic in the "topic" extra, unless the topic is
 * bound to songs that do not include the current audio. The no-topic entry returns a null topic,
 * and back returns RESULT_CANCELED. initView must run before onStart, because loading uses the
 * views and the adapter created there. Each text change in the search field runs a search, and
 * empty text reloads the full list.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.shortvideo.adapter.TopicAdapter;
import com.zaltatro.fanxing.shortvideo.controller.TopicController;
import com.zaltatro.fanxing.shortvideo.controller.TopicSource;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;

import java.lang.reflect.Field;
import java.util.List;

public class TopicControllerImpl implements View.OnClickListener, TopicController {
    private Activity activity;
    private View refreshLayout;
    private View loadingLayout;
    private ListView topicListView;
    private RelativeLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private View searchButtonLayout;
    private View searchEditLayout;
    private View searchLayout;
    private EditText searchEditText;
    /**
     * Latest search text. Set on each text change and read by searchTopics, both for the request
     * and as the adapter's match string.
     */
    private String searchKeyword;

    private TopicAdapter topicAdapter;
    private TopicSource topicRepository;

    /**
     * May be null. Its id, or 0 when null, goes with every load and search, and it decides which
     * song-bound topics can be picked.
     */
    private TopicEntity.AudioInfo audioInfo;

    public TopicControllerImpl(Activity activity, TopicEntity.AudioInfo audioInfo) {
        this.activity = activity;
        this.audioInfo = audioInfo;
        topicRepository = new TopicProvider();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {
        // Each onStart call reloads the list from the topic source.
        loadTopics();
    }

    private void loadTopics() {
        showLoading();
        topicRepository.loadTopics(audioInfo == null ? 0 : audioInfo.audio_id, new TopicSource.TopicCallback() {
            @Override
            public void onTopicsLoaded(List<TopicEntity> list) {
                if (list == null || list.isEmpty()) {
                    //显示列表为空的效果
                    showEmptyView();
                } else {
                    //加载列表
                    topicAdapter.setData(list);
                    // Match mode is turned off so results shown after an earlier search lose their
                    // keyword matching.
                    topicAdapter.setMatchMode(false);
                    topicAdapter.notifyDataSetChanged();
                    showTopicList();
                }
            }

            @Override
            public void onLoadFailed(String error) {
                showErrorView();
            }
        });
    }

    private void searchTopics() {
        showLoading();
        // Same flow as loadTopics, but the adapter is put in match mode with searchKeyword as read
        // when the callback runs.
        topicRepository.searchTopics(searchKeyword, audioInfo == null ? 0 : audioInfo.audio_id, new TopicSource.TopicCallback() {
            @Override
            public void onTopicsLoaded(List<TopicEntity> list) {
                if (list == null || list.isEmpty()) {
                    showEmptyView();
                } else {
                    //加载列表
                    topicAdapter.setData(list);
                    topicAdapter.setMatchMode(true);
                    topicAdapter.setMatchStr(searchKeyword);
                    topicAdapter.notifyDataSetChanged();
                    showTopicList();
                }
            }

            @Override
            public void onLoadFailed(String error) {
                showErrorView();
            }
        });
    }

    /**
     * Each show method makes one of the four areas visible and hides the other three.
     * refreshLayout serves as the empty-list view.
     */
    private void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        topicListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showTopicList() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        topicListView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        topicListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        topicListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {
    }

    public void onBackPressed() {
        // RESULT_CANCELED with no intent tells the caller that nothing was chosen.
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
    }

    @Override
    public void initView(View view) {
        searchEditLayout = view.findViewById(R.id.search_edit_layout);
        // The edit bar starts hidden; the search button swaps it in place of the static search
        // bar.
        searchEditLayout.setVisibility(View.GONE);
        // initSearchBar sets searchEditText, which the search and cancel listeners below use.
        initSearchBar(view);

        topicListView = (ListView) view.findViewById(R.id.fx_sv_topic_lv);
        errorLayout = (RelativeLayout) view.findViewById(R.id.fx_sv_topic_error_layout);
        {
            errorImage = (ImageView) view.findViewById(R.id.fx_sv_topic_error_img);
            errorText = (TextView) view.findViewById(R.id.fx_sv_topic_error_tv);
        }
        loadingLayout = view.findViewById(R.id.fx_common_loading_layout);
        refreshLayout = view.findViewById(R.id.fx_common_refresh_layout);
        // A tap on the error area goes to onClick, which retries loading.
        errorLayout.setOnClickListener(this);

        topicAdapter = new TopicAdapter();
        topicAdapter.setSelectedAudio(audioInfo);
        topicListView.setAdapter(topicAdapter);
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's adapter, so the position maps onto the data
                // currently shown.
                TopicEntity topic = (TopicEntity) topicListView.getAdapter().getItem(position);
                boolean canUseTopic = true;

                // A topic bound to songs is only usable with one of those songs as background music
                List<TopicEntity.AudioInfo> topicAudios = topic.getAudios();
                // Example: a topic with audios [5, 9] is allowed with current audio 9, but blocked
                // with audio 3 or with no audio; a topic with no audios is always allowed.
                if (topicAudios != null && !topicAudios.isEmpty()) {
                    canUseTopic = false;
                    if (audioInfo != null) {
                        for (int i = 0; i < topicAudios.size(); i++) {
                            if (topicAudios.get(i).audio_id == audioInfo.audio_id) {
                                canUseTopic = true;
                                break;
                            }
                        }
                    }
                }

                if (canUseTopic) {
                    Intent intent = new Intent();
                    // putExtra with a TopicEntity compiles only through its Serializable or
                    // Parcelable overload, so the topic travels in that form.
                    intent.putExtra("topic", topic);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    CustomToast.makeToastWithGravity(activity, "该特殊话题需要使用指定歌曲作为背景音乐才能参与哦", Gravity.CENTER);
                }
            }
        });

        searchButtonLayout = view.findViewById(R.id.search_btn_ll);
        searchLayout = view.findViewById(R.id.search_ll);

        //搜索
        searchButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the static bar for the edit bar, then focuses the field and opens the
                // keyboard.
                searchEditLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchEditText.requestFocus();
                DisplayUtils.showSoftInput(activity, searchEditText);
            }
        });

        //取消搜索
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the keyword, restores the static bar, hides the keyboard and
                // reloads the unfiltered list.
                searchEditText.setText("");
                searchEditLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.clearFocus();
                DisplayUtils.hideSoftInput(activity, searchEditText);

                topicAdapter.clear();
                loadTopics();
            }
        });

        view.findViewById(R.id.sv_no_topic_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast picks the typed overload for null, so the caller gets RESULT_OK with an
                // explicit null topic, meaning no topic.
                intent.putExtra("topic", (TopicEntity) null);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public void refresh() {
        // Refresh always reloads the full list, even while a search keyword is set.
        loadTopics();
    }

    @Override
    public void onClick(View v) {
        // Only the error layout is registered with this listener, in initView.
        if (v.getId() == R.id.fx_sv_topic_error_layout) {
            loadTopics();
        }
    }

    private void initSearchBar(View view) {
        FXInputEditText searchInputEditText = (FXInputEditText) view.findViewById(R.id.search_edit);
        // The clear icon empties the field and reloads the full list instead of searching.
        searchInputEditText.getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                topicAdapter.clear();
                loadTopics();
            }
        });
        searchInputEditText.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String keyword) {
                // Stored first because searchTopics reads this field, not a parameter.
                searchKeyword = keyword;
                //删除到空也要回溯出数据
                if (TextUtils.isEmpty(keyword)) {
                    // The adapter is emptied before each load or search, so stale rows are not
                    // shown while the request runs.
                    topicAdapter.clear();
                    loadTopics();
                } else {
                    topicAdapter.clear();
                    searchTopics();
                }
            }
        });
        // Inner EditText of the custom input; the listeners set in initView rely on this field.
        searchEditText = searchInputEditText.getEditText();
        searchEditText.setHint("搜索话题");
        searchEditText.setCursorVisible(true);
        // Set the cursor drawable through reflection
        try {
            // mCursorDrawableRes is a private TextView field. If it cannot be found or set, the
            // exception is printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.fx_edittext_white_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the IME search action or on an Enter key; returning true consumes
                // the action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // For key events only key-down is handled, so one Enter press doesn't search twice.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        topicAdapter.clear();
                        searchTopics();
                        return true;
                    }
                }
                // Other actions and Enter key-up events are left to default handling.
                return false;
            }
        });
    }

}
