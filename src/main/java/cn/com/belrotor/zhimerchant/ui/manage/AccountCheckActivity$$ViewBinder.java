/*
 * Finds the swipe layout and the account list by their view ids and stores them in the activity's
 * fields, after the superclass has bound its own views. unbind clears the same fields.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

public class AccountCheckActivity$$ViewBinder<T extends AccountCheckActivity> extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, and the message names the
    // field.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_account, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv_account, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
