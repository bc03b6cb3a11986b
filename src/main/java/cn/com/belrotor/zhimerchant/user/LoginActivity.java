/*
 * Runs the merchant login screen. A click reads the phone number and password, and an RxJava chain
 * logs in, loads the store record for the user's role into App and saves the push installation,
 * with a progress dialog shown meanwhile. The outcome is handled on the main thread: roles "User"
 * and "Fixman" are logged out again, and any other role opens MainActivity. The dialog field is
 * shared by showDialog, which creates it, and both observer callbacks, which dismiss it.
 */
package cn.com.belrotor.zhimerchant.user;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.MainActivity;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.BaseActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.etv_user_name)
    EditText userName;
    @Bind(R.id.etv_password)
    EditText passWord;
    @Bind(R.id.btn_login)
    TextView logIn;


    String name;
    String password;
    AlertDialog dialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
        logIn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both values are read on the main thread into fields; the io-thread subscriber reads them
        // later.
        name = userName.getText().toString();
        password = passWord.getText().toString();
        // The subscribeOn(io) nearest the source runs the login on an io thread. The later
        // subscribeOn(mainThread) makes doOnSubscribe, and so showDialog, run on the main thread.
        Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // Blocks until the server answers; on success the SDK holds the current user,
                    // and a failure becomes onError below.
                    AVUser.loginByMobilePhoneNumber(name, password);
                    subscriber.onCompleted();
                } catch (AVException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Runs before the login starts, so dialog is set before either observer callback
                // dismisses it.
                showDialog();
            }
        }).doOnCompleted(new Action0() {
            // These run on the io thread after a successful login; both block, so the store info
            // is in place before the main screen opens, and a failure goes to onError.
            @Override
            public void call() {
                setStoreInfo();
                //登录成功之后,存储安装数据
                saveInstallation();

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
                // The role check happens only after login has succeeded, so a rejected role is
                // logged out again; a missing role throws a NullPointerException here.
                if (AVUser.getCurrentUser().getString("role").equals("User") || AVUser.getCurrentUser().getString("role").equals("Fixman")) {
                    mTool.showToast("不具备登录权限");
                    AVUser.logOut();
                } else {
                    mTool.showToast("登录成功");
                    // finish() removes the login screen from the back stack once MainActivity is
                    // started.
                    mTool.start(MainActivity.class);
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                // This also runs when the login itself failed; the logOut that follows then has no
                // user to clear.
                mTool.showToast("出现了错误");
                // A failure after the login itself must not leave the owner logged in.
                AVUser.logOut();
                dialog.dismiss();
                KLog.e(e);
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * The ProgressBar is the dialog's content view, with margins in pixels (left, top, right,
     * bottom). Outside touches do not close the dialog, but the back key still can.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage("正在登录,请稍候..");
        ProgressBar progressBar = new ProgressBar(LoginActivity.this);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 30);
        progressBar.setLayoutParams(lp);
        builder.setView(progressBar);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 存储订阅信息
     */
    private void saveInstallation() {
        //为安装上传订阅
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        // The channel list holds at most one entry, the objectId of the user's current xiaoQu.
        // When there is none, an empty list is stored and replaces any earlier channels.
        List<String> subscribe = new ArrayList<>();
        //记住总是使用小区的ObjectId; a Health owner may have none
        AVObject xiaoQu = AVUser.getCurrentUser().getAVObject("currentXiaoQu");
        if (xiaoQu != null) {
            subscribe.add(xiaoQu.getObjectId());
        }
        installation.put("channels", subscribe);
        // This profile differs from the "pro_zhimaster" profile that PushUtils queries, so its
        // customer pushes never match this device.
        installation.put("deviceProfile", "pro_zhimerchant");
        // The user pointer lets a whereEqualTo("user", ...) query find this device.
        installation.put("user", AVUser.getCurrentUser());
        KLog.e(AVUser.getCurrentUser());
        try {
            // Blocking save on the io thread. A failure is only printed, so the login still
            // completes without the installation.
            installation.save();
        } catch (AVException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取当前用户角色对应的店铺信息
     */
    private void setStoreInfo() {// type如果是“Health”，不需要小区
        // The query matches StoreInfo whose type equals the user's role; roles other than "Health"
        // must also match on the current xiaoQu. A null role throws at the equals call, and that
        // exception ends in onError.
        AVQuery<AVObject> storeQuery = AVQuery.getQuery("StoreInfo");
        storeQuery.whereEqualTo("type", AVUser.getCurrentUser().getString("role"));
        if (!AVUser.getCurrentUser().getString("role").equals("Health")) {
            storeQuery.whereEqualTo("toXiaoQu", AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        }
        storeQuery.whereEqualTo("type", AVUser.getCurrentUser().getString("role"));
        KLog.e(AVUser.getCurrentUser().getString("role"));
        try {
            // Blocking network query, run on the io thread through doOnCompleted.
            List<AVObject> list = storeQuery.find();
            // Only the first match is kept; with no match App's store info stays unchanged.
            if (list.size() >= 1) {
                App.getApplication().setStoreInfo(list.get(0));
                KLog.e(list.get(0));
            }
        } catch (AVException e) {
            KLog.e(e);
            // propagate wraps the checked AVException in a RuntimeException so it can leave the
            // Action0 and reach onError.
            throw Exceptions.propagate(e);
        }
    }


}
