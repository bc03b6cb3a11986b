/*
 * Lists this store's "ProductOrder" rows whose status is "Waiting", newest created first, ten at a
 * time. lazyLoad does the first load once the page is visible. loadMore appends further pages,
 * skipping as many rows as the adapter holds. A pull-down either reloads a cleared list or
 * prepends orders created after mDate. A true "refresh" event on the event bus clears and reloads.
 * Tapping a row hands that order to OrderDetailActivity through its static field, with status
 * "Waiting".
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

public class UnAcceptedOrderFragment extends ListFragment {
	private OrderAdapter mAdapter;
	/**
	 * Counter of the last page asked for. loadMore raises it, and onRefresh and refresh reset it
	 * to 1. The skip count itself comes from the adapter.
	 */
	private int page = 1;
	private String year = "no year";
	/**
	 * createdAt of the newest order from the last non-empty first-page load. It is the lower bound
	 * for an incremental pull-down.
	 */
	private Date mDate;
	private Date numDate = null;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new OrderAdapter(getContext()) {
			@Override
			protected void onItemClick(View v, int position) {
				KLog.e(get(position).toString());
				// Must be set before startActivity, because the detail screen reads the order from
				// this static field.
				OrderDetailActivity.order = get(position);
				startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("status", "Waiting"));
			}

		};
		// The header-and-footer wrapper is what lets RecyclerViewStateUtils show the Normal or
		// TheEnd footer below the orders.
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
		// An empty list reloads from scratch; otherwise only orders created after mDate are
		// fetched and put at the top.
		if (mAdapter.getItemCount() == 0) {
			initData(1, false, true);
		} else {
			initData(1, true, false);
		}

	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// Nothing is fetched while the page is hidden from the user.
		if (getUserVisibleHint()) {
			initData(1, false, false);
		}
	}

	/**
	 * page 1 shows the spinner and starts from the top. isRefreshed asks only for orders newer
	 * than mDate and prepends them. isChanged wipes the adapter first. For later pages the skip is
	 * the current row count: with 13 rows listed after a refresh added 3, page 2 skips 13.
	 */
	private void initData(final int page, final boolean isRefreshed, final boolean isChanged) {
		KLog.e("这是第一步");
		if (page == 1) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mRefreshLayout.setRefreshing(true);
				}
			});
		}
		AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
		query.whereEqualTo("status", "Waiting");
		query.whereEqualTo("store", App.getApplication().getStoreInfo());
		KLog.e(App.getApplication().getStoreInfo().toString());
		query.include("products");
		// Sorting by createdAt is what lets the first row of a page-1 result serve as the newest
		// creation time for mDate.
		query.orderByDescending("createdAt");
		if (isRefreshed) {
			// Filters on the sort key, so a listed order that was changed is not fetched again;
			// mDate must be non-null here.
			query.whereGreaterThan("createdAt", mDate);
			KLog.e();
		}
		if (isChanged) {
			// Done before the query runs, so the old rows vanish at once, and a failed fetch
			// leaves the list empty.
			mAdapter.clear();
		}
		query.setLimit(10);
		if (page != 1) {
			query.setSkip(mAdapter.getItemCount());
		}
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				// The spinner is stopped on every callback, success or error.
				mRefreshLayout.setRefreshing(false);
				KLog.e(e);
				KLog.e(String.valueOf(list));
				if (e == null && list != null) {
					mRefreshLayout.setRefreshing(false);
					if (list.size() > 0) {
						imageView.setVisibility(View.GONE);
						List<Order> orders = new ArrayList<Order>();
						if (page == 1) {
							// Taken from the first row, which is the newest by createdAt.
							mDate = list.get(0).getCreatedAt();
						}
						for (int i = 0; i < list.size(); i++) {
							Order order = new Order(0);
							new QueryOrder(list.get(i), order);
							orders.add(order);
							KLog.e("怎么这么慢");
						}
						// Refresh results are all newer than the listed rows and already newest
						// first, so inserting them at index 0 keeps the whole list in descending
						// createdAt order.
						if (page == 1 && isRefreshed) {
							mAdapter.addAll(0, orders);
						} else {
							mAdapter.addAll(orders);
						}

						RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

					} else {
						// Empty first-page load shows the empty image; empty later pages mark the
						// footer as the end, and an empty refresh leaves it as it is.
						if (page == 1 && !isRefreshed) {
							imageView.setVisibility(View.VISIBLE);
						} else if (!isRefreshed) {
							// A later page with no rows means the server has nothing more past the
							// listed rows.
							RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
						}
					}
				} else {
					// A query error or a null list shows a toast and puts the footer back to
					// Normal.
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
			numDate = object.getCreatedAt();
		}
	}

	private boolean checkDate(AVObject object, Date date) {
		String s = DateUtil.getDate(object.getCreatedAt());
		String s1 = DateUtil.getDate(date);
		return s.equals(s1);
	}

	/**
	 * Event-bus entry for the "refresh" tag: true resets paging and reloads a cleared list, and
	 * false does nothing.
	 */
	@Subscriber(tag = "refresh")
	public void refresh(boolean flag) {
		if (flag) {
			KLog.e("eventbus====>unaccepted");
			page = 1;
			year = "";
			initData(1, false, true);
		}
	}
}
