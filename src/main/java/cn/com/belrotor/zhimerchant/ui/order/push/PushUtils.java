/*
 * Sends a push notification about an order to the devices of that order's customer. It finds the
 * customer's installations by device profile and user, picks an alert text from the order state
 * and adds the shared keys. It then sends in the background, unless the customer is the logged-in
 * user, in which case it only logs.
 */
package cn.com.belrotor.zhimerchant.ui.order.push;

import cn.com.belrotor.zhimerchant.bean.Order;
import cn.com.belrotor.zhimerchant.utils.NumberUtil;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SendCallback;
import com.socks.library.KLog;

public class PushUtils {


    /**
     * Sends a push to the order's customer; orderState is one of the NumberUtil codes, and any
     * other value leaves the alert key unset.
     */
    public static void push2Customer(final Order order, int orderState) {
        // The installation query selects devices whose deviceProfile is "pro_zhimaster" and whose
        // user is the order's customer.
        AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
        pushQuery.whereEqualTo("deviceProfile", "pro_zhimaster");
        pushQuery.whereEqualTo("user", order.getCustomer());
        AVPush push = new AVPush();
        push.setQuery(pushQuery); // 设置推送的目标查询
        // Production mode is requested, and both iOS and Android devices are targeted.
        push.setProductionMode(true);

        push.setPushToIOS(true);
        push.setPushToAndroid(true);
        JSONObject data = new JSONObject();
        switch (orderState) {
            case NumberUtil.HANDLE://抢单成功
                data.put("alert", "商家已经接单，请耐心等待");
                break;
            case NumberUtil.SEND://配送
                data.put("alert", "商家已经配送，请耐心等待");
                break;
            case NumberUtil.DISABLE://无人接单
                data.put("alert", "抱歉，商家没有接单，再看看其他的吧");
                break;
            case NumberUtil.FINISHED://订单完成
                data.put("alert", "订单已完成！");
                break;
        }
        // These keys are set for every state; productOrderObjectId carries the order's objectId
        // with the push.
        data.put("category", "MERCHANT_MESSAGE");
        data.put("productOrderObjectId", order.getObjectId());
        // "Increment" asks the push service to raise the badge count rather than set a fixed
        // number.
        data.put("badge", "Increment");
        data.put("sound", "message.caf");
        data.put("action", "cn.com.belrotor.zhimaster");
        push.setData(data);
        // The customer and a logged-in current user must both exist, or getObjectId throws here;
        // when the merchant is the customer, nothing is sent.
        if (!order.getCustomer().getObjectId().equals(AVUser.getCurrentUser().getObjectId())) {
            // Sending is asynchronous and the method returns at once; the callback only logs
            // success or the exception, and the result never reaches the caller.
            push.sendInBackground(new SendCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        KLog.e("推送成功");
                    } else {
                        KLog.e(e);
                    }
                }
            });

        }else {
            KLog.e("推送的就是我");
        }
    }
}
