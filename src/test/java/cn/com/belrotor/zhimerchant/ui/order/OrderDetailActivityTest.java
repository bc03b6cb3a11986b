/*
 * Tests the order detail screen. open mimics a tap in the order list: QueryOrder fills a new Order
 * from the saved record into the static OrderDetailActivity.order, and the activity is started
 * with the status as an extra. setUp registers this test on EventBus, so onReload collects each
 * boolean posted with the tag refresh2. The tests check the shown fields and product rows, which
 * buttons each status shows, and what each button writes, pushes and reports. They also check that
 * only finishing an order starts SalesAddService, which adds the sold quantities.
 */
package cn.com.belrotor.zhimerchant.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.bean.Order;
import cn.com.belrotor.zhimerchant.control.QueryOrder;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static cn.com.belrotor.zhimerchant.Fixtures.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Collects values posted under refresh2. It is cleared before each click, so one click must
     * post exactly one true.
     */
    private final List<Boolean> reloads = new ArrayList<>();

    @Subscriber(tag = "refresh2")
    public void onReload(boolean reload) {
        reloads.add(reload);
    }

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
        Fixtures.logIn(Fixtures.PHONE, Fixtures.PASSWORD);
        // Registration comes after login. Without it, onReload would receive nothing and the
        // reload assert would fail.
        EventBus.getDefault().register(this);
    }

    /** Opens the detail as a list's tap does: the order in the static field, its status in the intent. */
    private static OrderDetailActivity open(AVObject saved) {
        // The static field is filled before setup() runs, because the screen is expected to show
        // the order as soon as it is created.
        OrderDetailActivity.order = new Order(0);
        new QueryOrder(saved, OrderDetailActivity.order);
        return Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("status", saved.getString("status"))).setup().get();
    }

    /**
     * Only visible views add a "|"-prefixed text, so each expected string also encodes which views
     * are hidden.
     */
    private static String texts(View parent, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            TextView view = (TextView) parent.findViewById(id);
            texts.append(view.getVisibility() == View.VISIBLE ? "|" + view.getText() : "");
        }
        return texts.toString();
    }

    @Test
    public void showsTheOrderWithARowForEachProductTheFeeAndTheTotal() throws Exception {
        OrderDetailActivity detail = open(Fixtures.order(Fixtures.store, "Waiting", "Alipay", 12.5));
        assertEquals("总计： 12.5", detail.price.getText().toString());
        assertEquals("|订单编号：NO12.5|尽快送达|张三 先生|阳光花园5号楼301|13900000000|不要辣|已付款|拒绝接单|确认接单",
                texts(detail.getWindow().getDecorView(), R.id.tv_order_number, R.id.tv_order_send_time,
                        R.id.tv_customer_info, R.id.tv_customer_address, R.id.tv_customer_phone, R.id.tv_message,
                        R.id.tv_status, R.id.btn_disable, R.id.btn_handle));
        ListView list = (ListView) detail.findViewById(R.id.lv_order_detail);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list), R.id.tv_product_name, R.id.tv_product_num, R.id.tv_price));
        }
        // Two product rows are followed by a delivery-fee row and a summary row. The summary row
        // shows no quantity text.
        assertEquals("|农夫山泉|x 2|2.5|可乐|x 1|3|配送费|x 1|5.0|共2件商品|￥12.5", rows.toString());
        // The summary row's view is passed back as the convertView for row 0. It must then show
        // product 0's three texts and an image again, so reuse restores what the summary row hid.
        View recycled = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        list.getAdapter().getView(0, recycled, list);
        assertEquals("|农夫山泉|x 2|2.5", texts(recycled, R.id.tv_product_name, R.id.tv_product_num, R.id.tv_price));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.iv_product_img).getVisibility());
    }

    @Test
    public void theButtonsFollowTheStatus() throws Exception {
        // Each status is paired with the label of its single button. Waiting is left out because
        // it shows two buttons.
        String[][] cases = {{"Handle", "立即派送"}, {"Sending", "完成订单"}, {"Finish", "订单已完成"}, {"Disable", "订单已失效"}};
        for (String[] c : cases) {
            Activity detail = open(Fixtures.order(Fixtures.store, c[0], "Cash", 10));
            assertEquals(c[0], "|货到付款|" + c[1], texts(detail.getWindow().getDecorView(),
                    R.id.tv_status, R.id.btn_order_status));
            assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_one_button).getVisibility());
            // Only labels that do not start with 订单已 stay enabled, so Finish and Disable leave the
            // button disabled.
            assertEquals(c[0], !c[1].startsWith("订单已"), detail.findViewById(R.id.btn_order_status).isEnabled());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachButtonWritesItsStatusReloadsTheListsPushesItsAlertAndOnlyFinishAddsToSales() throws Exception {
        // The customer's installation with this device profile is the one each push must target.
        AVObject installation = Fixtures.save("_Installation", "deviceProfile", "pro_zhimaster", "user", Fixtures.customer);
        // 农夫山泉 starts with 5 sales, and 可乐 has no sale field.
        AVObject water = Fixtures.save("ProductInfo", "name", "农夫山泉", "sale", 5);
        AVObject cola = Fixtures.save("ProductInfo", "name", "可乐");
        // Each step holds: the starting status, the button to click, the status expected
        // afterwards, the push alert, and the dialog message.
        Object[][] steps = {
                {"Waiting", R.id.btn_handle, "Handle", "商家已经接单，请耐心等待", "您已接单！"},
                {"Waiting", R.id.btn_disable, "Disable", "抱歉，商家没有接单，再看看其他的吧", "您已将订单设置为失效！"},
                {"Handle", R.id.btn_order_status, "Sending", "商家已经配送，请耐心等待", "订单已派送！"},
                {"Sending", R.id.btn_order_status, "Finish", "订单已完成！", "订单已完成！"}};
        for (Object[] step : steps) {
            AVObject saved = Fixtures.order(Fixtures.store, (String) step[0], "Cash", 10);
            List<Map<String, String>> products = saved.getList("products");
            // The order's two product entries are pointed at the real ProductInfo records so
            // SalesAddService can update them.
            products.get(0).put("objectId", water.getObjectId());
            products.get(1).put("objectId", cola.getObjectId());
            OrderDetailActivity detail = open(saved);
            reloads.clear();
            detail.findViewById((Integer) step[1]).performClick();
            shadowOf(getMainLooper()).idle();

            assertEquals(step[2], AVQuery.getQuery("ProductOrder").whereEqualTo("objectId", saved.getObjectId())
                    .find().get(0).getString("status"));
            assertEquals(list(true), reloads);
            // Notifications are sorted newest first, so the first one is the push from this step.
            AVObject push = AVQuery.getQuery("_Notification").orderByDescending("createdAt").find().get(0);
            JSONObject data = push.getJSONObject("data");
            assertEquals(step[3] + " MERCHANT_MESSAGE " + saved.getObjectId(), data.getString("alert") + " "
                    + data.getString("category") + " " + data.getString("productOrderObjectId"));
            assertEquals(installation.getObjectId(), ((AVObject) push.getList("installations").get(0)).getObjectId());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(step[4], shadowOf(dialog).getMessage());
            // Confirming the dialog must close the detail screen.
            dialog.getButton(BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(detail.isFinishing());

            Intent service = shadowOf(detail).getNextStartedService();
            // Only the Finish step starts a service, and the test runs it. Every other step must
            // start none.
            if (step[2].equals("Finish")) {
                Robolectric.buildIntentService(SalesAddService.class, service).create().handleIntent();
            } else {
                assertNull(service);
            }
        }
        List<AVObject> sales = AVQuery.getQuery("ProductInfo").orderByAscending("createdAt").find();
        // The single Finish step sells 农夫山泉 x 2 and 可乐 x 1: 5 + 2 = 7 and 0 + 1 = 1.
        assertEquals(7, sales.get(0).getInt("sale"));
        assertEquals(1, sales.get(1).getInt("sale"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twoOrdersFinishedBeforeTheServiceRunsEachAddTheirOwnSales() throws Exception {
        AVObject[] products = {Fixtures.save("ProductInfo", "name", "农夫山泉"), Fixtures.save("ProductInfo", "name", "可乐")};
        List<Intent> services = new ArrayList<>();
        for (AVObject product : products) {
            AVObject saved = Fixtures.order(Fixtures.store, "Sending", "Cash", 10);
            // Both product entries of this order point at the same product, so finishing it adds 2
            // + 1 to that one record.
            for (Map<String, String> map : (List<Map<String, String>>) saved.getList("products")) {
                map.put("objectId", product.getObjectId());
            }
            OrderDetailActivity detail = open(saved);
            detail.findViewById(R.id.btn_order_status).performClick();
            // Each intent is only collected here. Both orders are finished before either service
            // runs.
            services.add(shadowOf(detail).getNextStartedService());
        }
        for (Intent service : services) {
            Robolectric.buildIntentService(SalesAddService.class, service).create().handleIntent();
        }
        for (AVObject product : products) {
            // 3 = 2 + 1 for each product, so each intent carries its own order's products.
            assertEquals(3, AVQuery.getQuery("ProductInfo").whereEqualTo("objectId", product.getObjectId())
                    .find().get(0).getInt("sale"));
        }
    }

    @Test
    public void noPushWhenTheCustomerIsTheOneLoggedIn() throws Exception {
        AVObject saved = Fixtures.order(Fixtures.store, "Waiting", "Cash", 10);
        // With the logged-in owner as the customer, the step still writes and reports but sends no
        // push.
        saved.put("customer", Fixtures.owner);
        saved.save();
        open(saved).findViewById(R.id.btn_handle).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("您已接单！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, AVQuery.getQuery("_Notification").find().size());
    }
}
