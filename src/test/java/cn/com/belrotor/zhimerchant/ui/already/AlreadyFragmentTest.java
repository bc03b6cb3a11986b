/*
 * Checks the second main tab after logging in as the owner. Orders exist in several states across
 * two shops. OrderListTest's helpers take the main screen, a tab index and a page index to reach
 * each tab's list, and they open an order's detail.
 */
package cn.com.belrotor.zhimerchant.ui.already;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static cn.com.belrotor.zhimerchant.ui.order.OrderListTest.open;
import static cn.com.belrotor.zhimerchant.ui.order.OrderListTest.page;
import static cn.com.belrotor.zhimerchant.ui.order.OrderListTest.rows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlreadyFragmentTest {

    @Test
    public void theTabsListFinishedAndRefusedOrdersOfTheShopAndOpenTheirDetail() throws Exception {
        Fixtures.seedShop();
        // This finished order belongs to another shop, so neither list may show it.
        Fixtures.order(Fixtures.shop("Fruit", Fixtures.xiaoQu, "水果店"), "Finish", "Cash", 90);
        // A Sending order of this shop, which belongs to neither tab.
        Fixtures.order(Fixtures.store, "Sending", "Cash", 30);
        Fixtures.order(Fixtures.store, "Finish", "Cash", 10);
        Fixtures.order(Fixtures.store, "Disable", "Cash", 20);
        Fixtures.order(Fixtures.store, "Finish", "Cash", 11);
        MainActivity main = Fixtures.logInToMain();

        TabLayout tabs = (TabLayout) page(main, 1, 0).getParentFragment().getView().findViewById(R.id.tab_layout);
        assertEquals("已完成 已失效", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // The first tab lists only Finish orders of this shop, newest first: 11 was created after
        // 10.
        assertEquals(Arrays.asList("￥11.0", "￥10.0"), rows(page(main, 1, 0)));
        assertEquals(Arrays.asList("￥20.0"), rows(page(main, 1, 1)));
        // Opening the refused order's detail shows its status button text.
        assertEquals("订单已失效", ((TextView) open(main, page(main, 1, 1)).findViewById(R.id.btn_order_status)).getText());
    }
}
