/*
 * Handles push broadcasts for the merchant app: for the action cn.com.belrotor.zhimerchant it
 * parses the JSON payload and, only for new product orders, signals listeners through EventBus and
 * posts a notification that opens MainActivity. Other categories are only logged, and exceptions
 * inside the try are caught and logged.
 */
package cn.com.belrotor.zhimerchant.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.AVOSCloud;
import com.socks.library.KLog;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CustomReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.e("接受到了,服务端=========", intent.getAction());
        try {
            // A broadcast with no action throws a NullPointerException here, which the catch below
            // logs.
            if (intent.getAction().equals("cn.com.belrotor.zhimerchant")) {
                JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
                String category = json.getString("category");
                KLog.e(category);

                if (category.equals("PRODUCT_ORDER_TO_MERCHANT")) {
                    // Posts true under the tag orderDetail before the notification is built, so
                    // subscribers hear of the order even if building the notification fails.
                    EventBus.getDefault().post(true, "orderDetail");
                    String message = json.getString("alert");

                    Intent resultIntent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
                    PendingIntent resultPendingIntent =
                            PendingIntent.getActivity(
                                    AVOSCloud.applicationContext,
                                    0,
                                    resultIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            );
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(AVOSCloud.applicationContext)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle("芝麻管家商家版")
                                    .setContentText(message)
                                    .setTicker(message);
                    mBuilder.setContentIntent(resultPendingIntent);
                    mBuilder.setAutoCancel(true);
                    // Plays the bundled zhima_notification sound, addressed by package name and
                    // raw resource id.
                    mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.zhima_notification));

                    // A fixed id makes each new order notification replace the previous one
                    // instead of adding another.
                    int mNotificationId = 10086;
                    NotificationManager mNotifyMgr =
                            (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                } else {
                    KLog.e("我是商家端,不是我关心的类型");
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }

}
