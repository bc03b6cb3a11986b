/*
 * Checks for a login before building any tab: without one it starts the login flow and closes
 * itself, so no fragment or pager is ever created. With one, a fixed array of three fragments
 * backs a pager whose page titles come from the parallel titles array, and the tab strip takes its
 * tabs from that pager.
 */
package cn.com.belrotor.zhimerchant;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.belrotor.zhimerchant.base.BaseActivity;
import cn.com.belrotor.zhimerchant.ui.already.AlreadyFragment;
import cn.com.belrotor.zhimerchant.ui.manage.ManageFragment;
import cn.com.belrotor.zhimerchant.ui.order.OrderFragment;
import cn.com.belrotor.zhimerchant.utils.Control;

/**
 * The launcher: sends a visitor to the login screen, else shows the orders, the handled orders and
 * the shop in three tabs at the bottom.
 */
public class MainActivity extends BaseActivity {
    /**
     * Read by the same position as mFragments, so both arrays must keep the same length and order.
     */
    private String[] titles = {"订单", "已处理", "店铺"};
    private Fragment[] mFragments;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        Control control = new Control(this);
        if (!control.hasLogin()) {
            control.login();
            // The return stops initView from building tabs for a screen that is already closing.
            finish();
            return;
        }
        mFragments = new Fragment[]{new OrderFragment(), new AlreadyFragment(), new ManageFragment()};
        ViewPager viewPager = mTool.find(R.id.vp_main);
        TabLayout tabLayout = mTool.find(R.id.tab_main);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With three pages the limit is 2, so every other page stays alive and each tab keeps its
        // loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(mFragments.length - 1);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
