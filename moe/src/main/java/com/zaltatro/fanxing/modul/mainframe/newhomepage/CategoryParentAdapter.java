/*
 * Drives a RecyclerView of home-page category rows, using view type numbers 0, 1, 2, 4, 5 and 6
 * for sub-category rows, a horizontal day-MV strip, a horizontal music-MV strip, a fixed title
 * row, recommended video cells and a topic banner row. HomeCategoryDataManager holds the rows, the
 * shared parent entity and the cell sizes, and returns item counts and view types. The adapter
 * builds sized holders in createHolder and fills them in bindItem from the parent entity's lists.
 * All clicks go to one OnItemClickListener with the view type. Exposure and swipe events are sent
 * at most once per adapter, because their keys are recorded in the shared reportedEvents buffer.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.category.TopicBannerController;
import com.zaltatro.fanxing.category.entity.CategoryDataEntity;
import com.zaltatro.fanxing.category.entity.CategoryEntry;
import com.zaltatro.fanxing.category.entity.SVCategoryParentEntity;
import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.category.entity.SVCategoryTitleEntity;
import com.zaltatro.fanxing.category.view.SVCategoryTitleItemView;
import com.zaltatro.fanxing.category.view.SVSubCategoryChildItemView;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.view.ShortVideoItemView;
import com.zaltatro.shortvideo.common.base.BaseListAdapter.ItemViewHolder;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 父层adapter
 */
public class CategoryParentAdapter extends
		BaseRecyclerAdapter {
	/**
	 * In the shown code only reportExposure reads this, and while it is null no exposure event is
	 * sent.
	 */
	private Fragment fragment;
	/**
	 * Created in the constructor with a reference back to this adapter, so it is non-null from
	 * then on. It supplies rows, view types, cell sizes and the parent entity that every bind
	 * method reads.
	 */
	private HomeCategoryDataManager dataManager;
	private final String tag = "CategoryParentRecycler";

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ItemViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * 构造
	 */
	public CategoryParentAdapter(Fragment fragment) {
		this.fragment = fragment;
		dataManager = new HomeCategoryDataManager(this);
		reportedEvents = new StringBuffer("");
	}

	/**
	 * Optional banner controller. createHolder attaches it to a topic pager container only when it
	 * creates a type 6 holder.
	 */
	private TopicBannerController bannerHelper;

	/**
	 * 设置顶部pager的controller
	 */
	public void setBannerController(TopicBannerController controller) {
		this.bannerHelper = controller;
		needsBannerLoad = true;
	}

	/**
	 * The type 1 and type 2 holders pass the listener to their inner adapters when they are
	 * created. A listener set after that does not reach those inner adapters, but it does reach
	 * click handlers bound later in this class, which read the field at click time.
	 */
	public void setItemClickListener(OnItemClickListener mItemClickListener) {
		itemClickListener = mItemClickListener;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Spans are adjusted only when the RecyclerView uses a grid. For example, with a span
		// count of 3, type 5 cells fill one span each, three to a row, and every other type fills
		// the whole row.
		RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
		if (mLayoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) mLayoutManager);
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					int type = getItemViewType(position);
					// 推荐视频每个占一格，其余占满一行
					return (type == 5) ? 1 : gridManager.getSpanCount();
				}
			});
		}
	}

	private OnItemClickListener itemClickListener;

	/**
	 * item点击事件接口
	 */
	public interface OnItemClickListener {
		/**
		 * 点击事件callback
		 */
		void onItemClick(View view, Marker data, int position, int type);
	}

	/**
	 * The inflater is created from the first container's context and reused. Cell sizes are int
	 * arrays of width then height, taken from the data manager at creation, so a size only applies
	 * to holders created afterwards.
	 */
	public ItemViewHolder<Marker> createHolder(ViewGroup container, int viewType) {
		if (inflater == null) {
			inflater = LayoutInflater.from(container.getContext());
		}
		ItemViewHolder dataHolder;
		switch (viewType) {
			case 0:
				dataHolder = new SubCategoryViewHolder(
						inflater.inflate(AppResources.LayoutRes2.fx_sv_category_sub_item, container, false));
				((SubCategoryViewHolder) dataHolder).setItemSize(dataManager.getQuarterItemSize());
				break;

			case 1:
				// This holder gets the shared reportedEvents buffer, so its one-time swipe event
				// is checked against keys that other holders and reportExposure have already
				// written.
				DayMvViewHolder oneKeyMvVH = new DayMvViewHolder(
						inflater.inflate(AppResources.LayoutRes2.fx_sv_category_day_mv_item, container, false), reportedEvents);
				oneKeyMvVH.setupAdapter(dataManager.getThreeHalfItemSize(), itemClickListener);
				dataHolder = oneKeyMvVH;
				break;

			case 2:
				MusicMvViewHolder musicMVItemViewHolder = new MusicMvViewHolder(
						inflater.inflate(AppResources.LayoutRes2.fx_sv_category_music_mv_item, container, false), reportedEvents);
				musicMVItemViewHolder.setupAdapter(dataManager.getSquareItemSize(), itemClickListener);
				dataHolder = musicMVItemViewHolder;
				break;

			case 4:
				dataHolder = new TitleViewHolder(
						inflater.inflate(AppResources.LayoutRes2.fx_sv_category_title_item, container, false));
				break;

			case 6:
				TopicViewHolder topicPagerViewHolder = new TopicViewHolder(
						inflater.inflate(AppResources.LayoutRes2.fx_sv_category_topic_pager_item, container, false));
				// The pager height is set before the controller is attached, so the banner is
				// placed into a container that already has its final height.
				topicPagerViewHolder.setPagerHeight(dataManager.getBannerHeight());
				if (bannerHelper != null) {
					bannerHelper.attachTo(topicPagerViewHolder.pagerContainer);
				}
				dataHolder = topicPagerViewHolder;
				break;

			default:
				ShortVideoViewHolder svTipsMvVH = new ShortVideoViewHolder(
						inflater.inflate(AppResources.LayoutRes2.fx_short_video_list_item, container, false));
				// Covers type 5 and any unlisted type. bindItem binds nothing for types it
				// does not list.
				svTipsMvVH.setCoverSize(dataManager.getThreeItemSize());
				dataHolder = svTipsMvVH;
				break;
		}

		return dataHolder;
	}

	@Override
	public void bindItem(ItemViewHolder itemHolder, int position) {
		int itemType = getItemViewType(position);
		switch (itemType) {
			case 1:
				bindDayMvHolder((DayMvViewHolder) itemHolder, position, itemType);
				break;
			case 2:
				bindMusicMvHolder((MusicMvViewHolder) itemHolder, position, itemType);
				break;
			case 4:
				bindTitleHolder((TitleViewHolder) itemHolder, position, itemType);
				break;
			case 0:
				bindSubCategoryHolder((SubCategoryViewHolder) itemHolder, position, itemType);
				break;
			case 5:
				bindShortVideoHolder((ShortVideoViewHolder) itemHolder, position, itemType);
				break;
			case 6:
				bindTopicHolder((TopicViewHolder) itemHolder, position, itemType);
				break;
			default:
				break;
		}
	}

	/**
	 * True only between setBannerController and the next topic-row bind that finds banner data.
	 */
	private boolean needsBannerLoad = false;

	/**
	 * Nothing is bound until the parent entity has a banner list. The header click reports a Topic
	 * title entity as type 4.
	 */
	private void bindTopicHolder(TopicViewHolder itemHolder, int position, int type) {
		if (dataManager.getParentEntity() != null && dataManager.getParentEntity().bannerEntities != null) {
			final SVCategoryTitleEntity titleEntity = new SVCategoryTitleEntity("话题专区",
					SVCategoryTitleEntity.TitleType.Topic);
			itemHolder.titleView.getTitleView().setText(titleEntity.title);
			itemHolder.titleView.getMoreView().setText("更多");
			itemHolder.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, titleEntity, 0, 4);
					}
				}
			});
			// 需要时重新绑定banner数据并开始轮播
			if (needsBannerLoad) {
				// The flag is cleared before the controller and data checks, so later rebinds of
				// this row while scrolling do not reset the banner data or restart autoplay.
				needsBannerLoad = false;
				List<TopicBannerEntity> data = dataManager.getParentEntity().bannerEntities;
				if (bannerHelper != null && data != null) {
					bannerHelper.setBannerData(data);
					bannerHelper.startAutoPlay();
				}
			}
		}
	}

	/**
	 * entry.position is the cell's index in recommendOpusList. The index modulo 3 picks the column
	 * and therefore the side margins.
	 */
	private void bindShortVideoHolder(ShortVideoViewHolder itemHolder, int position, int type) {
		CategoryDataEntity entry = (CategoryDataEntity) dataManager.getItem(position);
		if (dataManager.getParentEntity() != null && dataManager.getParentEntity().recommendOpusList != null) {
			// Pixel gaps are computed once from 2.5 dp and 5 dp, using the first video view's
			// context. A stored zero means they have not been computed yet.
			if (gapNarrow == 0 || gapWide == 0) {
				Context context = itemHolder.videoItemView.getContext();
				gapNarrow = DisplayUtils.dip2px(context, 2.5f);
				gapWide = DisplayUtils.dip2px(context, 5f);
			}
			int recommendIndex = entry.position;
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) itemHolder.videoItemView.getLayoutParams();
			// For example, index 3 gives 0, so the cell gets a wide left and narrow right gap.
			// Index 4 gives 1, so it gets narrow gaps on both sides. Index 5 gives 2, so it gets a
			// narrow left and wide right gap.
			switch (recommendIndex % 3) {
				case 0:
					mlp.setMargins(gapWide, 0, gapNarrow, 0);
					break;
				case 1:
					mlp.setMargins(gapNarrow, 0, gapNarrow, 0);
					break;
				default:
					mlp.setMargins(gapNarrow, 0, gapWide, 0);
					break;
			}
			List<OpusInfo> data = dataManager.getParentEntity().recommendOpusList;
			int size = data.size();
			// An index outside the list gives null, and bindOpusItem then only removes the click
			// listener.
			OpusInfo info = (recommendIndex >= 0 && recommendIndex < size) ? data.get(recommendIndex) : null;
			bindOpusItem(itemHolder.videoItemView, recommendIndex, info, type);
		}
	}

	/**
	 * Pixel sizes of the narrow and wide horizontal gaps between recommended cells. Zero means not
	 * yet computed.
	 */
	private int gapNarrow, gapWide;

	/**
	 * 设置item数据
	 */
	private void bindOpusItem(ShortVideoItemView itemView, final int position, final OpusInfo opusInfo, final int type) {
		if (opusInfo == null) {
			itemView.setOnClickListener(null);
		} else {
			itemView.getDistanceTv().setVisibility(View.GONE);
			itemView.getLikeNumsTv().setText(StringUtils2.formatCount(opusInfo.likes));
			itemView.getPlayNumsTv().setText(StringUtils2.formatCount(opusInfo.views));
			itemView.getAuthorNameTv().setText(opusInfo.nick_name);
			itemView.getTitleTv().setText(opusInfo.title);
			// url的尺寸设为85x85
			String imgUrl = ImageUrlUtils.resolveUrl(itemView.getAuthorAvatarIv().getContext(), opusInfo.img);
			imgUrl = ImageUrlHelper.adjustVideoUrl(imgUrl, "85x85");
			DraweeLoader.with(itemView.getAuthorAvatarIv())
					.setUrl(imgUrl)
					.setRoundingParams(RoundingParams.asCircle())
					.setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
					.show();
			// A GIF cover is used unchanged. Otherwise the list cover is resized to
			// getCoverSize(). If both are empty, an empty string is passed to loadWebp.
			String coverPhotoImgUrl = "";
			if (!TextUtils.isEmpty(opusInfo.getGif_cover())) {
				coverPhotoImgUrl = opusInfo.getGif_cover();
			} else if (!TextUtils.isEmpty(opusInfo.getListShowCover())) {
				String coverUrl = opusInfo.getListShowCover();
				coverPhotoImgUrl = ImageUrlHelper.adjustVideoUrl(coverUrl, getCoverSize());
			}
			itemView.loadWebp(coverPhotoImgUrl, itemView.getCoverPhotoIv());
			itemView.setVisibility(View.VISIBLE);

			// The click reports the index in recommendOpusList, not the adapter position.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, opusInfo, position, type);
					}
				}
			});
		}
	}

	/**
	 * Binds only when musicMvEntityList is non-null. The header click reports a MusicMv title
	 * entity as type 4.
	 */
	private void bindMusicMvHolder(final MusicMvViewHolder itemHolder, int position, int type) {
		CategoryDataEntity entry = (CategoryDataEntity) dataManager.getItem(position);
		if (dataManager.getParentEntity() != null && dataManager.getParentEntity().musicMvEntityList != null) {
			final SVCategoryTitleEntity titleEntity = new SVCategoryTitleEntity("热门音乐",
					SVCategoryTitleEntity.TitleType.MusicMv);
			itemHolder.titleView.getTitleView().setText(titleEntity.title);
			itemHolder.titleView.getMoreView().setText("更多");
			itemHolder.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, titleEntity, 0, 4);
					}
				}
			});
			List<SVMusicMVInfoEntity> data = dataManager.getParentEntity().musicMvEntityList;
			// The inner list is scrolled back to its first item before new data goes in, so a
			// recycled row does not keep the offset of a previous row.
			itemHolder.recyclerView.scrollToPosition(0);
			itemHolder.bindData(data, type);
		}
	}

	private void bindDayMvHolder(final DayMvViewHolder itemHolder, int position, final int type) {
		CategoryDataEntity entry = (CategoryDataEntity) dataManager.getItem(position);
		// Works like the music-MV binder, but reads dayMvList and reports a DayMv title entity.
		if (dataManager.getParentEntity() != null && dataManager.getParentEntity().dayMvList != null) {
			final SVCategoryTitleEntity titleEntity = new SVCategoryTitleEntity("每日精选",
					SVCategoryTitleEntity.TitleType.DayMv);
			itemHolder.titleView.getTitleView().setText(titleEntity.title);
			itemHolder.titleView.getMoreView().setText("更多");
			itemHolder.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(v, titleEntity, 0, 4);
					}
				}
			});
			List<OpusInfo> data = dataManager.getParentEntity().dayMvList;
			itemHolder.recyclerView.scrollToPosition(0);
			itemHolder.bindData(data, type);
		}
	}

	private LayoutInflater inflater;

	/**
	 * entry.position is the row number and entry.mode is the number of sub-categories per row. The
	 * four slots map to flat indices in subEntityList.
	 */
	private void bindSubCategoryHolder(SubCategoryViewHolder itemHolder, int position, int type) {
		CategoryDataEntity entry = (CategoryDataEntity) dataManager.getItem(position);
		if (dataManager.getParentEntity() != null && dataManager.getParentEntity().subEntityList != null) {
			List<SVCategorySubEntity> data = dataManager.getParentEntity().subEntityList;
			SVCategorySubEntity item;
			int dataSize = data.size();
			int arrySize = itemHolder.subItemViews.length;
			boolean isGone;
			int itemCount = entry.mode;
			// For example, with mode 3, row 1 and five sub-categories, slots 0 and 1 take indices
			// 3 and 4. Slot 2 (index 5, past the end) is INVISIBLE, and slot 3 (i equals mode) is
			// GONE.
			for (int i = 0; i < arrySize; i++) {
				item = null;
				int index = entry.position * itemCount + i;
				if (i < itemCount && index < dataSize) {
					item = data.get(index);
				}
				/*
				若item为null，且i超出了item的个数，就显为gone
				其他情况下item为null，就显示invisible
				 */
				isGone = item == null && (i >= itemCount);
				bindSubCategoryItem(itemHolder.subItemViews[i], index, item, type, isGone);
			}
		}
	}

	/**
	 * 设置subCategoryItem的布局和数据
	 *
	 * @param isGone 是否显示为Gone
	 */
	private void bindSubCategoryItem(
			SVSubCategoryChildItemView itemView, final int position, final SVCategorySubEntity svCategorySubEntity,
			final int type, boolean isGone) {
		if (isGone) {
			itemView.setVisibility(View.GONE);
			itemView.setOnClickListener(null);
		} else {
			if (svCategorySubEntity == null) {
				itemView.setVisibility(View.INVISIBLE);
				itemView.setOnClickListener(null);
			} else {
				String imgUrl = svCategorySubEntity.ico;
				DraweeLoader.with(itemView.getLogoIv())
						.setUrl(imgUrl)
						.setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
						.show();
				itemView.getTitleTv().setText(svCategorySubEntity.name);

				itemView.setVisibility(View.VISIBLE);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(v, svCategorySubEntity, position, type);
						}
					}
				});
			}
		}
	}

	/**
	 * The title row has fixed text and an empty "more" label, and gets no click handler.
	 */
	private void bindTitleHolder(TitleViewHolder itemHolder, int position, int type) {
		CategoryDataEntity entry = (CategoryDataEntity) dataManager.getItem(position);
		itemHolder.titleItemView.getTitleView().setText("推荐视频");
		itemHolder.titleItemView.getMoreView().setText("");
	}

	/***************************************************item******************************************************************/
	public static class SubCategoryViewHolder extends ItemViewHolder<Marker> {
		private SVSubCategoryChildItemView[] subItemViews = new SVSubCategoryChildItemView[4];

		public SubCategoryViewHolder(View itemView) {
			super(itemView);
			subItemViews[0] = (SVSubCategoryChildItemView) itemView.findViewById(AppResources.IdRes2.fx_sv_sub_category_item_1);
			subItemViews[1] = (SVSubCategoryChildItemView) itemView.findViewById(AppResources.IdRes2.fx_sv_sub_category_item_2);
			subItemViews[2] = (SVSubCategoryChildItemView) itemView.findViewById(AppResources.IdRes2.fx_sv_sub_category_item_3);
			subItemViews[3] = (SVSubCategoryChildItemView) itemView.findViewById(AppResources.IdRes2.fx_sv_sub_category_item_4);
		}

		@Override
		public void bindData(Marker data) {
		}

		/**
		 * size[0] is the width and size[1] the height. They are written into the existing layout
		 * params right after inflation in createHolder.
		 */
		public void setItemSize(int[] size) {
			for (SVSubCategoryChildItemView itemView : subItemViews) {
				if (itemView != null) {
					ViewGroup.LayoutParams lp = itemView.getLayoutParams();
					lp.width = size[0];
					lp.height = size[1];
				}
			}
		}
	}

	/**
	 * Holder for type 5 and default cells. collectGifItems also reads its videoItemView.
	 */
	public static class ShortVideoViewHolder extends ItemViewHolder<Marker> {
		private ShortVideoItemView videoItemView;

		public ShortVideoViewHolder(View itemView) {
			super(itemView);
			videoItemView = (ShortVideoItemView) itemView.findViewById(AppResources.IdRes2.fx_short_video_list_root);
		}

		@Override
		public void bindData(Marker data) {

		}

		/**
		 * Sizes only the cover image, and skips it if the view or cover is missing.
		 */
		public void setCoverSize(int[] size) {
			if (videoItemView != null) {
				View coverView = videoItemView.getCoverPhotoIv();
				if (coverView != null) {
					ViewGroup.LayoutParams image_lp = coverView.getLayoutParams();
					image_lp.width = size[0];
					image_lp.height = size[1];
					coverView.setLayoutParams(image_lp);
				}
			}
		}
	}

	/**
	 * The inflated root itself is the title view, so no lookup by id is needed.
	 */
	public static class TitleViewHolder extends ItemViewHolder<Marker> {
		private SVCategoryTitleItemView titleItemView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			titleItemView = (SVCategoryTitleItemView) itemView;
		}

		@Override
		public void bindData(Marker data) {

		}
	}

	/**
	 * pagerContainer is public so createHolder can attach the banner controller to it.
	 */
	public static class TopicViewHolder extends ItemViewHolder<Marker> {
		private SVCategoryTitleItemView titleView;
		public FrameLayout pagerContainer;

		public TopicViewHolder(View itemView) {
			super(itemView);
			pagerContainer = (FrameLayout) itemView.findViewById(AppResources.IdRes2.layout_pager_container);
			titleView = (SVCategoryTitleItemView) itemView.findViewById(AppResources.IdRes2.sv_category_topic_title_layout);
		}

		@Override
		public void bindData(Marker data) {

		}

		public void setPagerHeight(int height) {
			pagerContainer.getLayoutParams().height = height;
		}
	}

	/**
	 * 每日精选ViewHolder
	 */
	public static class DayMvViewHolder extends ItemViewHolder<Marker> {
		SVCategoryTitleItemView titleView;
		RecyclerView recyclerView;
		private DayMvAdapter adapter;

		public DayMvViewHolder(View itemView, final StringBuffer keys) {
			super(itemView);
			titleView = (SVCategoryTitleItemView) itemView.findViewById(AppResources.IdRes2.sv_category_day_mv_title_layout);
			recyclerView = (RecyclerView) itemView.findViewById(AppResources.IdRes2.sv_category_day_mv_rv_layout);
			recyclerView.setHasFixedSize(true);
			recyclerView.getItemAnimator().setChangeDuration(0);
			recyclerView.setLayoutManager(new FixLinearLayoutManager(itemView.getContext(),
					LinearLayoutManager.HORIZONTAL, false));

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// The shared buffer is searched as text. A key found anywhere in it counts as
					// already reported.
					boolean isNotReported = !keys.toString().contains("dk_class_dailyEssence_leftSwipe");
					if (isNotReported && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
						int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
						// 最后一个可见位置
						boolean is4 = lastVisible >= 4;
						if (is4) {
							EventReporter.onEvent("dk_class_dailyEssence_leftSwipe");
							keys.append("dk_class_dailyEssence_leftSwipe");
							keys.append(",");
						}
					}
				}
			});
		}

		/**
		 * This cast needs the RecyclerView's parent to be a LinearLayout. The list height is the
		 * cell height plus 50 dp in pixels. For example, a 300 px cell and 50 dp converting to 100
		 * px give a 400 px list.
		 */
		public void setupAdapter(int[] size, OnItemClickListener listener) {
			LinearLayout.LayoutParams rv = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
			rv.height = size[1] + DisplayUtils.dip2px(itemView.getContext(), 50.0f);
			recyclerView.setLayoutParams(rv);
			adapter = new DayMvAdapter(listener, size, DisplayUtils.dip2px(itemView.getContext(), 5.0f));
			recyclerView.setAdapter(adapter);
		}

		/**
		 * This does nothing until setupAdapter has created the inner adapter.
		 */
		public void bindData(List<OpusInfo> data, int type) {
			if (adapter != null) {
				adapter.setData(data, type);
			}
		}

		@Override
		public void bindData(Marker data) {
		}
	}

	/**
	 * 热门MV的vh
	 */
	public static class MusicMvViewHolder extends ItemViewHolder<Marker> {
		private SvMusicMvAdapter adapter;
		private SVCategoryTitleItemView titleView;
		private RecyclerView recyclerView;

		public MusicMvViewHolder(View itemView, final StringBuffer keys) {
			super(itemView);
			titleView = (SVCategoryTitleItemView) itemView.findViewById(AppResources.IdRes2.sv_category_music_mv_title_layout);
			recyclerView = (RecyclerView) itemView.findViewById(AppResources.IdRes2.sv_category_music_mv_rv_layout);
			recyclerView.setHasFixedSize(true);
			recyclerView.getItemAnimator().setChangeDuration(0);
			recyclerView.setLayoutManager(new FixLinearLayoutManager(itemView.getContext(),
					LinearLayoutManager.HORIZONTAL, false));

			this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					boolean isNotReported = !keys.toString().contains("dk_class_musicHot_leftSwipe");
					if (isNotReported && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
						int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
						// 最后一个可见位置
						boolean is4 = lastVisible >= 4;
						if (is4) {
							EventReporter.onEvent("dk_class_musicHot_leftSwipe");
							keys.append("dk_class_musicHot_leftSwipe");
							keys.append(",");
						}
					}
				}
			});
		}

		public void setupAdapter(int[] size, OnItemClickListener listener) {
			LinearLayout.LayoutParams rv = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
			// Here the extra height added to the cell height is 34 dp.
			rv.height = size[1] + DisplayUtils.dip2px(itemView.getContext(), 34.0f);
			recyclerView.setLayoutParams(rv);
			adapter = new SvMusicMvAdapter(listener, size, DisplayUtils.dip2px(itemView.getContext(), 5.0f));
			recyclerView.setAdapter(adapter);
		}

		public void bindData(List<SVMusicMVInfoEntity> data, int type) {
			if (adapter != null) {
				adapter.setData(data, type);
			}
		}

		@Override
		public void bindData(Marker data) {
		}
	}
	/***************************************************item******************************************************************/
	/**
	 * 获取适配器的数据源
	 */
	public List<CategoryEntry> getCategories() {
		return dataManager == null ? null : dataManager.getDataList();
	}

	/**
	 * 获取适配器的ParentEntity
	 */
	public SVCategoryParentEntity getParentEntity() {
		return dataManager != null ? dataManager.getParentEntity() : null;
	}

	/**
	 * 设置子类别的数据
	 */
	public void setSubCategories(List<SVCategorySubEntity> data) {
		if (dataManager != null) {
			dataManager.updateSubCategories(data);
		}
	}

	/**
	 * 更新dayMV栏目数据
	 */
	public void setDayMvData(List<OpusInfo> data) {
		if (dataManager != null) {
			dataManager.updateDayMvs(data);
		}
	}

	/**
	 * 更新同城栏目数据
	 */
	public void setCityData(List<OpusInfo> data, boolean isLocationGranted) {
		if (dataManager != null) {
			dataManager.updateCities(data, isLocationGranted);
		}
	}

	/**
	 * 更新MV栏目数据
	 */
	public void setMusicMvData(List<SVMusicMVInfoEntity> data) {
		if (dataManager != null) {
			dataManager.updateMusicMvs(data);
		}
	}

	/**
	 * 更新首次请求recommend数据
	 */
	public void setRecommendOpusList(List<OpusInfo> data) {
		if (dataManager != null) {
			dataManager.updateRecommendOpus(data);
		}
	}

	/**
	 * 更新recommend数据
	 */
	public void setOpusList(List<OpusInfo> data) {
		if (dataManager != null) {
			dataManager.appendRecommendOpus(data);
		}
	}

	/**
	 * 占位数据占位
	 */
	public void refresh() {
		if (dataManager != null) {
			dataManager.fillPlaceholders();
		}
	}

	/**
	 * A fixed size string passed to adjustVideoUrl for non-GIF list covers.
	 */
	private String getCoverSize() {
		return "373x497";
	}

	@Override
	public int getItemCount() {
		return dataManager == null ? 0 : dataManager.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The grid span lookup, bindItem and the holder type used in collectGifItems all depend on
		// this value from the data manager.
		return dataManager != null ? dataManager.getItemViewType(position) : super.getItemViewType(position);
	}

	/**
	 * 已上报的事件的key
	 */
	private StringBuffer reportedEvents;

	/**
	 * 收集当前可见item中的gif图信息
	 *
	 * @return 收集好的gif数据列表
	 */
	public List<GifItem> collectGifItems(RecyclerView recyclerView, int firstVisiblePosition, int lastVisiblePosition) {
		List<GifItem> gifItemList = new ArrayList<>();
		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
			if (holder != null) {
				int itemViewType = holder.getItemViewType();
				reportExposure(itemViewType);
				if (holder instanceof ShortVideoViewHolder) {
					ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
					GifItem gifItem = new GifItem();
					gifItem.setItemView(viewHolder.videoItemView);
					gifItem.setPosition(i);
					gifItemList.add(gifItem);
				}
			}
		}
		return gifItemList;
	}

	/**
	 * 上报事件
	 */
	private void reportExposure(int itemViewType) {
		// A key is chosen only for types 1, 2 and 5, and only when the matching list is non-empty.
		// Every other case leaves the key empty, and nothing is sent.
		if (dataManager != null && dataManager.getParentEntity() != null) {
			String key = "";
			if (itemViewType == 1) {
				boolean hasData = dataManager.getParentEntity().dayMvList != null && dataManager.getParentEntity().dayMvList.size() > 0;
				key = hasData ? "dk_class_dailyEssence_display" : "";
			} else if (itemViewType == 2) {
				boolean hasData = dataManager.getParentEntity().musicMvEntityList != null && dataManager.getParentEntity().musicMvEntityList.size() > 0;
				key = hasData ? "dk_class_musicHot_display" : "";
			} else if (itemViewType == 5) {
				boolean hasData = dataManager.getParentEntity().recommendOpusList != null && dataManager.getParentEntity().recommendOpusList.size() > 0;
				key = hasData ? "dk_class_recommend_display" : "";
			}
			// For example, the first visible type 5 cell with a non-empty recommend list appends
			// "dk_class_recommend_display," and sends the event. Later calls find the key in the
			// buffer and skip it.
			boolean isNotReported = !TextUtils.isEmpty(key) && fragment != null && !reportedEvents.toString().contains(key);
			if (isNotReported) {
				reportedEvents.append(key);
				reportedEvents.append(",");
				EventReporter.onEvent(key);
			}
		}
	}
}
