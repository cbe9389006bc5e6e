/*
 * Lays out a grid of edit-function options, each with an icon and a label, and reports taps on
 * them through a FunClickListener. Cell size comes from the screen width minus the panel padding
 * on both sides, divided by the column count. When the adapter is attached to a GridLayoutManager,
 * its span lookup recomputes the cell width from the item count. The option whose type equals
 * selectedType gets its selected icon and highlight colour. The type -2 option can be collapsed to
 * zero width through setShowDynamicPic.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.app.R;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;

import java.util.List;

public class FunAdapter2 extends BaseRecyclerAdapter {

    private List<VideoFunEntity> data;
    private FunClickListener listener;
    /**
     * Starts at -1, so an entity of type -1 shows as selected until setSelectedType is called.
     */
    private int selectedType = -1;
    /**
     * Controls two things: whether the type -2 cell has width, and whether it counts in the span
     * lookup's width divisor.
     */
    private boolean showDynamicPic = true;
    private int contentWidth;
    private Context context;
    private int itemWidth;
    private int itemHeight;

    /**
     * Cells are square, for example a 1080 px screen with 30 px padding gives contentWidth 1020,
     * and numColum 4 gives 255 x 255 cells; numColum of zero or less falls back to 60dp.
     */
    public FunAdapter2(Context context, int numColum) {
        this.context = context;
        int paddingLeft = (int) context.getResources().getDimension(R.dimen.dk_videoedit_translate_panel_padding);
        contentWidth = DisplayUtils.getScreenWidth(this.context) - paddingLeft * 2;
        if (numColum > 0) {
            itemWidth = contentWidth / numColum;
            itemHeight = contentWidth / numColum;
        } else {
            itemWidth = DisplayUtils.dip2px(this.context, 60.0F);
            itemHeight = DisplayUtils.dip2px(this.context, 60.0F);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    int itemCount = getItemCount();
                    if (itemCount > 0) {
                        // A hidden type -2 cell is drawn with zero width, so it is left out of the
                        // divisor: 1020 px with 5 items and the option hidden gives 1020 / 4 =
                        // 255.
                        int size = showDynamicPic ? itemCount : itemCount - 1;
                        // size is 0 only when the single item is the hidden one, which avoids
                        // dividing by zero.
                        if (size > 0) {
                            itemWidth = contentWidth / size;
                        } else {
                            itemWidth = DisplayUtils.dip2px(context, 60.0F);
                        }
                    }
                    // Every position takes all spans, so each item fills a whole line of the grid;
                    // the call is used mainly for its side effect on itemWidth.
                    return gridManager.getSpanCount();
                }
            });
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh.
     */
    public void setData(List data) {
        this.data = data;
    }

    /**
     * Like setData, this only takes effect on the next bind.
     */
    public void setSelectedType(int type) {
        selectedType = type;
    }

    public void setShowDynamicPic(boolean hasDynamicPic) {
        showDynamicPic = hasDynamicPic;
        // A full rebind is needed because both the type -2 width and the pseudo-selection of type
        // -1 depend on this flag.
        notifyDataSetChanged();
    }

    @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_edit_fun_item, parent, false);
        return new FunViewHolder(view);
    }

    @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
        final VideoFunEntity playParam = data.get(position);
        holder.bindData(playParam);
        // Runs after bindData has set the width to itemWidth, so it overrides that value; a zero
        // width hides the cell while data positions stay aligned.
        if (playParam.type == -2) {
            holder.itemView.getLayoutParams().width = showDynamicPic ? itemWidth : 0;
        }
    }

    public void setOnFunClickListener(FunClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Null data counts as empty.
        return data == null ? 0 : data.size();
    }

    public interface FunClickListener {
        void onFunClick(VideoFunEntity entity);
    }

    class FunViewHolder extends ItemViewHolder<VideoFunEntity> {

        public ImageView iconView;
        public TextView nameView;

        public FunViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.sv_video_eidt_option_icon);
            nameView = (TextView) itemView.findViewById(R.id.sv_video_eidt_option_name);
        }

        @Override public void bindData(final VideoFunEntity playParam) {
            // itemWidth may have been changed by the span lookup after construction.
            itemView.getLayoutParams().width = itemWidth;
            itemView.getLayoutParams().height = itemHeight;
            nameView.setText(playParam.name);
            // Without the dynamic-pic item, type -1 is shown as selected while type -2 is selected
            boolean isPseudoSelectedTranslate = false;
            if (!showDynamicPic && selectedType == -2) {
                if (playParam.type == -1) {
                    isPseudoSelectedTranslate = true;
                }
            }
            if (playParam.type == selectedType || isPseudoSelectedTranslate) {
                iconView.setImageResource(playParam.iconSelectedRes);
                nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.fx_c_FFDD22));
            } else {
                iconView.setImageResource(playParam.iconRes);
                nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.fx_white));
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onFunClick(playParam);
                    }
                }
            });
        }
    }
}
