/*
 * Turns push payloads into local notifications and launch intents, held in a lazily created
 * singleton that caches the app name from resources. showNotification builds the target intent
 * through createIntent. It uses one random id as both the notification id and the PendingIntent
 * request code. It then posts either a text notification at once or, for image media, a picture
 * notification after ImageFetcher loads the bitmap. createIntent routes to MainActivity when a
 * user id is stored and to the login screen otherwise.
 */
package com.zaltatro.moe.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.image.ImageFetcher;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.push.entity.PushEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.pixiv.dfghsa.R;

import java.util.Random;

import javax.annotation.Nullable;

public class PushHelper {

    private String appName;
    private static PushHelper instance;

    /**
     * The instance is created on first use, so MyApplication's context must already be available
     * when this is first called.
     */
    public static PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    protected PushHelper() {
        this.appName = MyApplication.getContext().getResources().getString(R.string.app_name);
    }

    protected void showNotification(String title, String msg, PushEntity pushEntity, String msgId) {

        try {
            // An empty title falls back to the app name, and an empty app name falls back to a
            // fixed default string.
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(appName)) {
                    appName = "cosama";
                }
                title = appName;
            }
            Intent intent = createIntent(pushEntity, msgId);
            // A distinct request code keeps each PendingIntent separate; with a shared code,
            // FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications' intents.
            // The same number is the notification id, so each push gets its own entry.
            // nextInt(Integer.MAX_VALUE) is never negative.
            int id = new Random().nextInt(Integer.MAX_VALUE);
            PendingIntent contentIntent = PendingIntent.getActivity(
                    MyApplication.getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // pushEntity must not be null here: getMedia on null throws, and the catch below
            // swallows it, so nothing is posted.
            final NotificationHelper notificationUtils = new NotificationHelper(MyApplication.getContext());

            // Image media is shown only after the bitmap loads. A failed load falls back to the
            // text form; a null or recycled bitmap shows nothing.
            if (pushEntity.getMedia() != null && !TextUtils.isEmpty(pushEntity.getMedia().getUrl())
                    && TextUtils.equals("image", pushEntity.getMedia().getType())) {
                // Copied to an effectively final local because title is reassigned above, and the
                // anonymous subscriber can only capture effectively final variables.
                final String finalTitle = title;
                ImageFetcher.fetchImage(pushEntity.getMedia().getUrl(), MyApplication.getContext(), new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            notificationUtils.showPictureNotification(id, finalTitle, msg, bitmap, contentIntent);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        notificationUtils.showNotification(id, finalTitle, msg, contentIntent);
                    }
                });
            } else {
                notificationUtils.showNotification(id, title, msg, contentIntent);
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    protected Intent createIntent(PushEntity entity, String msgId) {
        // The route is fixed when the intent is built, from whether MoeUserDao holds a non-empty
        // user id; both targets get the entity under "Push" and the id under "msgId".
        return !TextUtils.isEmpty(MoeUserDao.getUserID()) ? createMainIntent(entity, msgId) : createLoginIntent(entity, msgId);
    }

    private Intent createMainIntent(PushEntity entity, String msgId) {
        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
        intent.putExtra("Push", entity);
        intent.putExtra("msgId", msgId);
        // NEW_TASK is needed because these intents are started from the application context or a
        // receiver, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent createLoginIntent(PushEntity entity, String msgId) {
        Intent intent = new Intent(MyApplication.getContext(), MoeLoginActivity.class);
        intent.putExtra("Push", entity);
        intent.putExtra("msgId", msgId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Reports to JPush that the notification with this message id was opened.
     */
    public void reportNotificationOpened(Context context, String msgId) {
        JPushInterface.reportNotificationOpened(context, msgId);
    }
}
