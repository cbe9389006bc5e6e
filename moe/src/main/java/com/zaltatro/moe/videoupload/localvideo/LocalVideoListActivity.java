/*
 * Lists MP4 videos from the device's media store in a three-column grid and lets the user pick one
 * for EditVideoActivity, either from the grid or through the system file chooser. Loading is
 * manual: fetchData asks LocalVideoLogic to run the query on a worker thread. Its success code
 * 32500 starts a second background pass, which looks up MediaStore thumbnail paths and writes them
 * into the shared dataList entries that the adapter reads. A file picked through the chooser goes
 * through the same existence, H.264 and minimum-length checks as a tap on a grid cell.
 */
package com.zaltatro.moe.videoupload.localvideo;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.TDataListActivity;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.videoupload.eidtvideo.CloseEvent;
import com.zaltatro.moe.videoupload.eidtvideo.EditVideoActivity;
import com.zaltatro.moe.videoupload.util.VideoConfig;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.pixiv.dfghsa.R;

import java.io.File;

public class LocalVideoListActivity extends TDataListActivity {

    protected TextView helpButton;

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        // The adapter comes from newAdapter(), which wraps the shared dataList rather than a
        // copy.
        return this.newAdapter();
    }

    @Override
    protected LocalVideoLogic creatLogic() {
        // The activity itself is the callback target, so LocalVideoLogic's results arrive in
        // onLogicCallback.
        return new LocalVideoLogic(this.TAG, this);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
    }

    @Override
    protected void initClass() {
        super.initClass();
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_local_video_list;
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.titleText = (TextView) this.findViewById(R.id.client_layer_title_text);
        this.backButton = (ImageView) this.findViewById(R.id.client_layer_back_button);
        this.helpButton = (TextView) this.findViewById(R.id.client_layer_help_button);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        this.helpButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Asks for any app that can return an openable video/mp4; the pick comes back in
                // onActivityResult with request code 1.
                Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
                getContentIntent.setType("video/mp4").addCategory("android.intent.category.OPENABLE");
                try {
                    LocalVideoListActivity.this.startActivityForResult(Intent.createChooser(getContentIntent, "文件"), 1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LocalVideoListActivity.this.getApplicationContext(), "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleText.setText("本地视频");
        this.recyclerView.setRefreshView(null);
        this.backButton.setVisibility(View.VISIBLE);
        this.helpButton.setVisibility(View.VISIBLE);
        this.backButton.setImageResource(R.drawable.coolshot_titlebar_back);
        this.backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                LocalVideoListActivity.this.finish();
            }
        });

        this.helpButton.setText("文件夹");
        this.helpButton.setTextColor(this.getResources().getColor(R.color.b_color_t4));

        ((SimpleItemAnimator) this.recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // setStatusBarColor exists only from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.coolshot_page_black_bg));
        }
    }

    @Override
    protected boolean isAutoLoad() {
        // Automatic loading is off; loading goes through fetchData into LocalVideoLogic.loadData.
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new GridLayoutManager(this, 3);
    }

    @Override
    protected void fetchData() {
        ((LocalVideoLogic) this.logic).loadData(new Object[0]);
    }

    protected LocalVideoAdapter newAdapter() {
        return new LocalVideoAdapter(this, this.dataList);
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int code) {
        // super runs first, so loadThumbnails below reads dataList after the base class has
        // handled the callback.
        super.onLogicCallback(uiGeter, code);
        switch (code) {
            // 32500 is the code LocalVideoLogic sends when at least one video was found; its
            // empty-result code 32503 falls through to default.
            case 32500:
                loadThumbnails();
                // The whole list arrives in one result, so the load-more footer is removed.
                if (this.recyclerView.getLoadMoreView() != null) {
                    this.recyclerView.setLoadMoreView(null);
                }
                break;
            default:
                break;
        }
    }

    private void loadThumbnails() {
        if (!this.dataList.isEmpty()) {
            // MediaStore lookups run off the main thread; an empty list starts no thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // dataList is read live on every pass, so the loop follows size changes made
                    // while it runs.
                    for (int i = 0; i < dataList.size(); i++) {
                        int videoId = ((LocalVideoEntity) dataList.get(i)).videoId;
                        // The returned bitmap is dropped; the call is made so MediaStore can
                        // create the micro thumbnail if it does not exist yet.
                        MediaStore.Video.Thumbnails.getThumbnail(MyApplication.getContext().getContentResolver(),
                                videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        String[] thumbColumns = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                        Cursor thumbCursor = MyApplication.getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
                        String thumbPath = "";

                        // If several thumbnail rows match the video id, the last row's file path
                        // wins.
                        while (thumbCursor.moveToNext()) {
                            thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                        // The size is checked again because dataList can change while this thread
                        // runs; an empty path leaves thumbPath as it was.
                        if (!TextUtils.isEmpty(thumbPath) && i < dataList.size()) {
                            ((LocalVideoEntity) dataList.get(i)).thumbPath = thumbPath;
                        }
                        thumbCursor.close();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any successful result that carries data is treated as a
        // picked file.
        if (resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // Turns the content Uri returned by the chooser into a filesystem path that
                    // File and ffprobe can use.
                    String filePath = MaterialPathResolver.getPath(this, uri);

                    // The checks run in the same order as a grid tap in LocalVideoAdapter:
                    // existence, then H.264 compatibility, then minimum length.
                    File videoFile = new File(filePath);
                    if (!videoFile.isFile()) {
                        showToast("文件不存在");
                        return;
                    } else {
                        MediaInfo info = FfprobeApi.getMediaInfo(filePath);
                        boolean is264Compatible = VideoConfig.isH264Compatible(info);
                        if (!is264Compatible) {
                            showToast("该文件暂不支持编辑");
                            return;
                        }

                        // The minimum is divided by 1000 before the comparison, e.g. 5000 becomes
                        // 5; only the toast wording differs from the grid check.
                        if (info.duration < VideoConfig.getInstance().getMinVideoLength() / 1000) {
                            showToast(String.format("选择视频需不少于%s秒", VideoConfig.getInstance().getMinVideoLength() / 1000));
                            return;
                        }

                        Intent intent = new Intent(LocalVideoListActivity.this, EditVideoActivity.class);
                        intent.putExtra("_path", filePath);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Exceptions and Errors thrown while resolving or probing both end in the same
                // unsupported-file toast.
                e.printStackTrace();
                ToastUtils.showToast(this, "该文件暂不支持编辑");
            } catch (Error e) {
                e.printStackTrace();
                ToastUtils.showToast(this, "该文件暂不支持编辑");
            }
        }

        // Reached after a successful launch, after a caught failure, or when the result was not
        // OK; the validation returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showNoData() {
        super.showNoData();
        // The empty-state prompt is followed by a clickable "开拍>" span, and tapping it closes this
        // screen.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("没发现本地视频哦，直接拍一个吧。");
        SpannableString attentionStr = new SpannableString("开拍>");

        // 创建一个 ClickableSpan 对象供要设置的文本使用
        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                finish();
            }
        };
        attentionStr.setSpan(clickSpan, 0, attentionStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(attentionStr);
    }

    /**
     * 关闭页面
     */
    public void onEventMainThread(CloseEvent event) {
        finish();
    }
}
