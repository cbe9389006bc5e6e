/*
 * Collects a feedback or appeal text, a contact string and optional photos, then posts them
 * through one of three request calls chosen by the feedback type read from the launching intent.
 * The photo picker's callback replaces or appends entries in the shared photo list. Submitting
 * validates the two fields and then starts uploads for photos not yet uploaded. Each upload
 * callback decrements a shared counter, and when it reaches zero the uploaded URLs are joined with
 * commas and sent. A loading dialog, created once and reused, covers the uploading and sending
 * steps and is dismissed on each outcome and in onDestroy.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.common.widget.InterceptLayout;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.photo.helper.PhotoImagePicker;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.setting.adapter.FeedbackPhotoAdapter;
import com.zaltatro.fanxing.modul.setting.entity.FeedbackPhotoInfo;
import com.zaltatro.fanxing.modul.setting.helper.ReportPhotoUploader;
import com.zaltatro.fanxing.modul.setting.request.AppealRequest;
import com.zaltatro.fanxing.modul.setting.request.FeedbackRequest;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 */
public class DKFeedBackActivity extends BaseUIActivity implements View.OnClickListener {
    
    /**
     * 意见反馈
     */
    public static final int TYPE_FEEDBACK_ADVISE = 1;
    
    /**
     * 问题反馈
     */
    public static final int TYPE_FEEDBACK_QUESTION = 2;
    
    /**
     * 上传申诉
     */
    public static final int TYPE_FEEDBACK_UPLOAD_APPLY = 3;
    
    /**
     * 原创申诉
     */
    public static final int TYPE_FEEDBACK_ORIGIN_APPLY = 4;
    
    /**
     * 反馈类型Key
     */
    public static final String KEY_FEEDBACK_TYPE = "KEY_FEEDBACK_TYPE";
    
    /**
     * 原创申述视频id
     */
    public static final String KEY_FEEDBACK_VIDEOID = "KEY_FEEDBACK_VIDEOID";
    
    /**
     * 原创申述的源视频id
     */
    public static final String KEY_FEEDBACK_ORIGIN_VIDEOID = "KEY_FEEDBACK_ORIGIN_VIDEOID";
    
    /**
     * Shows the trimmed length of the content text; its colour is switched by the content watcher.
     */
    private TextView contentCountText;
    /**
     * Shows the number of entries in photos; its own watcher recolours it whenever
     * refreshPhotoCount changes the text.
     */
    private TextView photoCountText;
    
    /**
     * Receives the photos list again on every refreshPhotoCount, so list changes show only after
     * that call.
     */
    private FeedbackPhotoAdapter photoAdapter;
    private RecyclerView photoRecyclerView;
    
    private EditText contentEdit;
    private EditText contactEdit;
    
    private ImageView contactClearIv;
    
    private TextView tipText;
    private TextView photoTipText;
    private Button submitButton;
    /**
     * Inflated lazily by showSuccessView on the first successful appeal.
     */
    private ViewStub successViewStub;
    /**
     * Null until the first successful appeal, after which the same inflated view is reused.
     */
    private View successView;
    
    /**
     * 设置反馈文字内容个数
     */
    private int maxContentLength = 200;
    
    /**
     * Created on the first showLoading and kept for reuse; dismissLoading hides it but does not
     * drop the reference.
     */
    private Dialog loadingDialog;
    
    /**
     * Delivers the chosen picture through its listener once onActivityResult forwards request code
     * 16 to it.
     */
    private PhotoImagePicker photoHelper;
    
    /**
     * 来源
     */
    private int fromSource;
    
    /**
     * List index doubles as the uploader id, so upload callbacks find their entry by position;
     * entries are replaced, appended or removed by the picker and adapter callbacks.
     */
    private List<FeedbackPhotoInfo> photos = new ArrayList<FeedbackPhotoInfo>();
    
    /**
     * Slot the next picked photo goes into. With 2 photos, a value of 1 replaces the second entry,
     * while 2 (not below the size) appends a third.
     */
    private int currentPhotoIndex = 0;
    
    /**
     * Number of uploads started and not yet reported back; reset to 0 at the start of every
     * uploadPendingPhotos and decremented in both uploader callbacks.
     */
    private int uploadingCount = 0;
    
    /**
     * Thumbnail height in pixels, computed once in initViews from the screen width.
     */
    private int photoHeight = 0;
    
    /**
     * Chooses both the title and tip shown in initViews and which request sendFeedback sends;
     * defaults to TYPE_FEEDBACK_ADVISE when the extra is missing.
     */
    private int feedbackType;
    /**
     * 原创申诉视频ID，可空；
     */
    private String videoId;
    
    /**
     * 原创申诉的源视频id；
     */
    private String originVideoId;
    
    /**
     * Only builds the intent; the caller must start it.
     */
    public static Intent toFeedbackAdvise(Context context, int from) {
        Intent intent = new Intent(context, DKFeedBackActivity.class);
        intent.putExtra("KEY_FROM_SOURCE", from);
        intent.putExtra(KEY_FEEDBACK_TYPE, TYPE_FEEDBACK_ADVISE);
        return intent;
    }
    
    /**
     * Same as toFeedbackAdvise but marks the page as a question feedback; the caller starts it.
     */
    public static Intent toFeedbackQuestion(Context context, int from) {
        Intent intent = new Intent(context, DKFeedBackActivity.class);
        intent.putExtra("KEY_FROM_SOURCE", from);
        intent.putExtra(KEY_FEEDBACK_TYPE, TYPE_FEEDBACK_QUESTION);
        return intent;
    }
    
    /**
     * 原创申述
     */
    public static void toOriginVideoApply(Context context, int from, String videoId, String originVideoId) {
        // Unlike the two builders above, this starts the activity itself.
        Intent intent = new Intent(context, DKFeedBackActivity.class);
        intent.putExtra("KEY_FROM_SOURCE", from);
        intent.putExtra(KEY_FEEDBACK_TYPE, TYPE_FEEDBACK_ORIGIN_APPLY);
        intent.putExtra(KEY_FEEDBACK_VIDEOID, videoId);
        intent.putExtra(KEY_FEEDBACK_ORIGIN_VIDEOID, originVideoId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.dk_feedback_activity);
        setDisplayHomeAsUpEnabled(true);
        // Must run before initViews, which reads feedbackType and maxContentLength.
        readIntentExtras();
        initViews();
        // Shows "0" and hands the empty list to the adapter before any photo is picked.
        refreshPhotoCount();
        
        photoHelper = new PhotoImagePicker(this);
        photoHelper.setListener(new PhotoImagePicker.PhotoSelectListener() {
            @Override
            public void onSelectPhotoReady(Bitmap bm, Uri data /* Uri or null */) {
                ensureTopBar();
                // Fails only when both the bitmap is unusable and the Uri is null; either one
                // alone is enough to build an entry.
                if ((bm == null || bm.isRecycled()) && data == null) {
                    CustomToast.makeToast(getActivity(), "选择图片失败");
                } else {
                    if (currentPhotoIndex >= 0) {
                        if (currentPhotoIndex >= 0 && currentPhotoIndex < photos.size()) {
                            photos.set(currentPhotoIndex, new FeedbackPhotoInfo(data, bm));
                        } else {
                            photos.add(new FeedbackPhotoInfo(data, bm));
                        }
                    }
                    refreshPhotoCount();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity is closed.
        DisplayUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Keeps the loading dialog from staying on screen after the activity is destroyed.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        float offset = Math.abs(positionOffset);
        // Clears focus and the keyboard only while the page offset passes through the 0.5 to 0.6
        // band, rather than on every scroll frame.
        if (offset > 0.5f && offset < 0.6f) {
            ensureTopBar();
        }
    }

    /**
     * Clears focus from both edit boxes and hides the keyboard; the null check covers calls made
     * before initViews has found the views.
     */
    private void ensureTopBar() {
        if (null != contentEdit) {
            contentEdit.clearFocus();
            contactEdit.clearFocus();
        }
        DisplayUtils.hideSoftInput(getActivity());
    }

    private void readIntentExtras() {
        feedbackType = getIntent().getIntExtra(KEY_FEEDBACK_TYPE, TYPE_FEEDBACK_ADVISE);
        fromSource = getIntent().getIntExtra("KEY_FROM_SOURCE", -1);
        originVideoId = getIntent().getStringExtra(KEY_FEEDBACK_ORIGIN_VIDEOID);
        videoId = getIntent().getStringExtra(KEY_FEEDBACK_VIDEOID);
        maxContentLength = 200;
    }

    private void initViews() {
        final InterceptLayout resizeLinearLayout = (InterceptLayout)findView(AppResources.IdRes2.root_layout);
        // On a touch-down outside both edit boxes the keyboard is hidden. The listener returns
        // false for every event.
        resizeLinearLayout.setOnInterceptListener(new InterceptLayout.OnInterceptListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw coordinates are screen-relative, matching the getLocationOnScreen values
                    // used in isTouchInView.
                    if (!isTouchInView(ev.getRawX(), ev.getRawY(), contentEdit) && !isTouchInView(ev.getRawX(), ev.getRawY(), contactEdit)) {
                        DisplayUtils.hideSoftInput(getActivity());
                    }
                }
                return false;
            }
        });

        contentEdit = (EditText)findView(AppResources.IdRes2.dk_feedback_content_edit);
        contentCountText = (TextView)findView(AppResources.IdRes2.dk_feedback_count_text);
        final TextView contentMaxLength = (TextView)findView(AppResources.IdRes2.dk_feedback_max_count_text);
        // Shows the limit beside the live count, giving for example "/200".
        contentMaxLength.setText("/" + maxContentLength);

        contactClearIv = (ImageView)findView(AppResources.IdRes2.dk_feedback_contact_clear_iv);

        contactEdit = (EditText)findView(AppResources.IdRes2.dk_feedback_contact_edit);

        photoCountText = (TextView)findView(AppResources.IdRes2.dk_feedback_count_photo);

        submitButton = (Button)findView(AppResources.IdRes2.dk_feedback_submit_btn);
        submitButton.setOnClickListener(this);

        photoRecyclerView = (RecyclerView)findView(AppResources.IdRes2.dk_feedback_photo_rv);

        // 反馈内容整体左右边距15dp, 图片大小为4等分，间距8dp，一共3个间距
        final int imgHeight = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dip2px(getActivity(), 8.0f) * 3
                - DisplayUtils.dip2px(getActivity(), 15.0f) * 2;
        // With 1080 px screen width and dip2px giving 24 px for 8dp and 45 px for 15dp: 1080 - 72
        // - 90 = 918, and 918 / 4 = 229.5, truncated to 229.
        photoHeight = (int)(imgHeight / 4.0f);
        // Makes the horizontal list exactly one thumbnail tall.
        photoRecyclerView.getLayoutParams().height = photoHeight;
        photoRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new FixLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoAdapter = new FeedbackPhotoAdapter(getActivity());
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setPhotoListener(new FeedbackPhotoAdapter.PhotoItemListener() {
            
            @Override
            public void onPhotoClicked(FeedbackPhotoInfo info, int position) {
                ensureTopBar();
                // A retry entry re-runs the uploads for every pending photo, not just the clicked
                // one. When they all succeed, onPhotoUploadChecked goes on to submit the form.
                if (null != info && info.isRetry()) {
                    showLoading("正在上传图片");
                    final boolean uploadfinish = uploadPendingPhotos();
                    // A false result with uploadingCount at 0 means no upload could even start,
                    // for example because no path resolved, so failure is reported at once.
                    if (!uploadfinish) {
                        if (uploadingCount == 0) {
                            dismissLoading();
                            CustomToast.makeToast(getActivity(), "有图片上传失败了");
                        } else {
                            showLoading("正在上传图片");
                        }
                    }
                } else {
                    // Remembers the slot so onSelectPhotoReady replaces it, or appends when the
                    // position is at or past the list size. Request code 16 must match the check
                    // in onActivityResult.
                    currentPhotoIndex = position;
                    PageRouter.openPhotoSelect(getActivity(), 16,
                            TakingUserImageUtil.getCameraImageSavePath());
                }
            }
            
            @Override
            public void onRemoveClicked(FeedbackPhotoInfo info, int position) {
                currentPhotoIndex = position;
                // Guards against a position outside the current list before removing.
                if (currentPhotoIndex >= 0 && currentPhotoIndex < photos.size()) {
                    photos.remove(currentPhotoIndex);
                }
                refreshPhotoCount();
            }
        });

        addTextWatchers();

        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        
        tipText = (TextView)findViewById(AppResources.IdRes2.dk_feedback_tip_tv);
        photoTipText = (TextView)findViewById(AppResources.IdRes2.dk_feedback_photo_tip);
        
        // Both appeal types show the tip and the appeal photo hint; advise and question feedback
        // share the else branch.
        if (feedbackType == TYPE_FEEDBACK_UPLOAD_APPLY || feedbackType == TYPE_FEEDBACK_ORIGIN_APPLY) {
            // 申诉
            tipText.setVisibility(View.VISIBLE);
            photoTipText.setText("上传图片（证明截图，可不填）");
            
            setTitle("问题反馈");
        } else {
            // 反馈
            tipText.setVisibility(View.GONE);
            photoTipText.setText(AppResources.StringRes2.dk_feedback_photo_hint_text);
            
            setTitle("意见反馈");
        }
        
        successViewStub = (ViewStub)findViewById(AppResources.IdRes2.dk_feedback_success_vs);

        // Pairs with the requestFocus above so the page opens ready for typing into the content
        // box.
        DisplayUtils.showSoftInput(getActivity(), contentEdit);
    }
    
    /**
     * Edges count as inside; a null view always yields false.
     */
    private boolean isTouchInView(float evX, float evY, View childView) {
        boolean inside = false;
        if (childView != null) {
            final int[] location = new int[2];
            childView.getLocationOnScreen(location);
            inside = (evX >= location[0]) && (evX <= location[0] + childView.getWidth()) && (evY >= location[1])
                    && (evY <= location[1] + childView.getHeight());
        }
        return inside;
    }

    private void addTextWatchers() {
        contentEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Counts trimmed characters, so "  ab " shows 2. This only displays the count and
                // does not limit input to maxContentLength.
                final String content = s.toString().trim();
                final int txtCount = content.length();
                if (txtCount == 0) {
                    contentCountText.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_basic_widget));
                } else {
                    contentCountText.setTextColor(getResources().getColor(
                            AppResources.ColorRes2.dk_hint_highlight_color));
                }
                contentCountText.setText(String.valueOf(txtCount));
            }
        });
        photoCountText.addTextChangedListener(new android.text.TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(android.text.Editable s) {
                final String content = s.toString().trim();
                int count = 0;
                try {
                    // Text that fails to parse leaves count at 0, so it gets the same colour as an
                    // empty list.
                    count = Integer.valueOf(content);
                } catch (NumberFormatException e) {
                }
                if (count == 0) {
                    photoCountText.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_basic_widget));
                } else {
                    photoCountText.setTextColor(getResources().getColor(AppResources.ColorRes2.dk_hint_highlight_color));
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // The success button only exists after showSuccessView has inflated it and registered this
        // listener.
        final int i = v.getId();
        if (i == AppResources.IdRes2.dk_feedback_submit_btn) {
            submit();
        } else if (i == AppResources.IdRes2.dk_feedback_success_btn) {
            finish();
        }
    }
    
    private void refreshPhotoCount() {
        final int size = photos.size();
        // Setting the text triggers the photo-count watcher, which updates the colour.
        photoCountText.setText(String.valueOf(size));
        photoAdapter.setPhotos(photos);
    }

    private void submit() {
        // Checks content first, then contact; either one empty shows a toast and nothing is
        // uploaded.
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.makeResToast(this, AppResources.StringRes2.fx_report_advise);
        } else {
            final String contact = contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                CustomToast.makeToast(this, "请输入您的手机/QQ/邮箱");
            } else {
                // Empty tips leave whatever text the reused dialog already had.
                showLoading("");
                final boolean uploadfinish = uploadPendingPhotos();
                // Same handling as the retry path: nothing started means immediate failure,
                // otherwise the upload callbacks finish the submit.
                if (!uploadfinish) {
                    if (uploadingCount == 0) {
                        dismissLoading();
                        CustomToast.makeToast(getActivity(), "有图片上传失败了");
                    } else {
                        showLoading("正在上传图片");
                    }
                } else {
                    // 没有图片需要上传，那么上传完成
                    StringBuilder sb = new StringBuilder();
                    // Every photo is already uploaded here, so URLs are joined directly. Two
                    // photos with URLs a and b give "a,b"; no photos give an empty string.
                    for (int i = 0; i < photos.size(); i++) {
                        final FeedbackPhotoInfo info = photos.get(i);
                        if (info == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(",");
                        }
                        sb.append(info.getPhotoUrl());
                    }
                    submitWithImages(sb.toString());
                }
            }
        }
    }
    
    /**
     * 上传尚未上传成功的图片，返回是否已全部上传完成
     */
    private boolean uploadPendingPhotos() {
        // Returns true only when the list is empty or every non-null entry already has upload
        // status 1. Any other entry makes the result false, even if its upload could not be
        // started.
        boolean uploadFinish = true;
        uploadingCount = 0;
        final int size = photos.size();
        if (size == 0) {
            // 没有图片需要上传，那么上传完成
            return uploadFinish;
        }
        // Example: 3 photos, one uploaded, one with a bitmap and one whose Uri resolves to no
        // path. The result is false and uploadingCount is 1. When that upload finishes,
        // onPhotoUploadChecked finds the status-0 entry and reports failure.
        for (int i = 0; i < size; i++) {
            final FeedbackPhotoInfo info = photos.get(i);
            if (info == null) {
                continue;
            }
            if (info.getUploadStatus() == 1) {
                continue;
            }
            // 在上传中。不是上传结束
            uploadFinish = false;
            // The loop index is passed as the id so the callbacks can locate this entry in photos.
            final ReportPhotoUploader uploadHelper = new ReportPhotoUploader(i, getActivity(), new ReportPhotoUploader.UploadListener() {
                @Override
                public void onSuccess(int id, String localAbsolutePath, String picUrl, long filesize) {
                    uploadingCount--;
                    // The index is checked against the current size because the list may have
                    // shrunk since the upload started.
                    if (id >= 0 && id < photos.size()) {
                        final FeedbackPhotoInfo curInfo = photos.get(id);
                        curInfo.setUploadStatus(1);
                        curInfo.setPhotoUrl(picUrl);
                    }
                    // Each callback reports in, but only the one that brings uploadingCount to 0
                    // leads to a submit or a failure toast.
                    onPhotoUploadChecked();
                }
                
                @Override
                public void onFailure(int id, Integer errorCode, String msg) {
                    uploadingCount--;
                    if (id >= 0 && id < photos.size()) {
                        final FeedbackPhotoInfo curInfo = photos.get(id);
                        curInfo.setUploadStatus(0);
                    }
                    onPhotoUploadChecked();
                }
            });
            
            // A usable bitmap is preferred; the Uri is used only when there is no such bitmap.
            if (info.getBitmap() != null && !info.getBitmap().isRecycled()) {
                // bitmap上传
                uploadingCount++;
                uploadHelper.uploadBitmap(info.getBitmap());
            } else if (info.getLocalUri() != null) {
                String path = MaterialPathResolver.getPath(getActivity(), info.getLocalUri());
                // A Uri that resolves to no file path is marked failed without starting an upload,
                // so it is not counted in uploadingCount.
                if (TextUtils.isEmpty(path)) {
                    info.setUploadStatus(0);
                } else {
                    // localUri上传
                    uploadingCount++;
                    uploadHelper.uploadFile(path);
                }
            } else {
                info.setUploadStatus(0);
            }
        }
        if (!uploadFinish) {
            // Pushes the changed statuses to the adapter whenever any upload was pending.
            refreshPhotoCount();
        }
        return uploadFinish;
    }
    
    private void onPhotoUploadChecked() {
        // 检查一下是否都上传成功了
        if (isActivityInvalid()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Acts only when the last outstanding upload has reported.
        if (uploadingCount == 0) {
            // 全部都上传完毕
            refreshPhotoCount();
            for (int i = 0; i < photos.size(); i++) {
                final FeedbackPhotoInfo info = photos.get(i);
                if (info == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                // A single photo not at status 1 empties the builder and stops the loop, which
                // sends the flow to the failure toast. Statuses [1,1] with URLs u1,u2 submit
                // "u1,u2"; statuses [1,0] show the toast.
                if (info.getUploadStatus() != 1) {
                    sb.setLength(0); // 有图片未上传成功
                    break;
                }
                sb.append(info.getPhotoUrl());
            }

            if (TextUtils.isEmpty(sb.toString())) {
                // 有图片没有上传成功
                ensureTopBar();
                dismissLoading();
                CustomToast.makeToast(getActivity(), "有图片上传失败了");
            } else {
                submitWithImages(sb.toString());
            }
        }
    }

    /**
     * Shows the submitting dialog, takes the user id from UserSession or 0 when no session is
     * available, and re-checks both fields.
     */
    private void submitWithImages(String images) {
        showLoading("正在提交...");
        ensureTopBar();

        long kugouId = 0L;

        if (UserSession.isAvailable()) {
            kugouId = UserSession.getKugouId();
        }

        // The re-check matters because this can run from upload callbacks after the user has
        // edited the fields.
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            dismissLoading();
            CustomToast.makeResToast(this, AppResources.StringRes2.fx_report_advise);
        } else {
            final String contact = contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                dismissLoading();
                CustomToast.makeToast(this, "请输入您的手机/QQ/邮箱");
            } else {
                sendFeedback(kugouId, content, contact, images);
            }
        }
    }

    private void sendFeedback(final long kugouId, final String content, final String contact, final String imageStr) {
        // An original-video appeal also sends videoId and originVideoId. An upload appeal uses the
        // shorter submitAppeal overload. Any other type, advise or question, goes through
        // FeedbackRequest.
        if (feedbackType == TYPE_FEEDBACK_ORIGIN_APPLY) {
            AppealRequest request = new AppealRequest(getActivity());
            request.submitAppeal(kugouId, 2, content, contact, imageStr, videoId, originVideoId, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String response) {
                    // Every callback here returns early once the activity is invalid, so no dialog
                    // or toast is touched after it closes.
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    // Appeals stay on the page and swap in the success view; they do not finish
                    // the activity.
                    showSuccessView();
                }
                
                @Override
                public void onNoNetwork() {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
                }
                
                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    // Falls back to a fixed message when the server gives no text.
                    String str = TextUtils.isEmpty(errorMessage) ? "提交失败,请重试!" : errorMessage;
                    CustomToast.makeToast(getActivity(), str);
                }
            });
        } else if (feedbackType == TYPE_FEEDBACK_UPLOAD_APPLY) {
            AppealRequest request = new AppealRequest(getActivity());
            request.submitAppeal(kugouId, content, contact, imageStr, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String response) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    showSuccessView();
                }
                
                @Override
                public void onNoNetwork() {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
                }
                
                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    String str = TextUtils.isEmpty(errorMessage) ? "提交失败,请重试!" : errorMessage;
                    CustomToast.makeToast(getActivity(), str);
                }
            });
        } else {
            // 反馈
            FeedbackRequest feedbackProtocol = new FeedbackRequest(getActivity());
            feedbackProtocol.submit(kugouId, content, contact, imageStr, 2,
                    new CacheableProtocol.ResponseCallback() {
                        
                        @Override
                        public void onSuccess3(String response) {
                            if (isActivityInvalid()) {
                                return;
                            }
                            
                            // Only plain feedback reports this event and finishes the activity on
                            // success.
                            EventReporter.onEvent("dk_setting_report_click_success");
                            
                            dismissLoading();
                            CustomToast.makeToast(getActivity(), "发送反馈成功");
                            getActivity().finish();
                        }
                        
                        @Override
                        public void onNoNetwork() {
                            if (isActivityInvalid()) {
                                return;
                            }
                            dismissLoading();
                            CustomToast.makeResToast(getActivity(),
                                    AppResources.StringRes2.no_network_tip_toast);
                        }
                        
                        @Override
                        public void onError(Integer statusCode, String content) {
                            if (isActivityInvalid()) {
                                return;
                            }
                            dismissLoading();
                            CustomToast.makeToast(getActivity(), TextUtils.isEmpty(content) ? "发送反馈失败，请重试！" : content);
                        }
                    });
        }
    }

    /**
     * Inflating a ViewStub works once, so the view is kept and reused; its button closes the page
     * through onClick.
     */
    private void showSuccessView() {
        if (null == successView) {
            successView = successViewStub.inflate();
            successView.findViewById(AppResources.IdRes2.dk_feedback_success_btn).setOnClickListener(this);
        }
        successView.setVisibility(View.VISIBLE);
        setTitle("提交成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is forwarded.
        if (requestCode == 16 && photoHelper != null) {
            photoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * If DialogUtils returns null, nothing is shown and later calls try creating the dialog again.
     */
    private void showLoading(String tips) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(getActivity());
        }
        if (loadingDialog != null) { // 看看是否成功
            final TextView titleTxtv = (TextView)loadingDialog.findViewById(AppResources.IdRes2.tvLoad);
            if (!TextUtils.isEmpty(tips)) {
                titleTxtv.setText(tips);
            }
            // Avoids calling show again while the dialog is already visible, so repeated calls
            // only update the text.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Hides the dialog but keeps the instance for the next showLoading.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
