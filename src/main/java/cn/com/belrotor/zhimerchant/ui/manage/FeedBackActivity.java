/*
 * Takes the owner's text and, unless it is empty, saves it with the current user to the backend in
 * the background, then shows a toast and closes. The views are found in initView, which
 * BaseActivity runs before initEvent, so the click listener can use them.
 */
package cn.com.belrotor.zhimerchant.ui.manage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

/**
 * Saves the owner's feedback as a Feedback object.
 */
public class FeedBackActivity extends ToolBarActivity {
    /**
     * Package-private fields filled in initView with mTool.find, not bound by ButterKnife.
     */
    EditText content;
    Button send;

    @Override
    protected String setTitle() {
        return "意见反馈";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        content = mTool.find(R.id.etv_feedback);
        send = mTool.find(R.id.btn_send);
    }

    @Override
    protected void initEvent() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringContent = content.getText().toString();
                // Only the exact empty string is refused; text made only of spaces is sent.
                if (stringContent.equals("")) {
                    ToastUtil.showToast(FeedBackActivity.this, "请填写您的意见");
                } else {
                    AVObject feedback = AVObject.create("Feedback");
                    feedback.put("content", stringContent);
                    feedback.put("user", AVUser.getCurrentUser());
                    // The toast and finish run in the save callback, so the screen stays open
                    // until the backend answers.
                    feedback.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            ToastUtil.showToast(FeedBackActivity.this, "提交成功");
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
