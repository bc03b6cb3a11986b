/*
 * Lists this store's "ProductOrder" rows whose status is "Sending", newest update first, ten at a
 * time. The first load runs from lazyLoad when the page is visible. loadMore appends later pages,
 * and a pull-down either reloads everything or prepends only rows updated after mDate. A true
 * "refresh3" event clears the list and reloads it. page, mDate and the adapter's row count are the
 * state these paths share. Tapping a row opens OrderDetailActivity with status "Sending".
 */
package cn.com.belrotor.zhimerchant.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.belrotor.zhimerchant.App;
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
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SendedOrderFragment extends ListFragment {
	private OrderAdapter mAdapter;
	/**
	 * Last page requested. loadMore increments it, and onRefresh and refresh3 reset it to 1. Row
	 * offsets come from the adapter's count, not from this number.
	 */
	private int page = 1;
	private String year = "no year";
	/**
	 * updatedAt of the newest row from the last non-empty first-page load. A pull-down asks only
	 * for orders updated after it.
	 */
	private Date mDate;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new OrderAdapter(getContext()) {
			@Override
			protected void onItemClick(View v, int position) {
				// The detail screen gets the order through a static field, so it must be set
				// before startActivity.
				OrderDetailActivity.order = get(position);
				startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("status", "Sending"));
			}

		};
		// Wraps the order adapter so the list can carry the loading footer whose state
		// RecyclerViewStateUtils switches.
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
		// With nothing listed, do a full reload that clears first; otherwise fetch only orders
		// updated after mDate and put them on top.
		if (mAdapter.getItemCount() == 0) {
			initData(1, false, true);
		}else{
			initData(1, true, false);
		}

	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// Loads the first page only while this page is visible to the user.
		if (getUserVisibleHint()) {
			initData(1, false, false);
		}
	}

	/**
	 * page 1 turns on the spinner and skips nothing. isRefreshed limits the query to rows newer
	 * than mDate and puts them first. isChanged empties the adapter before querying. Example: with
	 * 10 rows listed, loadMore passes page 2, the query skips 10 and takes at most 10, and rows 11
	 * to 20 are appended.
	 */
	private void initData(final int page, final boolean isRefreshed, final boolean isChanged) {
		if (page == 1) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mRefreshLayout.setRefreshing(true);
				}
			});
		}
		AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
		query.whereEqualTo("status", "Sending");
        query.whereEqualTo("store",App.getApplication().getStoreInfo());
		query.include("products");
		query.orderByDescending("updatedAt");
		if (isRefreshed) {
			query.whereGreaterThan("updatedAt", mDate);
		}
		if (isChanged) {
			// Cleared before the fetch, so the list stays empty until the callback adds rows, and
			// stays empty if the fetch fails.
			mAdapter.clear();
		}
		query.setLimit(10);
		if (page != 1) {
			query.setSkip(mAdapter.getItemCount());
		}
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				// Stops the spinner whatever the outcome, errors included.
				mRefreshLayout.setRefreshing(false);
				if (e == null && list != null) {
					mRefreshLayout.setRefreshing(false);
					if (list.size() > 0) {
						imageView.setVisibility(View.GONE);
						List<Order> orders = new ArrayList<Order>();
						KLog.e("" + list.size());
						if (page==1){
							// Rows come newest first, so any non-empty page-1 result, a refresh
							// included, moves mDate to the newest updatedAt.
							mDate=list.get(0).getUpdatedAt();
						}
						for (int i = 0; i < list.size(); i++) {
							Order order = new Order(0);
							// Only the QueryOrder constructor touches order here, so it is what
							// fills order from the fetched row.
							new QueryOrder(list.get(i), order);
							KLog.e(order.getPayment() + "" + order.getPrice() + "" + order.getSendTime());
							orders.add(order);
						}
						// A refresh holds only rows newer than those listed, so they go above
						// them; every other load appends.
						if (page == 1 && isRefreshed) {
							mAdapter.addAll(0, orders);
						} else {
							mAdapter.addAll(orders);
						}
						RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
					} else {
						// Empty first-page load shows the empty image; empty later pages mark the
						// footer as the end, and an empty refresh leaves it as it is.
						if (page == 1&&!isRefreshed) {
							imageView.setVisibility(View.VISIBLE);
						} else if (!isRefreshed) {
							RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
						}
					}

				} else {
					// On a query error or a null list the user gets a toast, and the footer is set
					// back to Normal.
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
	/**
	 * Event-bus entry for the "refresh3" tag: true resets paging and reloads from scratch, and
	 * false is ignored.
	 */
	@Subscriber(tag = "refresh3")
	public void refresh3(boolean flag) {
		if (flag) {
			page = 1;
			year = "";
			KLog.e("eventbus====>send");
			initData(1,false,true);
		}
	}
}
