/*
 * Builds the topic collection header: a blurred background, title, author, follow and edit
 * buttons, usage count, description and link. bindDetail fills these fields from a
 * TopicDetailListEntity and shows or hides each one, while clicks are routed to the
 * HeaderPresenter. After layout, the header reports its measured height to the facade as event
 * 1008 under the key extra_key_int. The background image is fetched through the app cache manager
 * and blurred on a background thread, with a tag and a loading flag to avoid repeated loads.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zaltatro.fanxing.common.cache.BlurUtils;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.ImageLoadListener;
import com.zaltatro.shortvideo.common.utils.StubViewUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;

public class TopicHeaderView extends FrameLayout implements View.OnClickListener,TopicContract.HeaderView {

    private TopicContract.HeaderPresenter presenter ;
    private Context context ;
    private ImageView blurBgView;
    private TextView titleView ;
    private SimpleDraweeView albumView ;
    private TextView nicknameView ;
    private TextView followButton ;
    private TextView editButton ;
    private TextView usingCountView ;
    private TextView descriptionView ;
    private TextView linkView ;
    /**
     * True while a background image fetch or blur is in progress; loadBlurBackground starts no new
     * load while it is set.
     */
    private boolean imageLoading ;
    private View backButton;
    private View shareButton;
    private View rootView;
    private View nicknameContainer;
    private Facade facade;

    public TopicHeaderView(@NonNull Context context,Facade facade, TopicContract.HeaderPresenter presenter) {
        super(context);
        this.context = context;
        this.facade = facade;
        this.presenter = presenter ;
        initViews();
    }

    private void initViews(){
        // Inflating with this as parent attaches the layout to the FrameLayout itself.
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.fx_topic_collection_header_layout,this);
        StubViewUtils.adjustStubView((Context) facade.getActivity(),rootView.findViewById(AppResources.IdRes2.sv_stubs_view));
        blurBgView = (ImageView)rootView.findViewById(AppResources.IdRes2.sv_audio_collection_blur_bg);
        backButton = rootView.findViewById(AppResources.IdRes2.fx_topic_collection_back);
        shareButton = rootView.findViewById(AppResources.IdRes2.fx_topic_collection_share);
        titleView = (TextView)rootView.findViewById(AppResources.IdRes2.fx_topic_collection_title);
        albumView = (SimpleDraweeView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_album);
        nicknameContainer = rootView.findViewById(AppResources.IdRes2.sv_topic_collection_nickname_container);
        nicknameView = (TextView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_nickname);
        followButton = (TextView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_follow);
        editButton = (TextView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_edit);
        // Shows the unfollowed label until setFollowed changes it.
        followButton.setText("关注");
        usingCountView = (TextView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_usingcount);
        descriptionView = (TextView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_description);
        linkView =(TextView)rootView.findViewById(AppResources.IdRes2.sv_topic_collection_link);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        albumView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        linkView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // report the measured header height once layout is done
        rootView.findViewById(AppResources.IdRes2.sv_topic_collection_rootview).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener asks to be removed after its first call, so the height is sent once
                // per registration. bindDetail registers another listener because newly bound
                // content can change the height.
                int measureHeight = rootView.getMeasuredHeight();
                Bundle bundle = new Bundle();
                bundle.putInt("extra_key_int", measureHeight);
                facade.dispatchEvent(1008,bundle);
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void bindDetail(TopicDetailListEntity entity) {
        // A null entity leaves the header showing whatever was bound before.
        if( null == entity){
            return ;
        }
        // Follow and author clicks are enabled only for a positive author id that differs from the
        // signed-in user's. An id of 0, or the user's own id, hides the button and clears the
        // album and nickname listeners.
        if( entity.getKugou_id() > 0 && UserSession.getKugouId() != entity.getKugou_id() ){
            followButton.setVisibility(VISIBLE);
            albumView.setOnClickListener(this);
            nicknameView.setOnClickListener(this);
        }else{
            followButton.setVisibility(GONE);
            albumView.setOnClickListener(null);
            nicknameView.setOnClickListener(null);
        }

        // An empty title leaves the previous title text in place instead of clearing it.
        if(!TextUtils.isEmpty(entity.getTitle())){
            titleView.setText(context.getString(AppResources.StringRes2.sv_topic_collection_title,entity.getTitle()));
        }
        if(!TextUtils.isEmpty(entity.getOriginator())){
            nicknameContainer.setVisibility(VISIBLE);
            nicknameView.setText(context.getString(AppResources.StringRes2.sv_topic_collection_nickname,entity.getOriginator()));
        }else{
            nicknameContainer.setVisibility(GONE);
        }

        if( entity.getParticipants() > 0){
            usingCountView.setVisibility(VISIBLE);
            usingCountView.setText(context.getString(AppResources.StringRes2.sv_topic_collection_using_count,entity.getParticipants()));
        }else{
            usingCountView.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(entity.getMark())){
            descriptionView.setVisibility(VISIBLE);
            // Turns each literal backslash followed by n in the data into a real line break, so
            // such a mark shows on several lines.
            descriptionView.setText(entity.getMark().replace("\\n","\n"));
        }else{
            descriptionView.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(entity.getLink())){
            linkView.setVisibility(VISIBLE);
            linkView.setText(entity.getLink());
        }else {
            linkView.setVisibility(GONE);
        }

        // Called even with an empty URL, in which case the placeholder is shown.
        loadBlurBackground(entity.getImg());

        if(!TextUtils.isEmpty(entity.getImg())) {
            // The album URL is adjusted to a 200x200 size before Fresco loads it into albumView.
            String finalUrl = ImageUrlHelper.adjustVideoUrl(entity.getImg(), "200x200");
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(finalUrl))
                    .setControllerListener(new BaseControllerListener(){
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }
            }).build();
            albumView.setController(controller);
        }

        rootView.findViewById(AppResources.IdRes2.sv_topic_collection_rootview).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measureHeight = rootView.getMeasuredHeight();
                Bundle bundle = new Bundle();
                bundle.putInt("extra_key_int", measureHeight);
                facade.dispatchEvent(1008,bundle);
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * An empty URL shows the placeholder. Otherwise the view's tag holds the last URL that
     * downloaded, and a new load starts only when the URL differs and no load is in flight, so
     * binding the same image twice fetches it once. A failed download clears the flag and shows
     * the placeholder.
     */
    private void loadBlurBackground(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            blurBgView.setImageResource(AppResources.Drawable2.fx_pub_label_img_mask_750x382);
        } else {
            String loadedImgUri = (String) blurBgView.getTag();
            if (!imgUrl.equals(loadedImgUri) && !imageLoading) {
                imageLoading = true;
                String finalUrl = ImageUrlHelper.adjustVideoUrl(imgUrl, "200x200");
                AppFacade.getCacheManager().loadImage(finalUrl, new ImageLoadListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                        blurBgView.setImageResource(AppResources.Drawable2.fx_pub_label_img_mask_750x382);
                        imageLoading = false;
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Blurs only when a bitmap arrived and the activity is still alive. The
                        // tag is set here, before the blur has finished.
                        if (loadedImage != null && facade != null && !facade.isActivityGone()) {
                            new BlurTask().execute(new Bitmap[]{loadedImage});
                            blurBgView.setTag(imgUrl);
                        }
                    }
                });
            }
        }
    }

    /**
     * Blurs off the UI thread in doInBackground and applies the result in onPostExecute on the UI
     * thread.
     */
    class BlurTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return blur((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            setBlurredBitmap((Bitmap) o);
        }

        /**
         * Blurs the first bitmap with radius 100; any exception yields null.
         */
        protected Bitmap blur(Bitmap... bmp) {
            Bitmap bitmap = null;
            try {
                bitmap = BlurUtils.blur(context, bmp[0], 100);
            } catch (Exception e) {}

            return bitmap;
        }

        /**
         * A null result keeps the current background, but the loading flag is cleared either way
         * so later loads can start.
         */
        protected void setBlurredBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                blurBgView.setImageBitmap(bitmap);
            }
            imageLoading = false;
        }
    }

    /**
     * Switches the follow label between followed and unfollowed text.
     */
    @Override
    public void setFollowed(boolean isFollow) {
        if( followButton != null ){
            if( isFollow ) {
                followButton.setText("已关注");
            }else{
                followButton.setText("关注");
            }
        }
    }

    @Override
    public void setEditVisible(boolean isShow) {
        if( editButton != null ){
            if( isShow ) {
                editButton.setVisibility(VISIBLE);
            }else{
                editButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    /**
     * Album and nickname both route to onAuthorClick; bindDetail clears their listeners when the
     * follow button is hidden.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes2.fx_topic_collection_back){
            presenter.onBackClick();
        }else if(id == AppResources.IdRes2.fx_topic_collection_share){
            presenter.onShareClick();
        }else if(id == AppResources.IdRes2.sv_topic_collection_album || id == AppResources.IdRes2.sv_topic_collection_nickname){
            presenter.onAuthorClick();
        }else if(id == AppResources.IdRes2.sv_topic_collection_link){
            presenter.onLinkClick();
        }else if(id == AppResources.IdRes2.sv_topic_collection_follow){
            presenter.onFollowClick();
        }else if(id == AppResources.IdRes2.sv_topic_collection_edit){
            presenter.onEditClick();
        }
    }


}
