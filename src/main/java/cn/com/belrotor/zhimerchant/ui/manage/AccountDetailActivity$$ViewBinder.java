/*
 * Binds the account-detail screen's nine widget fields to views in its layout, and clears them
 * again. bind fills the toolbar base's fields first, then looks up each field by its id and casts
 * it to the field's type. unbind calls the base first and then nulls each field, so the activity
 * holds no view references after unbinding.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

public class AccountDetailActivity$$ViewBinder<T extends AccountDetailActivity> extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_account_time1, "field 'time1'");
    target.time1 = finder.castView(view, R.id.tv_account_time1, "field 'time1'");
    view = finder.findRequiredView(source, R.id.tv_account_time2, "field 'time2'");
    target.time2 = finder.castView(view, R.id.tv_account_time2, "field 'time2'");
    view = finder.findRequiredView(source, R.id.tv_account_complete, "field 'complete'");
    target.complete = finder.castView(view, R.id.tv_account_complete, "field 'complete'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'price'");
    target.price = finder.castView(view, R.id.tv_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.tv_product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.tv_send_price, "field 'sendPrice'");
    target.sendPrice = finder.castView(view, R.id.tv_send_price, "field 'sendPrice'");
    view = finder.findRequiredView(source, R.id.tv_is_up, "field 'isUp'");
    target.isUp = finder.castView(view, R.id.tv_is_up, "field 'isUp'");
    view = finder.findRequiredView(source, R.id.iv_up, "field 'up'");
    // This is the only ImageView in the set. castView casts to the declared field type, so a
    // layout that gives a different view class for iv_up fails binding here.
    target.up = finder.castView(view, R.id.iv_up, "field 'up'");
    view = finder.findRequiredView(source, R.id.tv_cash_price, "field 'cash'");
    target.cash = finder.castView(view, R.id.tv_cash_price, "field 'cash'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.time1 = null;
    target.time2 = null;
    target.complete = null;
    target.price = null;
    target.productPrice = null;
    target.sendPrice = null;
    target.isUp = null;
    target.up = null;
    target.cash = null;
  }
}
