/*
 * Lets the user create a new topic or edit an existing one, then returns the result to the caller.
 * Static helpers start it for a result and put the mode, an optional topic and an optional origin
 * into the intent. onCreate reads these before building the views, so the title and the prefilled
 * fields follow the mode. Submitting checks both fields, shows a loading dialog and sends the
 * trimmed text through TopicSaveRequest. On success the saved topic is returned with RESULT_OK and
 * the screen finishes. Each network callback first checks isFinishingOrDestroyed, because the
 * response can arrive after the screen has gone.
 */
package com.zaltatro.fanxing.shortvideo.topic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.InterceptLayout;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicSaveRequest;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.common.event.ForceRefreshTopic;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class CreateTopicActivity extends BaseUIActivity implements View.OnClickListener {
    /**
     * Extra holding the mode. When it is absent it reads as 0, which is TYPE_CREATE_TOPIC.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TOPIC_ENTITY = "key_topic_entity";
    /**
     * Extra naming where the screen was opened from. When absent it reads as 0. Only
     * FROM_TOPIC_LIST changes what happens after a successful create.
     */
    public static final String KEY_FROM = "key_from";
    public static final int FROM_TOPIC_LIST = 1;

    public static final int TYPE_CREATE_TOPIC = 0;//创建
    public static final int TYPE_EDIT_TOPIC = 1;//编辑


    private EditText contentEdit;
    private EditText titleEdit;
    private TextView contentCountText;
    private TextView titleCountText;
    private Button submitButton;
    private Dialog loadingDialog;
    /**
     * Set from KEY_TYPE in readIntentExtras. It chooses the page title, the success branch and the
     * fallback error text.
     */
    private int type;
    /**
     * Null when creating. In edit mode this object is updated in place on success and sent back as
     * the result.
     */
    private TopicEntity topicEntity;
    /**
     * Compared with FROM_TOPIC_LIST only after a successful create.
     */
    private int from;

    public static void createNewTopic(Activity context, int requestCode, int from) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_CREATE_TOPIC);
        intent.putExtra(KEY_FROM, from);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts no KEY_FROM extra, so from reads as 0 and no collection page is opened after creating.
     */
    public static void createNewTopic(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_CREATE_TOPIC);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the topic as a Parcelable extra. Its id becomes the id sent with the save request,
     * and its mark and title prefill the fields.
     */
    public static void editTopic(Activity context, TopicEntity topicEntity, int requestCode) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_EDIT_TOPIC);
        intent.putExtra(KEY_TOPIC_ENTITY, topicEntity);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dk_new_topic_activity);
        setDisplayHomeAsUpEnabled(true);
        // Must run before ensureTopBar, which reads type and topicEntity to choose the title and
        // prefill the fields.
        readIntentExtras();
        ensureTopBar();
    }

    private void ensureTopBar() {
        InterceptLayout resizeLinearLayout = (InterceptLayout) findView(R.id.root_layout);
        // Returning false means the listener only watches touches. Children still receive every
        // event.
        resizeLinearLayout.setOnInterceptListener(new InterceptLayout.OnInterceptListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                // a touch outside both edit fields hides the soft keyboard
                if (ev.getAction() == MotionEvent.ACTION_DOWN && !isPointInView(ev.getRawX(), ev.getRawY(), contentEdit) && !isPointInView(ev.getRawX(), ev.getRawY(), titleEdit)) {
                    DisplayUtils.hideSoftInput(getActivity());
                }
                return false;
            }
        });
        // The title text depends on the mode; any type other than TYPE_CREATE_TOPIC gets the edit
        // title.
        if (type == TYPE_CREATE_TOPIC) setTitle("创建话题");
        else setTitle("编辑话题");

        contentEdit = (EditText) findView(R.id.dk_topic_audio_content_edit);
        contentCountText = (TextView) findView(R.id.dk_topic_content_count_text);
        titleEdit = (EditText) findView(R.id.dk_topic_title_edit);
        titleCountText = (TextView) findView(R.id.dk_topic_title_count_text);
        submitButton = (Button) findView(R.id.dk_topic_submit_btn);
        submitButton.setOnClickListener(this);
        // The watchers are bound before the prefill below, so the setText calls also update both
        // counters.
        bindTextWatchers();
        if (topicEntity != null){
            contentEdit.setText(topicEntity.getMark());
            titleEdit.setText(topicEntity.getTitle());
        }
        titleEdit.setFocusable(true);
        contentEdit.setFocusable(true);
        // The title field takes focus first and the soft keyboard opens on it.
        titleEdit.requestFocus();

        DisplayUtils.showSoftInput(getActivity(), titleEdit);
    }


    private void bindTextWatchers() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so "  ab " gives 2. When that length is 0
                // the counter switches to the basic colour; otherwise it uses the highlight
                // colour.
                String content = s.toString().trim();
                int txtCount = content.length();
                if (txtCount == 0) {
                    contentCountText.setTextColor(getResources().getColor(R.color.skin_basic_widget));
                } else {
                    contentCountText.setTextColor(getResources().getColor(R.color.dk_hint_highlight_color));
                }
                contentCountText.setText(String.valueOf(txtCount));
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the content counter: the trimmed length, with the basic colour at
                // 0.
                String content = s.toString().trim();
                int txtCount = content.length();
                if (txtCount == 0) {
                    titleCountText.setTextColor(getResources().getColor(R.color.skin_basic_widget));
                } else {
                    titleCountText.setTextColor(getResources().getColor(R.color.dk_hint_highlight_color));
                }
                titleCountText.setText(String.valueOf(txtCount));
            }
        });
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included. For a view
     * at (100, 200) that is 300 wide and 50 tall, x must lie in 100–400 and y in 200–250. A null
     * view gives false.
     */
    private boolean isPointInView(float evX, float evY, View childView) {
        boolean inView = false;
        if (childView != null) {
            int[] location = new int[2];
            childView.getLocationOnScreen(location);
            if (evX >= location[0] && evX <= location[0] + childView.getWidth() && evY >= location[1] && evY <= location[1] + childView.getHeight()) {
                inView = true;
            }
        }
        return inView;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before super, which may finish the activity.
        DisplayUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed here so it is not left showing on a destroyed activity.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        float offset = Math.abs(positionOffset);
        // Fires only while the absolute offset lies strictly between 0.5 and 0.6. For example,
        // 0.55 hides the keyboard, while 0.5 or 0.7 does not.
        if (offset > 0.5f && offset < 0.6f) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        // contentEdit is null until ensureTopBar has run. Both edit fields are assigned there
        // together.
        if (contentEdit != null) {
            contentEdit.clearFocus();
            titleEdit.clearFocus();
        }
        DisplayUtils.hideSoftInput(getActivity());

    }

    private void readIntentExtras() {
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        topicEntity = getIntent().getParcelableExtra(KEY_TOPIC_ENTITY);
        from = getIntent().getIntExtra(KEY_FROM, 0);
    }

    /**
     * Content is checked before the title, so when both fields are empty the content prompt is
     * shown and content gets focus. The values that are sent are the trimmed texts.
     */
    private void submitTopic() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.makeToast(this, "请输入话题介绍");
            contentEdit.requestFocus();
            return;
        }
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleEdit.requestFocus();
            CustomToast.makeToast(this, "请输入话题主题");
            return;
        }
        showLoading("正在提交...");
        hideKeyboard();
        // A null id is sent when no topic was passed in, which is the create case.
        requestTopicSave(topicEntity == null ? null : topicEntity.getId(), title, content);
    }

    private void requestTopicSave(String topicId, final String topicTitle, final String content) {
        TopicSaveRequest topicProtocol = new TopicSaveRequest(getActivity());
        topicProtocol.saveTopic(topicId, topicTitle, content, new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onJsonObject(JSONObject jsonObject) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissLoading();
                // optString gives an empty string when the response has no id.
                String id = jsonObject.optString("id");
                if (type == TYPE_CREATE_TOPIC) {
                    CustomToast.makeToast(getActivity(), "创建话题成功");
                    // The returned entity combines the server's id with the trimmed title and
                    // content that were sent. The last argument is null.
                    TopicEntity topicEntity = new TopicEntity(id, topicTitle, content, null);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_TOPIC_ENTITY, topicEntity);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // The result is set either way. Only when the screen came from the topic list
                    // does it also open the new topic's collection page and post ForceRefreshTopic
                    // on the default EventBus.
                    if (from == FROM_TOPIC_LIST) {
                        PageRouter.openTopicCollection(CreateTopicActivity.this, id);
                        EventBus.getDefault().post(new ForceRefreshTopic());
                    }
                } else {
                    CustomToast.makeToast(getActivity(), "修改话题成功");
                    // In edit mode, the entity received through editTopic gets the new trimmed
                    // values and is returned as the result.
                    topicEntity.setTitle(topicTitle);
                    topicEntity.setMark(content);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_TOPIC_ENTITY, topicEntity);
                    getActivity().setResult(Activity.RESULT_OK, intent);

                }
                // Both success branches finish the screen after setting the result.
                getActivity().finish();

            }

            @Override
            public void onNoNetwork() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // On a network failure the screen stays open with the user's input, so submit can
                // be tapped again.
                dismissLoading();

                CustomToast.makeResToast(getActivity(), R.string.no_network_tip_toast);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissLoading();
                // When the server gives no message, a retry prompt matching the mode is used
                // instead.
                if (TextUtils.isEmpty(errorMessage)) {
                    if (type == TYPE_CREATE_TOPIC) {
                        errorMessage = "创建话题失败，请重试！";
                    } else {
                        errorMessage = "修改话题失败，请重试！";
                    }
                }
                CustomToast.makeToast(getActivity(), errorMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dk_topic_submit_btn) {
            submitTopic();
        }
    }

    /**
     * Creates the dialog once and reuses it afterwards. An empty tips string leaves the current
     * label unchanged, and show is skipped when the dialog is already visible.
     */
    private void showLoading(String tips) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(getActivity());
        }
        if (loadingDialog != null) {
            TextView titleTxtv = (TextView) loadingDialog.findViewById(R.id.tvLoad);
            if (!TextUtils.isEmpty(tips)) {
                titleTxtv.setText(tips);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Only dismisses the dialog. The dialog object is kept, so showLoading can show it again.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
