/*
 * Binds LoginActivity's views: bind finds the user name field, the password field and the login
 * button by id in the source, casts each one and stores it on the target. A missing view fails
 * through findRequiredView. Unbind sets the same three fields back to null.
 */
package cn.com.belrotor.zhimerchant.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etv_user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.etv_user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.etv_password, "field 'passWord'");
        target.passWord = finder.castView(view, R.id.etv_password, "field 'passWord'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'logIn'");
        target.logIn = finder.castView(view, R.id.btn_login, "field 'logIn'");
    }

    @Override
    public void unbind(T target) {
        target.userName = null;
        target.passWord = null;
        target.logIn = null;
    }
}
