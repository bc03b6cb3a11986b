/*
 * Shows one order's details and lets the merchant move it through the states Waiting, Handle,
 * Sending, Finish and Disable. The order arrives in the static field order, and its status arrives
 * as the "status" Intent extra. initData builds the product rows. initView fills the header and
 * chooses the buttons from the status. initEvent wires the clicks and the list adapter. A click
 * writes the new status to the ProductOrder object on the backend. Only after a successful save
 * does it post an EventBus event, push a notice to the customer and show a dialog that closes the
 * screen.
 */
package cn.com.belrotor.zhimerchant.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.bean.Order;
import cn.com.belrotor.zhimerchant.bean.Product;
import cn.com.belrotor.zhimerchant.ui.order.push.PushUtils;
import cn.com.belrotor.zhimerchant.utils.NumberUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;
import org.simple.eventbus.EventBus;

/**
 * Desc：订单详情
 */
public class OrderDetailActivity extends ToolBarActivity implements View.OnClickListener {
    @Bind(R.id.tv_order_number)
    TextView orderNumber;
    @Bind(R.id.tv_order_send_time)
    TextView sendTime;
    @Bind(R.id.tv_customer_info)
    TextView customerInfo;
    @Bind(R.id.tv_customer_address)
    TextView customerAddress;
    @Bind(R.id.tv_message)
    TextView message;
    @Bind(R.id.tv_customer_phone)
    TextView customerPhone;
    @Bind(R.id.tv_status)
    TextView status;
    @Bind(R.id.tv_price)
    TextView price;
    @Bind(R.id.lv_order_detail)
    ListView orderDetail;
    @Bind(R.id.btn_disable)
    Button disable;
    @Bind(R.id.btn_handle)
    Button handle;
    @Bind(R.id.ll_btn)
    LinearLayout btnStatus;
    @Bind(R.id.btn_order_status)
    Button orderStatus;
    @Bind(R.id.ll_one_button)
    LinearLayout oneButton;
    /**
     * Rows shown by OrderDetailAdapter: one per ordered product, followed by a delivery-fee row and
     * a summary row.
     */
    private List<Product> products = new ArrayList<>();
    private Bag productBag = new HashBag();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private OrderDetailAdapter mAdapter = new OrderDetailAdapter();
    /**
     * Must be assigned before this activity starts; AcceptedOrderFragment sets it on a row click.
     * Every method here reads it without a null check.
     */
    public static Order order;

    @Override
    protected int layoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected String setTitle() {
        return "订单详情";
    }

    @Override
    protected void initView() {
        orderNumber.setText("订单编号：" + order.getOrderId());
        sendTime.setText(order.getSendTime());
        customerInfo.setText(order.getName() + " " + order.getGender());
        customerAddress.setText(order.getAddress());
        customerPhone.setText(order.getPhone());
        price.setText("总计： " + order.getPrice());
        // Only the exact string "Alipay" counts as paid. Any other payment value is labelled cash
        // on delivery and gets the green background. getPayment() must not return null.
        status.setText(order.getPayment().equals("Alipay") ? "已付款" : "货到付款");
        message.setText(order.getMessage());
        if (order.getPayment().equals("Alipay")) {
            status.setBackgroundResource(R.drawable.gray_radius_bg);
        } else {
            status.setBackgroundResource(R.drawable.green_radius_bg);
        }
        // statusString is assigned in initData, so initData must already have run, because
        // switching on a null String throws NullPointerException. A status that matches no case
        // leaves the two-button row visible.
        switch (statusString) {
            // Waiting keeps the two-button row with the disable and accept buttons.
            case UNACCEPTED: // 未接单  有取消按钮  接单按钮
                handle.setText("确认接单");
                // Each click branch that changes the status sets method again before the save uses
                // it.
                method = "refresh";
                break;
            case HANDLE: //已接单 有状态按钮 到已派送
                method = "refresh2";
                btnStatus.setVisibility(View.GONE);
                oneButton.setVisibility(View.VISIBLE);
                orderStatus.setText("立即派送");
                orderStatus.setTextColor(Color.rgb(53, 185, 14));
                orderStatus.setBackgroundResource(R.drawable.green_white_radius_bg);
                break;

            case SENDING://已派送状态  有状态按钮 到已完成
                btnStatus.setVisibility(View.GONE);
                oneButton.setVisibility(View.VISIBLE);
                orderStatus.setText("完成订单");
                orderStatus.setTextColor(Color.rgb(33, 123, 198));
                orderStatus.setBackgroundResource(R.drawable.blue_radius_bg);
                method = "refresh3";
                break;

            // Finish and Disable are end states, shown as a single grey button.
            case FINISHED: // 已完成 状态不能改变
                btnStatus.setVisibility(View.GONE);
                oneButton.setVisibility(View.VISIBLE);
                orderStatus.setText("订单已完成");
                orderStatus.setBackgroundResource(R.drawable.gray_white_radius_bg);
                orderStatus.setTextColor(Color.rgb(216, 216, 216));
                orderStatus.setEnabled(false);
                break;
            case DISABLE: // 已失效 状态不能改变
                btnStatus.setVisibility(View.GONE);
                oneButton.setVisibility(View.VISIBLE);
                orderStatus.setText("订单已失效");
                orderStatus.setBackgroundResource(R.drawable.gray_white_radius_bg);
                orderStatus.setTextColor(Color.rgb(216, 216, 216));
                orderStatus.setEnabled(false);
                break;
        }

    }


    @Override
    protected void initEvent() {
        disable.setOnClickListener(this);
        handle.setOnClickListener(this);
        orderStatus.setOnClickListener(this);
        orderDetail.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        statusString = getIntent().getStringExtra("status");
        // Each element is a map whose "name", "price", "number" and "picture" values are cast to
        // String. A value of another type throws ClassCastException.
        List<Map> list = order.getProductList();
        productBag.addAll(list);
        KLog.e(list.toString());
        for (int i = 0; i < list.size(); i++) {
            Product product = new Product(0);
            product.setName((String) list.get(i).get("name"));
            product.setPrice((String) list.get(i).get("price"));
            product.setNum((String) list.get(i).get("number"));
            product.setPic((String) list.get(i).get("picture"));
            products.add(product);
        }
        // The delivery-fee row uses the marker picture "kuaidi", which getView shows as the local
        // express icon instead of loading a thumbnail.
        Product product = new Product(0);
        product.setName("配送费");
        product.setNum("1");
        product.setPic("kuaidi");
        product.setPrice(order.getSendPrice() + "");
        products.add(product);

        // The summary row has no count and no picture, so getView hides both. Its count is the
        // number of maps, not the sum of quantities: three maps with quantity 2 each still give
        // "共3件商品".
        Product product2 = new Product(0);
        product2.setName("共" + list.size() + "件商品");
        product2.setPrice("￥" + order.getPrice());
        products.add(product2);
    }

    /**
     * Lists products in order, and each row's position doubles as its item id.
     */
    class OrderDetailAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row inflates the layout once and caches its four views in the tag; recycled
            // rows reuse them through the Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_product_show, null);
                holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.num = (TextView) convertView.findViewById(R.id.tv_product_num);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_product_img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Product product = products.get(position);
            holder.price.setText(product.getPrice() + "");
            holder.name.setText(product.getName());
            // Only the summary row lacks a count, so its count and image views are hidden; a
            // recycled row shows them again.
            if (product.getNum() != null) {
                holder.num.setText("x " + product.getNum());
                holder.num.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.num.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
            }
            if (product.getPic() != null) {
                if (product.getPic().equals("kuaidi")) {
                    holder.img.setImageResource(R.drawable.ic_express);
                } else {
                    // Any other picture value is passed to mTool.showThumbnailPic.
                    mTool.showThumbnailPic(holder.img, product.getPic());
                }
            }
            return convertView;
        }

    }

    class Holder {
        TextView name;
        TextView num;
        TextView price;
        ImageView img;
    }

    private String statusString;
    /**
     * Backend status strings. initView and onClick switch on them, and onClick writes the same
     * values back.
     */
    public static final String UNACCEPTED = "Waiting";
    public static final String SENDING = "Sending";
    public static final String FINISHED = "Finish";
    public static final String HANDLE = "Handle";
    public static final String DISABLE = "Disable";
    /**
     * Code sent with the customer push, set per action in onClick: one of the NumberUtil codes.
     */
    private int orderStatusNum;

    /**
     * EventBus tag posted after a save. onClick sets "refresh2", the tag
     * AcceptedOrderFragment.refresh2 subscribes to.
     */
    private String method = "";

    @Override
    public void onClick(View v) {
        // Builds a reference from the object id alone and puts only the status, so the save writes
        // that one field without fetching the order first.
        AVObject avObject = AVObject.createWithoutData("ProductOrder", order.getObjectId());
        switch (v.getId()) {
            case R.id.btn_disable:
                avObject.put("status", DISABLE);
                dialogMessage = "您已将订单设置为失效！";
                orderStatusNum = NumberUtil.DISABLE;
                method = "refresh2";
                break;
            case R.id.btn_handle:
                avObject.put("status", HANDLE);
                orderStatusNum = NumberUtil.HANDLE;
                method = "refresh2";
                dialogMessage = "您已接单！";
                break;
            case R.id.btn_order_status:
                switch (statusString) {
                    case HANDLE:
                        orderStatusNum = NumberUtil.SEND;
                        avObject.put("status", SENDING);
                        method = "refresh2";
                        dialogMessage = "订单已派送！";
                        break;
                    case SENDING:
                        orderStatusNum = NumberUtil.FINISHED;
                        avObject.put("status", FINISHED);
                        method = "refresh2";
                        dialogMessage = "订单已完成！";
                        // Each start carries its own order's product list.
                        Intent intent = new Intent(this, SalesAddService.class);
                        intent.putExtra("maps", new ArrayList<Map>(order.getProductList()));
                        startService(intent);
                        break;
                }

                break;
        }
        // The save runs in the background. method, orderStatusNum and dialogMessage are read when
        // it completes, so they hold the values of the last click. A failed save shows nothing and
        // leaves the screen open.
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    EventBus.getDefault().post(true, method);
                    PushUtils.push2Customer(order, orderStatusNum);
                    buildAlertDialog(dialogMessage, "确定", "取消", 1);
                }
            }
        });
    }

    /**
     * Text of the confirmation dialog, set in onClick before the save.
     */
    private String dialogMessage = null;

    /**
     * Both buttons dismiss the dialog and, for type 1, finish the activity, so after a successful
     * save either choice returns to the list.
     */
    private void buildAlertDialog(String message, String positive, String negative, final int type) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (type) {
                    case 1:
                        finish();
                }
            }
        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (type) {
                    case 1:
                        finish();
                }
            }
        }).create().show();
    }
}
