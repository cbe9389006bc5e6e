/*
 * Test screen that posts a local notification through NotificationHelper when the big_txt_tv view
 * is clicked. The title and a long body text are fixed fields. The notification's tap action is a
 * PendingIntent built once in onCreate around an empty Intent. Every click passes the same id,
 * 100, and the same PendingIntent.
 */
package com.zaltatro.moe.moe_test;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.push.NotificationHelper;
import com.pixiv.dfghsa.R;

public class JpushTestActivity extends AppCompatActivity {

    /**
     * Built with the application context at field initialisation, before onCreate runs.
     */
    final NotificationHelper pushHelper = new NotificationHelper(MyApplication.getContext());

    private String title = "这是标题";

    private String content = "跟随执法检查组中第一组，南都记者前往仲恺以及惠城区，对多个在售楼盘以及房屋中介机构进行了执法检查。检查小组通过对各县（区）销售现场专项检查、合同抽查、 投诉处理等方式，对各辖区内房地产市场存在的普遍问题和群众投诉的热点问题进行全面检查和治理。在执法检查中重点对商品房销售现场公示信息、预售方案、销售合同、预售资金监管、 宣传广告、住宅使用说明书等资料进行全面检查。";

    /**
     * Has no component or action set.
     */
    private Intent pushIntent = new Intent();

    public static void StartActivity(Context context) {
        Intent intent = new Intent(context, JpushTestActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_test);

        // FLAG_IMMUTABLE gives the PendingIntent the explicit mutability that newer Android
        // versions require. FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code,
        // 100, take this intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getContext(), 100, pushIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        findViewById(R.id.big_txt_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click passes id 100 and the PendingIntent captured from onCreate.
                pushHelper.showNotification(100, title,
                        content,
                        contentIntent);
            }
        });
    }
}
