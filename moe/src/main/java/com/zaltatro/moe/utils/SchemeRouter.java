/*
 * Opens app screens from scheme URIs. Each open method reads query parameters such as id,
 * post_type, name or url and hands them to a navigation helper or an activity starter. A null URI
 * makes every open method return without doing anything. Where an id is required but empty, a
 * toast is shown instead of navigating. Where an id is parsed as an integer, a parse failure is
 * caught, toasted, and its stack trace is printed only in debug builds. checkBlockMove is
 * separate: it consults the app config and the coser status checker before opening the move flow.
 */
package com.zaltatro.moe.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.common.interaction.CoserStatusChecker;
import com.zaltatro.moe.community.CreatePlateActivity;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.utils.sina_move.SinaMoveManager;

/**
 * Desc: 配置路由scheme跳转
 */
public class SchemeRouter {

    /**
     * 打开计划详情页
     */
    public static void openPlanPage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        // The broad Exception catch also covers getQueryParameter, which throws on a
        // non-hierarchical URI; the id itself is passed on as a string and never parsed here.
        try {
            String id = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                ToastUtils.show(context, "数据异常,无法打开专题页面");
            } else {
                PlanPickDetailActivity.Companion.start(context, id, "scheme跳转");
            }
        } catch (Exception e) {
            ToastUtils.show(context, "解析id失败");
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public static void openPostPage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            String id = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                ToastUtils.show(context, "数据异常,无法打开专题页面");
            } else {
                // Tracking runs before the id is parsed. An id such as "abc" is therefore tracked,
                // then fails in parseInt and ends in the toast below.
                PostTrack.trackPostQzClick11("11", id);
                Navigator.openCommunityInfoList(context, "", Integer.parseInt(id), "", null);
            }
        } catch (NumberFormatException e) {
            ToastUtils.show(context, "解析id失败");
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开Q作详情页
     */
    public static void openPostTypePage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            String id = uri.getQueryParameter("id");
            String post_type = uri.getQueryParameter("post_type");
            if (TextUtils.isEmpty(id)) {
                ToastUtils.show(context, "数据异常,无法打开页面");
            } else {
                // post_type is not checked for emptiness. If it is absent, parseInt receives null
                // and throws NumberFormatException, which lands in the catch below with the
                // id-failure toast.
                Navigator.openCommunityDetail(context, Integer.parseInt(id), null, Integer.parseInt(post_type),10);
            }
        } catch (NumberFormatException e) {
            ToastUtils.show(context, "解析id失败");
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开创建世界页面
     */
    public static void openCreatePlatePage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        // The URI only gates the null check; none of its parameters are read before the tracking
        // call and the launch.
        ProfileTrack.trackProfile1121("0");
        Intent intent = new Intent(context, CreatePlateActivity.class);
        context.startActivity(intent);
    }

    public static void openVisitorPage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        // There is no emptiness check here, so an absent id reaches the visitor page as null.
        String id = uri.getQueryParameter("id");
        MoeVisitorActivity.startActivity(context, id);
    }


    public static void openWebPage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        // An absent url parameter is passed on as null.
        String url = uri.getQueryParameter("url");
        Navigator.openH5ByUrl(context, url);
    }

    public static void openSubjectPage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            String id = uri.getQueryParameter("id");
            String name = uri.getQueryParameter("name");

            // Both id and name are required; if either is empty, nothing is opened.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                ToastUtils.show(context, "数据异常,无法打开页面");
            } else {
                SubjectEntity entity = new SubjectEntity();
                entity.setId(Integer.parseInt(id));
                entity.setName(name);
                // An empty plate array is passed, so no plates are attached to the subject.
                Navigator.sendSubject(context, entity, new Plate[0]);
            }
        } catch (NumberFormatException e) {
            ToastUtils.show(context, "解析数据失败");
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public static void checkBlockMove(Context context) {
        // Only a switch value of exactly 1 enables the check; any other value returns silently.
        if (MyApplication.getInstance().getAppConfigEntity().getBlock_move_switch() == 1) {
            CoserStatusChecker.getInstance().checkCoserStatus(new CoserStatusChecker.CoserCallback() {
                @Override
                public void onSuccess() {
                    SinaMoveManager.INSTANCE.openByStatus(context);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
}
