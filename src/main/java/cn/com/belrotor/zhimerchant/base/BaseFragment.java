/*
 * Abstract base for the app's fragments that sets up shared helpers along the fragment lifecycle.
 * It builds a Tool from the attaching context and registers on two event buses from onCreate to
 * onDestroy. It keeps a CompositeSubscription for Rx work that is unsubscribed on destroy and
 * reassigned on each resume, and it refreshes a logged-in flag whenever the visibility hint
 * changes.
 */
package cn.com.belrotor.zhimerchant.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.belrotor.zhimerchant.control.BusProvider;
import cn.com.belrotor.zhimerchant.utils.RxUtils;
import cn.com.belrotor.zhimerchant.utils.Tool;

import com.avos.avoscloud.AVUser;

import org.simple.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    protected Tool mTool;
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();
    protected View mRootView;
    //检测是否有网络
    protected boolean hasNet;
    //检测是否有用户登录
    protected boolean hasUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rechecked on every visibility change, so a login or logout elsewhere shows up the next
        // time the fragment is shown.
        hasUser = (AVUser.getCurrentUser() != null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.register(this);
        // Registered with two buses here; both are unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach, so mTool is still null in any code that runs before the fragment is
        // attached.
        mTool = new Tool(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        EventBus.getDefault().unregister(this);
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reassigned from RxUtils on each resume, so subclasses should read the field after resume
        // rather than keep an older reference.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }
}
