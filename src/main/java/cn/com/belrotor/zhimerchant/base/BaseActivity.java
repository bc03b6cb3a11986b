package cn.com.belrotor.zhimerchant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.com.belrotor.zhimerchant.utils.Tool;

import org.simple.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for the app's screens: sets the layout, binds its views, registers with EventBus, then
 * runs initData, initView and initEvent in that order; onDestroy undoes each.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Tool mTool;
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected abstract int layoutId();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        mTool = new Tool(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
}
