/*
 * Checks the three chart screens opened from the shop tab's rows: the payment-split pie, the
 * order-status pie and the seven-day takings bar chart. Each test seeds orders with Fixtures.order
 * and may move their creation date back with Backdate.createdAt. It then opens the screen through
 * open, which waits until chart1 has data, and compares the text counts and percentages with the
 * slice values and colors, or the bar labels with their values. When the queries fail, each pie
 * has one x value and the bar chart still has seven.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.Activity;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.Fixtures;
import cn.com.belrotor.zhimerchant.R;

import com.avos.avoscloud.Backdate;
import com.avos.avoscloud.Network;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The payment split, the order statistics and the week's takings, each opened from the shop tab. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivitiesTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.seedShop();
    }

    /** Logs in, taps the shop tab's row and waits until the screen's chart has its data. */
    static Activity open(int row) throws Exception {
        Activity main = Fixtures.logInToMain();
        main.findViewById(row).performClick();
        Activity screen = Fixtures.startNext(main);
        Chart<?> chart = (Chart<?>) screen.findViewById(R.id.chart1);
        // The chart fills in later, so the helper polls until getData() is non-null instead of
        // reading it straight away.
        Fixtures.waitFor(() -> chart.getData() != null);
        return screen;
    }

    /**
     * Subtracting from DAY_OF_YEAR lets Calendar roll back into the previous month or year;
     * daysAgo(0) is now, and the time of day is kept.
     */
    static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PieData pie(Activity activity) {
        return ((PieChart) activity.findViewById(R.id.chart1)).getData();
    }

    /**
     * Flattens chart entries to their y values so a whole series can be compared with
     * Arrays.asList.
     */
    private static List<Float> values(List<? extends Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : entries) {
            values.add(entry.getVal());
        }
        return values;
    }

    private static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * The placeholder pie is one slice of value 1 in color m20, which these tests expect whenever
     * no order qualifies.
     */
    private static void assertPlainPie(Activity activity) {
        PieData data = pie(activity);
        assertEquals(Arrays.asList(1f), values(data.getDataSet().getYVals()));
        assertEquals(Arrays.asList(color(activity, R.color.m20)), data.getDataSet().getColors());
    }

    @Test
    public void paymentSplitCountsTheShopsFinishedOrdersByPayment() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Alipay", 10);
        Fixtures.order(Fixtures.store, "Finish", "Weixin", 20);
        Fixtures.order(Fixtures.store, "Finish", "Weixin", 30);
        Activity screen = open(R.id.ll_turnover);
        // Three finished orders, one "Alipay" and two "Weixin", give 1/3 = 33.33% and 2/3 =
        // 66.67%, and no cash gives 0 and 0%. The amounts play no part in the split.
        assertEquals(Arrays.asList("1", "33.33%", "2", "66.67%", "0", "0%"), Arrays.asList(
                text(screen, R.id.tv_ali_num), text(screen, R.id.tv_ali), text(screen, R.id.tv_weixin_num),
                text(screen, R.id.tv_weixin), text(screen, R.id.tv_cash_num), text(screen, R.id.tv_cash)));
        PieData data = pie(screen);
        assertEquals(Arrays.asList(1 / 3f, 2 / 3f, 0f), values(data.getDataSet().getYVals()));
        assertEquals(Arrays.asList(color(screen, R.color.option_color), color(screen, R.color.blue_66CCFF),
                color(screen, R.color.purple)), data.getDataSet().getColors());
    }

    @Test
    public void paymentSplitLeavesOutUnfinishedAndOtherShopsOrders() throws Exception {
        // Neither an unfinished order of this shop nor a finished order of another shop counts, so
        // the pie falls back to the plain slice.
        Fixtures.order(Fixtures.store, "Sending", "Alipay", 10);
        Fixtures.order(Fixtures.shop("Supermarket", Fixtures.xiaoQu, "别家"), "Finish", "Cash", 10);
        assertPlainPie(open(R.id.ll_turnover));
    }

    @Test
    public void orderStatisticsCountTheShopsOrdersByStatus() throws Exception {
        // Of six orders, two are waiting, giving 2/6 = 33.33%, and each other status gives 1/6 =
        // 16.67%, in the order waiting, handled, sending, finished, disabled.
        for (String status : new String[]{"Waiting", "Waiting", "Handle", "Sending", "Finish", "Disable"}) {
            Fixtures.order(Fixtures.store, status, "Cash", 10);
        }
        Activity screen = open(R.id.ll_order_number);
        assertEquals(Arrays.asList("2", "33.33%", "1", "16.67%", "1", "16.67%", "1", "16.67%", "1", "16.67%"),
                Arrays.asList(text(screen, R.id.tv_unaccepted_num), text(screen, R.id.tv_unaccepted),
                        text(screen, R.id.tv_accepted_num), text(screen, R.id.tv_accepted),
                        text(screen, R.id.tv_sending_num), text(screen, R.id.tv_sending),
                        text(screen, R.id.tv_completed_num), text(screen, R.id.tv_completed),
                        text(screen, R.id.tv_disable_num), text(screen, R.id.tv_disable)));
        PieData data = pie(screen);
        assertEquals(Arrays.asList(2 / 6f, 1 / 6f, 1 / 6f, 1 / 6f, 1 / 6f), values(data.getDataSet().getYVals()));
        assertEquals(Arrays.asList(color(screen, R.color.option_color), color(screen, R.color.blue_66CCFF),
                color(screen, R.color.purple), color(screen, R.color.bottom_green), color(screen, R.color.gray_de)),
                data.getDataSet().getColors());
    }

    @Test
    public void withoutOrdersStatisticsShowThePlainPieAndTheWeekSevenZeroBars() throws Exception {
        // The status pie falls back to the plain slice, while the week chart keeps its seven days
        // with every value 0.
        assertPlainPie(open(R.id.ll_order_number));
        BarData week = ((BarChart) open(R.id.ll_finance).findViewById(R.id.chart1)).getData();
        assertEquals(7, week.getXVals().size());
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 0f), values(week.getDataSets().get(0).getYVals()));
    }

    @Test
    public void whenTheQueriesFailEachScreenShowsItsBlankChart() throws Exception {
        // The dashboard is loaded before the network goes down, so only the chart screens' queries
        // are expected to fail.
        Activity main = ManageFragmentTest.dashboard();
        Network.down(true);
        for (int row : new int[]{R.id.ll_turnover, R.id.ll_order_number, R.id.ll_finance}) {
            main.findViewById(row).performClick();
            // Each click starts a new screen from the same main activity, and startNext returns
            // it.
            Chart<?> chart = (Chart<?>) Fixtures.startNext(main).findViewById(R.id.chart1);
            Fixtures.waitFor(() -> chart.getData() != null);
            // After a failed query the bar chart still has its seven day labels, while each pie
            // has a single x value.
            assertEquals(row == R.id.ll_finance ? 7 : 1, chart.getData().getXVals().size());
        }
    }

    @Test
    public void weeksTakingsSumFinishedOrdersIntoSevenDaysTodayFirst() throws Exception {
        Fixtures.order(Fixtures.store, "Finish", "Cash", 12.5);
        // An order backdated six days lands in the last bar, index 6, since index 0 is today.
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", "Alipay", 8), daysAgo(6));
        BarData week = ((BarChart) open(R.id.ll_finance).findViewById(R.id.chart1)).getData();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // The expected labels use the same MM-dd pattern in the default locale, from today
            // back to six days ago.
            labels.add(new SimpleDateFormat("MM-dd").format(daysAgo(i)));
        }
        assertEquals(labels, week.getXVals());
        // 12.5 from today sits in bar 0 and 8 from six days ago in bar 6; the five days between
        // stay 0.
        assertEquals(Arrays.asList(12.5f, 0f, 0f, 0f, 0f, 0f, 8f), values(week.getDataSets().get(0).getYVals()));
    }

    @Test
    public void weeksTakingsAddUpOneDaysOrdersAndLeaveOutEightDaysAgo() throws Exception {
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", "Cash", 3), daysAgo(2));
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", "Weixin", 4.5), daysAgo(2));
        // The two orders from two days ago add up to 3 + 4.5 = 7.5 in bar 2, and the order from
        // eight days ago falls outside the seven bars and is dropped.
        Backdate.createdAt(Fixtures.order(Fixtures.store, "Finish", "Cash", 100), daysAgo(8));
        BarData week = ((BarChart) open(R.id.ll_finance).findViewById(R.id.chart1)).getData();
        assertEquals(Arrays.asList(0f, 0f, 7.5f, 0f, 0f, 0f, 0f), values(week.getDataSets().get(0).getYVals()));
    }
}
