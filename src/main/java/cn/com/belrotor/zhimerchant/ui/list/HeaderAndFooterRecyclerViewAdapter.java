/*
 * Positions 0 to n-1 belong to the inner adapter and, once a footer is set, position n belongs to
 * the footer, so the inner adapter's positions never need shifting. View types and holders pass
 * straight through for inner rows, while the footer gets its own type and a plain holder around
 * its view. The observer registered on the inner adapter keeps this adapter's notifications in
 * step.
 */
package cn.com.belrotor.zhimerchant.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter and shows a footer view after its rows; changes of the inner adapter
 * reach the list unchanged, as the rows keep their positions.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from every inner view type; the app's row adapters use 0 and 1.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private RecyclerView.Adapter mInnerAdapter;
    private View mFooterView;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void addFooterView(View footerView) {
        mFooterView = footerView;
        // The footer goes in right after the last inner row, so with 10 inner rows it is inserted
        // at position 10.
        notifyItemInserted(mInnerAdapter.getItemCount());
    }

    private boolean isFooter(int position) {
        // With 3 inner rows the footer sits at position 3; while no footer is set, no position
        // counts as the footer.
        return mFooterView != null && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer view is shown as it is, so there is nothing to bind for it.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }
}
