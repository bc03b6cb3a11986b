/*
 * Shows a paged, pull-to-refresh list of product orders that have one status, limited to stores
 * that match the current user's area and role. The status arrives through the fragment arguments
 * and is read in onCreate. onRefresh, lazyLoad and loadMore all go through initData, which builds
 * the cloud query and fills the shared adapter in its callback. mDate holds the newest updatedAt
 * from the last first-page load. A later refresh asks only for rows newer than that and puts them
 * on top. Later pages skip as many rows as the adapter already holds.
 */
package cn.com.belrotor.zhimerchant.ui.already;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimerchant.adapter.OrderAdapter;
import cn.com.belrotor.zhimerchant.bean.Order;
import cn.com.belrotor.zhimerchant.control.QueryOrder;
import cn.com.belrotor.zhimerchant.ui.list.HeaderAndFooterRecyclerViewAdapter;
import cn.com.belrotor.zhimerchant.ui.list.ListFragment;
import cn.com.belrotor.zhimerchant.ui.list.LoadingFooter;
import cn.com.belrotor.zhimerchant.ui.list.RecyclerViewStateUtils;
import cn.com.belrotor.zhimerchant.ui.order.OrderDetailActivity;
import cn.com.belrotor.zhimerchant.utils.DateUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlreadyDetailFragment extends ListFragment {

    private OrderAdapter mAdapter;
    private String status;
    //page offset
    private int page = 1;
    //latest update time of first page
    private Date mDate;
    private String year = "no year";

    public AlreadyDetailFragment() {
    }

    /**
     * The status goes into the arguments Bundle rather than a field, so the system hands it back
     * when it recreates the fragment.
     */
    public static AlreadyDetailFragment newFragment(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        AlreadyDetailFragment fragment = new AlreadyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString("status");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clicking a row hands the order to OrderDetailActivity through its static field; the
        // intent carries only the status.
        mAdapter = new OrderAdapter(getContext()) {
            @Override
            protected void onItemClick(View v, final int position) {
                OrderDetailActivity.order = get(position);
                startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                        .putExtra("status", status));
            }
        };
        // The order adapter is wrapped so that RecyclerViewStateUtils can show the loading footer
        // below the rows.
        mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterAdapter);
    }

    @Override
    protected void loadMore() {
        // Any page after the first skips the rows already listed, which a pull-down may have
        // added to on top.
        initData(++page, false, false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        year = "";
        // An empty list clears and reloads the first page. A list that has rows asks only for rows
        // newer than mDate and puts them on top.
        if (mAdapter.getItemCount() == 0) {
            //init refresh
            initData(1, false, true);
        } else {
            //later refresh
            initData(1, true, false);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Data loads only while the page is visible to the user, so a tab that is never shown
        // makes no query.
        if (getUserVisibleHint()) {
            initData(1, false, false);
        }
    }

    /**
     * page is 1 for any first-page load. isRefreshed limits the query to rows newer than mDate.
     * isChanged clears the adapter before the query goes out.
     */
    private void initData(final int page, final boolean isRefreshed, boolean isChanged) {
        if (page == 1) {
            // The spinner is switched on through the handler because this may run before the
            // refresh layout has been laid out.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
        final AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        query.whereEqualTo("status", status);
        // The inner query picks stores whose toXiaoQu is the user's currentXiaoQu and whose type
        // equals the user's role, and the orders are matched against those stores.
        AVQuery<AVObject> query1 = AVQuery.getQuery("StoreInfo");
        query1.whereEqualTo("toXiaoQu", AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        query1.whereEqualTo("type", AVUser.getCurrentUser().getString("role"));
        query.whereMatchesQuery("store", query1);
        query.include("products");
        query.orderByDescending("updatedAt");
        if (isRefreshed) {
            // This needs mDate from an earlier successful first-page load, since only rows updated
            // after that time come back.
            query.whereGreaterThan("updatedAt", mDate);
        }
        if (isChanged) {
            mAdapter.clear();
        }
        query.setLimit(10);
        if (page != 1) {
            // The skip is the adapter's row count, not page times 10. With 10 rows loaded and 3
            // pushed on top by a refresh, the next page skips 13.
            query.setSkip(mAdapter.getItemCount());
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The spinner stops on every outcome, success, empty or error alike.
                mRefreshLayout.setRefreshing(false);
                if (e == null && list != null) {
                    mRefreshLayout.setRefreshing(false);
                    if (list.size() > 0) {
                        imageView.setVisibility(View.GONE);
                        List<Order> orderList = new ArrayList<>();
                        KLog.e("" + list.size());
                        if (page == 1) {
                            // The results come newest first, so row 0 carries the latest
                            // updatedAt; a refresh that finds rows also moves mDate forward.
                            mDate = list.get(0).getUpdatedAt();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Order order = new Order(0);
                            new QueryOrder(list.get(i), order);
                            KLog.e(order.getPayment() + order.getPrice() + order.getSendTime());
                            orderList.add(order);
                        }
                        if (page == 1 && isRefreshed) {
                            // Refreshed rows are newer than any row already listed, so they go in
                            // at index 0 instead of after the old rows.
                            mAdapter.addAll(0, orderList);
                        } else {
                            mAdapter.addAll(orderList);
                        }
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        // An empty first load shows the empty image; an empty later page marks
                        // the footer as the end, and an empty refresh leaves it as it is.
                        if (page == 1 && !isRefreshed) {
                            imageView.setVisibility(View.VISIBLE);
                        } else if (!isRefreshed) {
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                        }
                    }
                } else {
                    // The toast is a short Chinese error notice, and the footer goes back to
                    // Normal.
                    mTool.showToast("出现了错误");
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                }
            }
        });
    }

    /**
     * A date row, Order(1) with the date string as its status, is added only when the createdAt
     * date differs from the last one held in year.
     */
    private void addDate(AVObject obj, List<Order> list) {
        //add date section
        String mYear = DateUtil.getDate(obj.getCreatedAt());
        if (!year.equals(mYear)) {
            year = mYear;
            Order order = new Order(1);
            order.setStatus(year);
            list.add(order);
        }
    }

}
