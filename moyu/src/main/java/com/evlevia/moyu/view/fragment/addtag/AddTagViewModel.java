/*
 * Collects tags from typed input and from a list of popular tags, and publishes them as JSON when
 * confirmed. Typed text flows through onTagInputCommand into currentTag and is appended by
 * onAddTag. Popular tags come from FishApi.getHotTags, and toggling one in the tag layout adds it
 * to or removes it from tags. The context must be an Activity, because onConfirm casts it to
 * finish the screen.
 */
package com.evlevia.moyu.view.fragment.addtag;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evlevia.moyu.adapter.AddTagAdapter;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

import java.util.ArrayList;
import java.util.List;

public class AddTagViewModel extends ViewModel {
    /**
     * Backing list of AddTagAdapter; onConfirm serializes exactly this list.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Backing list of TagAdapter; the selection listener looks up positions here.
     */
    private List<String> popularTags = new ArrayList<>();
    public AddTagAdapter adapter;
    public TagAdapter popularAdapter;
    private Context context;
    public ObservableField<String> currentTag = new ObservableField<>("");

    public AddTagViewModel(Context context, List<String> tags){
        this.context = context;
        // Both adapters wrap the still-empty lists, so the hot-tag response and the incoming tags
        // are added through the adapters.
        adapter = new AddTagAdapter(context, this.tags);
        popularAdapter = new TagAdapter(context, this.popularTags);
        loadPopularTag();
        // The tags argument must be non-null; an empty list adds nothing.
        onAddTagResult(tags);
    }
    public ReplyCommand onAddTagCommand = new ReplyCommand(() -> onAddTag());
    public ReplyCommand<String> onTagInputCommand = new ReplyCommand<>((content) -> {
        currentTag.set(content);
    });

    private void loadPopularTag() {
        FishApi.getHotTags(this.context, new OnResponseListener<List<String>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(List<String> result) {
                popularAdapter.addTags(result);
            }

            @Override
            public void onServerError(int code) {

            }
        });
    }

    /**
     * Checks run in order: empty input, length over 20 as counted by Helper.countString, then a
     * cap of five. For example, with 5 tags shown getCount() is 5 and a sixth is refused. On
     * success the input is cleared through currentTag.
     */
    private void onAddTag() {
        if (TextUtils.isEmpty(currentTag.get())) {
            AppToastUtils.showShortNegativeTipToast(context, "输入标签不能为空");
            return;
        }
        if (Helper.countString(currentTag.get()) > 20) {
            AppToastUtils.showShortNegativeTipToast(context, "标签长度不能大于20个字符");
            return;
        }
        if (adapter.getCount() >= 5) {
            AppToastUtils.showShortNegativeTipToast(context, "最多添加5个标签");
            return;
        }
        adapter.addTag(currentTag.get());
        currentTag.set("");
    }
    public TagLayout.OnTagItemSelectedListener listener = new TagLayout.OnTagItemSelectedListener() {
        @Override
        public void onSelected(boolean selected, int position, List<Integer> selectedList, View v) {
            if (selected) {
                tags.add(popularTags.get(position));
            } else {
                // Removal is by string value, so it drops the first equal entry in tags.
                tags.remove(popularTags.get(position));
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCanNotSelectMore(boolean selected, int position, List<Integer> selectedList) {

        }
    };
    private void onAddTagResult(List<String> tags){
        if (tags.size() != 0){
            adapter.addTags(tags);
        }
    }

    /**
     * Sends a JSON array such as ["a","b"] under token.add.tag.result, then closes the host
     * activity.
     */
    public void onConfirm(){
        Gson gson = new Gson();
        String message = gson.toJson(tags);
        Messenger.getDefault().send(message, "token.add.tag.result");
        ((Activity) context).finish();
    }
}
