/*
 * Tests the push receiver by calling onReceive directly, with an intent whose
 * com.avos.avoscloud.Data extra holds a JSON payload. The test registers itself on the default
 * event bus under the orderDetail tag to record what the receiver posts. It reads notifications
 * through Robolectric's notification manager shadow. setUp seeds the shop before registering
 * because seedShop clears the bus subscribers, which would drop an earlier registration.
 */
package cn.com.belrotor.zhimerchant.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.ui.order.OrderListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static cn.com.belrotor.zhimerchant.Fixtures.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {
    /**
     * Holds each boolean posted under orderDetail, in order. It is compared with list(...), so an
     * empty list means nothing was posted.
     */
    private final List<Boolean> posted = new ArrayList<>();
    private ShadowNotificationManager notifications;

    @Subscriber(tag = "orderDetail")
    public void onOrder(boolean order) {
        posted.add(order);
    }

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
        EventBus.getDefault().register(this);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void receive(String data) {
        new CustomReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.com.belrotor.zhimerchant").putExtra("com.avos.avoscloud.Data", data));
    }

    @Test
    public void aNewOrderRaisesANotificationThatOpensTheMainScreen() {
        receive("{\"category\":\"PRODUCT_ORDER_TO_MERCHANT\",\"alert\":\"您有新的订单\"}");
        // One order push posts exactly one true.
        assertEquals(list(true), posted);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("芝麻管家商家版 您有新的订单", shadowOf(notification).getContentTitle() + " "
                + shadowOf(notification).getContentText());
        // The notification sound is the raw resource, addressed by package name and resource id.
        assertEquals(Uri.parse("android.resource://cn.com.belrotor.zhimerchant/" + R.raw.zhima_notification),
                notification.sound);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aNewOrderReloadsTheOpenOrderListWithoutAPullDown() throws Exception {
        // This order loads when the list opens. The next order is created only after the list
        // shows it, so that order can appear only if the push makes the open list reload.
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 10);
        MainActivity main = Fixtures.logInToMain();
        Fragment waiting = OrderListTest.page(main, 0, 0);
        assertEquals(Arrays.asList("￥10.0"), OrderListTest.rows(waiting));
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 25);
        receive("{\"category\":\"PRODUCT_ORDER_TO_MERCHANT\",\"alert\":\"您有新的订单\"}");
        // The reload runs in the background, so waitFor polls until the second row arrives. Rows
        // are read newest first.
        Fixtures.waitFor(() -> OrderListTest.rows(waiting).size() == 2);
        assertEquals(Arrays.asList("￥25.0", "￥10.0"), OrderListTest.rows(waiting));
        // Tapping the notification opens a second main screen; the next push reloads each list once.
        Intent opened = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 40);
        receive("{\"category\":\"PRODUCT_ORDER_TO_MERCHANT\",\"alert\":\"您有新的订单\"}");
        // This condition is already true, so waitFor idles the main looper once and returns. That
        // lets the work posted by the push run before the rows are read.
        Fixtures.waitFor(() -> true);
        // The first screen's list shows each order once, including the new 40, even with a second
        // main screen receiving the same push.
        assertEquals(Arrays.asList("￥40.0", "￥25.0", "￥10.0"), OrderListTest.rows(waiting));
    }

    @Test
    public void anotherCategoryOrNoCategoryRaisesNothing() {
        // An unknown category and a payload with no category both lead to no bus event and no
        // notification.
        receive("{\"category\":\"MERCHANT_MESSAGE\",\"alert\":\"别的消息\"}");
        receive("{\"alert\":\"没有类别\"}");
        assertEquals(list(), posted);
        assertEquals(0, notifications.size());
    }
}
