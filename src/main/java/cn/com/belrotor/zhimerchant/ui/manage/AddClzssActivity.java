/*
 * Lets the user add a category name to the store record held by the application. On save it
 * appends the typed text to the record's items list and saves in the background. On success it
 * posts the name under the addItem tag and closes, which is how the product editor learns of the
 * new category.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import cn.com.belrotor.zhimerchant.App;
import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.socks.library.KLog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class AddClzssActivity extends ToolBarActivity {
    @Bind(R.id.etv_content)
    EditText content;
    @Bind(R.id.btn_save)
    Button save;

    /**
     * Holds the last entered name so the save callback can still post it after the background save
     * ends.
     */
    String stringContent;

    @Override
    protected String setTitle() {
        return "新增分类";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_clzss;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stringContent = content.getText().toString();
                // getText().toString() gives a non-null string here, so the empty-string test is
                // what rejects a blank entry; a name of only spaces still passes.
                if (stringContent == null || stringContent.equals("")) {
                    KLog.e("that");
                    ToastUtil.showToast(AddClzssActivity.this, "请填写名称");
                } else {
                    KLog.e("this");
                    AVObject avObject = App.getApplication().getStoreInfo();
                    // The cast requires getList to hand back an ArrayList. The name is appended to
                    // that same list object in place, and the list is then put back under items.
                    ArrayList<String> list = (ArrayList<String>) avObject.getList("items");
                    list.add(stringContent);
                    avObject.put("items", list);
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            // A failed save takes the name back out of the store's list and stays.
                            if (e != null) {
                                list.remove(list.size() - 1);
                                ToastUtil.showToast(AddClzssActivity.this, "保存失败");
                                return;
                            }
                            ToastUtil.showToast(AddClzssActivity.this, "保存成功");
                            EventBus.getDefault().post(stringContent, "addItem");
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
