/*
 * Renders the product list grouped by category: the caller builds one flat list with header rows
 * between the groups, and each row's type selects its layout and its binding. Because the adapter
 * works on the caller's own list, the caller fills that list and calls notify itself. Taps on
 * product rows open the editor in change mode, and taps on header rows do nothing.
 */
package cn.com.belrotor.zhimerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.baseadapter.BaseAdapter;
import cn.com.belrotor.zhimerchant.baseadapter.MyViewHolder;
import cn.com.belrotor.zhimerchant.bean.Product;
import cn.com.belrotor.zhimerchant.ui.manage.EditProductActivity;
import cn.com.belrotor.zhimerchant.ui.manage.SaveProductService;

import java.util.List;

/**
 * Product rows (type 0) under category header rows (type 1), over the caller's own list; a tap on
 * a product opens it for editing.
 */
public class ProductAdapter extends BaseAdapter<Product> {

    public ProductAdapter(Context context, List<Product> products) {
        // Hands the caller's list straight through, unlike the one-argument constructor, which
        // starts an empty list of its own.
        super(context, products);
    }

    @Override
    public int getItemViewType(int position) {
        return get(position).getType();
    }

    @Override
    protected int getLayout(int viewType) {
        return viewType == 1 ? R.layout.item_header : R.layout.item_product;
    }

    @Override
    public void onBind(MyViewHolder holder, int position) {
        Product product = get(position);
        if (product.getType() == 1) {
            holder.setTextView(R.id.tv_header, product.getName());
            return;
        }
        holder.setTextView(R.id.tv_product_name, product.getName());
        holder.setTextView(R.id.tv_product_price, "￥" + product.getPrice());
        holder.setTextView(R.id.tv_product_summary, product.getSummary());
    }

    @Override
    protected void onItemClick(View v, int position) {
        Product product = get(position);
        // Only product rows start the editor; a tap on a header row is ignored.
        if (product.getType() == 0) {
            // The editor gets the product's objectId under the key id and the change-mode constant
            // under the key type.
            mContext.startActivity(new Intent(mContext, EditProductActivity.class)
                    .putExtra("id", product.getObjectId())
                    .putExtra("type", SaveProductService.CHANGEPRODUCT));
        }
    }
}
