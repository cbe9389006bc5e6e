/*
 * A RecyclerView adapter that lists material groups, one card per MaterialKind. Each card shows a
 * cover taken from the group's first item, an address and a date, and a generate button. The
 * adapter keeps its own copy of the list given to setKinds. Taps on the card and on the button are
 * passed to an OnMaterialKindListener with the bound MaterialKind.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.MaterialPathResolver;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaterialKindAdapter extends RecyclerView.Adapter
{
    /**
     * A private copy, so later changes to the caller's list do not affect the adapter.
     */
    private List<MaterialKind> kinds = new ArrayList<>();
    /**
     * The pattern gives year, month and day with Chinese unit characters, using the default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private Context context;

    private OnMaterialKindListener listener;


    public MaterialKindAdapter()
    {
        context = AppFacade.getApplication();
    }

    /**
     * A null or empty list keeps the current contents; notifyDataSetChanged still runs either way.
     */
    public void setKinds(List<MaterialKind> kinds)
    {
        if (kinds != null && kinds.size() > 0)
        {
            this.kinds.clear();
            this.kinds.addAll(kinds);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnMaterialKindListener listener)
    {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        // The ID is just the position, so IDs do not follow items when the list is replaced.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return this.kinds.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i)
    {
        final KindViewHolder kindViewHolder = (KindViewHolder) holder;
        bindKind(kindViewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        KindViewHolder kindViewHolder = createKindViewHolder(parent, viewType);
        return kindViewHolder;
    }

    public KindViewHolder createKindViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_material_kind_item_layout, parent, false);
        return new KindViewHolder(itemView);
    }

    /**
     * Assumes every kind has at least one material item, because the cover comes from the first
     * one.
     */
    public void bindKind(KindViewHolder holder, int position)
    {
        final MaterialKind item = this.kinds.get(position);
        Uri uri = item.mMaterialItems.get(0).uri;
        // Resolves the item's content URI to a file path and loads it as a file URI.
        String localUri = MaterialPathResolver.getPath(context, uri);
        // The load is skipped when no path resolves or when ViewUtils.hasSameTag returns true for
        // this view and path, so the background is not reloaded on rebind.
        if (!TextUtils.isEmpty(localUri) && !ViewUtils.hasSameTag(holder.background, localUri))
        {
            Uri localImgUri = new Uri.Builder().scheme("file").path(localUri).build();
            // The request uses the background's current measured width and height, with a 10 dp
            // corner radius.
            SelectionSpec.getInstance().imageEngine.load(holder.background.getContext(), holder.background.getWidth(), holder.background.getHeight(), SelectionSpec.getInstance().placeholder, holder.background, localImgUri, DisplayUtils.dip2px(context, 10.0F));
        }

        holder.address.setText(item.addressStr);

        // mDate is used as epoch milliseconds for the card's date.
        String dateStr = dateFormat.format(new Date(item.mDate));
        holder.date.setText(dateStr);

        // Listeners are set again on every bind so that they capture the item now at this
        // position.
        holder.generateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onGenerateClick(item);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onKindClick(item);
                }
            }
        });
    }

    class KindViewHolder extends RecyclerView.ViewHolder
    {
        SVFrescoImageView background;
        TextView address;
        TextView date;
        TextView generateButton;

        public KindViewHolder(View itemView)
        {
            super(itemView);
            background = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.material_kind_bg);
            address = (TextView) itemView.findViewById(AppResources.IdRes2.material_kind_address);
            date = (TextView) itemView.findViewById(AppResources.IdRes2.material_kind_date);
            generateButton = (TextView) itemView.findViewById(AppResources.IdRes2.material_kind_generate_video);
            // Checked once when the holder is created, so later changes to generateMode do not
            // affect existing holders.
            if (SelectionSpec.getInstance().generateMode.equals("3"))
            {
                generateButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both callbacks receive the MaterialKind bound to the row that was tapped.
     */
    public interface OnMaterialKindListener
    {
        void onKindClick(MaterialKind item);

        void onGenerateClick(MaterialKind item);
    }
}
