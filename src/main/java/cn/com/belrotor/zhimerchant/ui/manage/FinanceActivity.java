/*
 * Shows a bar chart of the current store's takings over the last seven days. initData runs a cloud
 * query for the store's finished ProductOrder records created between midnight six days ago and
 * now. The query runs on the io scheduler, and the result arrives on the main thread. getBarData
 * then sums orderPrice per day into seven bars, one bar per day, and showBarChart styles the chart
 * and draws it.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.graphics.Color;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.rx.QuerySubscribe;
import cn.com.belrotor.zhimerchant.utils.DateUtil;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.socks.library.KLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * 财务管理
 */

public class FinanceActivity extends ToolBarActivity {

    @Bind(R.id.chart1)
    BarChart chart;

    private BarData mBarData;

    public static final int ASMONTH = 30;
    public static final int ASWEEK = 7;

    private String[] week = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private String year = "no year";

    @Override
    protected String setTitle() {
        return "营业统计";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_finance;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
       // The subscription is added to mSubscriptions; an empty result or an error goes to
       // showBlankChart instead of building bars.
       mSubscriptions.add(queryServices().subscribe(new Action1<List<AVObject>>() {
           @Override
           public void call(List<AVObject> avObjects) {
              KLog.e(avObjects.size());
               if (avObjects.size()==0){
                   showBlankChart(chart);
               }else {
                   showBarChart(chart,getBarData(ASWEEK,avObjects));
               }
           }
       }, new Action1<Throwable>() {
           @Override
           public void call(Throwable throwable) {
               // A failed query shows the blank chart.
               showBlankChart(chart);
           }
       }));
    }

    private void showBlankChart(BarChart barChart) {
        showBarChart(barChart, getBarData(ASWEEK, new ArrayList<AVObject>()));
    }

    private Observable<List<AVObject>> queryServices(){
        AVQuery<AVObject> query=AVQuery.getQuery("ProductOrder");
        query.whereEqualTo("store", App.getApplication().getStoreInfo());
        query.whereEqualTo("status", "Finish");
        query.whereLessThan("createdAt",new Date());
        // Lower bound: today's midnight minus six days. On the 15th this means after the 9th at
        // 00:00:00, so it covers the 9th to the 15th; the comparison is strict, so an order
        // stamped exactly at that midnight is left out.
        query.whereGreaterThan("createdAt",calculateDate(getStartTime(),-6));
        query.orderByAscending("createdAt");
        query.setLimit(1000);
       // The query is subscribed on the io scheduler and observed on the main thread, so the chart
       // is updated on the UI thread.
       return Observable.create(new QuerySubscribe(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Touch, drag and scaling are on, but with pinch zoom off the two axes scale separately;
     * animateX runs for 2500 ms.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
         barChart.setDrawBorders(false);
         barChart.setDescription("");
         barChart.setNoDataTextDescription("暂无数据");
         barChart.setDrawGridBackground(false);
         barChart.setGridBackgroundColor(0x70FFFFFF);
         barChart.setTouchEnabled(true);
         barChart.setDragEnabled(true);
         barChart.setScaleEnabled(true);
         barChart.setPinchZoom(false);
         barChart.setDrawBarShadow(true);
         barChart.setData(barData);
          Legend mLegend = barChart.getLegend();
          mLegend.setForm(Legend.LegendForm.CIRCLE);
          mLegend.setFormSize(6f);
          mLegend.setTextColor(Color.BLACK);
          barChart.animateX(2500);
    }

    /**
     * Only ASWEEK is handled; any other type leaves both lists empty. Bar i stands for i days
     * before now, so index 0 is today and the MM-dd labels run back in time. For each day, all
     * orders are scanned, giving 7 × n checks.
     */
    private BarData getBarData(int type,List<AVObject> avObjects){
       ArrayList<String> xValues = new ArrayList<>();
         ArrayList<BarEntry> yValues = new ArrayList<>();
        switch (type){
            case ASWEEK:
                for (int i = 0; i < type; i++) {
                    double val = 0;
                    for (int j=0; j<avObjects.size();j++){
                        // An order counts toward day i when DateUtil.getDate gives the same result
                        // for its createdAt and for the current time moved back i days.
                        if (checkDate(avObjects.get(j),calculateDate(new Date(),-i))){
                           val += avObjects.get(j).getDouble("orderPrice");
                        }
                    }
                    // The second argument is the x index, which lines up with the label added
                    // next.
                    yValues.add(new BarEntry((float) val, i));
                    xValues.add(new SimpleDateFormat("MM-dd").format(calculateDate(new Date(),-i)));
                }
                break;
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "营业额统计");
        barDataSet.setColor(Color.rgb(114,188,223));
        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        BarData barData = new BarData(xValues, barDataSets);
        KLog.e(barData.toString());
        return barData;
    }

    /**
     * Adding to DAY_OF_YEAR carries over month and year, so January 3 minus 6 gives December 28 of
     * the year before.
     */
    private Date calculateDate(Date date,int num){
        Calendar cal_1=Calendar.getInstance();//获取当前日期
        cal_1.setTime(date);
        cal_1.add(Calendar.DAY_OF_YEAR,num);
        return cal_1.getTime();
    }
    /**
     * Today at 00:00:00.000 in the device's default time zone.
     */
    private Date getStartTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return  todayStart.getTime();
    }
    private boolean checkDate(AVObject object,Date date){
       return DateUtil.getDate(object.getCreatedAt()).equals(DateUtil.getDate(date));
    }
}
