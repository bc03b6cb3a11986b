/*
 * Binds the add-category screen's text input and save button by id, and clears both on unbind,
 * each time after the toolbar base does its own binding or unbinding.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

public class AddClzssActivity$$ViewBinder<T extends AddClzssActivity> extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id fails binding with an error naming the quoted field.
    view = finder.findRequiredView(source, R.id.etv_content, "field 'content'");
    target.content = finder.castView(view, R.id.etv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'save'");
    target.save = finder.castView(view, R.id.btn_save, "field 'save'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.content = null;
    target.save = null;
  }
}
