/*
 * Binding RecyclerView adapter that resizes item views after the base class binds them, using the
 * screen width read once in the constructor. On the home list, the first topCount items span every
 * column of a StaggeredGridLayoutManager. The remaining items get half the screen width and a
 * height taken from the item's aspect ratio. On other lists the same sizing applies only when
 * topCount is 7 or isStagger is set.
 */
package com.lanlalin.common.binding.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.entity.Fish;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class HomeAdapter<T>  extends BindingRecyclerViewAdapter<T> {

    private final int width;
    /**
     * Kept from setItems so a position can be mapped back to its ListItemViewModel wrapping a
     * Fish; it stays null until setItems runs.
     */
    private List<T> items;
    private boolean isHome;
    private boolean isStagger;
    private int topCount;


    public HomeAdapter(Context context, boolean isHome, int topCount, boolean isStagger){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        this.isHome = isHome;
        this.isStagger = isStagger;
        this.topCount = topCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (isHome) {
            if (position < topCount) {
                // This cast requires the RecyclerView to use a StaggeredGridLayoutManager.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                return;
            }

            //refresh the view
            double aspectRatio = ((Fish)
                    ((ListItemViewModel) items.get(position)).getItem())
                    .getWorksAspectRatio();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Ratios below 0.6 are clamped to 0.6, and (width - 60) / 2 is integer division. For
            // width 1080 and ratio 1.0: 1020 / 2 = 510, 510 / 1.0 = 510, plus 172 gives 682. A
            // ratio of 0.5 becomes 0.6, giving 850 + 172 = 1022.
            lp.height = (int) ((width - 60)
                    /2 / (aspectRatio < 0.6 ? 0.6 : aspectRatio))
                    + 172;
            lp.width = width / 2;
            holder.itemView.setLayoutParams(lp); //set the new layout
        } else {
            if (topCount == 7 || isStagger) {
                //refresh the view
                double aspectRatio = ((Fish)
                        ((ListItemViewModel) items.get(position)).getItem())
                        .getWorksAspectRatio();
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp.height = (int) ((width - 60)
                        /2 / (aspectRatio < 0.6 ? 0.6 : aspectRatio))
                        + 172;
                lp.width = width / 2;
                holder.itemView.setLayoutParams(lp); //set the new layout

            }
        }
    }

    @Override
    public void setItems(@Nullable List<T> items) {
        super.setItems(items);
        this.items = items;
    }

}
