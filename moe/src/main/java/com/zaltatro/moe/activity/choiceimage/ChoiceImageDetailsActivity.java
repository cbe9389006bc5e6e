/*
 * Full-screen pager for browsing images and marking some of them as selected. getCreateData fills
 * the image list from intent extras or a saved record, along with the earlier selection and the
 * limit; initViews builds a horizontal RecyclerView whose PagerSnapHelper stops on one image at a
 * time. A scroll listener keeps the page counter and the selection icon in step with the snapped
 * page, while toggles edit choicePaths. The back button, the back key and the done button all
 * finish with RESULTCODE and the selected paths, with select true only from the done button.
 */
package com.zaltatro.moe.activity.choiceimage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.activity.choiceimage.adapter.ImageDetailsAdapter;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.FileUtils2;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ChoiceImageDetailsActivity extends SingBaseCompatActivity {
    /**
     * Result code sent with every setResult call here, whether the user confirms or backs out.
     */
    public static final int RESULTCODE = 19;
    private RecyclerView recyclerView;
    private ImageDetailsAdapter adapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Selected paths, matched against imagePaths by string equality; entries keep the order they
     * were added in.
     */
    private ArrayList<String> choicePaths = new ArrayList<>();
    /**
     * Default limit; getCreateData overwrites it with the UPLOAD_IMG_SIZE extra (15 if absent) and
     * with 1 in single-select mode, unless it returns early for lack of images.
     */
    private int maxImgNum = 9;
    private boolean multiSelect = true;
    private ImageView selectIcon;
    private int initialPosition;
    private TextView positionTitleText;
    private ImageView titleBackButton;
    private TextView doneButton;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private LinearLayoutManager layoutManager;

    /**
     * No logic object is created, since createLogicOrNull returns null.
     */
    @Override
    protected BaseLogic creatLogic() {
        return createLogicOrNull();
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    protected EmptyListTemplate createLogicOrNull() {
        return null;
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    /**
     * Image paths come from the image_data extra, or else from the JSON list saved in the
     * paths.ext record; if neither yields paths it returns early, leaving both lists empty and the
     * limit at 9. Entries of choice_index are compared with image paths by equals, so they must be
     * paths.
     */
    @Override
    protected void getCreateData(Intent intent) {
        // 先尝试直接取intent数据 如果取不出来 再读取记录
        ArrayList<String> list = intent.getStringArrayListExtra("image_data");
        if (list == null || list.isEmpty()) {
            String paths = FileUtils2.readRecord("paths.ext");
            if (TextUtils.isEmpty(paths)) {
                return;
            } else {
                list = JsonUtils.getGson().fromJson(paths, new TypeToken<ArrayList<String>>() {}.getType());
            }
            if (list == null || list.isEmpty()) {
                return;
            }
        }

        ArrayList<String> choiceArr = intent.getStringArrayListExtra("choice_index");
        if (choiceArr != null && !choiceArr.isEmpty()) {
            if (KGLog.isDebug()) {
                KGLog.d("image", "choiceArr:" + choiceArr.size());
            }
            choicePaths.addAll(choiceArr);
        }
        setMaxImgNum(intent.getIntExtra("UPLOAD_IMG_SIZE", 15));
        multiSelect = intent.getBooleanExtra("MULTI_SELECT", true);
        // Single-select forces the limit to 1 whatever UPLOAD_IMG_SIZE said, so the label starts
        // as 完成0/1.
        if(!multiSelect) {
            maxImgNum = 1;
        }
        imagePaths.addAll(list);
        // Not clamped to the list size; isChosen treats an out-of-range position as not chosen.
        initialPosition = intent.getIntExtra("image_position", 0);
    }


    @Override
    protected int createContetntView() {
        return R.layout.activity_image_choice;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list);
        positionTitleText = (TextView) findViewById(R.id.client_layer_title_text);
        titleBackButton = (ImageView) findViewById(R.id.client_layer_back_button);
        selectIcon = (ImageView) findViewById(R.id.isselected);
        doneButton = (TextView) findViewById(R.id.client_layer_help_button);
        doneButton.setAlpha(0.8F);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initViews() {
        // Counter is 1-based: position 2 in a list of 5 shows 3/5.
        positionTitleText.setText(String.format("%d/%d", initialPosition + 1, imagePaths.size()));
        // Snapping makes each fling settle on a single page, which getCurrentPosition relies on.
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        selectIcon.setVisibility(View.VISIBLE);
        selectIcon.setEnabled(true);
        // Sets the icon for the first page up front, because the scroll listener only updates it
        // after scrolling.
        updateSelectIcon(initialPosition);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int rightMargin = DensityUtils.dp2px(this, 10.0F);
        layoutParams.setMargins(0, 0, rightMargin, 0);
        doneButton.setLayoutParams(layoutParams);

        adapter = new ImageDetailsAdapter(imagePaths);
        recyclerView.setAdapter(adapter);
    }

    private boolean isChosen(int position) {
        if (position < 0 || position >= imagePaths.size()) {
            return false;
        }
        boolean hasChioce = false;
        for (int index = 0; index < choicePaths.size(); index++) {
            if (imagePaths.get(position).equals(choicePaths.get(index))) {
                hasChioce = true;
                break;
            }
        }
        return hasChioce;
    }

    @Override
    protected void addListeners() {
        findViewById(R.id.selectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrentSelection();
            }
        });

        // Backing out still returns the current selection, but with select false; only the done
        // button sends true.
        titleBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("list", choicePaths);
                intent.putExtra("select", false);
                setResult(RESULTCODE, intent);
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs at least one choice; with none a toast is shown and the screen
                // stays open.
                if (choicePaths.size() <= 0) {
                    showToast("请选择图片");
                    return;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("list", choicePaths);
                intent.putExtra("select", true);
                setResult(RESULTCODE, intent);
                finish();
            }
        });

        recyclerView.addOnScrollListener(new SnapScrollListener());
    }

    private void updateSelectIcon(int position) {
        if (isChosen(position)) {
            selectIcon.setImageResource(R.drawable.selectok_icon);
        } else {
            selectIcon.setImageResource(R.drawable.selectno_icon);
        }
    }

    @Override
    protected void beginAction() {
        // Uses the adapter created in initViews, so this must run after that method.
        adapter.setPathPrefix("file://");
        recyclerView.scrollToPosition(initialPosition);
        // Label shows selected count over limit, e.g. 完成2/9 with two chosen and a limit of 9.
        doneButton.setText(String.format("完成%s/%s", choicePaths.size(), maxImgNum));
    }


    private void setMaxImgNum(int max) {
        this.maxImgNum = max;
    }

    @Override
    public void onLogicCallback(UIGeter uiGeter, int reqCode) {

    }


    public String getMaxImgNumDesc() {
        return "最多只能选择" + maxImgNum + "张图片";
    }

    /**
     * Out-of-range pages are ignored. Single-select replaces the whole selection with the current
     * image; multi-select removes it if chosen, or adds it unless the limit is reached, e.g. with
     * a limit of 3 and 3 chosen a toast appears and nothing changes.
     */
    private void toggleCurrentSelection() {
        if (getCurrentPosition() < 0 || getCurrentPosition() >= imagePaths.size()) {
            return;
        }
        if(!multiSelect) { // 如果只能选择一张图片 做特殊处理
            choicePaths.clear();
            choicePaths.add(imagePaths.get(getCurrentPosition()));
            selectIcon.setImageResource(R.drawable.selectok_icon);
        } else {
            if (isChosen(getCurrentPosition())) {
                // remove(Object) drops the first entry equal to this path.
                choicePaths.remove(imagePaths.get(getCurrentPosition()));
                selectIcon.setImageResource(R.drawable.selectno_icon);
            } else {
                if (choicePaths.size() >= maxImgNum) {
                    CommonUtils.showToast(this, getMaxImgNumDesc());
                    return;
                }
                choicePaths.add(imagePaths.get(getCurrentPosition()));
                selectIcon.setImageResource(R.drawable.selectok_icon);
            }
        }
        doneButton.setText(String.format("完成%s/%s", choicePaths.size(), maxImgNum));
    }

    /**
     * With snapping, the last visible item is the page on screen; before initViews sets the layout
     * manager it answers 0.
     */
    private int getCurrentPosition() {
        return layoutManager == null ? 0 : layoutManager.findLastVisibleItemPosition();
    }

    private class SnapScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checking SETTLING as well as IDLE lets the counter and icon change before the snap
            // animation finishes.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    int newPosition = layoutManager.getPosition(snapView);
                    positionTitleText.setText(String.format("%d/%d", newPosition + 1, imagePaths.size()));
                    updateSelectIcon(newPosition);
                }
            }
        }
    }

    /**
     * Clears the path list and Fresco's in-memory image caches when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imagePaths.clear();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the title back button, select false
        // with the current choices, and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("list", choicePaths);
            intent.putExtra("select", false);
            setResult(RESULTCODE, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
