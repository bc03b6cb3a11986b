/*
 * Shows how the store's finished orders split across Alipay, WeChat and cash payments, as a pie
 * chart with counts and percentages. initData subscribes to query, which zips three ProductOrder
 * queries, one per payment value, into a single list. As a side effect it fills the names,
 * entries, colors and nums lists in the order Alipay, WeChat, cash. The subscriber draws those
 * lists with showChart and writes the counts and percentages. When no order matched or a query
 * failed, it draws one placeholder slice through showBlankChart instead.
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
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class TurnoverActivity extends ToolBarActivity {
    @Bind(R.id.tv_ali_num)
    TextView aliNum;
    @Bind(R.id.tv_ali)
    TextView ali;
    @Bind(R.id.tv_weixin_num)
    TextView weixinNum;
    @Bind(R.id.tv_weixin)
    TextView weixin;
    @Bind(R.id.tv_cash_num)
    TextView cashNum;
    @Bind(R.id.tv_cash)
    TextView cash;
    @Bind(R.id.chart1)
    PieChart chart;
    public static final String CASH = "Cash";
    public static final String ALIPAY = "Alipay";
    public static final String WEIXIN = "Weixin";
    /**
     * Chart labels, slice fractions, slice colors and order counts, each filled at index 0 for
     * Alipay, 1 for WeChat and 2 for cash by query's zip function and read by initData.
     */
    private List<String> names=new ArrayList<>();
    private List<Entry> entries=new ArrayList<>();
    private List<Integer> colors=new ArrayList<>();
    private List<Integer> nums=new ArrayList<>();
    @Override
    protected String setTitle() {
        return "营业统计";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_turnover;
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
               // With no orders, the zip function's fractions are 0/0, which is NaN in float, so
               // the placeholder chart is drawn instead.
               if (avObjects.size()==0){
                   showBlankChart(chart);
               } else {

                   // Example: 3 Alipay, 1 WeChat and 0 cash orders give a total of 4 and the texts
                   // 75%, 25% and 0%; for 1 of 3, the format #0.## prints 33.33%.
                   float total=avObjects.size();

                   showChart(chart, getPieData(names, entries), colors);
                   aliNum.setText("" + nums.get(0));
                   weixinNum.setText("" + nums.get(1));
                   cashNum.setText("" + nums.get(2));
                   DecimalFormat df = new DecimalFormat("#0.##");
                   ali.setText(df.format(nums.get(0)/total * 100f) + "%");
                   weixin.setText(df.format(nums.get(1)/total * 100f) + "%");
                   cash.setText(df.format(nums.get(2)/total * 100f) + "%");
               }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any of the three queries failing shows the blank chart.
                showBlankChart(chart);
            }
        }));
    }

    private Observable<List<AVObject>> query() {
       // zip waits for one list from each of the three queries and calls the function once, with
       // them in the order Alipay, WeChat, cash.
       return Observable.zip(queryServices(ALIPAY), queryServices(WEIXIN), queryServices(CASH), new Func3<List<AVObject>, List<AVObject>, List<AVObject>, List<AVObject>>() {
            @Override
            public List<AVObject> call(List<AVObject> alipayOrders, List<AVObject> weixinOrders, List<AVObject> cashOrders) {
                // total is a float, so the divisions below give fractions such as 1/4 = 0.25
                // instead of integer results.
                float total = alipayOrders.size() + weixinOrders.size() + cashOrders.size();

                List<AVObject> arrayList = new ArrayList<AVObject>();
                arrayList.addAll(alipayOrders);
                arrayList.addAll(weixinOrders);
                arrayList.addAll(cashOrders);
                nums.add(alipayOrders.size());
                nums.add(weixinOrders.size());
                nums.add(cashOrders.size());
                // Each Entry pairs a slice's fraction with its x index, which lines it up with
                // names and colors at the same index.
                entries.add(new Entry(alipayOrders.size() / total, 0));
                entries.add(new Entry(weixinOrders.size() / total, 1));
                entries.add(new Entry(cashOrders.size() / total, 2));
                colors.add(getColors(R.color.option_color));
                colors.add(getColors(R.color.blue_66CCFF));
                colors.add(getColors(R.color.purple));
                names.add("支付宝");
                names.add("微信支付");
                names.add("现金支付");
                return arrayList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<List<AVObject>> queryServices(String payment) {
        AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        query.whereEqualTo("payment",payment);
        query.whereEqualTo("store", App.getApplication().getStoreInfo());
        // Counts only this store's orders with status Finish and the given payment, at most 1000
        // per payment method.
        query.whereEqualTo("status","Finish");
        query.setLimit(1000);
        return Observable.create(new QuerySubscribe(query));
    }
    private PieData getPieData(List<String> xValues, List<Entry> yValues) {
        PieDataSet pieDataSet = new PieDataSet(yValues,"");
        // 间距
        pieDataSet.setSliceSpace(0);

        // 选中态多出的长度
        float px = 2 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);
        // 百分比模式
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        return pieData;
    }
    /**
     * 白色图表
     *
     * @param pieChart
     */
    private void showBlankChart(PieChart pieChart) {
        // One slice of value 1 with an empty label fills the whole circle in the m20 color.
        List<String> list = new ArrayList<>(Arrays.asList(""));
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(1, 0));
        showChart(pieChart, getPieData(list, entries), Arrays.asList(getColors(R.color.m20)));
        // Percent mode is turned off here after showChart turned it on.
        pieChart.setUsePercentValues(false);
    }

    /**
     * 统计图
     *
     * @param pieChart pieChart
     * @param pieData  pieData
     */
    private void showChart(PieChart pieChart, PieData pieData, List<Integer> colours) {
        // Draws a transparent hole of radius 40 with a transparent ring out to 45, starts rotated
        // by 90 degrees, lets the user rotate the chart and shows values as percentages.
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(45f);
        pieChart.setDescriptionTextSize(20f);
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);
        pieData.getDataSet().setColors(colours);
        pieChart.setData(pieData);
        pieChart.setDescription("");


        // 设置比例图
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        // Both axes animate over 1000 milliseconds.
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Resolves a color resource id to its color value.
     */
    private int getColors(int i) {
        return getResources().getColor(i);
    }




}
