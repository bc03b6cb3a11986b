/*
 * Builds the list screen itself and leaves the data to subclasses. A subclass must put
 * mHeaderAndFooterAdapter on the list before lazyLoad can fire, and it gets onRefresh for a pull
 * and loadMore for scrolling to the end. The footer state guards against double loads: scrolling
 * sets it to Loading before calling loadMore, so the subclass must set it back to Normal or TheEnd
 * when its page arrives, or no further page is asked for.
 */
package cn.com.belrotor.zhimerchant.ui.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.BaseFragment;

/**
 * A pulled-to-refresh list that asks its subclass for the next page when it is scrolled to its end,
 * and for the first one through lazyLoad, once, when it is first shown.
 */
public abstract class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected Handler mHandler = new Handler();
    protected ImageView imageView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter;
    /**
     * Set once and never reset, so lazyLoad runs at most once per fragment instance.
     */
    private boolean isLoaded;

    protected abstract void loadMore();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        imageView = (ImageView) mRootView.findViewById(R.id.iv_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only a downward scroll with the last item visible goes on; with 20 rows plus a
                // footer there are 21 items, so position 20 must be visible.
                if (dy <= 0 || layoutManager.findLastVisibleItemPosition() < layoutManager.getItemCount() - 1) {
                    return;
                }
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.TheEnd || state == LoadingFooter.State.Loading) {
                    return;
                }
                // Loading is set before loadMore runs, so further scroll events during the load
                // stop at the check above.
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
                loadMore();
            }
        });
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view or the adapter exists; checkLazyLoad then waits,
        // and onStart checks again.
        checkLazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkLazyLoad();
    }

    /**
     * The first time the fragment is visible with its list and its adapter in place.
     */
    private void checkLazyLoad() {
        if (!isLoaded && getUserVisibleHint() && mHeaderAndFooterAdapter != null) {
            isLoaded = true;
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }
}
