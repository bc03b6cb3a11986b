/*
 * Takes the page address and the title from the starting Intent's extras; the page starts loading
 * in initView, which runs inside the base onCreate before ToolBarActivity sets the title.
 */
package cn.com.belrotor.zhimerchant.ui.common;

import android.webkit.WebView;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.ToolBarActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebActivity extends ToolBarActivity {

    @Override
    protected String setTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        WebView webView = mTool.find(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
