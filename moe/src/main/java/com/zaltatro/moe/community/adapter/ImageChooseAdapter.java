/*
 * Drives a picker grid made of an optional leading cover row, one row per chosen image and a
 * trailing add tile. getItemCount, getItemViewType and onBindViewHolder all read coverMode,
 * coverImgPath, maxCount and imageFiles, and they subtract the same cover offset, so those values
 * must not change between the calls RecyclerView makes without a refresh. When coverMode is not
 * 10, the grid shrinks to one row after the cover: either the add tile or a locked preview of the
 * first image. Taps on every row go to one OnImageChangeListener with indexes into imageFiles.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity;
import com.zaltatro.moe.community.entity.MoeImageFile;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ImageChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only 10 is tested for. Any other value, such as the 20 from setMusicImgConfig, switches
     * count and type to the single-row layout.
     */
    private int coverMode = 10;//封面图类型
    /**
     * Empty means no cover row. Non-empty adds exactly one row at position 0 through
     * getCoverImgCount.
     */
    private String coverImgPath = "";//封面图路径

    protected final LayoutInflater inflater;

    /**
     * Holds the caller's list itself, so the caller's adds and removals show here once the adapter
     * is notified.
     */
    protected ArrayList<MoeImageFile> imageFiles = new ArrayList<>();

    private OnImageChangeListener changeListener;

    /**
     * Cap on image rows. Once imageFiles reaches it, the add tile is no longer counted.
     */
    private int maxCount = 15;

    public ImageChooseAdapter(Context context, ArrayList<MoeImageFile> imageFiles) {
        inflater = LayoutInflater.from(context);
        // Runs after inflater is set. A null list becomes an empty one, so size checks never see
        // null.
        setImageFiles(imageFiles);
    }

    /**
     * Neither branch notifies the adapter, so callers must refresh after changing the config. For
     * example, image_type 0 gives coverMode 20 and any other value gives 10, while a null config
     * restores both defaults.
     */
    public void setMusicImgConfig(MusicImgConfigEntity musicImgConfigEntity){
        if (musicImgConfigEntity != null){
            coverImgPath = musicImgConfigEntity.getChooseCoverImgPath();
            coverMode = musicImgConfigEntity.getImage_type() == 0 ? 20 : 10;
        }else {
            coverImgPath = "";
            coverMode = 10;
        }
    }

    /**
     * Takes effect on the next count or type query, because no refresh is triggered here.
     */
    public void setMaxCount(int max) {
        maxCount = max;
    }

    /**
     * Stores the reference without copying it and without notifying.
     */
    public void setImageFiles(ArrayList<MoeImageFile> imageFiles) {
        if(imageFiles == null){
            this.imageFiles = new ArrayList<>();
        }else {
            this.imageFiles = imageFiles;
        }
    }

    public void setOnImageChangeListener(OnImageChangeListener onImageChangeClickListener) {
        changeListener = onImageChangeClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout. Both cover types share CoverViewHolder and differ
        // only in layout, and an unknown type leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType){
            case TYPE_ADD_IMAGE:
                viewHolder = new AddImageViewHolder(inflater.inflate(R.layout.item_dynamic_add_image, parent, false));
                break;
            case TYPE_IMAGE:
                viewHolder = new ImageViewHolder(inflater.inflate(R.layout.item_dynamic_image, parent, false));
                break;
            case TYPE_LO_IMAGE:
                viewHolder = new CoverImageViewHolder(inflater.inflate(R.layout.item_dynamic_lo_image, parent, false));
                break;
            case TYPE_COVER_IMG:
                viewHolder = new CoverViewHolder(inflater.inflate(R.layout.item_send_cover_image,parent,false));
                break;
            case TYPE_COVER_IMG_BBC:
                viewHolder = new CoverViewHolder(inflater.inflate(R.layout.item_send_cover_bbc_image,parent,false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int position_cover = position;
        // Position is shifted by the cover count so image holders get an index into imageFiles.
        // For example, with a cover set, adapter position 2 binds imageFiles[1].
        int coverImgCount = getCoverImgCount();
        // Cover holders occur only below the cover count, and the type checks after the shift test
        // holder classes a cover row never uses.
        if(position_cover < coverImgCount && holder instanceof CoverViewHolder){
            CoverViewHolder coverViewHolder = (CoverViewHolder) holder;
            coverViewHolder.bind(position_cover);
        }
        position_cover -= coverImgCount;
        if (holder instanceof ImageViewHolder){
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(position_cover);
        }else if (holder instanceof CoverImageViewHolder) {
            CoverImageViewHolder imageViewHolder = (CoverImageViewHolder) holder;
            imageViewHolder.bind(position_cover);
        }else if (position_cover == maxCount) {
            AddImageViewHolder addImageViewHolder = (AddImageViewHolder) holder;
            addImageViewHolder.itemView.setVisibility(View.GONE);
        }
    }



    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. The
     * subclass reads them too.
     */
    static final int TYPE_ADD_IMAGE = 0;
    static final int TYPE_IMAGE = 1;
    static final int TYPE_LO_IMAGE = 2;
    static final int TYPE_COVER_IMG = 3;
    static final int TYPE_COVER_IMG_BBC = 4;


    @Override
    public int getItemViewType(int position) {
        // Default when no other rule applies: a regular image row.
        int type = TYPE_IMAGE;
        if (coverMode == 10){
            int position_cover = position;
            int coverImgCount = getCoverImgCount();
            // Mode 10 example: a cover path, 3 images and a cap of 15 give position 0 as cover, 1
            // to 3 as images and 4 as the add tile. At 15 images the add check is skipped, so
            // every non-cover row is an image.
            if (position_cover < coverImgCount){
                type = TYPE_COVER_IMG;
            }else {
                position_cover -= coverImgCount;
                if (imageFiles.size() < maxCount) {
                    if (position_cover == imageFiles.size()) {
                        type = TYPE_ADD_IMAGE;
                    }
                }
            }
        }else {
             int position_cover = position;
             int coverImgCount = getCoverImgCount();
            if (position_cover < coverImgCount){
                    type = TYPE_COVER_IMG_BBC;
            }else {
                // In the other mode only one row follows the cover. It is the add tile when
                // nothing is chosen, otherwise the locked preview.
                if (imageFiles.size() == 0) {
                    type = TYPE_ADD_IMAGE;
                } else {
                    type = TYPE_LO_IMAGE;
                }
            }
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // Other modes always show one row after the cover. In mode 10, 3 images under a cap of 15
        // give 4 rows, while 15 or more images give exactly 15 rows, so only the first maxCount
        // images appear. A set cover path adds 1.
        int tmpCount = 1;
        if (coverMode == 10){
            if (imageFiles.size() >= maxCount) {
                tmpCount = maxCount;
            } else {
                tmpCount = imageFiles.size() + 1;
            }
        }
        return tmpCount + getCoverImgCount();
    }

    /**
     * Receives every row action. Positions passed are indexes into imageFiles, not adapter
     * positions.
     */
    public interface OnImageChangeListener {

        void onImageClick(int position);

        void onImageDelete(int position);

        void onAddImageClick();

        void onCoverDelete();
    }

    class AddImageViewHolder extends RecyclerView.ViewHolder {
        public AddImageViewHolder(View itemView) {
            super(itemView);
            // Taps reach onAddImageClick through DebouncedClickListener and are dropped when no
            // listener is set.
            itemView.setOnClickListener(new DebouncedClickListener(500) {
                @Override
                public void onViewClick(View v) {
                    if (changeListener != null) {
                        changeListener.onAddImageClick();
                    }
                }
            });
        }
    }

    protected class ImageViewHolder extends RecyclerView.ViewHolder {

        FrescoDraweeView image;
        ImageView deleteButton;
        /**
         * Index into imageFiles saved by bind, so the click handlers created once in the
         * constructor report the current row after recycling.
         */
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (FrescoDraweeView) itemView.findViewById(R.id.image);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeListener != null) {
                        changeListener.onImageDelete(position);
                    }
                }
            });
            itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeListener != null) {
                        changeListener.onImageClick(position);
                    }
                }
            });
        }

        void bind(int position) {
            this.position = position;

            // Local files load by file URI, and remote images request an 86 by 86 dp size.
            if(imageFiles.get(position).isLoaclFile()){
                image.setImageFileUri( imageFiles.get(position).getRealImagUrl());
            }else {
                image.setImageUrlInDp(imageFiles.get(position).getRealImagUrl(),86,86);
            }
        }
    }

    protected class CoverImageViewHolder extends RecyclerView.ViewHolder {

        FrescoDraweeView image;
        ImageView deleteButton;

        /**
         * Locked preview used outside mode 10. Its delete button asks the listener to remove the
         * cover, while tapping the picture only shows a toast saying the image can be edited after
         * deletion.
         */
        public CoverImageViewHolder(View itemView) {
            super(itemView);
            image = (FrescoDraweeView) itemView.findViewById(R.id.image);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeListener != null) {
                        changeListener.onCoverDelete();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(v.getContext(),"删除后才可编辑图片");
                }
            });
        }

        void bind(int position) {

            // Prefers the cover path, treating an http prefix as remote and anything else as a
            // file. With no path it shows imageFiles[0], which exists because this type is chosen
            // only when imageFiles is non-empty; the position argument is unused.
            if (!TextUtils.isEmpty(coverImgPath)) {
                if (coverImgPath.startsWith("http")) {
                    image.setCustomImgUrl(coverImgPath);
                } else {
                    image.setImageFileUri(coverImgPath);
                }
            } else {
                if(imageFiles.get(0).isLoaclFile()){
                    image.setImageFileUri(imageFiles.get(0).getRealImagUrl());
                }else {
                    image.setCustomImgUrl(imageFiles.get(0).getRealImagUrl());
                }
            }

        }
    }

    protected class CoverViewHolder extends RecyclerView.ViewHolder {

        FrescoDraweeView image;

        public CoverViewHolder(View itemView) {
            super(itemView);
            image = (FrescoDraweeView) itemView.findViewById(R.id.image);
        }

        void bind(int position) {
            // Bound only when coverImgPath is non-empty, since this holder type is chosen only
            // below getCoverImgCount.
            if (coverImgPath.startsWith("http")) {
                image.setCustomImgUrl(coverImgPath);
            } else {

                image.setImageFileUri(coverImgPath);
            }
        }
    }

    /**
     * Single source of the cover offset used by count, type and bind, always 0 or 1.
     */
    private int getCoverImgCount(){
        return TextUtils.isEmpty(coverImgPath) ? 0 : 1;
    }
}
