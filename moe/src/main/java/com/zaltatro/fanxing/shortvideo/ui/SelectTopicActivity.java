/*
 * A topic-picking screen whose list is built and refreshed by TopicControllerImpl, which also
 * receives every lifecycle callback from here. It opens either plainly or for a result with
 * optional audio info in the extras. For a signed-in user a permission request runs, and only a
 * true "allow_create" adds a top-right "创建话题" text button. That button opens CreateTopicActivity
 * with request code 1. The topic it returns is passed back to this screen's caller under "topic"
 * before this screen finishes. A FinishPageEvent saves the recording draft and closes the screen.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.TopicController;
import com.zaltatro.fanxing.shortvideo.controller.impl.TopicControllerImpl;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.event.FinishPageEvent;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicPermissionProtocol;
import com.zaltatro.fanxing.shortvideo.topic.ui.CreateTopicActivity;
import com.zaltatro.shortvideoapp.R;

import org.json.JSONObject;

/**
 * desc: 选择话题主页
 */

public class SelectTopicActivity extends BaseUIActivity {
    
    public static final String AUDIO_INFO_EXTRA = "audio_info_extra"; // 音频信息
    
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectTopicActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Opens the screen for a result with request code 1000; the caller later receives RESULT_OK
     * with the chosen topic under the "topic" extra.
     */
    public static void startForSelectTopic(Activity context, TopicEntity.AudioInfo audioInfo) {
        Intent intent = new Intent(context, SelectTopicActivity.class);
        intent.putExtra(AUDIO_INFO_EXTRA, audioInfo);
        context.startActivityForResult(intent, 1000);
    }
    
    private TopicController topicController;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_sv_select_topic_activity);
        setTitle(getString(R.string.fx_sv_select_topic_title));
        
        TopicEntity.AudioInfo audioInfo =
                getIntent().getParcelableExtra(AUDIO_INFO_EXTRA);
        topicController = new TopicControllerImpl(this, audioInfo);
        topicController.initView(findViewById(R.id.fx_sv_select_topic_root));
        topicController.refresh();
        checkCreateTopicPermission();
    }
    
    private void checkCreateTopicPermission() {
        // Users without a session skip the request, so the create button never appears for them.
        if (!UserSession.isAvailable()) {
            return;
        }
        TopicPermissionProtocol protocol = new TopicPermissionProtocol(this);
        protocol.request(UserSession.getUserId(), new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onNoNetwork() {
                
            }
            
            @Override
            public void onJsonObject(JSONObject jsonObject) {
                // The response can arrive after the user has left; touching the title bar of a
                // finishing activity is avoided.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // optBoolean yields false when the key is missing or not a boolean, so only an
                // explicit true shows the button.
                boolean isAllow = jsonObject.optBoolean("allow_create");
                if (isAllow) {
                    addCreateTopicButton();
                }
            }
            
            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
            }
        });
    }
    
    private void addCreateTopicButton() {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.dk_c_886666));
        textView.setPadding(0, 0, 30, 0);
        textView.setText("创建话题");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the check in onActivityResult, otherwise the created
                // topic is never forwarded.
                CreateTopicActivity.createNewTopic(SelectTopicActivity.this, 1);
            }
        });
        setTopRightView(textView);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (topicController != null) {
            topicController.onResume();
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        if (topicController != null) {
            topicController.onRestart();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (topicController != null) {
            topicController.onPause();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (topicController != null) {
            topicController.onStop();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topicController != null) {
            // The controller is released before its onDestroy runs; both run only if onCreate got
            // far enough to build it.
            topicController.onRelease();
            topicController.onDestroy();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled create, leave this screen open.
        if(resultCode == RESULT_OK && requestCode == 1) {
            // The created topic is renamed from "key_topic_entity" to "topic" so callers of
            // startForSelectTopic read one key regardless of where the topic came from.
            TopicEntity topicEntity = data.getParcelableExtra("key_topic_entity");
            Intent intent = new Intent();
            intent.putExtra("topic", topicEntity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    
    public void onEventMainThread(FinishPageEvent event) {
        // The current record session is saved as a draft before this page closes in response to
        // the event.
        RecordSessionManager.getInstance().saveDraft();
        finish();
    }
}
