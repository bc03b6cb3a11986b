/*
 * Binds the product editor's nine views by id after the toolbar base binding: the name, price,
 * description, specs and category text, the image strip, the save label, the picker button and the
 * category row. unbind clears the same nine fields after the base unbind, so no views stay
 * referenced.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

public class EditProductActivity$$ViewBinder<T extends EditProductActivity> extends ToolBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.etv_name, "field 'name'");
    target.name = finder.castView(view, R.id.etv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.etv_price, "field 'price'");
    target.price = finder.castView(view, R.id.etv_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.etv_describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.etv_describe, "field 'describe'");
    // The RecyclerView field binds from the id rv_test, and the save field binds from tv_bar_save,
    // which is a TextView rather than a button.
    view = finder.findRequiredView(source, R.id.rv_test, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_test, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_bar_save, "field 'save'");
    target.save = finder.castView(view, R.id.tv_bar_save, "field 'save'");
    view = finder.findRequiredView(source, R.id.btn_choose_pic, "field 'mChoose'");
    target.mChoose = finder.castView(view, R.id.btn_choose_pic, "field 'mChoose'");
    // clzss is a RelativeLayout row used as a click target; castView fails if the layout gives a
    // different view class for rl_class.
    view = finder.findRequiredView(source, R.id.rl_class, "field 'clzss'");
    target.clzss = finder.castView(view, R.id.rl_class, "field 'clzss'");
    view = finder.findRequiredView(source, R.id.tv_item, "field 'item'");
    target.item = finder.castView(view, R.id.tv_item, "field 'item'");
    // Each missing id fails binding with an error naming the quoted field.
    view = finder.findRequiredView(source, R.id.etv_specs, "field 'specs'");
    target.specs = finder.castView(view, R.id.etv_specs, "field 'specs'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.name = null;
    target.price = null;
    target.describe = null;
    target.recyclerView = null;
    target.save = null;
    target.mChoose = null;
    target.clzss = null;
    target.item = null;
    target.specs = null;
  }
}
