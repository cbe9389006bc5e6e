/*
 * Wraps the FundingApi calls a project screen needs and applies each result to the objects the
 * caller passes in. Each public method sends one FundingApi request. On success, most methods
 * change the passed entity and then call notifyData on it so bound views refresh; failures only
 * show a toast. Every follow and unfollow overload except the Project ones also moves
 * AccountCenter's follow count by one. The plan loader fills a caller-owned list and range field,
 * while the comment and one detail overload hand the caller's listener straight to FundingApi.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;
import android.databinding.ObservableField;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.RecommendDesigner;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.web.FundingApi;
import com.evlevia.moyu.web.MoYuErrorResponse;
import com.evlevia.moyu.web.MoYuHttpCode;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RemoveMsg;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Has no fields, so one instance can serve any screen; all state lives in the arguments and in
 * AccountCenter.
 */
public class ProjectModel {

    /**
     * 项目详情跳转，二合一
     *
     * @param isShare 是否为跳转分享界面
     */
    public void projectDetail(Context context, String id, boolean isShare) {
        // On error nothing opens and a failure toast is shown.
        FundingApi.fundingDetail(context, id, new OnResponseListener<Project>() {
            @Override
            public void onSuccess(Project project) {
                // The full fetched Project and the isShare flag go to IntentUtil, which starts the
                // activity.
                IntentUtil.startProjectActivity(context, project, isShare);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "获取项目详情失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "获取项目详情失败，请重试");
            }
        });
    }

    /**
     * 跳转项目详情
     */
    public void projectDetail(Context context, String id) {
        // Same as the three-argument form with isShare set to false, so a failed fetch still shows
        // the failure toast.
        projectDetail(context, id, false);
    }

    /**
     * Unlike the other overloads, this one opens no screen and shows no toast; the supplied
     * listener receives every outcome.
     */
    public void projectDetail(Context context, String id, OnResponseListener<Project> onResponseListener) {
        FundingApi.fundingDetail(context, id, onResponseListener);
    }

    /**
     * 关注用户
     */
    public void follow(final Context context, RecommendDesigner designer) {
        // Only the designer's user id is sent; the designer object is changed only after the
        // server accepts the request.
        FundingApi.follow(context, designer.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                designer.setHasFollow(true);
                // notifyData runs after setHasFollow so bound views read the new flag.
                designer.notifyData(designer);
                AppToastUtils.showShortPositiveTipToast(context, "关注成功");
                // Adds one to AccountCenter's follow count by reading the value and setting it
                // back.
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() + 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }
        });
    }

    /**
     * 关注用户
     */
    public void follow(final Context context, Project project) {
        // Only the project's follow flag changes on success; unlike the person overloads,
        // AccountCenter's follow count is left as it is.
        FundingApi.follow(context, project.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                project.setFollow(true);
                project.notifyData(project);
                AppToastUtils.showShortPositiveTipToast(context, "关注成功");
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }
        });
    }

    /**
     * 关注用户
     */
    public void follow(final Context context, Designer designer) {
        // Same flow as the RecommendDesigner overload: set the flag, notify, toast, then add one
        // to the count.
        FundingApi.follow(context, designer.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                designer.setHasFollow(true);
                designer.notifyData(designer);
                AppToastUtils.showShortPositiveTipToast(context, "关注成功");
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() + 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }
        });
    }

    /**
     * 关注用户
     */
    public void follow(final Context context, User user) {
        // Same flow as the other person overloads, keyed by the user's id.
        FundingApi.follow(context, user.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                user.setHasFollow(true);
                user.notifyData(user);
                AppToastUtils.showShortPositiveTipToast(context, "关注成功");
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() + 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }
        });
    }

    /**
     * 关注用户
     */
    public void follow(final Context context, Fish fish) {
        // Same flow as the other person overloads, keyed by the fish's user id.
        FundingApi.follow(context, fish.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                fish.setHasFollow(true);
                fish.notifyData(fish);
                AppToastUtils.showShortPositiveTipToast(context, "关注成功");
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() + 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "关注失败，请重试");
            }
        });
    }

    /**
     * 取消关注
     */
    public void unFollow(final Context context, Fish fish) {
        // Undoes follow for a Fish: on success the flag is cleared, views are notified and the
        // count drops by one.
        FundingApi.unfollow(context, fish.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                fish.setHasFollow(false);
                fish.notifyData(fish);
                AppToastUtils.showShortPositiveTipToast(context, "取消关注");
                // Subtracts one from AccountCenter's follow count, mirroring the increment in
                // follow.
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() - 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }
        });
    }

    /**
     * 取消关注用户
     */
    public void unfollow(final Context context, RecommendDesigner designer) {
        FundingApi.unfollow(context, designer.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                designer.setHasFollow(false);
                designer.notifyData(designer);
                AppToastUtils.showShortPositiveTipToast(context, "取消关注");
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() - 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }
        });
    }

    /**
     * 取消关注用户
     */
    public void unfollow(final Context context, Project project) {
        FundingApi.unfollow(context, project.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // As in follow(Project), the account-wide follow count is not touched here.
                project.setFollow(false);
                project.notifyData(project);
                AppToastUtils.showShortPositiveTipToast(context, "取消关注");
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }
        });
    }

    /**
     * 取消关注用户
     */
    public void unfollow(final Context context, Designer designer) {
        // Mirror of follow(Designer): on success the flag is cleared and the count drops by one.
        FundingApi.unfollow(context, designer.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                designer.setHasFollow(false);
                designer.notifyData(designer);
                AppToastUtils.showShortPositiveTipToast(context, "取消关注");
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() - 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }
        });
    }

    /**
     * 取消关注用户
     */
    public void unfollow(final Context context, User user) {
        // Mirror of follow(User): on success the flag is cleared and the count drops by one.
        FundingApi.unfollow(context, user.getUserId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                user.setHasFollow(false);
                user.notifyData(user);
                AppToastUtils.showShortPositiveTipToast(context, "取消关注");
                AccountCenter.newInstance().followCount.set(AccountCenter.newInstance().followCount.get() - 1);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }
        });
    }

    /**
     * 只是去取回档位列表
     */
    public void fundingPlans(final Context context, final Project project, final List<Plan> list, final ObservableField<String> moneyRange) {
        // Requests the plans by project id; results go into the caller's list and moneyRange
        // field, and nothing is returned.
        FundingApi.fundingPlans(context, project.getId(), new OnResponseListener<List<Plan>>() {

            @Override
            public void onSuccess(final List<Plan> plans) {
                // Both bounds start at 0, and the first plan's money seeds them.
                // With no plans the range stays ￥0.0~0.0.
                double minValue = 0;
                double maxValue = 0;
                for (int i = 0; i < plans.size(); i++) {
                    Plan plan = plans.get(i);
                    // Copies the project's total amount onto each plan.
                    plan.setTotalPrice(project.getTotalAmount());
                    // Proportion is the plan's money as a percentage of the project total, rounded
                    // to two decimals by going through text. Money 50 of a total of 200 gives
                    // 25.0, formatted as "25.00" and parsed back to 25.0. Money 1 of 200 gives
                    // 0.5, formatted as ".50" because "#.00" drops the leading zero, and
                    // Double.valueOf still reads that as 0.5. Locale.US keeps '.' as the
                    // separator, so the parse works in any device locale. The division assumes a
                    // non-zero total.
                    plan.setProportion(Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format((plan.getMoney() / project.getTotalAmount()) * 100)));
                    plans.set(i, plan);
                    if (i == 0) {
                        minValue = plan.getMoney();
                    }
                    if (minValue > plan.getMoney()) {
                        minValue = plan.getMoney();
                    }

                    // While max is still 0 it is reseeded, so a first plan priced 0 does not block
                    // later ones; the test below then keeps the largest value.
                    if (maxValue == 0) {
                        maxValue = plan.getMoney();
                    }
                    if (maxValue < plan.getMoney()) {
                        maxValue = plan.getMoney();
                    }
                }

                // Doubles print with a decimal part: plans priced 30, 10 and 50 give "￥10.0~50.0".
                moneyRange.set("￥" + minValue + "~" + maxValue);
                // The sort runs after the range is computed and puts the largest getLeft first by
                // subtracting the two values, so left counts 3, 0 and 7 end up in the order 7, 3,
                // 0.
                Collections.sort(plans, (o1, o2) -> o2.getLeft() - o1.getLeft());
                // Appends to whatever the caller's list already holds; nothing here clears it
                // first.
                list.addAll(plans);
            }

            @Override
            public void onError(int code, String message) {
                // Null and empty messages both get the generic toast. "".equals(null) is false, so
                // it is the null test that sends null to the else branch.
                if ((!"".equals(message)) && (message != null)) {
                    // The message is read as the JSON body of a MoYuErrorResponse, and only its
                    // code is used.
                    MoYuErrorResponse errorMessage = new Gson().fromJson(message, new TypeToken<MoYuErrorResponse>() {
                    }.getType());
                    // The expired code gets its own toast; any other code gets the generic one.
                    if (errorMessage.getCode() == MoYuHttpCode.CROWDFUNDING_EXPIRED) {
                        AppToastUtils.showShortNegativeTipToast(context, "商品已过期");
                    } else {
                        AppToastUtils.showShortNegativeTipToast(context, "拉取列表失败，请重试");
                    }
                } else {
                    AppToastUtils.showShortNegativeTipToast(context, "拉取列表失败，请重试");
                }
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "拉取列表失败，请重试");
            }
        });
    }

    /**
     * 评论点赞
     */
    public void likeComment(Context context, String id, String articleId, OnResponseListener onResponseListener) {
        // Pure pass-through: the caller's listener handles every outcome, and no toast is shown
        // here.
        FundingApi.likeComment(context, id, articleId,onResponseListener);
    }

    /**
     * 评论点踩
     */
    public void dislikeComment(Context context, String id, String articleId, OnResponseListener onResponseListener) {
        // Same pass-through shape as likeComment.
        FundingApi.dislikeComment(context, id, articleId,onResponseListener);
    }


    /**
     * 删除评论
     */
    public void deleteFundingComment(final Context context, final Comment comment, String projectId, String commentId) {
        // The request is addressed by the two id strings; the comment object is used only for the
        // removal message.
        FundingApi.deleteFundingComment(context, projectId, commentId, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showLongPositiveTipToast(context, "删除评论成功");
                // Sends a removal message for this comment under the comment-list token, so a list
                // registered on that token can drop the item. A failure sends nothing, which
                // leaves the list unchanged.
                Messenger.getDefault().send(RemoveMsg.createItem(comment), "token.replace.comment.list");
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showLongNegativeTipToast(context, "删除评论失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showLongNegativeTipToast(context, "删除评论失败");
            }
        });
    }

    /**
     * 取消收藏
     */
    public void fundingDeleteFavourite(final Context context, final Project project) {
        FundingApi.fundingDeleteFavourite(context, project.getId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortNegativeTipToast(context, "取消收藏");
                // Lowers the shown favourite total by one and clears the flag before notifyData,
                // so the views see both changes at once.
                project.setFavorites(project.getFavorites() - 1);
                project.setHasFavorite(false);
                project.notifyData(project);
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败，请重试");
            }
        });
    }

    /**
     * 收藏项目
     */
    public void fundingFavorite(final Context context, final Project project) {
        FundingApi.fundingFavorite(context, project.getId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "收藏成功！");
                // Raises the shown favourite total by one locally instead of fetching it again,
                // then sets the flag before notifying.
                project.setFavorites(project.getFavorites() + 1);
                project.setHasFavorite(true);
                project.notifyData(project);//通知UI
            }

            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "收藏失败，请重试");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "收藏失败，请重试");
            }
        });
    }

}
