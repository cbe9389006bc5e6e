/*
 * Wraps one Fish post as a feed row, with commands for opening it, commenting, favouriting, liking
 * and opening the author's profile. Favourite and like each read the post's current flag and call
 * the matching method on a fresh FishModel.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;

public class HomeFollowPostViewModel extends ListItemViewModel<Fish> {

    public HomeFollowPostViewModel(Context context, Fish fish) {
        super(context, fish);
    }


    public ReplyCommand onItemClickCommand = new ReplyCommand(this::onItemClick);
    public ReplyCommand onCommentClickCommand = new ReplyCommand(this::onCommentClick);
    public ReplyCommand onFavoriteCommand = new ReplyCommand(this::onFavorite);
    public ReplyCommand onLikeCommand = new ReplyCommand(this::onLike);
    public ReplyCommand onClickIcon = new ReplyCommand(()->{
        IntentUtil.startUserInfoActivity(context, item.getUserId());
    });

    /**
     * Comment and item clicks do the same thing: both open the post's screen with the whole Fish.
     */
    private void onCommentClick() {
        IntentUtil.startFishActivity(context, getItem());
    }

    private void onFavorite() {
        // Which call runs is decided by hasFavorite as it stands at tap time; a second tap before
        // the flag changes repeats the same call.
        if (item.isHasFavorite()) {
            new FishModel().fishDeleteFavourite(context, item);
        } else {
            new FishModel().fishFavorite(context, item);
        }
    }

    private void onItemClick() {
        IntentUtil.startFishActivity(context, getItem());
    }

    private void onLike() {
        // The same flag-at-tap-time rule applies with hasLike, and both paths pass false as the
        // last argument.
        if (item.isHasLike()){
            new FishModel().fishDisLike(context, item, false);
        }else {
            new FishModel().fishLike(context, item, false);
        }
    }

    @Override
    public Fish getItem() {
        return super.getItem();
    }
}
