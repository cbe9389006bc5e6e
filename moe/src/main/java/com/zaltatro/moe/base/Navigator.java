/*
 * Static helpers that build intents and open the app's screens, keeping the extra keys for each
 * target in one place. A typical route fills a Bundle with ids or Serializable entities under
 * fixed string keys and starts the target activity from the given context, and several routes fire
 * a tracking event first. The receiving activities must read the same keys. Posting routes funnel
 * through three private starters that attach the first Plate of a varargs list. Some routes
 * instead delegate to a screen's own start method, a web page or a confirm dialog.
 */
package com.zaltatro.moe.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.activity.choiceimage.ImageGridChoiceActivity;
import com.zaltatro.moe.authentication.ui.AuthenticationActivity;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.common.report.EventIdResolver;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.RecycleCircleEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.ui.CmyCommentDetailActivity;
import com.zaltatro.moe.community.ui.CommunityDetailActivity;
import com.zaltatro.moe.community.ui.CommunityInfoListActivity;
import com.zaltatro.moe.community.ui.RecycleCircleActivity;
import com.zaltatro.moe.community.ui.SendCommunityActivity;
import com.zaltatro.moe.community.ui.SendTxtImgActivity;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.h5.H5Fragment;
import com.zaltatro.moe.lookbigimg.LookBigImgActivity;
import com.zaltatro.moe.me.ui.BillActivity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.me.ui.WalletActivity;
import com.zaltatro.moe.news.ui.ChatDetailActivity;
import com.zaltatro.moe.plan.entity.PlanEntity;
import com.zaltatro.moe.plan.ui.PlanInsidePageActivity;
import com.zaltatro.moe.search.SearchActivity;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.utils.AppConstants;
import com.zaltatro.moe.videoupload.eidtvideo.VideoFilter;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 路由，统一管理跳转。
 */
public class Navigator {


    /**
     * Passes false as H5Activity's last argument, where openWebPageForBind passes true.
     */
    public static void openWebPage(Context mContext){
        H5Activity.startActivity(mContext, AppConstants.voteRuleUrl,"", false);
    }
    public static void openWebPageForBind(Context context,int is_mobile_bind){
        // bindState is static, so it must be set before the activity starts, and it keeps this
        // value for later H5Fragment instances until something else assigns it.
        H5Fragment.bindState=is_mobile_bind;
        H5Activity.startActivity(context, AppConstants.taskUrl, "", true);
    }
    public static void openBindPhone(Context context){
        // Same task page as openWebPageForBind, with the fixed bind state -100.
        openWebPageForBind(context,-100);
    }

    public static void openBill(Context context){
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }
    public static void openWallet(Context context){
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }
    public static void openAuthenticationPage(final Context mContext){
        // Identified users go straight to the vote page. Anyone else gets a confirm dialog whose
        // right button opens AuthenticationActivity, and no cancel listener is set here.
        if(MoeUserDao.isIdentifiedNotCamerist()){
            H5Activity.startActivity(mContext, AppConstants.voteUrl,"", false);
        }else{
            // A dialog needs a context with a window, such as an Activity, to show.
            final ConfirmDialog tipsDialog = new ConfirmDialog(mContext);

            tipsDialog.setTitle("你还没有认证身份额，赶快去认证吧~~");
            tipsDialog.setConfirmText("去认证");
            tipsDialog.setCancelText("取消");
            tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    AuthenticationActivity.start(mContext);
                }
            });
            tipsDialog.show();
        }
    }


    public static void openPlanPage(Context context) {
        // A null entity is passed on, and PlanInsidePageActivity.start decides what that opens.
        openPlanDetail(context,null);
    }

    public static void openPlanDetail(Context context,PlanEntity input) {
        PlanInsidePageActivity.start(context, input);
    }

    public static void sendFeedback() {
        try {
            JSONObject json = new JSONObject();
            json.put("channel", CommonUtils.getChannelName());
            String userId = MoeUserDao.getUserID();
            // A null or empty user id is left out, so the extra info then holds only the channel.
            if (!TextUtils.isEmpty(userId)) {
                json.put("userId", userId);
            }
            FeedbackAPI.setAppExtInfo(json);
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            if(KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public static void openRewardUrl(Context context, String rewardUrl) {
        // A null or empty url does nothing at all.
        if(!TextUtils.isEmpty(rewardUrl)){
            UserTrack.trackUser20004();
            Intent intent = new Intent();
            intent.setData(Uri.parse(rewardUrl));
            intent.setAction(Intent.ACTION_VIEW);
            // Skipping the start when no app resolves the URI avoids ActivityNotFoundException,
            // but the tracking event above has already fired.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * from is sent to tracking as text and also stored as an extra. A null replyEntity is stored
     * as a null Serializable, which the detail screen must handle.
     */
    public static void openCommentDetail(boolean isCommReply,Context context, int reply_id, String floorTitle, @Nullable CmyReplyEntity replyEntity,int from){
        DiscoverTrack.trackDiscover1510(String.valueOf(from));
        Intent intent=new Intent(context,CmyCommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("reply_id",reply_id);
        bundle.putInt("from",from);
        bundle.putString("floor",floorTitle);
        bundle.putBoolean("comm_reply",isCommReply);
        bundle.putSerializable("reply_entity",replyEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void openCommentDetailFromReply(Context context, int reply_id, String floorTitle, @Nullable CmyReplyEntity replyEntity,int from) {
        // Same as openCommentDetail with comm_reply set to false.
        openCommentDetail(false,context,reply_id,floorTitle,replyEntity,from);
    }

    /**
     * Unlike openCommentDetail, from is only tracked and is not put in the bundle.
     */
    public static void openCommunityDetail(Context context, int postId,@Nullable Post post, int post_type,int from){
        PostTrack.trackPostTzClick21(String.valueOf(from),String.valueOf(postId));
        Intent intent=new Intent(context,CommunityDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("post_id",postId);
        bundle.putSerializable("post_entity",post);
        bundle.putInt("type",post_type);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public static void openCommunityDetailFromPath(Context context, int postId,@Nullable Post post, int post_type,FilePathProvider hasSourcePath) {
        // With a null path the page still opens but no click event is sent. Otherwise the event id
        // is resolved from the path under the name EventPostClick.
        if(hasSourcePath!=null){
            PostTrack.trackPostTzClick21(EventIdResolver.resolveEventId(hasSourcePath,"EventPostClick"),String.valueOf(postId));
        }
        Intent intent=new Intent(context,CommunityDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("post_id",postId);
        bundle.putSerializable("post_entity",post);
        bundle.putInt("type",post_type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void openCommunityInfoList(Context context,String title,int block_id,String img,FilePathProvider hasSourcePath){

        // Same rule as for posts: the circle-click event is sent only when a source path is given.
        if(hasSourcePath!=null){
            PostTrack.trackPostQzClick11(EventIdResolver.resolveEventId(hasSourcePath,"EventCircleClick"),String.valueOf(block_id));
        }
        Intent intent = new Intent(context, CommunityInfoListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("CMY_TITLE",title);
        bundle.putString("CMY_IMG",img);
        bundle.putInt("CommunityBlockId",block_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openRecycleCircle(Context context,String title,RecycleCircleEntity recycleCircleEntity,String img,FilePathProvider hasSourcePath){
        // A null entity shows a toast and returns before any intent is built.
        if(recycleCircleEntity==null){
            ToastUtils.showToast(context,"数据有误");
            return;
        }
        Intent intent = new Intent(context, RecycleCircleActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("CMY_TITLE",title);
        bundle.putString("CMY_IMG",img);
        bundle.putSerializable("recycleCircleEntity",recycleCircleEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * The three image viewers delegate to LookBigImgActivity's companion start overloads: one url,
     * a list with an index, or a list with an index and a download flag.
     */
    public static void openBigImage(Context context,String imageUrl){
        LookBigImgActivity.Companion.start(context,imageUrl);
    }
    public static void openBigImageList(Context context,ArrayList<String> imageUrls,int index){
        LookBigImgActivity.Companion.start(context,imageUrls,index);
    }
    public static void openBigImageListDownloadable(Context context,ArrayList<String> imageUrls,int index,boolean isCanDown){
        LookBigImgActivity.Companion.start(context,imageUrls,index,isCanDown);
    }

    public static void openMoeVisitor(Context context, String visitee, String origin,FilePathProvider hasSourcePath){
        String string=null;
        // Origin tags are checked in order and map to fixed labels. Only when none matches and a
        // path exists is the label resolved from the path under the name visitor, otherwise it
        // stays null. For example, origin form_post_detail gives the post-detail label even if
        // hasSourcePath is set.
        if (TextUtils.equals(origin, "form_plate_detail")) {
            string = "圈子或其他信息流";
        } else if (TextUtils.equals(origin, "form_post_detail")) {
            string = "贴子详情页";
        } else if (TextUtils.equals(origin, "form_self_moe")) {
            string = "首页信息流";
        }
        else if(hasSourcePath!=null){
            string= EventIdResolver.resolveEventId(hasSourcePath,"visitor");
        }

        MoeVisitorActivity.startActivity(context,visitee,string);

    }

    /**
     * The String and int overloads call the matching MoeVisitorActivity.startActivity without any
     * source label.
     */
    public static void openMoeVisitorByUserId(Context context, String UserID) {
        MoeVisitorActivity.startActivity(context, UserID);
    }
    public static void openMoeVisitorByIntId(Context context, int UserID) {
        MoeVisitorActivity.startActivity(context, UserID);
    }

    public static void pickImageFromActivity(Activity activity,boolean isMultiselect,int size,int requestCode,Bundle optionalExtras){
        Intent intent = new Intent();
        intent.setClass(activity, ImageGridChoiceActivity.class);
        intent.putExtra("MULTI_SELECT",isMultiselect);
        intent.putExtra("UPLOAD_IMG_SIZE",size);
        // optionalExtras is merged after MULTI_SELECT and UPLOAD_IMG_SIZE, so a bundle carrying
        // either key replaces those values.
        if(optionalExtras!=null){
            intent.putExtras(optionalExtras);
        }
        // The picked result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent,requestCode);
    }
    public static void pickImageFromFragment(Fragment fragment,boolean isMultiselect,int size,int requestCode,Bundle optionalExtras){
        Intent intent = new Intent();
        // The fragment must be attached: setClass reads the package from getActivity(), and a null
        // there fails. The result returns to the fragment's own onActivityResult.
        intent.setClass(fragment.getActivity(), ImageGridChoiceActivity.class);
        intent.putExtra("MULTI_SELECT",isMultiselect);
        intent.putExtra("UPLOAD_IMG_SIZE",size);
        if(optionalExtras!=null){
            intent.putExtras(optionalExtras);
        }
        fragment.startActivityForResult(intent, requestCode);
    }


    public static void editPost(Context context, boolean isManager, Post mPost,Plate... p) {
        // mPost must be non-null. Articles go to the text-and-image editor and every other view
        // type to the community send screen, both with key_post, key_edit true and
        // key_edit_manager.
        if(mPost.getViewType() == Post.VIEW_TYPE_ARTICLE){
            Bundle args = new Bundle();
            args.putSerializable("key_post", mPost);
            args.putBoolean("key_edit", true);
            args.putBoolean("key_edit_manager",isManager);
            startSendTxtImg(context, args,p);

        } else {
            Bundle args = new Bundle();
            args.putSerializable("key_post", mPost);
            args.putBoolean("key_edit", true);
            args.putBoolean("key_edit_manager",isManager);
            startSendCommunityPost(context, args,p);
        }
    }

    public static void sendImagesWithLabels( Context context, ArrayList<String> imgs, Serializable imageLabels, Plate... p) {
        Bundle args = new Bundle();
        args.putSerializable("key_images", imgs);
        // KEY_ImgConfigInfos is added only when labels are given; otherwise this matches
        // sendImages.
        if(imageLabels!=null) {
            args.putSerializable("KEY_ImgConfigInfos", imageLabels);
        }
        startSendCommunityPost(context, args,p);
    }

    public static void sendImages( Context context, ArrayList<String> imgs, Plate... p) {
        Bundle args = new Bundle();
        args.putSerializable("key_images", imgs);
        startSendCommunityPost(context, args,p);
    }

    public static void sendRecord(Context context, SendRecordEntity sendRecordEntity, Plate... p) {
        Bundle args = new Bundle();
        // Stored with putParcelable, so the send screen must read it with getParcelable, not
        // getSerializable.
        args.putParcelable("key_record_entity", sendRecordEntity);
        startSendCommunityPost(context, args,p);
    }

    public static void sendSubject( Context context, SubjectEntity subjectEntity, Plate... p){
        Bundle args = new Bundle();
        args.putSerializable("subjectEntity", subjectEntity);
        startSendCommunityPost(context, args,p);
    }

    /**
     * Opens an empty text-and-image editor carrying only the plate, if one is given.
     */
    public static void sendTxtImg(Context context,Plate p) {
        Bundle args = new Bundle();
        startSendTxtImg(context, args,p);
    }

    public static void sendPost(Context context,Plate p) {
        Bundle args = new Bundle();
        startSendCommunityPost( context, args,p);
    }

    public static void sendVideo(Context context ,Plate p,VideoFilter currentFilter,File currentFilterfile){
        // Tracking sends the filter's order, or 0 when there is no filter.
        if(currentFilter!=null) {
            ChatTrack.trackChat1227(currentFilter.getOrder());
        }else{
            ChatTrack.trackChat1227(0);
        }
        Bundle args = new Bundle();
        args.putBoolean("key_video",true);
        args.putSerializable("currentFilter",currentFilter);
        args.putSerializable("currentFilterfile",currentFilterfile);
        // key_video is put twice; the later put stores the same Boolean true, which getBoolean
        // still reads.
        args.putSerializable("key_video",true);
        startSendCommunity(context,args,p);
    }

    /**
     * All three starters attach only p[0] as key_plate, so further plates are dropped and a null
     * or empty varargs adds no plate. This one serves only sendVideo, although it targets the same
     * activity as startSendCommunityPost.
     */
    private static void startSendCommunity( Context context, Bundle args,Plate... p) {
        Intent intent = new Intent(context, SendCommunityActivity.class);
        if(p!=null&&p.length>0){
            args.putSerializable("key_plate", p[0]);
        }
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Used by editPost for non-articles and by the image, record, subject and plain post routes.
     */
    private static void startSendCommunityPost(Context context, Bundle args,Plate... p) {
        Intent intent = new Intent(context, SendCommunityActivity.class);
        if(p!=null&&p.length>0){
            args.putSerializable("key_plate", p[0]);
        }
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Used by editPost for articles and by sendTxtImg.
     */
    private static void startSendTxtImg(Context context,Bundle args,Plate... p) {
        Intent intent=new Intent(context,SendTxtImgActivity.class);
        if(p!=null&&p.length>0){
            args.putSerializable("key_plate", p[0]);
        }
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * FROM_TAG 1 or 0 tells the two tag searches apart. openSearchWithSubject sets no FROM_TAG, so
     * SearchActivity falls back on its own default.
     */
    public static void openSearchByTagOne(Context context, String subject) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("subject",subject);
        intent.putExtra("FROM_TAG",1);
        context.startActivity(intent);
    }
    public static void openSearchByTagZero(Context context, String subject) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("subject",subject);
        intent.putExtra("FROM_TAG",0);
        context.startActivity(intent);
    }
    public static void openSearchWithSubject(Context context, String subject) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    public static void openH5ByUrl(Context context, String url) {
        // Leaves the share button shown, since hideShare is false.
        openH5WithShare(context,url,false);
    }

    public static void openH5WithShare(Context context, String url, boolean hideShare) {
        // The title is always empty, and the extra keys come from AppConstants so that H5Activity
        // reads the same names.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(AppConstants.webUrlKey,url);
        intent.putExtra(AppConstants.webTitleKey,"");
        intent.putExtra(AppConstants.hideShareKey,hideShare);
        context.startActivity(intent);
    }

    public static void openChatDetail(Context context,MoeUserEntity userEntity) {
        Intent intent=new Intent(context,ChatDetailActivity.class);
        // The cast makes putExtra store the entity as Serializable, so the chat screen reads it
        // back with getSerializableExtra("user").
        intent.putExtra("user",(Serializable) userEntity);
        context.startActivity(intent);
    }
}
