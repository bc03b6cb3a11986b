/*
 * Shows a merchant's store dashboard. onCreateView binds the views, registers with EventBus and
 * starts a background query for the current user's StoreInfo record. When that record arrives it
 * is kept in avObject, a closed store raises a reminder dialog, and initStoreInfo fills the header
 * and starts two ProductOrder queries for today's order count and finished revenue. Row clicks go
 * through one onClick switch: to other screens, to a status dialog that writes Open or Close back
 * to avObject, or to cache clearing. checkStoreStatus, initStoreInfo, the dialog handlers and
 * refreshStoreInfo all assume initData has already filled avObject.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.BaseFragment;
import cn.com.belrotor.zhimerchant.ui.common.WebActivity;
import cn.com.belrotor.zhimerchant.user.LoginActivity;
import cn.com.belrotor.zhimerchant.utils.AppTools;
import cn.com.belrotor.zhimerchant.utils.DataCleanUtil;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ManageFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.btn_exit)
    Button exit;
    @Bind(R.id.tv_suggection)
    TextView suggestion;
    @Bind(R.id.tv_user_agreement)
    TextView userAgreement;
    @Bind(R.id.tv_law)
    TextView law;
    @Bind(R.id.ll_order_number)
    LinearLayout orderNumber;
    @Bind(R.id.tv_see_my_store)
    ImageView myStore;
    @Bind(R.id.store_image)
    CircleImageView storeImage;
    @Bind(R.id.tv_store_name)
    TextView storeName;
    @Bind(R.id.tv_store_phone)
    TextView storePhone;
    @Bind(R.id.tv_store_address)
    TextView storeAddress;
    @Bind(R.id.ll_turnover)
    LinearLayout turnover;
    @Bind(R.id.ll_finance)
    LinearLayout finance;
    @Bind(R.id.iv_status)
    ImageView status;
    @Bind(R.id.ll_status)
    LinearLayout storeStatus;
    @Bind(R.id.tv_status)
    TextView textViewStatus;
    @Bind(R.id.ll_product_manage)
    LinearLayout productManage;
    @Bind(R.id.ll_account_checking)
    LinearLayout accountChecking;
    @Bind(R.id.tv_total_price)
    TextView totalPrice;
    @Bind(R.id.tv_total_num)
    TextView totalNum;
    @Bind(R.id.rl_cache)
    RelativeLayout cache;
    @Bind(R.id.tv_version)
    TextView version;
    @Bind(R.id.tv_cache)
    TextView tvCache;
    /**
     * Holds the first StoreInfo match from initData and stays null until that query returns at
     * least one row, so every method that dereferences it depends on that query having succeeded.
     * The App holds the same object, so what EditStoreActivity saves shows on refreshStoreInfo.
     */
    AVObject avObject;
    private View rootView;

    public ManageFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the container's layout params are not applied;
        // the ButterKnife binding must come after this because it looks the ids up inside this
        // view.
        rootView = inflater.inflate(R.layout.fragment_manage, null);
        ButterKnife.bind(this, rootView);
        // Registering here lets the refreshStoreInfo subscriber below receive events tagged
        // refreshStoreInfo.
        EventBus.getDefault().register(this);
        // initData only starts an asynchronous query, so the steps below run before any store data
        // is on screen.
        initData();
        // Measuring the cache can throw; on failure the cache label just keeps its layout text.
        try {
            tvCache.setText(DataCleanUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        version.setText("当前版本:" + AppTools.getCurrentVersion(getActivity()));
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so events no longer reach the old views.
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        suggestion.setOnClickListener(this);
        law.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        orderNumber.setOnClickListener(this);
        myStore.setOnClickListener(this);
        turnover.setOnClickListener(this);
        finance.setOnClickListener(this);
        storeStatus.setOnClickListener(this);
        productManage.setOnClickListener(this);
        accountChecking.setOnClickListener(this);
        cache.setOnClickListener(this);
    }

    /**
     * Filters StoreInfo by type equal to the user's role and, for every role except Health, also
     * by the user's currentXiaoQu, so a Health store is matched regardless of XiaoQu. Only the
     * first result is used; an error or empty list logs e (null for an empty list) and leaves
     * avObject null.
     */
    private void initData() {
        AVQuery<AVObject> query = AVQuery.getQuery("StoreInfo");
        // Requires a logged-in current user whose role string is set, since both are dereferenced
        // without a check.
        if (!AVUser.getCurrentUser().getString("role").equals("Health")) {
            query.whereEqualTo("toXiaoQu", AVUser.getCurrentUser().getAVObject("currentXiaoQu"));
        }
        query.whereEqualTo("type", AVUser.getCurrentUser().getString("role"));
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null && list.size() > 0) {
                    avObject = list.get(0);
                    App.getApplication().setStoreInfo(avObject);
                    // The status check runs before the header is filled, so the reminder dialog is
                    // created before the store fields are written.
                    checkStoreStatus();
                    initStoreInfo();
                } else {
                    KLog.e(e);
                }
            }
        });
    }

    /**
     * Only a Close status prompts; type 1 makes both dialog buttons plain dismiss buttons that
     * save nothing.
     */
    private void checkStoreStatus() {
        if (avObject.getString("status").equals("Close")) {
            buildAlertDialog("您的店铺目前处于休息状态", "确定", "取消", 1);
        }
    }

    /**
     * Also reached through refreshStoreInfo, so it rereads fields from the same avObject instance
     * rather than fetching the record again.
     */
    private void initStoreInfo() {
        if (avObject.getAVFile("image") != null) {
            mTool.showLargePic(storeImage, avObject.getAVFile("image").getUrl());
        }
        storeName.setText(avObject.getString("name"));
        KLog.e(avObject.getString("name"));
        storePhone.setText(avObject.getString("telephone"));
        storeAddress.setText(avObject.getString("address"));
        // changeStoreStatus already sets the label for any value; the branch below repeats it only
        // for Open or Close, so an unknown status shows the close icon and the resting label.
        changeStoreStatus(avObject.getString("status"));
        if (avObject.getString("status").equals("Open")) {
            textViewStatus.setText("营业中");
        } else if (avObject.getString("status").equals("Close")) {
            textViewStatus.setText("休息中");
        }
        // Counts today's orders for this store: createdAt must be after local midnight from
        // getStartTime, e.g. at 15:30 the lower bound is 00:00:00.000 of the same day.
        AVQuery<AVObject> query = AVQuery.getQuery("ProductOrder");
        query.whereGreaterThan("createdAt", getStartTime(new Date()));
        query.whereEqualTo("store", avObject);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                // A failed count leaves the label unchanged.
                if (e == null) {
                    totalNum.setText(i + "");
                }
            }
        });

        // Sums orderPrice over today's orders that have status Finish, from midnight up to now;
        // selectKeys limits the fetched fields to orderPrice.
        AVQuery<AVObject> query1 = AVQuery.getQuery("ProductOrder");
        query1.whereEqualTo("store", avObject);
        query1.whereLessThan("createdAt", new Date());
        query1.whereGreaterThan("createdAt", getStartTime(new Date()));
        query1.whereEqualTo("status", "Finish");
        query1.selectKeys(Arrays.asList("orderPrice"));
        query1.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                KLog.e(e);
                // A failed query gives a null list, and the revenue label is then left unchanged.
                if (list == null) {
                    return;
                }
                double money = 0;
                // Inside this loop avObject is the loop variable, not the store field.
                for (AVObject avObject : list) {
                    money += avObject.getDouble("orderPrice");
                }
                // The pattern #0.00 keeps at least one integer digit and exactly two decimals,
                // e.g. 12.5 shows as 12.50 and an empty list shows 0.00.
                DecimalFormat df = new DecimalFormat("#0.00");
                totalPrice.setText(df.format(money));
            }
        });
    }

    /**
     * Any value other than Open, including Close, selects the close drawable and the resting
     * label; a null storeStatus throws on equals.
     */
    private void changeStoreStatus(String storeStatus) {
        if (storeStatus.equals("Open")) {
            status.setImageResource(R.drawable.open);
            textViewStatus.setText("营业中");
        } else {
            status.setImageResource(R.drawable.close);
            textViewStatus.setText("休息中");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches the clicked view's id; the two web pages pass a title and a URL string
        // resource to WebActivity as extras.
        switch (v.getId()) {
            case R.id.tv_see_my_store:
                // Without a store there is nothing to edit.
                if (avObject != null) {
                    mTool.start(EditStoreActivity.class);
                }
                break;
            case R.id.ll_turnover:
                mTool.start(TurnoverActivity.class);
                break;
            case R.id.ll_order_number:
                mTool.start(FormActivity.class);
                break;
            case R.id.ll_account_checking:
                mTool.start(AccountCheckActivity.class);
                break;
            case R.id.ll_product_manage:
                mTool.start(ManageProductActivity.class);
                break;
            case R.id.ll_finance:
                mTool.start(FinanceActivity.class);
                break;
            // Type 0 makes the buttons write state: positive opens the store, negative closes it.
            case R.id.ll_status:
                // Until the store query has found the store there is no status to change.
                if (avObject != null) {
                    buildAlertDialog("更改营业状态", "营业", "休息", 0);
                }
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", getResources().getString(R.string.protocol));
                startActivity(intent);
                break;
            case R.id.tv_law:
                Intent lawIntent = new Intent(getActivity(), WebActivity.class);
                lawIntent.putExtra("title", "法律声明");
                lawIntent.putExtra("url", getResources().getString(R.string.law));
                startActivity(lawIntent);
                break;
            case R.id.tv_suggection:
                mTool.start(FeedBackActivity.class);
                break;
            // The label is set to 0K directly rather than measuring the cache again after
            // clearing.
            case R.id.rl_cache:
                DataCleanUtil.clearAllCache(getActivity());
                tvCache.setText("0K");
                ToastUtil.showToast(getActivity(), "缓存清理成功");
                break;
        }
    }

    /**
     * For type 0 each button updates the icon and label at once, before the save completes, and
     * the save result is not inspected. Any other type, such as 1 from checkStoreStatus, leaves
     * both buttons as dismiss-only.
     */
    private void buildAlertDialog(String message, String positive, String negative, final int type) {
        new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int which) {
                        if (type == 0) {
                            changeStoreStatus("Open");
                            avObject.put("status", "Open");
                            avObject.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        // Dismissal happens here immediately; the dismiss in the save callback
                        // runs later on a dialog that is already closed.
                        dialog.dismiss();
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int which) {
                if (type == 0) {
                    changeStoreStatus("Close");
                    avObject.put("status", "Close");
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * With a current user, empties channels and clears user on this device's _Installation record,
     * then logs out and opens LoginActivity once that save finishes, whether or not it failed.
     * With no current user nothing happens.
     */
    @OnClick(R.id.btn_exit)
    void _logout() {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        AVUser currentUser = AVUser.getCurrentUser();
        AVObject installObject = AVObject.createWithoutData("_Installation", installation.getObjectId());
        if (currentUser != null) {
            installObject.put("channels", new ArrayList<String>());
            installObject.put("deviceProfile", "pro_zhimerchant");
            installObject.put("user", null);
            installObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    KLog.e(e);
                    AVUser.logOut();
                    mTool.start(LoginActivity.class);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Runs when an EventBus post with tag refreshStoreInfo arrives; a true payload refills the
     * header from avObject, and false is ignored.
     */
    @Subscriber(tag = "refreshStoreInfo")
    public void refreshStoreInfo(boolean flag) {
        if (flag) {
            initStoreInfo();
        }
    }

    //获取给定时间当天的开始时间
    private Date getStartTime(Date date) {
        // Calendar.getInstance uses the default time zone, so the start of day is local midnight.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(date);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }
}
