/*
 * Binds the turnover screen's six text views and its pie chart to the activity's fields after the
 * parent binder's views, and clears those fields on unbind.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

import com.github.mikephil.charting.charts.PieChart;

public class TurnoverActivity$$ViewBinder<T extends TurnoverActivity>
    extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fields come in pairs for each payment method: the *Num view gets the order count and the
    // plain one the percentage, as TurnoverActivity fills them. A required id missing from source
    // makes findRequiredView throw with the quoted field name.
    view = finder.findRequiredView(source, R.id.tv_ali_num, "field 'aliNum'");
    target.aliNum = finder.castView(view, R.id.tv_ali_num, "field 'aliNum'");
    view = finder.findRequiredView(source, R.id.tv_ali, "field 'ali'");
    target.ali = finder.castView(view, R.id.tv_ali, "field 'ali'");
    view = finder.findRequiredView(source, R.id.tv_weixin_num, "field 'weixinNum'");
    target.weixinNum = finder.castView(view, R.id.tv_weixin_num, "field 'weixinNum'");
    view = finder.findRequiredView(source, R.id.tv_weixin, "field 'weixin'");
    target.weixin = finder.castView(view, R.id.tv_weixin, "field 'weixin'");
    view = finder.findRequiredView(source, R.id.tv_cash_num, "field 'cashNum'");
    target.cashNum = finder.castView(view, R.id.tv_cash_num, "field 'cashNum'");
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'cash'");
    target.cash = finder.castView(view, R.id.tv_cash, "field 'cash'");
    // The chart's id is chart1 while the field is chart; the cast type comes from the field's
    // declared type, PieChart.
    view = finder.findRequiredView(source, R.id.chart1, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart1, "field 'chart'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.aliNum = null;
    target.ali = null;
    target.weixinNum = null;
    target.weixin = null;
    target.cashNum = null;
    target.cash = null;
    target.chart = null;
  }
}
