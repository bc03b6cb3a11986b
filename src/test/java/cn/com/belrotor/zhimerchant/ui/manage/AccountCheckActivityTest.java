/*
 * Opens the account screen from the main screen after logging in as the seeded owner, and waits
 * until its adapter exists. Rows are then read by laying out the RecyclerView by hand. Orders are
 * backdated with daysAgo to land on earlier days. Detail screens are started with intents passed
 * through a Parcel, so AccountItem is rebuilt as a receiving activity would get it. setUp reseeds
 * the shop before every test.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.bean.AccountItem;

import com.avos.avoscloud.Backdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static cn.com.belrotor.zhimerchant.ui.manage.ChartActivitiesTest.daysAgo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The daily accounts, opened from the shop tab, and a day's detail. */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
    }

    private static AccountCheckActivity open() throws Exception {
        Activity main = Fixtures.logInToMain();
        main.findViewById(R.id.ll_account_checking).performClick();
        AccountCheckActivity screen = (AccountCheckActivity) Fixtures.startNext(main);
        // The adapter appears only after the accounts have loaded in the background. waitFor keeps
        // idling the looper until it does.
        Fixtures.waitFor(() -> screen.mAdapter != null);
        return screen;
    }

    /** The list's row at the position, laid out tall enough to hold every day. */
    private static View row(AccountCheckActivity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_account);
        // Without a window the list has no size and binds no rows. A 480 by 10000 layout is tall
        // enough for every day of a month, so findViewHolderForAdapterPosition returns a holder at
        // any position asked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /** Starts the detail with the intent as Android hands it on: through a Parcel. */
    private static Activity detail(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Lets the delivered extras find the AccountItem class when the detail reads its item.
        delivered.setExtrasClassLoader(AccountItem.class.getClassLoader());
        return Robolectric.buildActivity(AccountDetailActivity.class, delivered).setup().get();
    }

    @Test
    public void dailyAccountsListAsManyDaysAsThisMonthHasBackFromTodayWithTheirTotals() throws Exception {
        // Today has 10 by Alipay plus 5.5 in cash, which gives +15.50. Two days ago has 7 in cash
        // plus 1 with no payment, which gives +8.00, so an order without a payment still counts
        // toward the day's total.
        Fixtures.order(Fixtures.store, "Finish", "Alipay", 10);
        Fixtures.order(Fixtures.store, "Finish", "Cash", 5.5);
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", "Cash", 7), daysAgo(2));
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", null, 1), daysAgo(2));
        AccountCheckActivity screen = open();
        // There is one row per day of the current month, counting back from today. So the last row
        // is days-1 days ago, has no orders and reads +0.00.
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(days, screen.mAdapter.getItemCount());
        assertEquals(Arrays.asList(date(new Date()), "+15.50"), Arrays.asList(
                text(row(screen, 0), R.id.tv_date), text(row(screen, 0), R.id.tv_total_price)));
        assertEquals(Arrays.asList(date(daysAgo(2)), "+8.00"), Arrays.asList(
                text(row(screen, 2), R.id.tv_date), text(row(screen, 2), R.id.tv_total_price)));
        assertEquals(Arrays.asList(date(daysAgo(days - 1)), "+0.00"), Arrays.asList(
                text(row(screen, days - 1), R.id.tv_date), text(row(screen, days - 1), R.id.tv_total_price)));
    }

    @Test
    public void pullingDownReloadsTheAccounts() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Cash", 5);
        AccountCheckActivity screen = open();
        // This order is created after the first load, so today's row can show +15.00 (5 + 10) only
        // after a reload.
        Fixtures.order(Fixtures.store, "Finish", "Alipay", 10);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout);
        // What the layout does when a pull has gone far enough: spin, then tell its listener.
        swipe.setRefreshing(true);
        // Calls the screen's refresh listener directly, taken from the layout's private field.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The screen stops the spinner when the reload ends, and that is what the wait detects.
        Fixtures.waitFor(() -> !swipe.isRefreshing());
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), screen.mAdapter.getItemCount());
        assertEquals("+15.00", text(row(screen, 0), R.id.tv_total_price));
    }

    @Test
    public void tappingTodayOpensItsDetailNotYetAccounted() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Alipay", 10);
        Fixtures.order(Fixtures.store, "Finish", "Cash", 5.5);
        AccountCheckActivity screen = open();
        row(screen, 0).performClick();
        Activity detail = detail(shadowOf(screen).getNextStartedActivity());
        // tv_price and tv_product_price both show the 10 Alipay amount, and tv_cash_price shows
        // the 5.5 cash. tv_send_price shows 0.00, and the status reads 未出账 next to today's date.
        assertEquals(Arrays.asList("10.00", "10.00", "5.50", "0.00", "未出账", date(new Date())), Arrays.asList(
                text(detail.getWindow().getDecorView(), R.id.tv_price),
                text(detail.getWindow().getDecorView(), R.id.tv_product_price),
                text(detail.getWindow().getDecorView(), R.id.tv_cash_price),
                text(detail.getWindow().getDecorView(), R.id.tv_send_price),
                text(detail.getWindow().getDecorView(), R.id.tv_is_up),
                text(detail.getWindow().getDecorView(), R.id.tv_account_time2)));
    }

    @Test
    public void todayIsThisDayEarlierDaysOfThisMonthPendingAndOfEarlierMonthsFinish() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Cash", 5);
        AccountCheckActivity screen = open();
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        for (int i = 0; i < screen.mAdapter.getItemCount(); i++) {
            day.setTime(daysAgo(i));
            // Row 0 is ThisDay, and any other row is Pending if its day falls in the current
            // month, else Finish. For example, on the 3rd, rows 1 and 2 are Pending, and row 3,
            // the last day of the previous month, is Finish.
            String state = i == 0 ? "ThisDay" : day.get(Calendar.MONTH) == month ? "Pending" : "Finish";
            // The formatted date is the failure message, so a mismatch names its day.
            assertEquals(date(day.getTime()), state, screen.mAdapter.get(i).debt);
        }
    }

    @Test
    public void detailShowsAPendingDaysUpdateAndAFinishedDaysDateAndCompletion() throws Exception {
        // A hand-built item with no orders behind it: 20 by Alipay and 10 in cash.
        AccountItem item = new AccountItem();
        item.date = "2026/03/02";
        item.updateDate = "2026/03/03";
        item.totalNum = 30;
        item.ali = 20.0;
        item.cash = 10.0;
        item.debt = "Pending";
        View pending = detail(new Intent().putExtra("item", (Parcelable) item)).getWindow().getDecorView();
        // A Pending item shows the Alipay amount 20.00 as tv_price, the state 待出账 and the update
        // date, and it hides ll_unaccount.
        assertEquals(Arrays.asList("20.00", "待出账", "2026/03/03"), Arrays.asList(text(pending, R.id.tv_price),
                text(pending, R.id.tv_is_up), text(pending, R.id.tv_account_time2)));
        assertEquals(View.GONE, pending.findViewById(R.id.ll_unaccount).getVisibility());
        // The same item marked Finish shows its date and, as the completion date, its update date,
        // and it hides ll_account.
        item.debt = "Finish";
        View finish = detail(new Intent().putExtra("item", (Parcelable) item)).getWindow().getDecorView();
        assertEquals(Arrays.asList("2026/03/02", "2026/03/03"), Arrays.asList(
                text(finish, R.id.tv_account_time1), text(finish, R.id.tv_account_complete)));
        assertEquals(View.GONE, finish.findViewById(R.id.ll_account).getVisibility());
    }
}
