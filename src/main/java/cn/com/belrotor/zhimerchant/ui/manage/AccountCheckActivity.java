/*
 * Shows a daily finance summary of the current store's finished orders. initData fetches up to
 * 1000 such orders created in the last 31 days. It groups them by calendar day into one
 * AccountItem per day, counting back from today for as many days as the current month has. Each
 * row shows the day's total, and a click opens AccountDetailActivity with that item.
 * Pull-to-refresh clears the list and runs the query again.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.baseadapter.BaseAdapter;
import cn.com.belrotor.zhimerchant.baseadapter.MyViewHolder;
import cn.com.belrotor.zhimerchant.bean.AccountItem;
import cn.com.belrotor.zhimerchant.utils.DateUtil;
import cn.com.belrotor.zhimerchant.wiget.ItemDivider;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AccountCheckActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    private String mDate = "";
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_account)
    RecyclerView recyclerView;
    private ItemDivider mDivider;
    private LinearLayoutManager linearLayoutManager;
    AccountAdapter mAdapter;
    private List<AccountItem> accountItems;
    @Override
    protected String setTitle() {
        // The title string is the toolbar heading, in Chinese.
        return "财务对账";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_account_check;
    }

    @Override
    protected void initView() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mDivider = new ItemDivider(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(mDivider);
    }

    @Override
    protected void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        accountItems = new ArrayList<>();
        // Only the four selected keys are fetched, along with the fields the server always
        // returns, such as createdAt and updatedAt.
        AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        String[] keys = {"orderPrice", "createdAt", "debt", "payment"};
        query.selectKeys(Arrays.asList(keys));
        query.whereEqualTo("store", App.getApplication().getStoreInfo());
        query.whereEqualTo("status", "Finish");
        query.orderByAscending("createdAt");
        // The cutoff is this moment minus 31 days, not the start of that day, so older orders from
        // the first day may be left out.
        query.whereGreaterThan("createdAt", calculateDate(new Date(), -31));
        query.setLimit(1000);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                swipeRefreshLayout.setRefreshing(false);
                //the max day count of a month
                int dateTime = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
                if (e == null && list != null && list.size() > 0) {
                    // Row i stands for today minus i days. In a 30-day month, the rows run from
                    // today back to 29 days ago.
                    for (int i = 0; i < dateTime; i++) {
                        AccountItem item = new AccountItem();
                        item.debt = "Pending";
                        double money = 0;
                        int sum = 0;
                        double ali = 0;
                        double cash = 0;
                        for (int j = 0; j < list.size(); j++) {
                            // Every day scans the whole result list and keeps only the orders
                            // whose createdAt falls on that day.
                            if (checkDate(list.get(j), calculateDate(new Date(), -i))) {
                                money += list.get(j).getDouble("orderPrice");
                                // Anything whose payment is not "Alipay" counts as cash, a
                                // missing payment too.
                                if ("Alipay".equals(list.get(j).getString("payment"))) {
                                    ali += list.get(j).getDouble("orderPrice");
                                } else {
                                    cash += list.get(j).getDouble("orderPrice");
                                }

                                sum++;
                                // The results are in createdAt order, so updateDate ends up taken
                                // from the day's last-created order.
                                item.updateDate = DateUtil.getDate(list.get(j).getUpdatedAt());
                            }
                        }
                        item.debt = checkDate2(new Date(), calculateDate(new Date(), -i));
                        item.date = DateUtil.getDate(calculateDate(new Date(), -i));
                        item.totalNum = money;
                        // sendPrice holds the number of orders for the day, not an amount.
                        item.sendPrice = sum;
                        item.ali=ali;
                        item.cash=cash;
                        accountItems.add(item);
                    }
                    // The adapter is made again on each successful load. After an error or an
                    // empty result the old rows stay on screen.
                    mAdapter = new AccountAdapter(AccountCheckActivity.this);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.addAll(accountItems);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // initData sets accountItems to a new list anyway, so this clear only empties the list the
        // old adapter was given.
        accountItems.clear();
        initData();
    }

    /**
     * The clock time is kept. num = -1 at 15:00 gives yesterday at 15:00.
     */
    private Date calculateDate(Date date, int num) {
        Calendar cal_1 = Calendar.getInstance();//get the Calendar instance
        cal_1.setTime(date);
        cal_1.add(Calendar.DAY_OF_YEAR, num);
        return cal_1.getTime();
    }

    /**
     * Two dates count as the same day when DateUtil.getDate gives equal strings for both.
     */
    private boolean checkDate(AVObject avObject, Date otherDate) {
        String date1 = DateUtil.getDate(avObject.getCreatedAt());
        String date2 = DateUtil.getDate(otherDate);
        if (date1.equals(date2)) {
            return true;
        }
        return false;
    }

    /**
     * The result is "Finish" for a day before the first of this month, "ThisDay" when
     * DateUtil.format matches today, and "Pending" otherwise. On the 5th, the row with i = 5 is
     * last month's final day, so it gets "Finish"; the 1st gets "Pending".
     */
    private String checkDate2(Date currentDate, Date otherDate) {
        String debt = "Pending";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);  //set current date to the first day of month
        if (otherDate.before(calendar.getTime())) {
            debt = "Finish";
        } else if (DateUtil.format(currentDate).equals(DateUtil.format(otherDate))) {
            debt = "ThisDay";
        }
        return debt;
    }

    class AccountAdapter extends BaseAdapter<AccountItem> {

        protected AccountAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onItemClick(View v, int position) {
            startActivity(new Intent(AccountCheckActivity.this, AccountDetailActivity.class)
                    .putExtra("item", (Parcelable) get(position)));
        }

        @Override
        public void onBind(MyViewHolder holder, int position) {
            holder.setTextView(R.id.tv_date, get(position).date);
            // "#0.00" always shows two decimals, so 12.5 becomes "+12.50" and 0 becomes "+0.00".
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.setTextView(R.id.tv_total_price, "+" + df.format(get(position).totalNum));
        }

        @Override
        protected int getLayout(int type) {
            return R.layout.item_accout;
        }
    }
}
