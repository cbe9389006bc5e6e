/*
 * FishModel wraps the FishApi requests behind a post screen: likes, favourites, comment likes and
 * deletion, detail loading, history marking, and a more-actions popup for reporting, applying or
 * deleting. Each method starts an asynchronous request and passes a listener that shows a toast
 * when it finishes. On success, the like and favourite methods change the Fish they were given and
 * call notifyData so bound views redraw. Deletions, and likes when asked, are broadcast through
 * Messenger under string tokens so other screens can update. The class has no fields, so every
 * call stands alone and any instance will do.
 */
package com.evlevia.moyu.view.activity.fish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.dialog.ReportPopupWindow;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.evlevia.moyu.view.fragment.publish.PublishModel;
import com.evlevia.moyu.view.fragment.report.ReportFragment;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.msg.RemoveMsg;

public class FishModel {

    /**
     * Passes straight through to FishApi; the caller's listener gets every outcome and no toast is
     * shown here, unlike most methods below.
     */
    public void dislikeComment(Context context, String postId, String id, OnResponseListener listener) {
        FishApi.dislikeComment(context, postId, id, listener);
    }

    public void likeComment(Context context, String postId, String id, OnResponseListener listener) {
        FishApi.likeComment(context, postId, id, listener);
    }

    /**
     * Builds a Project from the post so it can be submitted through PublishModel. It is reached
     * only from the popup's apply action, and only for a fish that is not pending.
     */
    private void uploadProject(final Context context, Fish fish) {
        Project project = new Project();
        // The phone comes from the signed-in account, not from the fish, while userId is copied
        // from the fish.
        project.setPhone(AccountCenter.newInstance().phone.get());
        project.setPostId(fish.getId());
        project.setDesc(fish.getContent());
        project.setTitle(fish.getTitle());
        project.setUserId(fish.getUserId());
        project.setWorks(fish.getImages());
        // The first image becomes the cover, so the fish needs at least one image before this
        // runs.
        project.setCoverPic(fish.getImages().get(0));
        // The outcome is only toasted; the fish itself, including its pending flag, is not changed
        // here.
        new PublishModel().uploadProject(context, project, new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "申请失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "申请失败，请重试");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "申请成功！等待管理员审核");
            }
        });
    }

    /**
     * The fish screen opens only after the detail loads. On either failure callback no screen
     * opens and a failure toast is shown.
     */
    public void getDetail(Context context, String fishId, boolean isShare) {
        // isShare is not read here; it is handed unchanged to startFishActivity.
        FishApi.getFishDetail(context, fishId, new OnResponseListener<Fish>() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "获取作品详情失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "获取作品详情失败，请重试");
            }

            @Override
            public void onSuccess(Fish fish) {
                IntentUtil.startFishActivity(context, fish, isShare);
            }
        });
    }

    /**
     * postId and id go to the request; the Comment object is used only after success, to say which
     * list item to remove.
     */
    public void deletePostComment(final Context context, final Comment comment, String postId, String id) {
        FishApi.deletePostComment(context, postId, id, new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showLongNegativeTipToast(context, "删除评论失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showLongNegativeTipToast(context, "删除评论失败");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showLongPositiveTipToast(context, "删除评论成功");
                // Listeners on this token get a RemoveMsg that wraps the deleted comment, so the
                // list can drop it without reloading.
                Messenger.getDefault().send(RemoveMsg.createItem(comment), "token.replace.comment.list");
            }
        });
    }

    /**
     * Same as the three-argument form with isShare set to false.
     */
    public void getDetail(Context context, String fishId) {
        getDetail(context, fishId, false);
    }

    /**
     * Unlike the other overloads, this one shows no toast and opens no screen; the caller's
     * listener decides what happens.
     */
    public void getDetail(Context context, String fishId, OnResponseListener<Fish> onResponseListener) {
        FishApi.getFishDetail(context, fishId, onResponseListener);
    }

    /**
     * Nothing is returned to the caller. All three outcomes are only logged with Log.e under the
     * same tag, so even success is logged at error level.
     */
    public void markFishHistory(Context context, String fishId) {
        FishApi.markFishHistory(context, fishId, new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("markFishHistory", "failed");

            }

            @Override
            public void onServerError(int code) {
                Log.e("markFishHistory", "error");

            }

            @Override
            public void onSuccess(Object o) {
                Log.e("markFishHistory", "success");

            }

        });
    }

    /**
     * The favourite count is updated locally rather than fetched again. On success a fish with
     * favorite 5 shows 6 and hasFavorite becomes true.
     */
    public void fishFavorite(Context context, Fish fish) {
        FishApi.fishFavorite(context, fish.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "收藏失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "收藏失败，请重试");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "收藏成功！");
                // Long.valueOf turns the stored value into a long before adding one, and the sum
                // is written back through setFavorite.
                fish.setFavorite(Long.valueOf(fish.getFavorite()) + 1L);
                fish.setHasFavorite(true);
                // notifyData is called with the fish itself after both fields change, so observers
                // see the count and the flag together.
                fish.notifyData(fish);
            }

        });
    }

    /**
     * This mirrors fishFavorite: on success favorite 6 becomes 5 and hasFavorite becomes false.
     * Failure leaves the fish untouched.
     */
    public void fishDeleteFavourite(Context context, Fish fish) {
        FishApi.fishDeleteFavourite(context, fish.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "取消收藏");
                fish.setFavorite(Long.valueOf(fish.getFavorite()) - 1L);
                fish.setHasFavorite(false);
                fish.notifyData(fish);
            }

        });
    }

    /**
     * On success the like count goes up by one, for example 10 to 11, and hasLike is set. When
     * isSendMessenger is true, the updated fish is also sent under "token.is.favourite" so other
     * screens see the change.
     */
    public void fishLike(Context context, Fish fish, boolean isSendMessenger) {
        FishApi.fishLike(context, fish.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "点赞失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "点赞失败，请重试");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "点赞成功！");
                fish.setLike(Long.valueOf(fish.getLike()) + 1L);
                fish.setHasLike(true);
                fish.notifyData(fish);
                if(isSendMessenger){
                    Messenger.getDefault().send(fish, "token.is.favourite");
                }
            }

        });
    }

    /**
     * This reverses fishLike: 11 becomes 10 and hasLike is cleared. The same token and the same
     * isSendMessenger rule decide whether the change is broadcast.
     */
    public void fishDisLike(Context context, Fish fish, boolean isSendMessenger) {
        FishApi.fishDisLike(context, fish.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "取消点赞");
                fish.setLike(Long.valueOf(fish.getLike()) - 1L);
                fish.setHasLike(false);
                fish.notifyData(fish);
                if(isSendMessenger){
                    Messenger.getDefault().send(fish, "token.is.favourite");
                }
            }
        });
    }

    /**
     * Toggles the popup: it shows the window if it is hidden and dismisses it if it is showing. A
     * window created here for a null argument goes only into the local parameter, so the caller
     * keeps no reference to it. Only a caller that keeps and passes back its own window gets the
     * dismiss branch.
     */
    public void showWindow(final Context context,
                           ReportPopupWindow window,
                           final ImageView view,
                           final String userId,
                           final String id,
                           final boolean isProject,
                           final Fish fish) {
        if (window == null) {
            window = new ReportPopupWindow(context);
        }
        if (!window.isShowing()) {
            window.showLocation(view);
            // Delete is offered only when userId matches the signed-in user and the item is not a
            // project. userId must be non-null because equals is called on it.
            if (userId.equals(AccountCenter.newInstance().userId.get()) && !isProject) {
                window.showDelete();
            }
            // The listener is attached each time the window is shown, so its callbacks capture
            // this call's id, flags and fish.
            window.setOnMoreItemClickListener(new ReportPopupWindow.OnMoreItemClickListener() {
                @Override
                public void onClickReport(View view) {
                    // The report screen reads these two keys to know which item is reported and
                    // whether it is a post or a project.
                    Bundle bundle = new Bundle();
                    bundle.putString("report.post.or.project.id", id);
                    bundle.putBoolean("report.is.post.or.project", isProject);
                    TemplateUtils.startTemplate(context, ReportFragment.class, "举报", bundle);
                }

                @Override
                public void onClickApply(View view) {
                    // Apply needs the fish's content and images, so without a fish the tap does
                    // nothing.
                    if (fish == null) {
                        return;
                    }
                    // A pending fish has already been submitted, so a reminder toast is shown
                    // instead of uploading it again.
                    if (!fish.isPending()) {
                        uploadProject(context, fish);
                    } else {
                        AppToastUtils.showShortPositiveTipToast(context, "您已申请上岸，请耐心等待管理员审核");
                    }
                }

                @Override
                public void onClickDelete(View view) {
                    new TwoButtonDialog(context)
                            .setDetailText("是否删除此内容")
                            .setLeftButtonText("删除").setRightButtonText("取消")
                            .setLeftListener(() -> {
                                // Ownership is checked again when delete is confirmed; for a
                                // non-matching user the button closes the dialog without a
                                // request.
                                if (AccountCenter.newInstance().userId.get().equals(userId)) {
                                    FishApi.deleteMyFish(context, id, new OnResponseListener() {
                                        @Override
                                        public void onError(int code, String message) {
                                            AppToastUtils.showShortNegativeTipToast(context, "删除失败");
                                        }

                                        @Override
                                        public void onServerError(int code) {
                                            AppToastUtils.showShortNegativeTipToast(context, "删除失败");
                                        }

                                        @Override
                                        public void onSuccess(Object o) {
                                            AppToastUtils.showShortPositiveTipToast(context, "删除成功");
                                            // Listeners refresh the fish list, and then the
                                            // context is cast to Activity and finished. This
                                            // success path therefore needs an Activity context.
                                            Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.fish.page");
                                            ((Activity) context).finish();
                                        }
                                    });
                                }
                            }).show();
                }
            });
        } else {
            // A second call while the window is showing closes it, so the same button both opens
            // and closes the menu.
            window.dismiss();
        }
    }


}
