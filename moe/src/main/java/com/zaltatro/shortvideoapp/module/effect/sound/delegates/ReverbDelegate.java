/*
 * Reverb panel. On attach it builds an adapter from the presenter's reverb entities. Only when the
 * panel becomes selected does it bind that adapter to the list, install the tap handler and update
 * the tips text. A tap selects the item and asks the presenter to apply its reverb type. The first
 * selection also applies the adapter's currently selected reverb, but only when the presenter
 * holds no effect parameters yet.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.delegates;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.effect.sound.a.ReverbAdapter;
import com.zaltatro.shortvideoapp.module.effect.sound.b.SoundEffectContract;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundReverbEntity;

/**
 * 混响效果代理类
 */

public class ReverbDelegate extends BaseSoundEffectDelegate implements SoundEffectContract.ReverbView {
    private SvHorizontalListView listView;
    private ReverbAdapter adapter;
    private TextView tipsText;
    /**
     * Cleared at the end of the first setupList call, so the default reverb is applied at most
     * once per delegate.
     */
    private boolean firstRun = true;

    public ReverbDelegate(Activity activity, SoundEffectContract.SoundEffectPresenter controller) {
        super(activity, controller);
    }

    @Override
    public void attachView(View container) {
        super.attachView(container);
        // Assigned after super.attachView so that setPanelSelected can toggle this panel's
        // visibility.
        mView = container.findViewById(R.id.sound_effect_panel);

        initViews(container);
        // Registered after initViews, so the list and adapter already exist once the presenter
        // holds this view.
        controller.attachReverbView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPanelSelected(boolean selected) {
        super.setPanelSelected(selected);
        if (selected) {
            // The list and tips view are looked up by the same ids the sound effect panel uses, so
            // each selection rebinds them for this panel.
            setupList();
            tipsText.setText("混响设置后将应用于整段视频");
        }
    }

    private void initViews(View container) {
        listView = (SvHorizontalListView) container.findViewById(R.id.fx_sv_effects_list);
        tipsText = (TextView) container.findViewById(R.id.tips_tv);

        adapter = new ReverbAdapter();
        adapter.replaceItems(controller.getReverbEntities());
    }

    private void setupList() {
        listView.setDividerWidth(DisplayUtils.dp2px(getContext(), 18.5f));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's data list directly, so the list must show
                // exactly those items.
                SvSoundReverbEntity entity = adapter.getDataList().get(position);
                adapter.selectPosition(position);
                controller.applyReverb(entity.mEffectType, true);
            }
        });
        // Clearing these removes the sound effect panel's long-press and finger-release handling
        // from the shared list.
        listView.setOnItemLongClickListener(null);
        listView.setActionListener(null);
        // On the first selection, with no saved effect parameters, the adapter's selected reverb
        // is applied with the flag false, whereas taps pass true.
        if (firstRun && ListUtils.isEmpty(controller.getAeParams())) {
            controller.applyReverb(adapter.getSelectedEntity().mEffectType, false);
        }
        firstRun = false;
    }

    @Override
    protected TextView findTitleView(View container) {
        return (TextView) container.findViewById(R.id.sv_sound_reverb_tv);
    }

    @Override
    public int getPanelId() {
        return 3;
    }
}
