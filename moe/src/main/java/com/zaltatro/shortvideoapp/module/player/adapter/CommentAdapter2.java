/*
 * Feeds a list view of video comments: getView reuses one inflated row per recycled view and has
 * its CommentViewHolder fill in the avatar, name, time, like state, quoted reply and @-mention
 * links. Taps on a row open the login page when no session is active, or else go to the registered
 * OnCommentClickListener. Long presses open a CommentMenuPopup whose item clicks come back through
 * popupMenuListener and may call deleteComment. A like tap first checks the blacklist for the
 * current user against the opus owner, then either asks the server to toggle the like or toggles
 * it only in the local model. The opus owner check and the like flow both read the OpusInfo given
 * through setOpusInfo, and nothing about likes happens until it is set.
 */
package com.zaltatro.shortvideoapp.module.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.player.widget.CommentMenuListener;
import com.zaltatro.fanxing.shortvideo.player.widget.CommentMenuPopup;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.fanxing.shortvideo.utils.RelativeTimeFormatter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.ClickableAtSpan;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.AtUserEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.BlacklistProtocol;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.entity.EntityMarker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.event.CommentSentEvent;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong> Description : 评论列表的适配器 <strong/><br/>
 */
public class CommentAdapter2 extends BaseListAdapter<SVComment>{
    /**
     * Receives row taps only when a user session is available; when it is null, row taps by
     * logged-in users do nothing.
     */
    private OnCommentClickListener itemClickListener;
	/**
	 * May be null; the like statistics branch in the view holder checks for this and falls back to
	 * reporting only the opus id.
	 */
	private PlayerStateApi cacheService;
    /**
     * Owner and id of the opus whose comments are listed; stays null until setOpusInfo is called,
     * which disables the owner menu and the like flow.
     */
    private OpusInfo opusInfo;
    protected int selectedIndex = 0;
    /**
     * The activity passed to the constructor, used to inflate rows, read colors and resources,
     * show toasts and route to other pages.
     */
    private Context context;

    public CommentAdapter2(Activity mContext, PlayerStateApi cacheService) {
        super();
        this.context = mContext;
        this.cacheService = cacheService;
    }

    public void setOnCommentClickListener(OnCommentClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOpusInfo(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    AppResources.LayoutRes2.fx_svp_cpd_comment_item_layout, null);

            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Rows whose entry is null are returned without binding, so they keep whatever a recycled
        // view last showed.
        final SVComment svComment = mData.get(position);
        if (svComment != null){
            viewHolder.bind(svComment);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickThrottle gates repeated taps, so a quick double tap reaches the
                    // listener at most once.
                    if (ClickThrottle.canClick()) {//评论
                        if (!UserSession.isAvailable()) {
                            PageRouter.openLogin(context);
                        } else if (CommentAdapter2.this.itemClickListener != null) {
                            CommentAdapter2.this.itemClickListener
                                    .onCommentClick(svComment);
                        }
                    }

                }
            });

            // This replaces the listener the view holder set on the same avatar in
            // bindClickListeners, so for a bound row an avatar tap opens the user home page, and
            // only for a positive user_id.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (svComment.user_id > 0) {
                        PageRouter.openUserHome(context,svComment.user_id);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!UserSession.isAvailable()) {
                        PageRouter.openLogin(context);
                    } else {
                        // Menu type stays 0 (no menu) unless the user owns the opus (2) or wrote
                        // the comment (1). The self check runs second and wins, so an owner
                        // long-pressing their own comment gets type 1.
                        int type = 0;
                        if(isOpusOwner()) {
                            type = 2;
                        }

                        if(isSelf(svComment)) {
                            type = 1;
                        }

                        if(type > 0) {
                            showMenu(v, position, svComment, type);
                        }
                    }
                    // Always consumes the long press, even when no menu is shown, so it never also
                    // fires as a click.
                    return true;
                }
            });
        }


        return convertView;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public interface OnCommentClickListener {
        public void onCommentClick(SVComment entity);
    }

    /**
     * Places the popup just above the row's top edge on screen. The row must contain the reply
     * layout id and its layout params must be margin params, or the lookup or the cast fails.
     */
    protected void showMenu(View v, int itemPosition, SVComment entity, int type) {
        CommentMenuPopup menuPopupWindow = createMenuPopupWindow(v, itemPosition, entity, type);
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        int showHeight = v.getHeight();

        View keywordLayout = v.findViewById(AppResources.IdRes2.fx_svp_cpd_reply_layout);

        // 回复区域可见时，菜单位置不计入其高度
        if(keywordLayout.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) keywordLayout.getLayoutParams();
            // Without a visible reply block the popup offset is the full row height. Example: a
            // 300px row with a 100px reply block and 10px top and bottom margins gives showHeight
            // 300 - 120 = 180.
            showHeight = showHeight - (keywordLayout.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
        }

        menuPopupWindow.setMenuBackground(true);
        // Shown on the row's parent with top-center gravity, so the y offset is the row's screen
        // top minus showHeight and x is 0.
        menuPopupWindow.showAtLocation((View) v.getParent(), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, position[1] - showHeight);
    }

    /**
     * The anchor is the row view whose tag holds the CommentViewHolder; popupMenuListener depends
     * on that tag to find the comment again.
     */
    protected CommentMenuPopup createMenuPopupWindow(View anchorView, int itemPosition, SVComment entity, int type) {
        CommentMenuPopup menuPopupWindow = new CommentMenuPopup(context, popupMenuListener, type);
        menuPopupWindow.setAnchorView(anchorView);
        menuPopupWindow.setItemPosition(itemPosition);
        return menuPopupWindow;
    }

    /**
     * Shared by every popup this adapter creates, so it learns which comment to act on from the
     * holder on the anchor view, not from itemPosition.
     */
    protected final CommentMenuListener popupMenuListener = new CommentMenuListener() {

        @Override
        public void onMenuItemClick(MenuItem item, int itemPosition, View anchorViewHolder) {
            CommentViewHolder holder = (CommentViewHolder) anchorViewHolder.getTag();
            SVComment entity = holder.comment;
            if(entity != null){
                if (item.getItemId() == AppResources.IdRes2.fx_sv_comment_pop_rightmenu_report) {
                    // The report item only shows a short toast and sends nothing.
                    CustomToast.makeTextToastWithDuration(context, "举报", Toast.LENGTH_SHORT);
                } else if (item.getItemId() == AppResources.IdRes2.fx_sv_comment_pop_rightmenu_delete) {
                    // A comment with no id cannot be deleted on the server, so the user gets a
                    // toast instead of a request.
                    if(TextUtils.isEmpty(entity.id)){
                        CustomToast.makeTextToastWithDuration(context, "该评论暂不支持此操作", Toast.LENGTH_SHORT);
                    } else {
                        deleteComment(entity);
                    }
                }
            }
        }
    };

    /**
     * Compares the comment's user_id to the session's id without checking for a session, so
     * callers check UserSession.isAvailable first, as the long-press handler does. Null entries
     * count as not self.
     */
    protected boolean isSelf(SVComment entity) {
        boolean result = false;
        if(entity == null) {
            result =  false;
        } else {
            int kuGouId = entity.user_id;
            if(UserSession.getKugouId() == kuGouId) {
                result = true;
            }
        }

        return result;
    }

    /**
     * All three conditions must hold: opus info set, a session active, and the session id equal to
     * the opus owner's id.
     */
    protected boolean isOpusOwner() {
        return  opusInfo != null
                && UserSession.isAvailable()
                && UserSession.getKugouId() == opusInfo.getKugou_id();
    }

    /**
     * Holds the child views of one inflated row plus the comment last bound to it; the row view
     * carries it as its tag.
     */
    public class CommentViewHolder implements View.OnClickListener {

        public SVFrescoImageView avatarView;
        TextView nickNameView;
        View verifiedFlagView;
        TextView timeView;
        TextView likeCountView;
        ImageView likeIconView;
        TextView contentView;

        View replyLayout;
        TextView replyNickNameView;
        View producerFlagView;
        View singerFlagView;
        TextView replyContentView;

        /**
         * Replaced on each bind, so callbacks started before a row is recycled read whatever
         * comment the holder holds when they finish.
         */
        public SVComment comment;

        public CommentViewHolder(View rootView) {
            avatarView = (SVFrescoImageView) rootView
                    .findViewById(AppResources.IdRes2.fx_svp_cpd_avatar);

            // Looked up from the root, so this takes the first view in tree order with this id;
            // the reply nickname shares the id and is found through its own container below.
            nickNameView = (TextView) rootView.findViewById(AppResources.IdRes2.fx_sv_restrict_item);

            timeView = (TextView) rootView
                    .findViewById(AppResources.IdRes2.fx_svp_cpd_time);

            View nickNameContainer = rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_nick_name_container);
            // Scoped to the name container so the verified flag of the author, not of the replied
            // user, is found.
            verifiedFlagView = nickNameContainer.findViewById(AppResources.IdRes2.fx_sv_fix_item);
            likeCountView = (TextView) rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_like_count_tv);
            likeIconView = (ImageView) rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_like_iv);
            contentView = (TextView) rootView.findViewById(AppResources.IdRes2.fx_svp_cdp_comment_content);

            replyLayout = rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_reply_layout);
            View replyNickNameContainer = rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_reply_nick_name_container);
            replyNickNameView = (TextView) replyNickNameContainer.findViewById(AppResources.IdRes2.fx_sv_restrict_item);
            producerFlagView = replyNickNameContainer.findViewById(AppResources.IdRes2.fx_sv_producer_flag);
            singerFlagView = replyNickNameContainer.findViewById(AppResources.IdRes2.fx_sv_singer_flag);

            replyContentView = (TextView) rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_reply_content);
            // Registers the holder as click listener for the avatar and the like area; getView
            // later replaces the avatar listener on rows it binds.
            bindClickListeners(rootView);
        }

        public void bindClickListeners(View rootView) {
            rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_avatar).setOnClickListener(this);
            rootView.findViewById(AppResources.IdRes2.fx_svp_cpd_like_layout).setOnClickListener(this);
        }

        public void bind(SVComment svComment) {
            comment = svComment;

            // Passes two placeholder drawables and a size string to the loader.
            AvatarLoader.loadAvatarWithPlaceholder(avatarView,
                    svComment.user_pic,
                    AppResources.Drawable2.dk_pub_label_icon_head2_160x160,
                    AppResources.Drawable2.dk_pub_label_icon_head3_160x160,
                    "85x85");

            nickNameView.setText(svComment.user_name);

            // Only a star_v_status of exactly 1 shows the verified flag; any other value hides it
            // with GONE so it takes no space.
            if(svComment.star_v_status == 1) {
                verifiedFlagView.setVisibility(View.VISIBLE);
            } else {
                verifiedFlagView.setVisibility(View.GONE);
            }

            timeView.setText(RelativeTimeFormatter.getInstance().formatPublishTime(
                    svComment.addtime));

            SVComment.Like like = svComment.like;
            if(like != null) {

                // Clamps a negative server count to 0 and writes the clamp back into the model, so
                // later like toggles start from 0.
                if (like.count < 0) {
                    like.count = 0;
                }
                // The count text is shortened by NumberFormatUtils; the icon and color show
                // whether the current user has liked it.
                likeCountView.setText(NumberFormatUtils.formatCountShort(like.count));
                if (like.haslike) {
                    likeIconView.setImageResource(AppResources.Drawable2.dk_pub_reviwe_icon_chat_red_40x40);
                    likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_FFAA00));
                } else {
                    likeIconView.setImageResource(AppResources.Drawable2.dk_pub_reviwe_icon_chat_40x40);
                    likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_AA9999));
                }
            }

            // The quoted reply appears only when both the replied user and the replied text are
            // non-null and not blank after trimming; a blank name or text alone hides the whole
            // block.
            if(svComment.puser == null || TextUtils.isEmpty(svComment.puser.trim())
                    || svComment.pcontent == null || TextUtils.isEmpty(svComment.pcontent.trim())) {
                replyLayout.setVisibility(View.GONE);
                // The main text color depends on whether a reply block is shown.
                contentView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_886666));
            } else {
                replyLayout.setVisibility(View.VISIBLE);
                replyNickNameView.setText(svComment.puser);
                replyContentView.setText(svComment.pcontent);
                contentView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.skin_headline_text));
            }

            // Setting a movement method turns clickable and long-clickable back on, so they are
            // switched off after it. Touches that miss a mention span then fall through to the
            // row's click and long-press handlers; swapping the order would let the text view
            // swallow them.
            contentView.setMovementMethod(CommentLinkMovementMethod.getInstance());
            contentView.setClickable(false);
            contentView.setLongClickable(false);
            contentView.setText(buildContentSpannable(svComment));
        }

        private SpannableString buildContentSpannable(SVComment svComment) {
            // A null return makes setText show an empty comment.
            if(svComment == null || TextUtils.isEmpty(svComment.content)) {
                return null;
            }

            StringBuilder sb = new StringBuilder(svComment.content);

            // 记录每个 @ 在内容中的位置
            List<Integer> keywordLocationList = new ArrayList<Integer>();
            // Collects the index of every '@' in order, so the n-th mention maps to the n-th '@'.
            // Example: "hi @a @b" yields 3 and 6.
            int offset = 0;
            int index = -1;

            do {
                index = sb.indexOf("@", offset);
                if(index ==-1) {
                    break;
                } else {
                    keywordLocationList.add(index);
                    offset = index + 1;
                    // Stops once the next search would start past the last character, so an '@' at
                    // the end is still recorded and the search never runs off the string.
                    if(offset > svComment.content.length() - 1) {
                        break;
                    }
                }
            } while (true);

            final SpannableString s = new SpannableString(svComment.content);
            if (!TextUtils.isEmpty(svComment.content)) {
                List<AtUserEntity> atEntityList = svComment.mAtUserList;
                if (atEntityList != null && !atEntityList.isEmpty()) {
                    for (int i = 0; i < atEntityList.size(); i++) {
                        final AtUserEntity entity = atEntityList.get(i);
                        // entity.index is a 1-based ordinal into the '@' list; zero, negative or
                        // too-large ordinals are skipped instead of throwing.
                        if (entity.index > 0 && entity.index <= keywordLocationList.size()) {
                            int start = keywordLocationList.get(entity.index-1);
                            // The span covers the '@' plus the nickname. Example: ordinal 2 in "hi
                            // @a @b" with nick "b" gives start 6 and end 6 + 1 + 1 = 8. nick_name
                            // must be non-null here.
                            int end = start + entity.nick_name.length() + 1;

                            // Spans that would run past the text, such as a nickname longer than
                            // what follows its '@', are dropped instead of making setSpan throw.
                            if (start <= s.length()-1 && end <= s.length()) {
                                ClickableAtSpan clickableSpan = new ClickableAtSpan(new ClickableAtSpan.OnAtClickListener() {
                                    @Override
                                    public void onAtClick(String nickName, long kuGouId) {
                                        // Opens the page of the captured entity's kugou_id and
                                        // ignores the values passed into the callback.
                                        PageRouter.openUserHome(context,entity.kugou_id);
                                    }
                                }, entity.nick_name, entity.kugou_id);
                                clickableSpan.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_FFAA00));
                                // Exclusive on both ends, so text inserted at either boundary is
                                // not drawn into the link.
                                s.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    return s;
                } else {
                    return s;
                }
            } else {
                return s;
            }
        }

        @Override
        public void onClick(final View v) {
            int viewId = v.getId();
            if (viewId == AppResources.IdRes2.fx_svp_cpd_avatar) {
                // Acts only for a nonzero user_id and reaches the user page with fixed extra
                // arguments.
                if (ClickThrottle.canClick() && comment != null && comment.user_id != 0) {
                    PageRouter.openUserPage(context, comment.user_id, 0, false);
                }
            } else if (viewId == AppResources.IdRes2.fx_svp_cpd_like_layout) {
                if (!ClickThrottle.canClick()) {
                    return;
                }

            	if (!UserSession.isAvailable()) {
                    PageRouter.openLogin(context);
                    return;
                }

                // With no opus info nothing happens at all, not even the statistics event.
                if (opusInfo != null) {
                    final BlacklistProtocol mProtocol = new BlacklistProtocol(context);
                    mProtocol.setUseAltKey(false);
                    // Asks whether the current user and the opus owner are on a blacklist; the
                    // answer decides whether the like goes to the server.
                    mProtocol.checkBlacklisted(UserSession.getKugouId(), opusInfo.getKugou_id(), new CacheableProtocol.ResponseCallback() {
						@Override
						public void onSuccess3(String result) {
                            // Starts as true, so an unparsable answer shows an error toast and is
                            // then treated as blacklisted, falling to the local-only toggle.
                            boolean isShield = true;
                            try {
                                JSONObject blackListObject = new JSONObject(result);
                                isShield = blackListObject.getBoolean("exist");
                            } catch (JSONException e) {
                                CustomToast.makeToast(context, "拉黑数据解析错误");
                            }

                            // Not blacklisted sends the like to the server; otherwise, with like
                            // data present, the like state flips only in the local model and the
                            // row, and nothing is sent.
                            if (!isShield) {
                                requestLike(v);
                            } else if (comment.like != null) {
                                // 已被拉黑，仅在本地切换点赞状态
                                if (!comment.like.haslike) {
                                    // Example: count 4 and not liked becomes 5 and liked; the
                                    // floor of 1 covers a count left negative by earlier edits.
                                    comment.like.count = comment.like.count + 1;
                                    if (comment.like.count < 1) {
                                        comment.like.count = 1;
                                    }

                                    comment.like.haslike = true;
                                    likeIconView.setImageResource(AppResources.Drawable2.dk_pub_reviwe_icon_chat_red_40x40);
                                    likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_FFAA00));
                                } else {
                                    // Unliking subtracts one and floors at 0, so a stale count of
                                    // 0 stays 0.
                                    comment.like.count = comment.like.count - 1;
                                    if (comment.like.count < 0) {
                                        comment.like.count = 0;
                                    }

                                    comment.like.haslike = false;
                                    likeIconView.setImageResource(AppResources.Drawable2.dk_pub_reviwe_icon_chat_40x40);
                                    likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_AA9999));
                                }

                                likeCountView.setText(NumberFormatUtils.formatCountShort(comment.like.count));
                            }
						}

						@Override
						public void onError(Integer arg0, String arg1) {
						}

						@Override
						public void onNoNetwork() {
                            CustomToast.makeResToast(context, AppResources.StringRes2.no_network_tip_toast);
						}
					});

                    // Sent right after the blacklist request starts, before any answer, so it
                    // counts taps rather than successful likes.
                    if (cacheService != null) {
                        String videoID = cacheService.getCurrentOpusId();
                        String videoFrom = cacheService.getStatisticsFrom()+"";
                        EventReporter.onEventWithThreeParams("dk_video_play_comment_praise", videoID, videoFrom, StatsReporter.buildOpusExtra(opusInfo));
                    } else {
                        EventReporter.onEventWithParam("dk_video_play_comment_praise", opusInfo == null ? null : opusInfo.id);
                    }
                }
            }
        }

        /**
         * The server reply decides the new state: islike 1 means liked and 0 means unliked. optInt
         * gives 0 for missing keys, so a reply without err_code counts as success and one without
         * islike counts as an unlike.
         */
        private void requestLike(View v) {
            CommentApiManager.getInstance().praiseComment(comment.special_child_id, comment.id,
                    new CacheableProtocol.ResponseCallback() {
                        @Override
                        public void onSuccess3(String data) {
                            if(!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject back = new JSONObject(data);
                                    int errCode = back.optInt("err_code");
                                    int likeType = back.optInt("islike");// 点赞状态（0取消|1赞）
                                    if (errCode == 0) {
                                        if (likeType == 1) { // 赞
                                            // Each branch changes the count only when the local
                                            // state differs from the server's, so a repeated reply
                                            // for the same state does not count twice.
                                            if (!comment.like.haslike) {
                                                comment.like.count = comment.like.count + 1;
                                                if (comment.like.count < 1) {
                                                    comment.like.count = 1;
                                                }
                                                comment.like.haslike = true;
                                                likeIconView.setImageResource(AppResources.Drawable2.dk_pub_reviwe_icon_chat_red_40x40);
                                                likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_FFAA00));
                                            }
                                        }
                                        if (likeType == 0) {// 取消赞
                                            if (comment.like.haslike) {
                                                comment.like.count = comment.like.count - 1;
                                                if (comment.like.count < 0) {
                                                    comment.like.count = 0;
                                                }

                                                comment.like.haslike = false;
                                                likeIconView.setImageResource(AppResources.Drawable2.dk_pub_reviwe_icon_chat_40x40);
                                                likeCountView.setTextColor(context.getResources().getColor(AppResources.ColorRes2.dk_c_AA9999));
                                            }
                                        }
                                        // Rewritten after every err_code 0 reply, even when
                                        // neither branch changed the count.
                                        likeCountView.setText(NumberFormatUtils.formatCountShort(comment.like.count));
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply only logs a stack trace; the row keeps its
                                    // old like state.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {

                        }

                        @Override
                        public void onNoNetwork() {

                        }
                    });

        }
    }

    /**
     * Runs mention span clicks without taking row touches that miss a span, so the row's own click
     * and long press still work on plain text.
     */
    public static class CommentLinkMovementMethod extends BaseMovementMethod {
        private static CommentLinkMovementMethod instance;

        /**
         * Lazily creates one shared instance that every bound comment view reuses, since it keeps
         * no per-view state.
         */
        public static CommentLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new CommentLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean canSelectArbitrarily() {
            return false;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(
                        off, off, ClickableSpan.class);

                if (link.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Fires the first span found at the offset on UP; on DOWN the span's range
                        // is selected so it shows as pressed.
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    // Clears any earlier highlight and returns false so the touch reaches the
                    // parent row.
                    return false;
                }
            }
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            // Starts each new text with no selection, so a link pressed in a recycled view does
            // not stay highlighted.
            Selection.removeSelection(text);
        }
    }

    /**
     * Asks the server to delete the comment; a success reply is one whose status is exactly 1.
     * Other statuses and unparsable replies do nothing visible.
     */
    private void deleteComment(final SVComment comment) {
        CommentApiManager.getInstance().deleteComment(comment.special_child_id,
                comment.id, new CacheableProtocol.ResponseCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        if(!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject back = new JSONObject(data);
                                int status = back.optInt("status");
                                if(status == 1) {
                                    if (!TextUtils.isEmpty(comment.special_child_id)) {
                                        // Type 3 is posted only when the comment has a
                                        // special_child_id; EntityMarker below is posted after
                                        // every successful delete.
                                        EventBus.getDefault().post(new CommentSentEvent(comment.special_child_id, comment.id, 3));
                                    }
                                    EventBus.getDefault().post(new EntityMarker());
                                    // Toasts here use the application context, so they do not
                                    // depend on the adapter's activity.
                                    CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "删除成功", Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        CustomToast.makeToast(AppFacade.getApplication(),
                                AppFacade.getApplication().getResources().getString(AppResources.StringRes2.fx_network_error_off));
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        // Any server error shows one fixed failure toast; the error code and
                        // message are not shown.
                        CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "删除评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
