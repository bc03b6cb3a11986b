/*
 * Connects FormActivity's annotated view fields to views in its layout. Each id is looked up in
 * the source and cast to the field's type, and the same fields are cleared on unbind. The parent
 * binder handles the inherited toolbar fields, so this class covers only the eleven fields
 * declared in FormActivity.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;

import cn.com.belrotor.zhimerchant.R;

public class FormActivity$$ViewBinder<T extends cn.com.belrotor.zhimerchant.ui.manage.FormActivity>
    extends cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder<T> {

    @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the inherited toolbar fields are set before this activity's
    // own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id here must exist in the inflated layout. castView then casts the view to the declared
    // field type.
    view = finder.findRequiredView(source, R.id.tv_accepted_num, "field 'acceptedNum'");
    target.acceptedNum = finder.castView(view, R.id.tv_accepted_num, "field 'acceptedNum'");
    view = finder.findRequiredView(source, R.id.tv_accepted, "field 'accepted'");
    target.accepted = finder.castView(view, R.id.tv_accepted, "field 'accepted'");
    view = finder.findRequiredView(source, R.id.tv_unaccepted_num, "field 'unacceptedNum'");
    target.unacceptedNum = finder.castView(view, R.id.tv_unaccepted_num, "field 'unacceptedNum'");
    view = finder.findRequiredView(source, R.id.tv_unaccepted, "field 'unaccepted'");
    target.unaccepted = finder.castView(view, R.id.tv_unaccepted, "field 'unaccepted'");
    view = finder.findRequiredView(source, R.id.tv_sending_num, "field 'sendingNum'");
    target.sendingNum = finder.castView(view, R.id.tv_sending_num, "field 'sendingNum'");
    view = finder.findRequiredView(source, R.id.tv_sending, "field 'sending'");
    target.sending = finder.castView(view, R.id.tv_sending, "field 'sending'");
    view = finder.findRequiredView(source, R.id.tv_completed_num, "field 'completedNum'");
    target.completedNum = finder.castView(view, R.id.tv_completed_num, "field 'completedNum'");
    view = finder.findRequiredView(source, R.id.tv_completed, "field 'completed'");
    target.completed = finder.castView(view, R.id.tv_completed, "field 'completed'");
    view = finder.findRequiredView(source, R.id.tv_disable_num, "field 'disableNum'");
    target.disableNum = finder.castView(view, R.id.tv_disable_num, "field 'disableNum'");
    view = finder.findRequiredView(source, R.id.tv_disable, "field 'disable'");
    target.disable = finder.castView(view, R.id.tv_disable, "field 'disable'");
    // The id chart1 is bound to the field named chart; because the two names differ, renaming
    // either one needs this line changed.
    view = finder.findRequiredView(source, R.id.chart1, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart1, "field 'chart'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field after the parent unbinds drops the activity's references to its views.
    // Any field added to bind above needs a matching line here.
    super.unbind(target);

    target.acceptedNum = null;
    target.accepted = null;
    target.unacceptedNum = null;
    target.unaccepted = null;
    target.sendingNum = null;
    target.sending = null;
    target.completedNum = null;
    target.completed = null;
    target.disableNum = null;
    target.disable = null;
    target.chart = null;
  }
}
