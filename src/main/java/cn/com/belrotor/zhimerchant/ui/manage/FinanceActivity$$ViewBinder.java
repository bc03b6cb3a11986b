/*
 * Binds FinanceActivity's chart field to the view with id chart1 after the parent toolbar binder
 * has run, and clears it on unbind; findRequiredView fails if that id is missing from source.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

import com.github.mikephil.charting.charts.BarChart;

public class FinanceActivity$$ViewBinder<T extends FinanceActivity> extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chart1, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart1, "field 'chart'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.chart = null;
  }
}
