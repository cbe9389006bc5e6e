/*
 * Lists editing functions from VideoFunEntity entries, each row showing an icon and a name and
 * reporting taps to an OnFunClickListener. Item width splits the screen evenly, except that
 * exactly two items take a fixed 90dp each. The setTypeNEnabled methods flip isEnabled on the
 * first entry of a given type and rebind only when the value changed. Disabled entries are dimmed
 * and do not respond to taps.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.app.R;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;

import java.util.List;

public class FunAdapter extends RecyclerView.Adapter {

    class FunViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public FunViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.sv_video_eidt_option_icon);
            name = (TextView) itemView.findViewById(R.id.sv_video_eidt_option_name);
        }

    }

    /**
     * Held by reference, not copied, so the isEnabled changes below act on the caller's entities.
     */
    private List<VideoFunEntity> funs;

    private Context context;


    public FunAdapter(Context context) {
        this.context = context;
    }

    /**
     * No rebind happens here; the list is only shown once the adapter is notified.
     */
    public void setFuns(List<VideoFunEntity> funs) {
        this.funs = funs;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFun((FunViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return funs == null ? 0 : funs.size();
    }

    public FunViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_edit_fun_item, parent, false);
        return new FunViewHolder(view);
    }

    public void bindFun(FunViewHolder holder, final int position) {
        int width;
        // Two items get 90dp each; otherwise the screen width is divided evenly, so 1080px across
        // four items gives 270px each. bindFun only runs when there is at least one item, so the
        // division never sees zero.
        if (getItemCount() == 2) {
            width = DisplayUtils.dip2px(context, 90f);
        } else {
            width = DisplayUtils.getScreenWidth(context) / getItemCount();
        }
        holder.itemView.getLayoutParams().width = width;

        final VideoFunEntity playParam = funs.get(position);
        holder.icon.setImageResource(playParam.iconRes);
        holder.name.setText(playParam.name);
        // Disabled items are drawn at 30% alpha, and as disabled views they do not turn touches
        // into clicks.
        holder.itemView.setEnabled(playParam.isEnabled);
        holder.itemView.setAlpha(playParam.isEnabled ? 1 : 0.3f);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives taps.
                if (FunAdapter.this.listener != null) {
                    listener.onFunClick(playParam);
                }
            }
        });
    }

    private FunAdapter.OnFunClickListener listener;

    public void setOnFunClickListener(OnFunClickListener listener) {
        this.listener = listener;
    }

    public interface OnFunClickListener {

        void onFunClick(VideoFunEntity param);
    }


    /**
     * Updates the first type-2 entry, then always applies the same value to type 9, even when no
     * type-2 entry exists.
     */
    public void setType2Enabled(boolean enabled) {
        if (funs != null) {
            for (VideoFunEntity fun : funs) {
                if (fun.type == 2) {
                    if (fun.isEnabled != enabled) {
                        fun.isEnabled = enabled;
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
        setType9Enabled(enabled);
    }

    /**
     * Only the first entry of type 9 is touched because the break ends the scan there, and
     * notifyDataSetChanged runs only when the flag actually changed.
     */
    public void setType9Enabled(boolean enabled) {
        if (funs != null) {
            for (VideoFunEntity fun : funs) {
                if (fun.type == 9) {
                    if (fun.isEnabled != enabled) {
                        fun.isEnabled = enabled;
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Applies the same first-match, notify-on-change rule to type 4.
     */
    public void setType4Enabled(boolean enabled) {
        if (funs != null) {
            for (VideoFunEntity fun : funs) {
                if (fun.type == 4) {
                    if (fun.isEnabled != enabled) {
                        fun.isEnabled = enabled;
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Applies the same first-match, notify-on-change rule to type 6.
     */
    public void setType6Enabled(boolean enabled) {
        if (funs != null) {
            for (VideoFunEntity fun : funs) {
                if (fun.type == 6) {
                    if (fun.isEnabled != enabled) {
                        fun.isEnabled = enabled;
                        notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
}
