/*
 * Binds the three views of the product-management screen to the activity's fields after the parent
 * binder has bound the toolbar views, and clears those fields again on unbind.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity$$ViewBinder;

import com.tubb.smrv.SwipeMenuRecyclerView;

public class ManageProductActivity$$ViewBinder<T extends ManageProductActivity>  extends ToolBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each required view is looked up by id in source and cast to the field's type. A missing
        // id makes findRequiredView throw, and the quoted field name appears in its message.
        view = finder.findRequiredView(source, R.id.listView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.listView, "field 'recyclerView'");

        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeMenuLayout'");
        target.swipeMenuLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeMenuLayout'");
        view = finder.findRequiredView(source, R.id.tv_bar_save, "field 'add'");
        target.add= finder.castView(view, R.id.tv_bar_save, "field 'add'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recyclerView = null;
        target.swipeMenuLayout = null;
        target.add = null;
    }
}
