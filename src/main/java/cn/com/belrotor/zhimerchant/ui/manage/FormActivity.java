/*
 * Shows order statistics for the current store as a pie chart, plus a count and a percentage for
 * each of five order states. Five queries, one per status value, are zipped into one result. The
 * zip function fills the shared names, entries, colors and nums lists, and the success callback
 * then reads those lists to draw the chart and set the text views. Index i in all four lists
 * refers to the same status, in the order waiting, handle, sending, finish, disable. With no
 * orders, or when a query fails, a single placeholder slice is drawn instead.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.graphics.Color;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.rx.QuerySubscribe;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class FormActivity extends ToolBarActivity {
    @Bind(R.id.tv_accepted_num)
    TextView acceptedNum;
    @Bind(R.id.tv_accepted)
    TextView accepted;
    @Bind(R.id.tv_unaccepted_num)
    TextView unacceptedNum;
    @Bind(R.id.tv_unaccepted)
    TextView unaccepted;
    @Bind(R.id.tv_sending_num)
    TextView sendingNum;
    @Bind(R.id.tv_sending)
    TextView sending;
    @Bind(R.id.tv_completed_num)
    TextView completedNum;
    @Bind(R.id.tv_completed)
    TextView completed;
    @Bind(R.id.tv_disable_num)
    TextView disableNum;
    @Bind(R.id.tv_disable)
    TextView disable;
    @Bind(R.id.chart1)
    PieChart chart;

    /**
     * These four lists are written by the zip function in query() and read in the success
     * callback, which runs only after zip has emitted. Their index order must stay in step with
     * the zip argument order.
     */
    private List<String> names=new ArrayList<String>();
    private List<Entry> entries=new ArrayList<Entry>();
    private List<Integer> colors=new ArrayList<Integer>();
    private List<Integer> nums=new ArrayList<Integer>();



    /**
     * Status values matched against the status field of ProductOrder records; each one becomes its
     * own query.
     */
    public final static String WAITING = "Waiting";
    public final static String HANDLE = "Handle";
    public final static String SENDING = "Sending";
    public final static String FINISH= "Finish";
    public final static String DISABLE="Disable";


    @Override
    protected String setTitle() {
        return "订单统计";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_form;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mSubscriptions.add(query().subscribe(new Action1<List<AVObject>>() {
            @Override
            public void call(List<AVObject> avObjects) {
                // An empty combined list means all five counts were zero. In that case the entries
                // built in query() hold 0/0 values and are not drawn; the placeholder is shown
                // instead.
                if (avObjects.size() == 0) {
                    showBlankChart(chart);
                } else {
                    // total is a float, so the divisions below are floating point. For example,
                    // counts 3,1,0,4,2 give a total of 10, and the first label reads 3/10*100 =
                    // "30%". The "#0.##" pattern keeps at most two decimals, so 1 of 3 prints
                    // "33.33%".
                    float total = avObjects.size();
                    showChart(chart, getPieData(names, entries), colors);
                    // nums index 0 is the waiting count, shown in the unaccepted views, and index
                    // 1 is the handle count, shown in the accepted views.
                    unacceptedNum.setText(""+nums.get(0));
                    acceptedNum.setText(""+nums.get(1));
                    sendingNum.setText(""+nums.get(2));
                    completedNum.setText(""+nums.get(3));
                    disableNum.setText(""+nums.get(4));
                    DecimalFormat df = new DecimalFormat("#0.##");
                    unaccepted.setText(df.format(nums.get(0) / total * 100) + "%");
                    accepted.setText(df.format(nums.get(1) / total * 100) + "%");
                    sending.setText(df.format(nums.get(2) / total * 100) + "%");
                    completed.setText(df.format(nums.get(3) / total * 100) + "%");
                    disable.setText(df.format(nums.get(4) / total * 100) + "%");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any of the five queries failing shows the blank chart.
                showBlankChart(chart);
            }
        }));


    }

    /**
     * subscribeOn(io) runs the five queries and the zip function off the main thread.
     * observeOn(mainThread) delivers the combined list where the callback may update views.
     */
    private Observable<List<AVObject>> query() {
        // zip emits once, after all five queries have each emitted, passing their lists in
        // argument order.
        return Observable.zip(queryServices(WAITING), queryServices(HANDLE), queryServices(SENDING), queryServices(FINISH), queryServices(DISABLE), new Func5<List<AVObject>, List<AVObject>, List<AVObject>, List<AVObject>, List<AVObject>, List<AVObject>>() {
            @Override
            public List<AVObject> call(List<AVObject> waiting, List<AVObject> handle, List<AVObject> sending, List<AVObject> finish, List<AVObject> disable) {
                float total=waiting.size()+handle.size()+sending.size()+finish.size()+disable.size();
                List<AVObject> list=new ArrayList<AVObject>();
                list.addAll(waiting);
                list.addAll(handle);
                list.addAll(sending);
                list.addAll(finish);
                list.addAll(disable);

                nums.add(waiting.size());
                nums.add(handle.size());
                nums.add(sending.size());
                nums.add(finish.size());
                nums.add(disable.size());

                // Each entry value is that status's share of the total; for example, 4 finished
                // out of 10 gives 0.4. The chart's percent mode then displays it as a percentage.
                entries.add(new Entry(waiting.size()/total,0));
                entries.add(new Entry(handle.size()/total,1));
                entries.add(new Entry(sending.size()/total,2));
                entries.add(new Entry(finish.size()/total,3));
                entries.add(new Entry(disable.size()/total,4));

                colors.add(getColors(R.color.option_color));
                colors.add(getColors(R.color.blue_66CCFF));
                colors.add(getColors(R.color.purple));
                colors.add(getColors(R.color.bottom_green));
                colors.add(getColors(R.color.gray_de));

                names.add("未接单");
                names.add("已接单");
                names.add("配送中");
                names.add("已完成");
                names.add("已失效");

                return list;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<AVObject>> queryServices(String status) {
        // Selects ProductOrder records with the given status for the store held by the
        // application. At most 1000 rows come back, so no status count can exceed 1000.
        AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        query.whereEqualTo("status", status);
        query.whereEqualTo("store", App.getApplication().getStoreInfo());
        query.setLimit(1000);
        return Observable.create(new QuerySubscribe(query));
    }

    private PieData getPieData(List<String> xValues, List<Entry> yValues) {
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0);
        // Converts 2 dp to pixels, since densityDpi/160 is the screen's scale factor. A 320 dpi
        // screen gives 2*2 = 4 px of shift for a selected slice.
        float px = 2 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);
        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        return pieData;
    }

    private void showBlankChart(PieChart pieChart) {
        // One entry of value 1 with an empty label fills the whole circle in the m20 colour.
        List<String> xValues = new ArrayList<String>(Arrays.asList(""));
        List<Entry> yValues = new ArrayList<Entry>();
        yValues.add(new Entry(1, 0));
        showChart(pieChart, getPieData(xValues, yValues), Arrays.asList(getColors(R.color.m20)));
        // Runs after showChart because showChart turns percent values on; switching them off
        // afterwards stops the placeholder from being labelled as a percentage.
        pieChart.setUsePercentValues(false);
    }

    private void showChart(PieChart pieChart, PieData pieData,
                           List<Integer> color) {
        // The colour list is applied in entry order, so colors.get(i) paints slice i.
        pieData.getDataSet().setColors(color);
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(45f);
        pieChart.setDescriptionTextSize(20);
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);
        pieChart.setData(pieData);
        pieChart.setDescription("");
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        pieChart.animateXY(1000, 1000);
    }

    private int getColors(int res) {
        // Resolves a colour resource id to the int colour value the chart's colour lists expect.
        return getResources().getColor(res);
    }
}
