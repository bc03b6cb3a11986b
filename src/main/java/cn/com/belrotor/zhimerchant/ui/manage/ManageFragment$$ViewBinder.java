/*
 * Connects ManageFragment's @Bind fields and its @OnClick handler to views in the inflated layout.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * assigns it, and unbind nulls the same fields. ButterKnife.bind in onCreateView is what runs
 * bind, so the fragment's fields are usable only after that call. Each description string names
 * the field, and the method where there is one, so a missing or mistyped view can be reported by
 * name.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrotor.zhimerchant.R;

public class ManageFragment$$ViewBinder<T extends ManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the layout; the
    // message names both the exit field and the _logout method tied to this view.
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'exit' and method '_logout'");
    target.exit = finder.castView(view, R.id.btn_exit, "field 'exit'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so rapid
    // taps on exit start one logout save rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._logout();
      }
    });
    // The remaining views get only field assignments; their click listeners are set by the
    // fragment's initEvent, not here.
    view = finder.findRequiredView(source, R.id.tv_suggection, "field 'suggestion'");
    target.suggestion = finder.castView(view, R.id.tv_suggection, "field 'suggestion'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'userAgreement'");
    target.userAgreement = finder.castView(view, R.id.tv_user_agreement, "field 'userAgreement'");
    view = finder.findRequiredView(source, R.id.tv_law, "field 'law'");
    target.law = finder.castView(view, R.id.tv_law, "field 'law'");
    view = finder.findRequiredView(source, R.id.ll_order_number, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.ll_order_number, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.tv_see_my_store, "field 'myStore'");
    target.myStore = finder.castView(view, R.id.tv_see_my_store, "field 'myStore'");
    view = finder.findRequiredView(source, R.id.store_image, "field 'storeImage'");
    target.storeImage = finder.castView(view, R.id.store_image, "field 'storeImage'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.tv_store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.tv_store_phone, "field 'storePhone'");
    target.storePhone = finder.castView(view, R.id.tv_store_phone, "field 'storePhone'");
    view = finder.findRequiredView(source, R.id.tv_store_address, "field 'storeAddress'");
    target.storeAddress = finder.castView(view, R.id.tv_store_address, "field 'storeAddress'");
    view = finder.findRequiredView(source, R.id.ll_turnover, "field 'turnover'");
    target.turnover = finder.castView(view, R.id.ll_turnover, "field 'turnover'");
    view = finder.findRequiredView(source, R.id.ll_finance, "field 'finance'");
    target.finance = finder.castView(view, R.id.ll_finance, "field 'finance'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'status'");
    target.status = finder.castView(view, R.id.iv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'storeStatus'");
    target.storeStatus = finder.castView(view, R.id.ll_status, "field 'storeStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'textViewStatus'");
    target.textViewStatus = finder.castView(view, R.id.tv_status, "field 'textViewStatus'");
    view = finder.findRequiredView(source, R.id.ll_product_manage, "field 'productManage'");
    target.productManage = finder.castView(view, R.id.ll_product_manage, "field 'productManage'");
    view = finder.findRequiredView(source, R.id.ll_account_checking, "field 'accountChecking'");
    target.accountChecking = finder.castView(view, R.id.ll_account_checking, "field 'accountChecking'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.tv_total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'totalNum'");
    target.totalNum = finder.castView(view, R.id.tv_total_num, "field 'totalNum'");
    view = finder.findRequiredView(source, R.id.rl_cache, "field 'cache'");
    target.cache = finder.castView(view, R.id.rl_cache, "field 'cache'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'version'");
    target.version = finder.castView(view, R.id.tv_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so after unbinding the fragment holds none of
   * these views.
   */
  @Override
  public void unbind(T target) {
    target.exit = null;
    target.suggestion = null;
    target.userAgreement = null;
    target.law = null;
    target.orderNumber = null;
    target.myStore = null;
    target.storeImage = null;
    target.storeName = null;
    target.storePhone = null;
    target.storeAddress = null;
    target.turnover = null;
    target.finance = null;
    target.status = null;
    target.storeStatus = null;
    target.textViewStatus = null;
    target.productManage = null;
    target.accountChecking = null;
    target.totalPrice = null;
    target.totalNum = null;
    target.cache = null;
    target.version = null;
    target.tvCache = null;
  }
}
