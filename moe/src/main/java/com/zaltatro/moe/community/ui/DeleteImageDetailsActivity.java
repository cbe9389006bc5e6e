/*
 * Pages full screen through a list of local image paths from the intent and lets the user delete
 * images after a confirm dialog. The pager reports page changes into currentPosition and the
 * "n/total" title. Every exit, whether the close button, the back key or deleting the last image,
 * goes through finish, which returns the remaining paths. They come back as the "list" extra with
 * result code 19.
 */
package com.zaltatro.moe.community.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.activity.choiceimage.adapter.ImageDetailsAdapter;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.recyclerviewpager.RecyclerViewPager;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class DeleteImageDetailsActivity extends SingBaseCompatActivity{

    private RecyclerViewPager imagePager;

    private ImageDetailsAdapter imageAdapter;
    /**
     * Working copy of the paths; deletions edit it, and finish returns it.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    private TextView pageTitleText;
    private TextView deleteButton;
    private ImageView closeButton;

    private int currentPosition;

    private ConfirmDialog deleteDialog;

    @Override
    protected BaseLogic creatLogic() {
        return newLogic();
    }

    protected EmptyListTemplate newLogic() {
        // This activity ignores logic callbacks, so the logic object only satisfies the base
        // class.
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        // A missing or empty "image_data" list leaves imageList empty and currentPosition at 0.
        ArrayList<String> imageList = data.getStringArrayListExtra("image_data");
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        this.imageList.addAll(imageList);
        currentPosition = data.getIntExtra("image_position", 0);
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void findViews() {
        imagePager = (RecyclerViewPager) findViewById(R.id.list);
        pageTitleText = (TextView) findViewById(R.id.client_layer_title_text);
        closeButton = (ImageView) findViewById(R.id.client_layer_back_button);
        deleteButton = (TextView) findViewById(R.id.client_layer_help_button);
    }

    @Override
    protected void initViews() {
        // The first title is shown before any paging, using 1-based numbering, e.g. position 2 of
        // 5 reads 3/5.
        pageTitleText.setText(String.format("览%d/%d", currentPosition + 1, imageList.size()));
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imagePager.setLayoutManager(layout);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setEnabled(true);
        deleteButton.setText("删除");
        closeButton.setVisibility(View.VISIBLE);
        setupPager();
    }

    @Override
    protected void addListeners() {

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imagePager.addOnPageChangedListener(new RecyclerViewPager.PageChangeListener() {
            @Override
            public void onPageChanged(int prePosition, int newPosition) {
                currentPosition = newPosition;
                pageTitleText.setText(String.format("%d/%d", newPosition + 1, imageList.size()));
            }
        });
    }

    protected void setupPager() {
        imageAdapter = new ImageDetailsAdapter(imageList);
        imagePager.setAdapter(imageAdapter);
        imagePager.setTriggerOffset(0.2f);
        // A 0.2 trigger offset and a 0.12 fling factor tune how far a drag or fling must go to
        // change page.
        imagePager.setFlingFactor(0.12f);
    }


    @Override
    protected void beginAction() {
        imageAdapter.setPathPrefix("file://");
        imagePager.scrollToPosition(currentPosition);
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached here because the pager holds the anonymous listener that refers
        // back to this activity.
        imageList.clear();
        if (imagePager != null) {
            imagePager.clearOnPageChangedListeners();
        }
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused, and its listener always reads the pager's current
        // position at click time.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this)
                    .setTitle("")
                    .setTitleMsg("要删除这张照片吗?")
                    .setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            // The image is removed by the pager's own current position, not by
                            // currentPosition; removing the last image ends the screen with an
                            // empty result list.
                            imageList.remove(imagePager.getCurrentPosition());
                            if (imageList.size() == 0) {
                                finish();
                            } else {
                                imageAdapter.notifyDataSetChanged();
                                // The title waits 500ms so the pager can settle on its position
                                // after the data change before numbering is read.
                                pageTitleText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageTitleText.setText(String.format("%d/%d", imagePager.getCurrentPosition() + 1, imageList.size()));
                                    }
                                }, 500);
                            }
                        }
                    });
        }
        deleteDialog.show();
    }

    @Override
    public void finish() {
        // 数据是使用Intent返回
        Intent intent = new Intent();
        // 把返回数据存入Intent
        intent.putStringArrayListExtra("list", imageList);
        // 设置返回数据
        this.setResult(19, intent);
        // The result is set before super.finish, so the caller receives the list on every path
        // out.
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish so the edited list is returned on that path too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
