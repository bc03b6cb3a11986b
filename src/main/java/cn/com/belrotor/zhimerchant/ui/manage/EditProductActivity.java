/*
 * Edits a stored product. It loads the ProductInfo row named by the id extra and fills the form,
 * adds photos through a picker, lets a category be chosen from a bottom popup, and hands
 * everything to SaveProductService. Categories come from the store record held by the application,
 * with a trailing add row that opens AddClzssActivity; the new name comes back through the addItem
 * event. Images live in pick, which is shared with ImageAdapter and passed to the service through
 * static fields, while the text fields travel as Intent extras.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.adapter.ImageAdapter;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;
import cn.com.belrotor.zhimerchant.baseadapter.BaseAdapter;
import cn.com.belrotor.zhimerchant.bean.ImageFile;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import org.simple.eventbus.Subscriber;

public class EditProductActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.etv_name)
    EditText name;
    @Bind(R.id.etv_price)
    EditText price;
    @Bind(R.id.etv_describe)
    EditText describe;
    @Bind(R.id.rv_test)
    RecyclerView recyclerView;
    @Bind(R.id.tv_bar_save)
    TextView save;
    @Bind(R.id.btn_choose_pic)
    Button mChoose;
    @Bind(R.id.rl_class)
    RelativeLayout clzss;
    @Bind(R.id.tv_item)
    TextView item;
    @Bind(R.id.etv_specs)
    EditText specs;
    /**
     * popupView and listView are built once in initView; popupWindow is replaced by a new instance
     * each time the category row is tapped.
     */
    private PopupWindow popupWindow;
    private BaseAdapter mAdapter;
    private View popupView;
    private ListView listView;

    /**
     * Holds every image in the form: server images loaded by queryImage, each with its AVFile set,
     * and newly picked local paths. This same list is what saveProduct hands to
     * SaveProductService.
     */
    ArrayList<ImageFile> pick = new ArrayList<>();
    List<String> list = new ArrayList<>();
    CategoryAdapter adapter;

    List<AVFile> files = new ArrayList<>();
    AVObject avObject;
    String objectId;

    @Override
    protected String setTitle() {
        return "商品编辑";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_product;
    }

    @Override
    protected void initView() {
        popupView = LayoutInflater.from(this).inflate(R.layout.item_popwindow, null);
        listView = (ListView) popupView.findViewById(R.id.lv_popwindow);
        // CategoryAdapter inflates this resource for each row and writes the name into its
        // TextView with id text1.
        adapter = new CategoryAdapter(this, R.layout.simple_list_item_1);
        // The adapter gets a copy of the store's categories; the trailing "添加" row is always
        // added after the real categories.
        list = App.getApplication().getStoreInfo().getList("items");
        adapter.addAll(list);
        adapter.add("添加");
        listView.setAdapter(adapter);
        mAdapter = new ImageAdapter(this, recyclerView, pick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mChoose.setOnClickListener(this);
        clzss.setOnClickListener(this);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct(type);
            }
        });
    }

    /**
     * Set in initData from the type extra, falling back to SaveProductService.CHANGEPRODUCT. The
     * save button reads it at tap time and saveProduct forwards it to the service.
     */
    private int type;

    @Override
    protected void initData() {
        objectId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", SaveProductService.CHANGEPRODUCT);
        // include fetches the picture files along with the row, which queryImage needs for their
        // URLs; only the first matching row is used.
        AVQuery<AVObject> query = AVQuery.getQuery("ProductInfo");
        query.include("picture");
        query.whereEqualTo("objectId", objectId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // An error or an empty result leaves the form blank with no message. On success
                // the images are queued before the text fields are filled.
                if (list != null && list.size() > 0) {
                    avObject = list.get(0);
                    queryImage(avObject);
                    name.setText(avObject.getString("name"));
                    // The number becomes text by concatenation, so 12.5 shows as 12.5, with no
                    // fixed number of decimals.
                    price.setText(avObject.getNumber("price") + "");
                    describe.setText(avObject.getString("describe"));
                    item.setText(avObject.getString("item"));
                    specs.setText(avObject.getString("specs"));
                }
            }
        });

    }

    //加载商品已有的图片
    public void queryImage(AVObject avObject) {
        List<AVFile> pictures = avObject.getList("picture");
        KLog.e(avObject.toString());
        if (pictures != null && pictures.size() > 0) {
            for (AVFile file : pictures) {
                // The loop stops at the first null entry, so files after a null slot are not
                // shown.
                if (file == null) {
                    break;
                }
                ImageFile imageFile = new ImageFile();
                // Each server image gets the fixed query suffix appended to its URL for display.
                // It also keeps its AVFile, which newly picked images never have.
                imageFile.setPath(file.getUrl().toString() + "?imageMogr2/auto-orient");
                imageFile.setFile(file);
                pick.add(imageFile);
            }
            mAdapter.addAll(pick);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker's result is handled; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Picked paths are appended after the existing images. The adapter is then cleared and
            // refilled from the whole pick list so it matches pick. maxPickSize limits each picker
            // run to 4, but repeated runs keep adding, so pick can grow past 4.
            for (int i = 0; i < data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAY_LIST).size(); i++) {
                ImageFile img = new ImageFile();
                img.setPath(data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAY_LIST).get(i));
                pick.add(img);
            }
            mAdapter.clear();
            KLog.e(pick.toString());
            mAdapter.addAll(pick);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_class:
                // The keyboard is hidden using the category label's window token before the popup
                // opens at the bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(item.getWindowToken(), 0); //强制隐藏键盘
                showPopupWindow();

                break;
            case R.id.btn_choose_pic:
                // build() is what launches the picker; its result comes back through
                // onActivityResult with PICK_REQUEST_CODE.
                new PickConfig.Builder(EditProductActivity.this)
                        .pickMode(PickConfig.MODE_MULTIP_PICK)//进行多选
                        .maxPickSize(4)
                        .spanCount(3)
                        .toolbarColor(R.color.red_e73a3d)
                        .build();

                break;
        }
    }

    /**
     * 显示popupWindow
     */
    private void showPopupWindow() {

        //设置contentView

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        // These flags apply to the whole activity window: the keyboard stays hidden, and the
        // layout resizes when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(false);

        try {
            // The popup is anchored to rl_root_view at the bottom edge. If showing throws, the
            // window is dismissed and the tap has no further effect.
            popupWindow.showAtLocation(findViewById(R.id.rl_root_view), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            popupWindow.dismiss();

        }


    }

    class CategoryAdapter extends ArrayAdapter<String> {
        private int mResourceId;

        public CategoryAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mResourceId = textViewResourceId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String name = getItem(position);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(mResourceId, null);
            TextView nameText = (TextView) view.findViewById(R.id.text1);
            nameText.setText(name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the last row is the "add" entry
                    if (position == App.getApplication().getStoreInfo().getList("items").size()) {
                        popupWindow.dismiss();
                        mTool.start(AddClzssActivity.class);
                    } else {
                        // Choosing a category only sets the label; the choice reaches the service
                        // through the item extra on save.
                        item.setText(name);
                        popupWindow.dismiss();
                    }
                }
            });
            return view;
        }

    }

    @Subscriber(tag = "addItem")
    public void addItems(String items) {
        // AddClzssActivity has already added it to the store's list; the popup gets it before "添加".
        adapter.insert(items, adapter.getCount() - 1);
        // The new category is selected at once, as if it had been chosen from the list.
        item.setText(items);
        adapter.notifyDataSetChanged();
    }

    private void saveProduct(int type) {

        // pick and type go to SaveProductService through static fields, not the Intent, so they
        // are set before the service can start; the text fields go as extras.
        SaveProductService.pick = pick;
        SaveProductService.Type = type;

        KLog.e(pick.size());
        Intent intent = new Intent(this, SaveProductService.class);
        intent.putExtra("name", name.getText().toString());
        intent.putExtra("item", item.getText().toString());
        intent.putExtra("describe", describe.getText().toString());
        intent.putExtra("price", price.getText().toString());
        intent.putExtra("objectId", objectId);
        intent.putExtra("specs", specs.getText().toString());
        // Validation runs after the Intent is built. On failure nothing is started and the screen
        // stays open with a toast.
        if (checkProduct()) {
            startService(intent);
            finish();
        } else {
            ToastUtil.showToast(this, "请完善商品信息");
        }

    }

    private boolean checkProduct() {
        // All four text fields must be non-blank and at least one image must be present; specs may
        // be empty.
        return !StringUtil.isBlank(name.getText().toString())
                && !StringUtil.isBlank(item.getText().toString())
                && !StringUtil.isBlank(describe.getText().toString())
                && !StringUtil.isBlank(price.getText().toString())
                && pick.size() >= 1;
    }

}
