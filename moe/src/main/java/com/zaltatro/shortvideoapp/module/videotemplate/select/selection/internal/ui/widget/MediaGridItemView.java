/*
 * A square grid cell that shows one material item as a thumbnail, with a check control, a video
 * duration badge and a smart-split overlay. It forwards thumbnail and check taps to an
 * OnMediaGridClickListener, together with the item and the view holder taken from BindInfo.
 * setBindInfo must be called before bindItem, and bindItem before setVideoDuration or setChecked,
 * because those methods read the bind info and the bound item. At construction the cell picks a
 * SelectionManager from SelectionSpec, which is used only to look up smart-split counts.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.SplitBitmapView;

public class MediaGridItemView extends SquareFrameLayout implements View.OnClickListener {

  private ImageView thumbnail;
  private CheckView checkView;
  private View maskView;
  private TextView durationView;
  private TextView splitCountView;
  private SplitBitmapView splitBitmapView;
  private MaterialItem item;

  private OnMediaGridClickListener clickListener;

  /**
   * This is the intelligent collection when intelligent JPEG is accepted, and the regular
   * selection manager otherwise.
   */
  private SelectionManager materialKind;

  int spacing = DisplayUtils.dip2px(AppFacade.getApplication(), 4.0F);
  private MediaGridItemView.BindInfo bindInfo;

  public MediaGridItemView(Context context) {
    super(context);
    initView(context);
  }

  public MediaGridItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    if (SelectionSpec.getInstance().acceptsIntelligentJpeg()) {
      materialKind = SelectionSpec.getInstance().intelligentCollection;
    } else {
      materialKind = SelectionSpec.getInstance().selectionManager;
    }
    LayoutInflater.from(context).inflate(AppResources.LayoutRes.media_grid_content, this, true);

    thumbnail = (ImageView) findViewById(AppResources.IdRes.media_thumbnail);
    splitBitmapView = (SplitBitmapView) findViewById(AppResources.IdRes.sbv);
    checkView = (CheckView) findViewById(AppResources.IdRes.check_view);
    durationView = (TextView) findViewById(AppResources.IdRes.tv_video_duration);
    splitCountView = (TextView) findViewById(AppResources.IdRes.tv_split_count);
    maskView = findViewById(AppResources.IdRes.mask_bg);

    thumbnail.setOnClickListener(this);
    // Select mode 2 hides the check box, so selection happens through thumbnail taps.
    if (SelectionSpec.getInstance().selectMode == 2) {
      checkView.setVisibility(GONE);
    }
    checkView.setOnClickListener(this);
    splitBitmapView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Taps are ignored until a listener is set. Taps on the thumbnail and on the split image view
    // both report a thumbnail click.
    if (clickListener == null) {
      return;
    }
    if (v == thumbnail || v == splitBitmapView) {
      clickListener.onThumbnailClick(thumbnail, item, bindInfo.viewHolder);
    } else if (v == checkView) {
      clickListener.onCheckClick(checkView, item, bindInfo.viewHolder);
    }
  }

  public void setBindInfo(BindInfo bindInfo) {
    this.bindInfo = bindInfo;
  }

  /**
   * bind media item data.
   *
   * @param item media item
   */
  public void bindItem(MaterialItem item) {
    this.item = item;

    // Reads bindInfo, so setBindInfo must come first.
    applyCountable();

    // reload the thumbnail only when the bound uri changed
    if (getTag() == null || !getTag().equals(this.item.getContentUri().toString())) {
      setTag(this.item.getContentUri().toString());
      loadThumbnail();
    }
  }

  /**
   * @return media item bound
   */
  public MaterialItem getMedia() {
    return item;
  }

  private void applyCountable() {
    checkView.setCountable(bindInfo.checkable);
  }

  public void setCheckEnabled(boolean enabled) {
    checkView.setEnabled(enabled);
  }

  public void setCheckedNum(int checkedNum) {
    checkView.setCheckedNum(checkedNum);
  }

  public void setChecked(boolean checked) {
    checkView.setChecked(checked);
    // When the item has more than one smart-split segment, the split image view and a label with
    // the segment count replace the plain thumbnail. Otherwise the plain thumbnail is restored and
    // the split views are hidden.
    int splitCount = 0;
    if (null != materialKind && null != item) {
      splitCount = materialKind.getSmartSplitCount(item.id);
    }
    if (splitCount > 1) {
      splitCountView.setVisibility(VISIBLE);
      splitCountView.setText("已智能分" + splitCount + "段");
      splitBitmapView.setVisibility(VISIBLE);
      thumbnail.setVisibility(INVISIBLE);
      splitBitmapView.loadSplitImage(item.getContentUri(),
          3, DisplayUtils.dip2px(AppFacade.getApplication(), 2.0F));
    } else {
      splitBitmapView.setVisibility(INVISIBLE);
      thumbnail.setVisibility(View.VISIBLE);
      splitCountView.setVisibility(GONE);
    }
  }

  private void loadThumbnail() {
    // Loads at the column width and with the placeholder taken from bindInfo.
    SelectionSpec.getInstance().imageEngine.load(getContext(), bindInfo.resizeWidth, bindInfo.placeholder,
        thumbnail, item.uri, 0);
  }

  public void setVideoDuration(String string) {
    // Only video items show the duration text and its mask. For other items both are hidden, and
    // the string is ignored.
    if (item.isVideo()) {
      durationView.setVisibility(View.VISIBLE);
      maskView.setVisibility(View.VISIBLE);
      durationView.setText(string);
    } else {
      durationView.setVisibility(View.GONE);
      maskView.setVisibility(View.GONE);
    }
  }

  public void setOnMediaGridClickListener(OnMediaGridClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public static class BindInfo {
    int resizeWidth;
    Drawable placeholder;
    /**
     * Holds the constructor's checkViewCountable value, which is passed to CheckView.setCountable.
     * The adapter supplies selectionSpec.disableSelect here.
     */
    boolean checkable;
    /**
     * The holder handed back to listener callbacks, so they can reach the cell's context.
     */
    RecyclerView.ViewHolder viewHolder;

    public BindInfo(int resizeWidth,
                    Drawable placeholder,
                    boolean checkViewCountable,
                    RecyclerView.ViewHolder viewHolder) {
      this.resizeWidth = resizeWidth;
      this.placeholder = placeholder;
      this.checkable = checkViewCountable;
      this.viewHolder = viewHolder;
    }
  }

  public interface OnMediaGridClickListener {

    void onThumbnailClick(ImageView thumbnail, MaterialItem item, RecyclerView.ViewHolder holder);

    void onCheckClick(CheckView checkView, MaterialItem item, RecyclerView.ViewHolder holder);
  }

}
