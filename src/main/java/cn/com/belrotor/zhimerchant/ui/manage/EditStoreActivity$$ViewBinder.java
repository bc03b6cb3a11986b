/*
 * Binds and clears the view fields of EditStoreActivity by resource id, after its parent binder
 * has handled the toolbar activity's own fields. bind looks up each required view in source and
 * casts it to the field's declared type, and unbind sets those fields back to null.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

public class EditStoreActivity$$ViewBinder<T extends EditStoreActivity> extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds its fields first, so the toolbar views are set before these.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails if the id is missing from source; the quoted field name appears in
    // that failure message.
    view = finder.findRequiredView(source, R.id.etv_store_name, "field 'name'");
    // castView converts the found View to the type of the target field.
    target.name = finder.castView(view, R.id.etv_store_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.etv_store_telephone, "field 'phone'");
    target.phone = finder.castView(view, R.id.etv_store_telephone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.etv_store_address, "field 'address'");
    target.address = finder.castView(view, R.id.etv_store_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.ll_open, "field 'open'");
    target.open = finder.castView(view, R.id.ll_open, "field 'open'");
    view = finder.findRequiredView(source, R.id.ll_close, "field 'close'");
    target.close = finder.castView(view, R.id.ll_close, "field 'close'");
    view = finder.findRequiredView(source, R.id.etv_startingPrice, "field 'startingPrice'");
    target.startingPrice = finder.castView(view, R.id.etv_startingPrice, "field 'startingPrice'");
    view = finder.findRequiredView(source, R.id.etv_sendPrice, "field 'sendPrice'");
    target.sendPrice = finder.castView(view, R.id.etv_sendPrice, "field 'sendPrice'");
    view = finder.findRequiredView(source, R.id.ll_telephone, "field 'telePhone'");
    target.telePhone = finder.castView(view, R.id.ll_telephone, "field 'telePhone'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'save'");
    target.save = finder.castView(view, R.id.tv_save, "field 'save'");
    view = finder.findRequiredView(source, R.id.tv_open_time, "field 'openTimetv'");
    target.openTimetv = finder.castView(view, R.id.tv_open_time, "field 'openTimetv'");
    view = finder.findRequiredView(source, R.id.tv_close_time, "field 'closeTimetv'");
    target.closeTimetv = finder.castView(view, R.id.tv_close_time, "field 'closeTimetv'");
  }

  /**
   * Clears the references so the activity's views can be released once it is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.name = null;
    target.phone = null;
    target.address = null;
    target.open = null;
    target.close = null;
    target.startingPrice = null;
    target.sendPrice = null;
    target.telePhone = null;
    target.save = null;
    target.openTimetv = null;
    target.closeTimetv = null;
  }
}
