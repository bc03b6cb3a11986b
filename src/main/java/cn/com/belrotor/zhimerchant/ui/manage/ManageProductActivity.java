/*
 * Shows the current store's ProductInfo records as a list grouped under item headers, reloads it
 * on pull-to-refresh or when a save result arrives, and opens the editor for a new product.
 * initData attaches the adapter to the products list and starts the first query. getDataByPage
 * fetches records sorted by item and streams them one by one into ProductObserver, which appends
 * header and product rows to that list. onCompleted then stops the refresh spinner, notifies the
 * adapter and advances page.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.adapter.ProductAdapter;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.bean.Product;
import cn.com.belrotor.zhimerchant.rx.RxProvider;
import cn.com.belrotor.zhimerchant.wiget.ItemDivider;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.socks.library.KLog;
import com.tubb.smrv.SwipeMenuRecyclerView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class ManageProductActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.listView)
    SwipeMenuRecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeMenuLayout;
    @Bind(R.id.tv_bar_save)
    TextView add;

    protected ItemDivider mDivider;
    private LinearLayoutManager mLayoutManager;
    private ProductAdapter mAdapter;
    private List<Product> products=new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Holds the item of the last row appended; a record whose item differs from it gets a new
     * header first, which is why reloads reset it.
     */
    String item="";

    /**
     * Page counter starting at 1 and read by initData; it goes up after each completed load, while
     * refreshes pass 1 directly.
     */
    int page=1;
    @Override
    protected String setTitle() {
        return "商品管理";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_manage_product;
    }

    @Override
    protected void initView() {
        mDivider = new ItemDivider(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(mDivider);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
       swipeMenuLayout.setColorSchemeColors(getResources().getColor(R.color.red_e73a3d));
        swipeMenuLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initEvent() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra tells the editor that this is a new product.
                startActivity(new Intent(ManageProductActivity.this, EditProductActivity.class).putExtra("type",SaveProductService.NEWPRODUCT));
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter is built over products, the list ProductObserver appends to; new rows show
        // up once onCompleted notifies it.
        mAdapter = new ProductAdapter(this, products);
        recyclerView.setAdapter(mAdapter);
        getDataByPage(page);
    }

    private void getDataByPage(int   page) {
        AVQuery<AVObject> query = AVQuery.getQuery("ProductInfo");
        query.whereEqualTo("belongStore", App.getApplication().getStoreInfo());
        // Sorting by item keeps the records of one item next to each other, which the header
        // grouping in onNext relies on.
        query.orderByAscending("item");
        query.setLimit(1000);
        // Up to 1000 records are fetched after skipping (page-1)*10 of them: page 1 skips 0, page
        // 2 skips 10.
        query.setSkip((page-1)*10);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("商品加载中...");
        progressDialog.show();
        // The query's result list is flattened so the observer gets one record per onNext.
        RxProvider.QueryObservable(query).flatMap(new Func1<List<AVObject>, Observable<AVObject>>() {
            @Override
            public Observable<AVObject> call(List<AVObject> avObjects) {
                return Observable.from(avObjects);
            }
        }).subscribe(new ProductObserver());
    }

    @Override
    public void onRefresh() {
        item="";
        mAdapter.clear();
        getDataByPage(1);
    }

    /**
     * Posted by SaveProductService with tag "refreshList" after a save attempt; a true payload
     * (saved) triggers a reload, a false one (failed) a message.
     */
    @Subscriber(tag = "refreshList")
    public void refreshList(boolean saved){
        if (saved){
            item="";
            mAdapter.clear();
            getDataByPage(1);
        } else {
            ToastUtil.showToast(this,"保存失败");
        }

    }

    class ProductObserver implements Observer<AVObject> {
        @Override
        public void onCompleted() {
            // Posting to the layout queues the spinner stop, the adapter notify and the page
            // increment on the UI thread.
            swipeMenuLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeMenuLayout.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                    page++;
                }
            });
        progressDialog.dismiss();
        }

        @Override
        public void onError(Throwable e) {
            // A failed load stops the spinner and dialog and logs the error; page is not advanced.
            swipeMenuLayout.setRefreshing(false);
            progressDialog.dismiss();
            KLog.e(e);
        }

        @Override
        public void onNext(AVObject avObject) {
            KLog.e(item);
            // Example: records with items A, A, B give header A, product, product, header B,
            // product.
            if (!item.equals(avObject.getString("item"))){
                Product category=new Product(1);
                category.setName(avObject.getString("item"));
               item = avObject.getString("item");
                KLog.e(item);
                products.add(category);
            }
              // The Product(1) above is named after the item and serves as the header; Product(0)
              // holds one record's fields.
              Product product=new Product(0);
            queryProduct(avObject, product,products);
            KLog.e(products.size());
            progressDialog.dismiss();
        }

        private void queryProduct(AVObject avObject, Product product ,List<Product> products) {
            product.setName(avObject.getString("name"));
            product.setObjectId(avObject.getObjectId());
            // Price is read as a double, narrowed to float and turned into text, so 12 becomes
            // "12.0".
            float price = (float) avObject.getDouble("price");
            product.setPrice(price+"");
            product.setSummary(avObject.getString("describe"));
            product.setItem(avObject.getString("item"));
            KLog.e(product.getName());
            products.add(product);
        }
    }
}
