/*
 * Lets the user report either another user or a video, with a required text description and
 * optional photos. The from-type extra picks the mode: 100 reads a reported user id, and any other
 * value reads a video's OpusInfo and shows a report-type grid that must have a selection. Photos
 * returned by PhotoImagePicker collect in photoList, which the adapter and the photo counter
 * mirror after each refreshPhotoList. Submitting first uploads every photo not yet marked
 * uploaded. The upload callbacks count uploadingCount down and, once it reaches zero, join the
 * photo URLs and send the report through VideoReportRequest, closing the screen on success. A
 * single loading dialog is created once and reused across all these steps.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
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
import com.zaltatro.fanxing.modul.setting.adapter.ReportTypeAdapter;
import com.zaltatro.fanxing.modul.setting.entity.FeedbackPhotoInfo;
import com.zaltatro.fanxing.modul.setting.helper.ReportPhotoUploader;
import com.zaltatro.fanxing.modul.setting.request.VideoReportRequest;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;

import java.util.ArrayList;
import java.util.List;

public class DKUserReportActivity extends BaseUIActivity implements View.OnClickListener {
    /**
     * Value of KEY_FROM that switches the screen to user-report mode; any other value, including
     * the -1 default when the extra is missing, means a video report.
     */
    public final static int FROM_MINE_HOME = 100;
    public final static String KEY_FROM = "key.from";//从哪里进入举报界面，用户举报传 100
    public final static String KEY_VIDEO_INFO = "key.video.info";// 举报的视频信息/被举报人 id

    private EditText contentEdit;
    private TextView countText, photoCountText;
    private Button submitButton;
    private RecyclerView photoRecyclerView;
    private FeedbackPhotoAdapter photoAdapter;
    private int fromType;
    private OpusInfo videoInfo;
    /**
     * Filled only in user-report mode, while videoInfo is filled only otherwise, so each send path
     * reads just the field its mode set.
     */
    private long reportedUserId;
    private PhotoImagePicker photoPicker;
    private Dialog loadingDialog;
    private ReportTypeAdapter reportTypeAdapter;

    private int maxContentLength = 200;
    /**
     * Photos in display order; an entry's position here is the index handed to its uploader and to
     * the adapter callbacks.
     */
    private List<FeedbackPhotoInfo> photoList = new ArrayList<FeedbackPhotoInfo>();
    /**
     * Slot the next picked photo goes into: an index inside the list replaces that entry, and any
     * larger index appends.
     */
    private int selectedPhotoIndex = 0;
    /**
     * Number of uploads started by the latest uploadPhotos call that have not yet answered; it is
     * reset to zero on each call, and either upload callback decrements it.
     */
    private int uploadingCount = 0;
    /**
     * Height in pixels of the horizontal photo strip, computed in initViews.
     */
    private int photoSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.dk_user_report_activity);

        setDisplayHomeAsUpEnabled(true);

        // Must run before initViews, which reads fromType to decide whether the report-type grid
        // is shown.
        readIntentExtras();

        initViews();
        // Needs photoAdapter and photoCountText, which initViews creates, so it has to come after
        // it.
        refreshPhotoList();

        photoPicker = new PhotoImagePicker(this);
        photoPicker.setListener(new PhotoImagePicker.PhotoSelectListener() {
            @Override
            public void onSelectPhotoReady(Bitmap bitmap, Uri localUri) {
                ensureTopBar();
                // Gives up only when neither a usable bitmap nor a uri arrived; either one alone
                // is enough to keep the photo.
                if ((bitmap == null || bitmap.isRecycled()) && localUri == null) {
                    CustomToast.makeToast(getActivity(), "选择图片失败");
                    return;
                }

                // With two photos in the list, index 1 replaces the second photo, while index 2
                // appends a third.
                if (selectedPhotoIndex >= 0) {
                    if (selectedPhotoIndex >= 0 && selectedPhotoIndex < photoList.size()) {
                        photoList.set(selectedPhotoIndex, new FeedbackPhotoInfo(localUri, bitmap));
                    } else {
                        photoList.add(new FeedbackPhotoInfo(localUri, bitmap));
                    }
                }

                refreshPhotoList();
            }
        });
    }

    @Override
    public void onBackPressed() {
        DisplayUtils.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the shared loading dialog so it does not outlive the activity window.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        float offet = Math.abs(positionOffset);
        // Drops focus and hides the keyboard when a swipe passes the middle of the page, that is,
        // an absolute offset between 0.5 and 0.6.
        if (offet > 0.5f && offet < 0.6f) {
            ensureTopBar();
        }
    }

    /**
     * Clears focus from the content field and hides the soft keyboard; it is called before photo
     * picking, uploading and submitting.
     */
    private void ensureTopBar() {

        if (contentEdit != null) {
            contentEdit.clearFocus();
        }
        DisplayUtils.hideKeyboard(getActivity());
    }

    private void readIntentExtras() {
        // KEY_VIDEO_INFO carries a long user id in user-report mode and a parcelable OpusInfo
        // otherwise; missing extras yield -1 and null.
        fromType = getIntent().getIntExtra(KEY_FROM, -1);

        if (fromType == FROM_MINE_HOME) {
            reportedUserId = getIntent().getLongExtra(KEY_VIDEO_INFO, -1);
        } else {
            videoInfo = ((OpusInfo) getIntent().getParcelableExtra(KEY_VIDEO_INFO));
        }

        maxContentLength = 200;
    }

    private void initViews() {
        InterceptLayout resizeLinearLayout = (InterceptLayout) findView(AppResources.IdRes2.root_layout);
        // Hides the keyboard on any touch-down outside the content field; returning false lets the
        // event continue to its normal target.
        resizeLinearLayout.setOnInterceptListener(new InterceptLayout.OnInterceptListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isTouchInsideView(ev.getRawX(), ev.getRawY(), contentEdit)) {
                        DisplayUtils.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });


        contentEdit = (EditText) findView(AppResources.IdRes2.dk_feedback_content_edit);

        countText = ((TextView) findView(AppResources.IdRes2.dk_feedback_count_text));
        TextView textView = ((TextView) findView(AppResources.IdRes2.dk_feedback_max_count_text));
        // Shows the limit as a suffix, for example "/200", beside the live count in countText.
        textView.setText("/" + this.maxContentLength);
        photoCountText = ((TextView) findView(AppResources.IdRes2.dk_feedback_count_photo));

        this.submitButton = ((Button) findView(AppResources.IdRes2.dk_feedback_submit_btn));
        this.submitButton.setOnClickListener(this);
        RecyclerView reportTypeRV =  (RecyclerView) findView(AppResources.IdRes2.dk_user_report_type_rv);
        reportTypeAdapter = new ReportTypeAdapter();


    // User reports take no type, so the grid is hidden; video reports show the types in three
    // columns.
    if(fromType == FROM_MINE_HOME){
        reportTypeRV.setVisibility(View.GONE);

    }else{
        reportTypeRV.setLayoutManager(new FixGridLayoutManager(getActivity(),3));
        reportTypeRV.setHasFixedSize(true);
        reportTypeRV.setAdapter(reportTypeAdapter);
    }


        this.photoRecyclerView = (RecyclerView) findView(AppResources.IdRes2.dk_feedback_photo_rv);
        // Screen height minus three 8dp gaps and two 15dp margins, split in four. For example, a
        // 1920px screen at density 3 gives 1920 - 72 - 90 = 1758, and 1758 / 4 truncates to 439px.
        int realHeight = DisplayUtils.getScreenHeight(getActivity()) -
                DisplayUtils.dpToPx(getActivity(), 8) * 3 -  DisplayUtils.dpToPx(getActivity(), 15) * 2  ;
        photoSize =  (int)(realHeight/4.0f) ;
        photoRecyclerView.getLayoutParams().height = photoSize;
        photoRecyclerView.setHasFixedSize(true);
        // 0: horizontal orientation
        photoRecyclerView.setLayoutManager(new FixLinearLayoutManager(getActivity(), 0, false));

        photoAdapter = new FeedbackPhotoAdapter(getActivity());
        this.photoRecyclerView.setAdapter(photoAdapter);

        photoAdapter.setPhotoListener(new FeedbackPhotoAdapter.PhotoItemListener() {
            @Override
            public void onPhotoClicked(FeedbackPhotoInfo photoInfo, int position) {
                ensureTopBar();
                // A retry item restarts the upload of every photo not yet uploaded; the callbacks
                // reach submitIfUploaded, which sends the whole report once all of them succeed.
                if (photoInfo != null && photoInfo.isRetry()) {
                    showLoading("正在上传图片");
                    boolean isUploaded = uploadPhotos();
                    if (!isUploaded) {
                        // A false result with a count of zero means no upload could start, because
                        // no pending photo had a live bitmap or a resolvable file path.
                        if (uploadingCount == 0) {
                            dismissLoading();
                            CustomToast.makeToast(getActivity(), "有图片上传失败了");
                        } else {
                            showLoading("正在上传图片");
                        }
                    }
                } else {
                    // Remembers the tapped slot so that onSelectPhotoReady knows where to put the
                    // result; 16 is the request code that onActivityResult forwards to the picker.
                    selectedPhotoIndex = position;
                    PageRouter.openPhotoSelect(getActivity(), 16,
                            TakingUserImageUtil.getCameraImageSavePath());
                }
            }

            @Override
            public void onRemoveClicked(FeedbackPhotoInfo photoInfo, int position) {

                // Also updates selectedPhotoIndex as a side effect; out-of-range positions leave
                // the list untouched, but the view is still refreshed.
                selectedPhotoIndex = position;
                if (selectedPhotoIndex >= 0 && selectedPhotoIndex < photoList.size()) {
                    photoList.remove(selectedPhotoIndex);
                }
                refreshPhotoList();
            }
        });

        addTextWatchers();

        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        DisplayUtils.showKeyboard(getActivity(), contentEdit);
    }

    /**
     * Compares raw screen coordinates against the view's on-screen bounds, edges included; a null
     * view counts as outside.
     */
    private boolean isTouchInsideView(float x, float y, View targetView) {
        boolean isTouchInsideView = false;

        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);

            if (x >= location[0] && x <= location[0] + targetView.getWidth()
                    && y >= location[1] && y <= location[1] + targetView.getHeight())
                isTouchInsideView = true;
        }

        return isTouchInsideView;
    }

    private void addTextWatchers() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters, so input that is only whitespace shows 0 and keeps
                // the neutral colour.
                String content = s.toString().trim();
                int count = content.length();

                if (count == 0) {
                    countText.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_basic_widget));
                } else {
                    countText.setTextColor(getResources().getColor(AppResources.ColorRes2.dk_hint_highlight_color));
                }

                countText.setText(String.valueOf(count));
            }
        });

        photoCountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // The text here comes from refreshPhotoList; text that fails to parse is treated
                // as zero and gets the neutral colour.
                int count = 0;
                try {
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
        if (v.getId() == AppResources.IdRes2.dk_feedback_submit_btn) {
            submitReport();
        }
    }

    /**
     * Keeps the counter and the adapter in step with photoList; call it after any change to the
     * list or to upload statuses.
     */
    private void refreshPhotoList() {
        int count = photoList.size();
        photoCountText.setText(String.valueOf(count));

        photoAdapter.setPhotos(photoList);
    }

    /**
     * Needs non-blank content. It then submits at once when every photo is already uploaded, and
     * otherwise leaves submission to the upload callbacks.
     */
    private void submitReport() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.makeResToast(this, AppResources.StringRes2.fx_report_advise);
            return;
        }

        // An empty tip keeps whatever label the reused dialog showed last.
        showLoading("");
        boolean isUploaded = uploadPhotos();
        if (!isUploaded) {
            if (uploadingCount == 0) {
                dismissLoading();
                CustomToast.makeToast(getActivity(), "有图片上传失败了");
            } else {
                showLoading("正在上传图片");
            }
        } else {
            // Joins the URLs of non-null entries with commas, adding a separator only once text
            // exists: [A, null, B] gives "A,B", and an empty list gives an empty string.
            StringBuilder imgs = new StringBuilder();
            for (int i = 0; i < photoList.size(); i++) {
                FeedbackPhotoInfo info = photoList.get(i);
                if (info != null) {
                    if (!TextUtils.isEmpty(imgs.toString())) {
                        imgs.append(",");
                    }
                    imgs.append(info.getPhotoUrl());
                }
            }

            submitWithImages(imgs.toString());
        }
    }

    /**
     * Returns true only when the list is empty or every non-null entry already has status 1, the
     * value that onSuccess sets. Otherwise it starts one upload per pending entry, preferring a
     * live bitmap over the file path resolved from the uri. Entries with neither a bitmap nor a
     * path are set to status 0.
     */
    private boolean uploadPhotos() {
        boolean isUploadFinish = true;
        uploadingCount = 0;

        int size = photoList.size();
        if (size == 0) {
            return isUploadFinish;
        }

        for (int i = 0; i < size; i++) {
            FeedbackPhotoInfo photoInfo = photoList.get(i);
            if (photoInfo == null || photoInfo.getUploadStatus() == 1) {
                continue;
            }

            isUploadFinish = false;

            // The loop index goes to the uploader and comes back in the callbacks, which use it to
            // update that same entry in photoList.
            ReportPhotoUploader uploadHelper = new ReportPhotoUploader(i, getActivity(), new ReportPhotoUploader.UploadListener() {
                @Override
                public void onSuccess(int index, String requestUrl, String photoUrl, long photoId) {
                    uploadingCount--;
                    if (index >= 0 && index < photoList.size()) {
                        FeedbackPhotoInfo photoInfo = photoList.get(index);
                        photoInfo.setUploadStatus(1);
                        photoInfo.setPhotoUrl(photoUrl);
                    }

                    submitIfUploaded();
                }

                @Override
                public void onFailure(int index, Integer errorCode, String errorMessage) {
                    uploadingCount--;
                    if (index >= 0 && index < photoList.size()) {
                        FeedbackPhotoInfo photoInfo = photoList.get(index);
                        photoInfo.setUploadStatus(0);
                    }

                    submitIfUploaded();
                }
            });
            // uploadingCount rises only when an upload really starts, so the decrements in the
            // callbacks bring it back to exactly zero.
            if (photoInfo.getBitmap() != null && !photoInfo.getBitmap().isRecycled()) {
                uploadingCount++;
                uploadHelper.uploadBitmap(photoInfo.getBitmap());
            } else if (photoInfo.getLocalUri() != null) {
                String realPath = MaterialPathResolver.getPath(getActivity(), photoInfo.getLocalUri());
                if (TextUtils.isEmpty(realPath)) {
                    photoInfo.setUploadStatus(0);
                } else {
                    uploadingCount++;
                    uploadHelper.uploadFile(realPath);
                }
            } else {
                photoInfo.setUploadStatus(0);
            }
        }

        // Redraws the adapter so that status changes made in the loop show up.
        if (!isUploadFinish) {
            refreshPhotoList();
        }

        return isUploadFinish;
    }

    /**
     * Called from each upload callback; it acts only after the last outstanding upload has
     * answered.
     */
    private void submitIfUploaded() {
        if (isActivityInvalid()) {
            return;
        }
        StringBuffer imgs = new StringBuffer();
        if (uploadingCount == 0) {
            refreshPhotoList();

            // Any non-null entry without status 1 empties the buffer and stops the loop, so a
            // single failed photo ends in the failure toast; an empty photoList ends there too.
            for (int i = 0; i < photoList.size(); i++) {
                FeedbackPhotoInfo info = photoList.get(i);
                if (info != null) {
                    if (!TextUtils.isEmpty(imgs.toString())) {
                        imgs.append(",");
                    }
                    if (info.getUploadStatus() != 1) {
                        imgs.setLength(0);
                        break;
                    }

                    imgs.append(info.getPhotoUrl());
                }
            }

            if (TextUtils.isEmpty(imgs.toString())) {
                ensureTopBar();
                dismissLoading();
                CustomToast.makeToast(getActivity(), "有图片上传失败了");
                return;
            }

            submitWithImages(imgs.toString());
        }
    }

    /**
     * Checks the content again, because this also runs from the upload callbacks. It requires a
     * report type only in video mode and treats -1 from getSelectedCode as no selection.
     */
    private void submitWithImages(String imgs) {

        showLoading("正在提交...");
        ensureTopBar();

        // Stays 0 when UserSession reports that no session is available.
        long kugouId = 0;
        if (UserSession.isAvailable()) {
            kugouId = UserSession.getKugouId();
        }

        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            dismissLoading();
            CustomToast.makeResToast(this, AppResources.StringRes2.fx_report_advise);

            return;
        }

        int type = reportTypeAdapter.getSelectedCode();
        if(type == -1 && fromType  != FROM_MINE_HOME){
            dismissLoading();
            CustomToast.makeToast(this,"请选择举报类型");
            return;
        }
        sendReport(kugouId, content, imgs, type);
    }

    /**
     * User mode sends reportedUserId as a string with the fixed type 6; video mode sends the video
     * id with the selected code. Both callbacks skip UI work once isActivityInvalid() is true and
     * dismiss the dialog. On success they log an event and finish; on error they fall back to a
     * default message when the server sends none.
     */
    private void sendReport(long kugouId, String content, String imgs, int type) {
        VideoReportRequest reportProtocol = new VideoReportRequest(getActivity());

        if(fromType == FROM_MINE_HOME){
            reportProtocol.submitReport(kugouId, reportedUserId + "", content, imgs, 6, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String response) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    CustomToast.makeToast(getActivity(), "举报成功");
                    EventReporter.onEventWithThreeParams("dk_user_report_success",
                            UserSession.getKugouId()+"", reportedUserId + "", "");
                    getActivity().finish();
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
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "发送举报信息失败，请重试！";
                    }
                    CustomToast.makeToast(getActivity(), errorMessage);
                }
            });
        }else{
            reportProtocol.submitReport(kugouId, videoInfo.id, content, imgs, reportTypeAdapter.getSelectedCode(), new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String response) {
                    if (isActivityInvalid()) {
                        return;
                    }
                    dismissLoading();
                    CustomToast.makeToast(getActivity(), "举报成功");
                    EventReporter.onEventWithThreeParams(
                            "dk_video_play_share_report_success",
                            videoInfo.id, reportTypeAdapter.getSelectedCode()+"",
                            StatsReporter.buildOpusExtra(videoInfo));
                    getActivity().finish();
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
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "发送举报信息失败，请重试！";
                    }
                    CustomToast.makeToast(getActivity(), errorMessage);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the dialog lazily and then reuses it; a non-empty tip replaces the label, and show
     * is called only when the dialog is hidden, so repeated calls during uploads only update the
     * text.
     */
    private void showLoading(String tips) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(getActivity());
        }

        if (loadingDialog != null) {
            TextView titleTxtv = (TextView) loadingDialog.findViewById(AppResources.IdRes2.tvLoad);
            if (!TextUtils.isEmpty(tips)) {
                titleTxtv.setText(tips);
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Keeps the instance after dismissing it so that later showLoading calls can reuse it.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
