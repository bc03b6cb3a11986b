/*
 * Shows a paged list of merchant orders that share one status, read from the ProductOrder class of
 * the AVOS Cloud backend and limited to stores matching the current user's area and role. The
 * status arrives through the fragment arguments. Every query goes through initData, and lazyLoad,
 * pull-to-refresh, load-more and the "refresh2" event each call it with different page and mode
 * flags. Each result row becomes an Order. The new Orders are appended, inserted at the top, or
 * used to refill an adapter that was cleared first. Tapping a row passes its Order to
 * OrderDetailActivity through a static field.
 */
package cn.com.belrotor.zhimerchant.ui.order;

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

import org.simple.eventbus.Subscriber;

/**
 * Desc：已接单订单的fragment
 */
public class AcceptedOrderFragment extends ListFragment {
    private String status;
    private OrderAdapter mAdapter;
    private int page = 1;
    private Date mDate;
    private String year = "no year";

    /**
     * Keeps the status in the argument bundle so onCreate can read it back, including after the
     * framework recreates the fragment.
     */
    public static AcceptedOrderFragment newFragment(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("status", s);
        AcceptedOrderFragment fragment = new AcceptedOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newFragment; without arguments getArguments() is
        // null and this line throws.
        status = getArguments().getString("status");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new OrderAdapter(getContext()) {
            @Override
            protected void onItemClick(View v, int position) {
                // The detail screen reads the order from this static field and only the status
                // travels as an Intent extra, so the field must be set before startActivity.
                OrderDetailActivity.order = get(position);
                startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("status", status));
            }
        };
        // The adapter is wrapped so the list can carry the loading footer that
        // RecyclerViewStateUtils switches between Normal and TheEnd.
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
        // An empty list gets a full reload that clears first. A non-empty list asks only for
        // orders updated after mDate and puts them on top.
        if (mAdapter.getItemCount() == 0) {
            initData(1, false, true);
        } else {
            initData(1, true, false);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getUserVisibleHint()) {
            // Clears first: a "refresh2" reload may have filled the list before it was shown.
            initData(1, false, true);
        }
    }

    /**
     * The page parameter hides the field of the same name, and the callback uses this parameter.
     * isRefreshed selects the "newer than mDate" query. isChanged empties the adapter before the
     * request, so the result replaces the list.
     */
    private void initData(final int page, final boolean isRefreshed, boolean isChanged) {
        if (page == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
        AVQuery<AVObject> products = AVQuery.getQuery("ProductOrder");
        products.whereEqualTo("status", status);
        AVQuery<AVObject> innerQuery = AVQuery.getQuery("StoreInfo");
        // A logged-in user is required, since both the area and the role are read from
        // AVUser.getCurrentUser().
        innerQuery.whereEqualTo("toXiaoQu", AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        innerQuery.whereEqualTo("type", AVUser.getCurrentUser().getString("role"));
        products.whereMatchesQuery("store", innerQuery);
        products.include("products");
        // Sorting newest first means row 0 of page 1 carries the latest updatedAt, which becomes
        // mDate.
        products.orderByDescending("updatedAt");
        if (isRefreshed) {
            products.whereGreaterThan("updatedAt", mDate);
        }
        products.setLimit(10);
        if (page != 1)
            products.setSkip(mAdapter.getItemCount());
        if (isChanged) {
            mAdapter.clear();
        }
        products.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // The spinner stops on every outcome. An error is shown and frees the footer, so
                // the next scroll asks again.
                mRefreshLayout.setRefreshing(false);
                if (e == null && list != null) {
                    mRefreshLayout.setRefreshing(false);
                    if (list.size() > 0) {
                        imageView.setVisibility(View.GONE);
                        KLog.e("" + list.size());
                        if (page == 1)
                            mDate = list.get(0).getUpdatedAt();
                        List<Order> orders = new ArrayList<Order>();

                        for (int i = 0; i < list.size(); i++) {
                            Order order = new Order(0);
                            new QueryOrder(list.get(i), order);
                            KLog.e(list.size() + "page" + page);
                            orders.add(order);
                        }

                        // Refresh results are newer than everything already shown, so they go in
                        // at position 0; normal pages are appended.
                        if (page == 1 && isRefreshed) {
                            mAdapter.addAll(0, orders);
                        } else {
                            mAdapter.addAll(orders);
                        }
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        // An empty first page shows the empty-state image. A later empty page
                        // marks the footer as at the end; an empty refresh leaves it as it is.
                        if (page == 1 && !isRefreshed) {
                            imageView.setVisibility(View.VISIBLE);
                        } else if (!isRefreshed) {
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                        }
                    }
                } else {
                    mTool.showToast("出现了错误");
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                }

            }
        });
    }

    private void addDate(AVObject object, List<Order> list) {
        String mYear = DateUtil.getDate(object.getCreatedAt());
        if (!year.equals(mYear)) {
            year = mYear;
            Order orderSection = new Order(1);
            orderSection.setStatus(year);
            list.add(orderSection);
        }
    }


    @Subscriber(tag = "refresh2")
    public void refresh2(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            year = "";
            KLog.e("eventbus====>accepted");
            initData(1, false, true);
        }

    }

    /** A new order's push (CustomReceiver) reloads the list as a step's "refresh2" does. */
    @Subscriber(tag = "orderDetail")
    public void orderDetail(boolean isRefresh) {
        refresh2(isRefresh);
    }
}
