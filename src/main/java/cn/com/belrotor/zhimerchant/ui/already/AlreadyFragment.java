/*
 * Hosts a two-tab pager of order lists, one for status "Finish" and one for "Disable". The tab
 * titles are taken from the titles array in the same order. Each time the activity is created,
 * init builds the page fragments and a pager adapter on the child fragment manager. It then ties
 * the tab strip to the pager.
 */
package cn.com.belrotor.zhimerchant.ui.already;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.base.BaseFragment;
import cn.com.belrotor.zhimerchant.ui.list.ListFragment;

import java.util.ArrayList;
import java.util.List;

public class AlreadyFragment extends BaseFragment {
    private View rootView;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private FragmentPagerAdapter mAdapter;
    private List<ListFragment> mFragments;
    /**
     * The order must match initFragments: title 0 goes with "Finish" and title 1 with "Disable".
     */
    private String[] titles = {"已完成", "已失效"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout parameters from the root of the layout
        // are not applied against the container.
        rootView = inflater.inflate(R.layout.fragment_order, null);
        mViewPager = (ViewPager) rootView.findViewById(R.id.id_viewpager);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is new each time, so it always gets its adapter and tabs; after state restore
        // the adapter finds the fragments that the child fragment manager brought back.
        init();
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(AlreadyDetailFragment.newFragment("Finish"));
        mFragments.add(AlreadyDetailFragment.newFragment("Disable"));
    }

    private void initTabs() {
        // setupWithViewPager removes these tabs and makes one per adapter page, so two tabs end up
        // showing.
        for (int i = 0; i < 3; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        initFragments();
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 covers both pages, so neither list fragment has its view destroyed when the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab strip colour is set again on every resume.
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.bottom_white));
    }
}
