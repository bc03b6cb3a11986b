/*
 * Lets ButterKnife set the toolbar field when BaseActivity binds the screen and set it back to
 * null on unbind; findRequiredView makes a layout without that id an error at bind time.
 */
package cn.com.belrotor.zhimerchant.base;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;

public class ToolBarActivity$$ViewBinder<T extends ToolBarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
