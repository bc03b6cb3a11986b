/*
 * Shows one bill's details from an AccountItem passed in the launching Intent. initData reads the
 * item. initView formats its amounts to two decimals and uses the item's debt value to choose
 * which rows and timestamps to show.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.bean.AccountItem;

import com.socks.library.KLog;

import java.text.DecimalFormat;

public class AccountDetailActivity extends ToolBarActivity {
    @Bind(R.id.tv_account_time1)
    TextView time1;
    @Bind(R.id.tv_account_time2)
    TextView time2;
    @Bind(R.id.tv_account_complete)
    TextView complete;
    @Bind(R.id.tv_price)
    TextView price;
    @Bind(R.id.tv_product_price)
    TextView productPrice;
    @Bind(R.id.tv_send_price)
    TextView sendPrice;
    @Bind(R.id.tv_is_up)
    TextView isUp;
    @Bind(R.id.iv_up)
    ImageView up;
    @Bind(R.id.tv_cash_price)
    TextView cash;

    /**
     * Assigned only in initData. initView dereferences it without a null check, so it must already
     * be filled when initView runs.
     */
    private AccountItem item;

    @Override
    protected String setTitle() {
        return "账单明细";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initView() {
        // The pattern keeps at least one integer digit and exactly two decimals, so 0 prints as
        // 0.00 and 7 prints as 7.00.
        DecimalFormat df = new DecimalFormat("#0.00");
        // The shown total takes the cash part out of totalNum: for totalNum 100 and cash 3.5 this
        // prints 96.50.
        price.setText(df.format(item.totalNum - item.cash.doubleValue()));
        // sendPrice always shows 0.00, whatever the item holds.
        sendPrice.setText(df.format(0));
        productPrice.setText(df.format(item.ali));
        cash.setText(df.format(item.cash));
        // debt must be non-null. Pending and ThisDay both hide the three settlement views and put
        // updateDate in time2, and ThisDay also swaps the status text and icon. Any other value
        // hides the ll_account block and fills time1 and complete instead.
        if (item.debt.equals("Pending")) {
            findViewById(R.id.ll_unaccount).setVisibility(View.GONE);
            findViewById(R.id.ll_money).setVisibility(View.GONE);
            findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            time2.setText(item.updateDate);
        } else if (item.debt.equals("ThisDay")) {
            findViewById(R.id.ll_unaccount).setVisibility(View.GONE);
            findViewById(R.id.ll_money).setVisibility(View.GONE);
            findViewById(R.id.iv_arrow).setVisibility(View.GONE);
            time2.setText(item.updateDate);
            isUp.setText("未出账");
            up.setImageResource(R.drawable.ic_false);
        } else {
            findViewById(R.id.ll_account).setVisibility(View.GONE);
            time1.setText(item.date);
            complete.setText(item.updateDate);
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The launcher must put a Parcelable under the key item; without it getParcelableExtra
        // gives null and the log call below throws.
        item = getIntent().getParcelableExtra("item");
        KLog.e(item.toString());
    }
}
