/*
 * Binds orders into one list of two row kinds: each Order's own type field picks both the view
 * type and the layout, so headers and order rows mix freely in a single list. The class is
 * abstract because what a tap does is left to each list fragment.
 */
package cn.com.belrotor.zhimerchant.adapter;

import android.content.Context;
import android.view.View;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.baseadapter.BaseAdapter;
import cn.com.belrotor.zhimerchant.baseadapter.MyViewHolder;
import cn.com.belrotor.zhimerchant.bean.Order;
import cn.com.belrotor.zhimerchant.utils.Tool;

/**
 * Order rows (type 0) with the first product's picture, and header rows (type 1) showing their
 * status text; the list fragments say what a tap does.
 */
public abstract class OrderAdapter extends BaseAdapter<Order> {
    private Tool mTool;

    public OrderAdapter(Context context) {
        super(context);
        mTool = new Tool(context);
    }

    @Override
    protected abstract void onItemClick(View v, int position);

    @Override
    public int getItemViewType(int position) {
        // The Order's type is used directly as the view type, so only 1 gets the header layout and
        // every other value gets the order layout.
        return get(position).getType();
    }

    @Override
    protected int getLayout(int viewType) {
        return viewType == 1 ? R.layout.item_header : R.layout.item_order;
    }

    @Override
    public void onBind(MyViewHolder holder, int position) {
        Order order = get(position);
        if (order.getType() == 1) {
            holder.setTextView(R.id.tv_header, order.getStatus());
            return;
        }
        mTool.showThumbnailPic(holder.getView(R.id.iv_order_img), order.getImageUrl());
        holder.setTextView(R.id.tv_order_name, order.getOrderName());
        // The price is a double joined to the currency sign, so a price of 12 shows as ￥12.0.
        holder.setTextView(R.id.tv_order_price, "￥" + order.getPrice());
        holder.setTextView(R.id.tv_order_time, order.getCreatedAt());
        holder.setTextView(R.id.tv_order_addressee, order.getName() + " " + order.getAddress());
    }
}
