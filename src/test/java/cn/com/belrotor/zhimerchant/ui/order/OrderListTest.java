/*
 * Tests the order tabs of the main screen. page selects a main tab in vp_main and finds its host
 * fragment by the "android:switcher:<pager id>:<position>" tag a FragmentPagerAdapter uses. It
 * then selects an inner page and returns that page's list fragment. rows binds each order row in a
 * fresh holder to read its price. open taps the first row and returns the detail screen it starts.
 * The tests cover filtering by shop, newest-first order, paging ten at a time, refresh followed by
 * load-more without duplicates, recreation, the empty picture, and reloads after a detail action.
 */
package cn.com.belrotor.zhimerchant.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.ui.list.ListFragment;
import cn.com.belrotor.zhimerchant.ui.list.LoadingFooter;
import cn.com.belrotor.zhimerchant.ui.list.RecyclerViewStateUtils;

import com.avos.avoscloud.AVObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
    }

    /** The page of a main tab's pager (its list fragment), selected so that it loads. */
    public static Fragment page(MainActivity main, int mainTab, int page) throws Exception {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(mainTab);
        // A fragment can only be found by this tag once its pager position has been created, which
        // is why setCurrentItem comes first.
        Fragment host = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + mainTab);
        ((ViewPager) host.getView().findViewById(R.id.id_viewpager)).setCurrentItem(page);
        // The condition is already true, so only whatever processing Fixtures.waitFor does before
        // checking takes effect. Every read of loaded rows follows such a call.
        Fixtures.waitFor(() -> true);
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + page);
    }

    public static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** The price of each order row, as the list binds it. */
    public static List<String> rows(Fragment page) {
        RecyclerView list = list(page);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only view type 0 is an order row, so other item types are skipped. Binding into a
            // new holder reads rows that are off screen as well.
            if (adapter.getItemViewType(i) == 0) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                rows.add(((TextView) holder.itemView.findViewById(R.id.tv_order_price)).getText().toString());
            }
        }
        return rows;
    }

    /** Taps the first row as it shows and opens the detail screen that it starts. */
    public static OrderDetailActivity open(MainActivity main, Fragment page) throws Exception {
        // Scrolling to the top and waiting makes sure a holder exists at position 0 before it is
        // tapped.
        list(page).scrollToPosition(0);
        Fixtures.waitFor(() -> true);
        list(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        return (OrderDetailActivity) Fixtures.startNext(main);
    }

    @Test
    public void eachTabListsTheShopsOrdersOfItsStatusNewestFirstAndATapOpensTheDetail() throws Exception {
        // One shop has another type and one has another neighbourhood. Their orders ￥90 and ￥91
        // must not appear.
        AVObject otherType = Fixtures.shop("Fruit", Fixtures.xiaoQu, "水果店");
        AVObject otherXiaoQu = Fixtures.shop("Supermarket", Fixtures.save("XiaoQu", "name", "别处"), "别处便利店");
        Fixtures.order(otherType, "Waiting", "Cash", 90);
        Fixtures.order(otherXiaoQu, "Waiting", "Cash", 91);
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 10);
        Fixtures.order(Fixtures.store, "Handle", "Cash", 20);
        Fixtures.order(Fixtures.store, "Sending", "Cash", 30);
        // Saved last, so it is expected first in the 未接单 list and is the row open taps.
        AVObject newest = Fixtures.order(Fixtures.store, "Waiting", "Alipay", 11);
        MainActivity main = Fixtures.logInToMain();

        TabLayout tabs = (TabLayout) page(main, 0, 0).getParentFragment().getView().findViewById(R.id.tab_layout);
        assertEquals("未接单 已接单 派送中", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals(Arrays.asList("￥11.0", "￥10.0"), rows(page(main, 0, 0)));
        assertEquals(Arrays.asList("￥20.0"), rows(page(main, 0, 1)));
        assertEquals(Arrays.asList("￥30.0"), rows(page(main, 0, 2)));

        open(main, page(main, 0, 0));
        assertEquals(newest.getObjectId(), OrderDetailActivity.order.getObjectId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenUntilAPageComesBackEmpty() throws Exception {
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Fixtures.order(Fixtures.store, "Waiting", "Cash", i);
            // Inserting at the front gives ￥12.0 down to ￥1.0.
            newestFirst.add(0, "￥" + i + ".0");
        }
        MainActivity main = Fixtures.logInToMain();
        Fragment page = page(main, 0, 0);
        // The first load holds ten rows: ￥12.0 through ￥3.0.
        assertEquals(newestFirst.subList(0, 10), rows(page));
        list(page).scrollBy(0, 10000);
        Fixtures.waitFor(() -> true);
        assertEquals(newestFirst, rows(page));
        // The second page returned ￥2.0 and ￥1.0, which is not empty, so the footer stays Normal.
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list(page)));
        list(page).scrollBy(0, 10000);
        Fixtures.waitFor(() -> true);
        assertEquals(newestFirst, rows(page));
        // The third load returns nothing, so the footer switches to TheEnd and the rows stay as
        // they were.
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list(page)));
    }

    @Test
    public void aPullDownThenScrollingToTheEndListsEachOrderOnce() throws Exception {
        // Page 0 of main tab 0 lists Waiting orders, and page 0 of main tab 1 lists Finish orders.
        String[] statuses = {"Waiting", "Finish"};
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            newestFirst.add(0, "￥" + i + ".0");
        }
        for (int tab = 0; tab < 2; tab++) {
            for (int i = 1; i <= 15; i++) {
                Fixtures.order(Fixtures.store, statuses[tab], "Cash", i);
            }
        }
        MainActivity main = Fixtures.logInToMain();
        for (int tab = 0; tab < 2; tab++) {
            ListFragment page = (ListFragment) page(main, tab, 0);
            // Loads the rest of the 15 orders, so ￥15.0 through ￥1.0 are all shown.
            list(page).scrollBy(0, 10000);
            Fixtures.waitFor(() -> true);
            Fixtures.order(Fixtures.store, statuses[tab], "Cash", 16);
            // Adding ￥16 and refreshing, then scrolling to the end again, must still list each of
            // the 16 orders once.
            page.onRefresh();
            Fixtures.waitFor(() -> true);
            list(page).scrollBy(0, -10000);
            list(page).scrollBy(0, 10000);
            Fixtures.waitFor(() -> true);
            assertEquals(statuses[tab], newestFirst, rows(page));
        }
    }

    @Test
    public void aRecreatedMainScreenShowsTheTabsAndOrdersAgain() throws Exception {
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 10);
        Fixtures.order(Fixtures.store, "Finish", "Cash", 20);
        Fixtures.logIn(Fixtures.PHONE, Fixtures.PASSWORD);
        // recreate rebuilds the activity, and its fragments are restored instead of created
        // through page's selection.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        Fixtures.waitFor(() -> true);
        assertEquals(Arrays.asList("￥10.0"), rows(page(main, 0, 0)));
        assertEquals(Arrays.asList("￥20.0"), rows(page(main, 1, 0)));
        for (int tab = 0; tab < 2; tab++) {
            View host = page(main, tab, 0).getParentFragment().getView();
            // Main tab 0 has three status tabs and main tab 1 has two.
            assertEquals(3 - tab, ((TabLayout) host.findViewById(R.id.tab_layout)).getTabCount());
        }
    }

    @Test
    public void anEmptyListShowsThePictureAndPullingDownPutsNewerUpdatesOnTop() throws Exception {
        MainActivity main = Fixtures.logInToMain();
        // The first page of the first main tab is an AcceptedOrderFragment, which exposes
        // onRefresh.
        AcceptedOrderFragment page = (AcceptedOrderFragment) page(main, 0, 0);
        View empty = page.getView().findViewById(R.id.iv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        Fixtures.order(Fixtures.store, "Waiting", "Cash", 10);
        page.onRefresh();
        Fixtures.waitFor(() -> true);
        assertEquals(View.GONE, empty.getVisibility());
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 11);
        page.onRefresh();
        Fixtures.waitFor(() -> true);
        // The order saved later appears above the one already listed.
        assertEquals(Arrays.asList("￥11.0", "￥10.0"), rows(page));
    }

    @Test
    public void aStepTakenInTheDetailReloadsTheLists() throws Exception {
        Fixtures.order(Fixtures.store, "Waiting", "Cash", 10);
        Fixtures.order(Fixtures.store, "Handle", "Cash", 20);
        MainActivity main = Fixtures.logInToMain();
        open(main, page(main, 0, 0)).findViewById(R.id.btn_handle).performClick();
        // The accepted order leaves the Waiting list. It shows ahead of the ￥20 order in the
        // Handle list even though it was created earlier.
        assertEquals(Arrays.asList(), rows(page(main, 0, 0)));
        assertEquals(Arrays.asList("￥10.0", "￥20.0"), rows(page(main, 0, 1)));
    }
}
