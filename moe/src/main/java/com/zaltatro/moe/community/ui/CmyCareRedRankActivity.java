/*
 * Shows two swipeable tabs: a follow list for a block and a red-rank list built from a detail
 * entity. startActivity packs the block id and the entity into the intent. getCreateData reads
 * them back and shows a toast and finishes when either is missing. initViews builds both fragments
 * in the same order as their titles and binds the tab indicator to the pager.
 */
package com.zaltatro.moe.community.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.fragments.CmyCircleCareFragment;
import com.zaltatro.moe.community.fragments.CmyCircleRedRankFragment;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper;
import com.zaltatro.moe.widget.zoom.SwipeRefreshViewPager;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @desc 关注列表和红人榜
 */

public class CmyCareRedRankActivity extends SingBaseCompatActivity {

    private SwipeRefreshViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView backView;
    private CmyCircleCareFragment careFragment;
    private CmyCircleRedRankFragment redRankFragment;
    private String blockId;
    private CmyInfoListDetailEntity entity;
    /**
     * Matched by index to fragments, so both lists must be filled in the same order.
     */
    ArrayList<String> titles = new ArrayList<>();

    @Override
    protected BaseLogic creatLogic() {
        return buildLogic();
    }

    public static void startActivity(Context context, String block_id, CmyInfoListDetailEntity entity) {
        Intent intent = new Intent(context, CmyCareRedRankActivity.class);
        intent.putExtra("block_id", block_id);
        intent.putExtra("key_entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * Gives the base class an EmptyListTemplate tagged with this activity's TAG as its logic
     * object.
     */
    protected EmptyListTemplate buildLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent creatIntent) {
        if (creatIntent != null && creatIntent.getExtras() != null) {
            // A missing key yields an empty string, which the isEmpty check below treats as
            // invalid.
            blockId = creatIntent.getExtras().getString("block_id", "");
            entity = (CmyInfoListDetailEntity) creatIntent.getExtras().getSerializable("key_entity");
        }
        // Both values are required: blockId feeds the follow-list fragment and entity feeds the
        // red-rank fragment.
        if (TextUtils.isEmpty(blockId) || entity == null) {
            showToast("数据有误!");
            this.finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.moe_circle_care_red_rank;
    }

    @Override
    protected void initClass() {
    }

    @Override
    protected void findViews() {
        viewPager = (SwipeRefreshViewPager) findViewById(R.id.viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        backView = (ImageView) findViewById(R.id.client_layer_back_button);
    }

    @Override
    protected void initViews() {
        titles.add("关注列表");
        titles.add("红人榜");
        careFragment = CmyCircleCareFragment.newInstance(blockId);
        redRankFragment = CmyCircleRedRankFragment.newInstance(entity);
        fragments.add(careFragment);
        fragments.add(redRankFragment);

        // A limit equal to the page count, here 2, keeps both fragments alive while swiping
        // between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new SingViewPagerAdapter<>(getSupportFragmentManager(), fragments));
        // Binds the titles to the pager so tapping a tab and swiping stay in step.
        TabIndicatorHelper.bindTabs(24, 14, this, magicIndicator, viewPager, titles);
    }

    @Override
    protected void addListeners() {
        backView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void beginAction() {
    }

    @Override
    public void onLogicCallback(UIGeter receiver, int callBackTaskId) {
    }
}
