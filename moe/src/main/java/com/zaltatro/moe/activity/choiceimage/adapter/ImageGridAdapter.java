/*
 * Drives a RecyclerView grid for picking local images: adapter position 0 is a camera tile and
 * each later position p shows imageItems[p - 1]. Selection is kept in two places that the methods
 * update together, the isSelected flag on each ImageItem and the ordered selectedItems list, whose
 * order gives the number drawn on each selected tile. selectTotal adds a saved count of online
 * images to selectedItems and caps multi-select at ImageSelectConfig.maxCount. Tapping a tile's
 * select area toggles selection; tapping the tile itself either hands one path back to the
 * activity or opens ChoiceImageDetailsActivity with all paths and the current choices.
 */
package com.zaltatro.moe.activity.choiceimage.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.activity.choiceimage.ChoiceImageDetailsActivity;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.activity.choiceimage.ImageItem;
import com.zaltatro.moe.activity.choiceimage.ImageSelectConfig;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.FileUtils2;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片展示九宫格适配器
 */
public class ImageGridAdapter extends RecyclerView.Adapter {

    final String tag = "ImageGridAdapter";

    private ImageGridChoiceActivity activity;

    private List<ImageItem> imageItems;

    /**
     * Public and ordered as items were added; getSelectionNumber turns an item's place in it into
     * the 1-based badge number.
     */
    public ArrayList<ImageItem> selectedItems = new ArrayList<>();

    private View.OnClickListener oneSelectClickListener;
    private View.OnClickListener cameraClickListener;

    /**
     * Includes the online image count from getEditPostImageCount, so it can be larger than
     * selectedItems.size(); onMultiSelect compares it with maxCount.
     */
    private int selectTotal = 0;//在重新进入时，记录已选择图片个数

    private boolean multiSelect = true;//是否多选


    /**
     * Only position 0 gets the camera type, which is why every image position is offset by one.
     */
    private final int viewTypeCamera = 0;
    private final int viewTypeImage = 1;

    public ImageGridAdapter(ImageGridChoiceActivity activity, List<ImageItem> imageItems, boolean multiSelect) {
        this.multiSelect = multiSelect;
        this.activity = activity;
        this.imageItems = imageItems;
        // Selection is restored during construction, so activity and imageItems must already be
        // assigned above.
        restoreSelection();
    }

    public void setOneSelectClickListener(View.OnClickListener oneSelectClickListener) {
        this.oneSelectClickListener = oneSelectClickListener;
    }

    public void setCameraClickListener(View.OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    /**
     * Walks the saved paths in order and marks each item whose imagePath matches, appending it to
     * selectedItems unless already present, so repeated calls add no duplicates. Order follows the
     * saved list: saved [b, a] over items [a, b] gives selectedItems [b, a], so b is numbered 1
     * and a 2. Items whose paths are not saved keep their current flag.
     */
    public void restoreSelection() {
        ArrayList<String> selectedPaths = ImageUtils.getImagePaths();
        if (selectedPaths != null && selectedPaths.size() > 0) {
            for (int j = 0; j < selectedPaths.size(); j++) {
                for (int i = 0; i < imageItems.size(); i++) {
                    if (selectedPaths.get(j).equals(imageItems.get(i).imagePath)) {
                        if (!selectedItems.contains(imageItems.get(i))) {
                            selectedItems.add(imageItems.get(i));
                            imageItems.get(i).isSelected = true;
                        }
                    }
                }
            }
        }
        selectTotal = selectedItems.size() + getEditPostImageCount();
    }

    /**
     * Rebuilds selectedItems from the saved paths, walking the items in grid order, so the result
     * follows grid order rather than saved order; each item's flag ends true only if its path is
     * saved. With no saved paths, the list and flags are left as they are and only selectTotal is
     * recomputed.
     */
    public void reloadSelection() {
        ArrayList<String> selectedPaths = ImageUtils.getImagePaths();
        if (selectedPaths != null && selectedPaths.size() > 0) {
            selectedItems.clear();
            for (int i = 0; i < imageItems.size(); i++) {
                for (int j = 0; j < selectedPaths.size(); j++) {
                    ImageItem imageItem = imageItems.get(i);
                    imageItem.isSelected = false;
                    if (TextUtils.equals(selectedPaths.get(j), imageItem.imagePath)) {
                        imageItem.isSelected = true;
                        selectedItems.add(imageItem);
                        break;
                    }
                }
            }
        }
        selectTotal = selectedItems.size() + getEditPostImageCount();
    }

    /**
     * 修改帖子已存在的在线图片个数
     */
    private int getEditPostImageCount() {
        // A missing key counts as zero online images.
        return MoePrefs.getSharedInt(activity, "EDIT_POST_ONLIE_IMAGE_COUNT", 0);
    }

    /**
     * 清除已选择的图片
     */
    public void clearSelectedItems() {
        // Only the list is emptied; the isSelected flags and selectTotal keep their values.
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    public void setImageItems(List<ImageItem> imageItems) {
        // The adapter's own list, which is the one passed to the constructor, is refilled in
        // place. A null or empty argument leaves the current items, but selection is still
        // restored and the grid redrawn.
        if (imageItems != null && imageItems.size() > 0) {
            this.imageItems.clear();
            this.imageItems.addAll(imageItems);
        }
        restoreSelection();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? viewTypeCamera : viewTypeImage;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra row for the camera tile; a null item list shows nothing, not even the camera.
        return imageItems != null ? imageItems.size() + 1 : 0;
    }


    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridViewHolder holder;
        if (viewType == viewTypeCamera) {
            // Both view types inflate the same layout; the holder subclasses differ only in how
            // they set it up.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
            holder = new CameraViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
            holder = new ImageViewHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only GridViewHolder subclasses, which is what this cast
        // relies on.
        GridViewHolder myViewHolder = (GridViewHolder) holder;
        bindGridViewHolder(myViewHolder, position);
    }

    public void bindGridViewHolder(GridViewHolder myViewHolder, int position) {
        myViewHolder.bind(position);
    }


    /**
     * 选中按钮的监听事件
     */
    class SelectClickListener implements View.OnClickListener {
        ImageViewHolder holder;

        public SelectClickListener(ImageViewHolder myViewHolder) {
            this.holder = myViewHolder;
        }

        @Override
        public void onClick(View view) {
            // multiSelect is fixed at construction, so one listener class serves both modes.
            if (multiSelect) {
                onMultiSelect(holder);
            } else {
                onSingleSelect(holder);
            }
        }

    }


    //单选处理
    private void onSingleSelect(ImageViewHolder holder) {
        // NO_POSITION means the holder is no longer bound to a data position; without this return
        // the index below would become -2.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (KGLog.isDebug()) {
            KGLog.d("单选处理" + selectedItems.size());
        }
        if (selectedItems.size() > 0) {
            // The selected item's position field holds its adapter position, set further down, so
            // tapping tile 4 stores 4 on imageItems[3] and a second tap on tile 4 clears the
            // selection instead of reselecting.
            if (holder.getAdapterPosition() == selectedItems.get(0).position) {//点击的图片就是已选择的图片
                int position = selectedItems.get(0).position;
                //取消选择
                selectedItems.clear();
                notifyDataSetChanged();
                return;
            } else {
                selectedItems.clear();
            }
        }

        // Subtracting one skips the camera tile.
        ImageItem imageItem = imageItems.get(holder.getAdapterPosition() - 1);
        imageItem.position = holder.getAdapterPosition();
        imageItem.isSelected = true;
        selectedItems.add(imageItem);
        notifyDataSetChanged();
    }

    //多选处理
    private void onMultiSelect(ImageViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        ImageItem imageItem = imageItems.get(adapterPosition - 1);
        // Below the cap a tap toggles the item; at the cap only deselection is allowed, and an
        // unselected tap shows the max-select toast. With maxCount 9, two online images and seven
        // local picks, selectTotal is 9, so an eighth local pick is refused.
        if (selectTotal < ImageSelectConfig.maxCount) {
            imageItem.isSelected = !imageItem.isSelected;   //置反
            if (imageItem.isSelected) {
                selectTotal++;
                selectedItems.add(imageItem);
                notifyDataSetChanged();
            } else {
                selectTotal--;

                selectedItems.remove(imageItem);
                notifyDataSetChanged();
            }
        } else {
            //已选中，直接取消
            if (imageItem.isSelected) {
                imageItem.isSelected = false;
                selectTotal--;
                selectedItems.remove(imageItem);
                notifyDataSetChanged();
            } else {
                CommonUtils.showToast(activity, ImageSelectConfig.getMaxSelectMessage());
            }
        }
        if (KGLog.isDebug()) {
            KGLog.d("多选处理" + selectedItems.size() + "  selectTotal :" + selectTotal);
        }
    }

    public void clearSelection() {
        selectedItems.clear();
    }


    /**
     * Shared by both tile types: looks up the image, the selection badge, the badge's tap target
     * and the overlay text view from item_image_grid.
     */
    public abstract class GridViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView selectedText;
        public View selectClickView;
        public View gridTextView;

        public GridViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            selectClickView = view.findViewById(R.id.select_click_view);
            selectedText = (TextView) view.findViewById(R.id.isselected);
            gridTextView = view.findViewById(R.id.item_image_grid_text);
        }

        public abstract void bind(int position);
    }

    public class CameraViewHolder extends GridViewHolder {
        public CameraViewHolder(View view) {
            super(view);
            // The camera tile shows a fixed drawable and camera caption and hides the selection
            // views.
            imageView.setImageResource(R.drawable.release_taking_pictures);
            view.findViewById(R.id.item_image_grid_camera_word).setVisibility(View.VISIBLE);
            selectedText.setVisibility(View.GONE);
            gridTextView.setVisibility(View.GONE);
            // The listener is read when the holder is created, so setCameraClickListener must be
            // called before the grid first creates its camera tile.
            if (cameraClickListener != null) {
                view.setOnClickListener(cameraClickListener);
            }
        }

        /**
         * Nothing varies per bind; the camera tile's content is set once in the constructor.
         */
        @Override
        public void bind(int position) {

        }
    }


    class ImageViewHolder extends GridViewHolder {

        public ImageViewHolder(View view) {
            super(view);
            // Two tap targets: the select view toggles selection, while the whole tile previews
            // the image or returns it.
            selectClickView.setOnClickListener(new SelectClickListener(this));
            view.setOnClickListener(itemClickListener);
        }

        /**
         * Field initializers run after super() and before the rest of the constructor body, so
         * this listener already exists when the constructor registers it.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In single-select mode with oneSelectClickListener set, the preview is skipped
                // and the tapped path is passed straight to the activity's toFinish.
                if (!multiSelect && oneSelectClickListener != null) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(imageItems.get(getAdapterPosition() - 1).imagePath);
                    activity.toFinish(paths);
                } else {
                    Intent intent = new Intent(activity, ChoiceImageDetailsActivity.class);
                    ArrayList<String> image_data = new ArrayList<>();
                    ArrayList<String> choice_data = new ArrayList<>();
                    if (KGLog.isDebug()) {
                        KGLog.d("image", imageItems.size() + ":" + selectedItems.size());
                    }
                    for (int i = 0; i < imageItems.size(); i++) {
                        image_data.add(imageItems.get(i).imagePath);
                    }
                    for (int i = 0; i < selectedItems.size(); i++) {
                        choice_data.add(selectedItems.get(i).imagePath);
                    }
                    // More than 500 paths are written as JSON to "paths.ext" through FileUtils2
                    // instead of being put on the Intent, so in that case the details screen gets
                    // no image_data extra.
                    if (image_data.size() > 500) {
                        String json = JsonUtils.getGson().toJson(image_data);
                        FileUtils2.saveRecord(json, "paths.ext");
                    } else {
                        intent.putStringArrayListExtra("image_data", image_data);
                    }
                    intent.putStringArrayListExtra("choice_index", choice_data);
                    intent.putExtra("MULTI_SELECT", multiSelect);
                    intent.putExtra("UPLOAD_IMG_SIZE", activity.MAX);
                    // The extra is an index into imageItems, not an adapter position, and is added
                    // only when the tile maps to an existing item.
                    if (getAdapterPosition() >= 1 && getAdapterPosition() <= imageItems.size())
                        intent.putExtra("image_position", getAdapterPosition() - 1);

                    // Request code 19; the result returns through the activity's onActivityResult.
                    activity.startActivityForResult(intent, 19);
                }

            }
        };


        @Override
        public void bind(int position) {
            if (multiSelect) {
                selectedText.setVisibility(View.VISIBLE);
                gridTextView.setVisibility(View.VISIBLE);
            } else {
                selectedText.setVisibility(View.VISIBLE);
                gridTextView.setVisibility(View.GONE);
            }
            // Adapter position 1 shows imageItems[0].
            ImageItem imageItem = imageItems.get(position - 1);

            // The image id kept in a view tag lets a rebind of the same item skip the reload,
            // while a recycled view that showed another item loads again.
            Object lastBindImage = imageView.getTag(R.id.moe_local_img_id);
            if (lastBindImage == null || !lastBindImage.equals(imageItem.imageId)) {
                imageView.setTag(R.id.moe_local_img_id, imageItem.imageId);
                ImageLoader.loadImage(imageItem.imagePath, imageView);
            }
            //多选
            if (multiSelect) {
                selectedText.setVisibility(View.VISIBLE);
                if (selectedItems.contains(imageItem)) {
                    // The badge shows the item's 1-based place in selectedItems.
                    selectedText.setText(String.valueOf(getSelectionNumber(imageItem)));
                    selectedText.setBackground(SkinManager.getInstance().getDrawable(R.drawable.moe_local_img_selected_bg));
                    gridTextView.setVisibility(View.VISIBLE);
                } else {
                    selectedText.setText("");
                    selectedText.setBackground(SkinManager.getInstance().getDrawable(R.drawable.moe_local_img_un_select_bg));
                    // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                    gridTextView.setVisibility(View.INVISIBLE);
                }
            } else {
                selectedText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Matches by imagePath rather than by object and returns i + 1, so selectedItems [x, y]
         * gives y the number 2; an empty list or an unmatched item gives 1.
         */
        private int getSelectionNumber(ImageItem item) {
            int index = 1;
            if (selectedItems == null || selectedItems.size() == 0) {
                return index;
            }
            for (int i = 0; i < selectedItems.size(); i++) {
                ImageItem selectedItem = selectedItems.get(i);
                if (TextUtils.equals(selectedItem.imagePath, item.imagePath)) {
                    return i + 1;
                }
            }
            return index;
        }
    }
}
