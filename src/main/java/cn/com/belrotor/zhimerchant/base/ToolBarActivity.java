/*
 * Adds a Toolbar on top of BaseActivity's setup; the toolbar field is only filled during
 * super.onCreate, so the toolbar is used only after that call returns.
 */
package cn.com.belrotor.zhimerchant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.R;

/**
 * A screen with its own Toolbar, titled by setTitle(), whose back arrow closes the screen.
 */
public abstract class ToolBarActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    protected abstract String setTitle();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the layout and binds toolbar; before that
        // call the field is null.
        toolbar.setTitle(setTitle());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
