/*
 * Lists the sound effect items and animates a row while the user holds it down. Each row view
 * carries its EffectHolder as its tag. This lets setItemActive go from the raw view a caller
 * passes in to its holder, then play the shared press or release animation and toggle the mask
 * without rebinding the row. When a row is bound, the background of its mask is tinted with the
 * entity's mask color.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.a;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseDataAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundEffectEntity;

/**
 *音效 - 适配器
 */
public class SoundEffectAdapter extends BaseDataAdapter<SvSoundEffectEntity> {

    /**
     * Both animations are loaded once from the application context and shared by every row, so
     * each press or release restarts the same Animation instance.
     */
    private Animation pressedAnim;
    private Animation releasedAnim;

    public SoundEffectAdapter() {
        pressedAnim = AnimationUtils.loadAnimation(AppFacade.getApplication(),
                AppResources.Anim.fx_sv_effect_pressed_anim);
        releasedAnim = AnimationUtils.loadAnimation(AppFacade.getApplication(),
                AppResources.Anim.fx_sv_effect_released_anim);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EffectHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.LayoutRes2.sv_sound_effect_adapter_item_layout, parent, false);
            holder = new EffectHolder(convertView);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }

        SvSoundEffectEntity data = getItem(position);
        holder.bind(data);

        return convertView;
    }

    /**
     * Does nothing when the view is null or carries no tag, so a caller may pass a view that is
     * not bound yet.
     */
    public void setItemActive(View view, boolean active) {
        if (view == null) {
            return;
        }
        EffectHolder holder = (EffectHolder) view.getTag();
        if (holder == null) {
            return;
        }

        playItemAnimation(holder, active);
    }

    private void playItemAnimation(EffectHolder holder, boolean active) {
        if (holder == null) {
            return;
        }
        // Clearing first stops any animation still running on the frame, so a quick press followed
        // by a release switches straight to the release animation.
        holder.iconFrame.clearAnimation();
        holder.iconFrame.startAnimation(active ? pressedAnim : releasedAnim);
        // The mask is shown only while the item is held; INVISIBLE keeps its space in the layout
        // when it is hidden.
        holder.mask.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }


    static class EffectHolder {
        ImageView icon;
        TextView desc;
        View mask;
        View iconFrame;

        public EffectHolder(View root) {
            root.setTag(this);
            icon = (ImageView) root.findViewById(AppResources.IdRes2.icon_iv);
            desc = (TextView) root.findViewById(AppResources.IdRes2.desc_tv);
            mask = root.findViewById(AppResources.IdRes2.mask_view);
            iconFrame = root.findViewById(AppResources.IdRes2.icon_fl);
        }

        public void bind(SvSoundEffectEntity entity) {
            desc.setText(entity.mDesc);
            icon.setImageResource(entity.mIconRes);

            // The tint is applied only when the mask has a background drawable. SRC_IN keeps the
            // drawable's shape and replaces its color with the entity's mask color.
            Drawable d = mask.getBackground();
            if (d != null) {
                int maskColor = mask.getContext().getResources().getColor(entity.mMaskColorRes);
                d.setColorFilter(maskColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
