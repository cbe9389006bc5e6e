/*
 * Renders a post's images as one row whose layout depends on how many images there are: one, two,
 * or three and more, with any other count falling back to a placeholder layout. getItemCount
 * reports a single row whenever the list is non-empty, and getItemViewType maps the image count to
 * view type 1, 2 or 3, which onCreateViewHolder turns into the matching holder. Each holder works
 * out pixel sizes from the screen width captured in the constructor and passes the same sizes to
 * the image loader. The three-image holder also shows a summary line built from the image count
 * and recordSize, so setRecordSize should be called before that row is bound.
 */
package com.zaltatro.moe.self.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴子的图片显示Adapter【固定大小的图片背景】
 */
public class PostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The context is held weakly and used here only to get the inflater.
     */
    private final WeakReference<Context> contextRef;
    private final LayoutInflater inflater;
    private int recordSize=0;//录音数量
    private View.OnClickListener itemClickListener;
    private int screenWidth;
    private List<PostImage> images;


    public PostImageAdapter(Context context, ArrayList<PostImage> dataList, View.OnClickListener listener) {
        contextRef = new WeakReference<>(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        inflater = LayoutInflater.from(contextRef.get());
        setImages(dataList);
        itemClickListener = listener;
    }


    /**
     * The new value takes effect on the next bind of a three-image row; this method does not
     * trigger a refresh by itself.
     */
    public void setRecordSize(int recordSize){
        this.recordSize=recordSize;
    }

    /**
     * A null list becomes an empty one, so later count and type checks get a list from here. This
     * method does not call notifyDataSetChanged.
     */
    public void setImages(List<PostImage> mDataList) {
        if (mDataList == null) {
            images = new ArrayList<>();
        } else {
            images = mDataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types come from getItemViewType. Type 404, returned for an empty list, and any other
        // unmatched type get the placeholder holder.
        switch (viewType) {
            case 1:
                viewHolder = new OnePhotoVH(inflater.inflate(R.layout.item_moe_photo_one, parent, false));
                break;
            case 2:
                viewHolder = new TwoPhotoVH(inflater.inflate(R.layout.item_moe_photo_two, parent, false));
                break;
            case 3:
                viewHolder = new ThreePhotoVH(inflater.inflate(R.layout.item_moe_photo_three, parent, false));
                break;
            default:
                viewHolder = new UnknownPhotoVH(inflater.inflate(R.layout.item_moe_photo_unknow, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind and is left as it was inflated.
        if (holder instanceof OnePhotoVH) {
            ((OnePhotoVH) holder).bind();
        } else if (holder instanceof TwoPhotoVH) {
            ((TwoPhotoVH) holder).bind();
        } else if (holder instanceof ThreePhotoVH) {
            ((ThreePhotoVH) holder).bind(recordSize);
        }
    }

    @Override
    public int getItemCount() {
        // There is at most one row, because the whole image set is laid out inside a single
        // holder.
        if (images != null && images.size() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 5 images give type 3, so only the first three are drawn and the full count
        // appears in the summary text.
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                return 1;
            } else if (images.size() == 2) {
                return 2;
            } else if (images.size() >= 3) {
                return 3;
            }
        }
        return 404;
    }

    public class UnknownPhotoVH extends RecyclerView.ViewHolder {
        public UnknownPhotoVH(View itemView) {
            super(itemView);
        }
    }

    public class ThreePhotoVH extends RecyclerView.ViewHolder {

        private FrescoDraweeView photo1View;
        private FrescoDraweeView photo2View;
        private FrescoDraweeView photo3View;

        private int largePhotoWidth;//左侧大图的宽度

        /**
         * This is the height of the whole block, fixed at 188/375 of the screen width. The
         * initializer runs before the constructor body, which derives the other sizes from it.
         */
        private int imageHeight = screenWidth * 188 / 375;//总高度

        private int smallPhotoWidth;//小图的宽度

        private int smallPhotoHeight;//小图的高度

        private TextView moreTextView;


        public ThreePhotoVH(View view) {
            super(view);

            // Worked example at a 1080 px width with 4 dp equal to 12 px: imageHeight is 541, the
            // small height is (541 - 12) / 2 = 264, the small width is 264 * 117 / 92 = 335, and
            // the large width is 1080 - 335 - 12 = 733. The two small photos stack beside the
            // large one with a 4 dp gap.
            smallPhotoHeight = (imageHeight - DensityUtils.dp2px(view.getContext(), 4)) / 2;
            smallPhotoWidth = smallPhotoHeight * 117 / 92;
            largePhotoWidth = screenWidth - smallPhotoWidth - DensityUtils.dp2px(view.getContext(), 4);

            LinearLayout.LayoutParams paramsLarge = new LinearLayout.LayoutParams(largePhotoWidth, imageHeight);
            LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(smallPhotoWidth, smallPhotoHeight);
            RelativeLayout.LayoutParams paramsLeftSmall = new RelativeLayout.LayoutParams(smallPhotoWidth, smallPhotoHeight);

            photo1View = (FrescoDraweeView) view.findViewById(R.id.photo_1);
            photo2View = (FrescoDraweeView) view.findViewById(R.id.photo_2);
            photo3View = (FrescoDraweeView) view.findViewById(R.id.photo_3);
            moreTextView = (TextView) view.findViewById(R.id.moe_image_more_tv);

            photo1View.setLayoutParams(paramsLarge);
            photo2View.setLayoutParams(paramsSmall);
            // photo3 gets RelativeLayout params, so in the layout its parent must be a
            // RelativeLayout, while the other two must sit in a LinearLayout.
            photo3View.setLayoutParams(paramsLeftSmall);

            // The listener goes on the whole row, not on the single photos.
            if (itemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
        }

        public void bind(int recordSize) {
            // Each photo's tag holds its index in images.
            photo1View.setTag(0);
            photo2View.setTag(1);
            photo3View.setTag(2);

            // This needs at least three images, and getItemViewType only chooses this holder when
            // the size is 3 or more.
            photo1View.setImageUrlSized(images.get(0).getPath(), largePhotoWidth, imageHeight);
            photo2View.setImageUrlSized(images.get(1).getPath(), smallPhotoWidth, smallPhotoHeight);
            photo3View.setImageUrlSized(images.get(2).getPath(), smallPhotoWidth, smallPhotoHeight);

            // For example, 5 images and 2 recordings produce "5张图片 · 2首录音". When there are no
            // recordings, the recording part is left out.
            if(images.size()<=0&&recordSize<=0){
                moreTextView.setVisibility(View.GONE);
            }else{
                moreTextView.setVisibility(View.VISIBLE);

                StringBuilder sb=new StringBuilder();

                if(images.size()>0){
                    sb.append(String.format("%s张图片 ",images.size()));
                }
                if(recordSize>0){
                    sb.append(String.format("· %s首录音",recordSize));
                }

                moreTextView.setText(sb.toString());
            }
        }
    }

    public class TwoPhotoVH extends RecyclerView.ViewHolder {

        private FrescoDraweeView photo1View;
        private FrescoDraweeView photo2View;

        private int photoSize;


        public TwoPhotoVH(View view) {
            super(view);

            // This makes two equal squares side by side. At a 1080 px width with 36 dp equal to
            // 108 px, each side is (1080 - 108) / 2 = 486.
            photoSize = (screenWidth - DensityUtils.dp2px(view.getContext(), 36)) / 2;

            LinearLayout.LayoutParams paramsLarge = new LinearLayout.LayoutParams(photoSize, photoSize);

            photo1View = (FrescoDraweeView) view.findViewById(R.id.photo_1);
            photo2View = (FrescoDraweeView) view.findViewById(R.id.photo_2);

            photo1View.setLayoutParams(paramsLarge);
            photo2View.setLayoutParams(paramsLarge);

            if (itemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
        }

        public void bind() {
            photo1View.setTag(0);
            photo2View.setTag(1);

            // This holder is only chosen when there are exactly two images, so both indexes exist.
            photo1View.setImageUrlSized(images.get(0).getPath(), photoSize, photoSize);
            photo2View.setImageUrlSized(images.get(1).getPath(), photoSize, photoSize);

        }
    }


    public class OnePhotoVH extends RecyclerView.ViewHolder {

        private FrescoDraweeView photoView;

        private int photoWidth;
        private int photoHeight;

        private PostImage image;

        public OnePhotoVH(View view) {
            super(view);

            photoView = (FrescoDraweeView) view.findViewById(R.id.photo);

            // At a 1080 px width with 16 dp equal to 48 px, the width is 1032 and the height is
            // (int)(1032 * 2.02) = 2084, truncated. Unlike the other holders, these sizes only go
            // to the image loader; the view's layout params stay as inflated.
            photoWidth = screenWidth - DensityUtils.dp2px(view.getContext(), 16);
            photoHeight = (int) (photoWidth * 2.02f);

            if (itemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
        }

        public void bind() {
            photoView.setTag(0);
            image = images.get(0);
            photoView.setImageUrlSized(image.getPath(), photoWidth, photoHeight);
        }
    }
}
