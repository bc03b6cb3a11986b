/*
 * Shows three order lists as swipeable pages under a tab strip. When the activity is created, init
 * builds the three list fragments from the status strings "Waiting", "Handle" and "Sending", wraps
 * them in a FragmentPagerAdapter on the child fragment manager, and binds the TabLayout to that
 * pager. Each tab then shows the entry of titles at the same index. The pager and tab views found
 * in onCreateView must exist before init runs.
 */
package cn.com.belrotor.zhimerchant.ui.order;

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

public class OrderFragment extends BaseFragment {
	private View rootView;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<ListFragment> mFragments;
	/**
	 * getPageTitle indexes this array by page position, so it needs one entry per fragment in
	 * mFragments; position 2 gives the third title.
	 */
	private String[] titles = new String[] { "未接单", "已接单", "派送中" };
	private TabLayout mTabLayout;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_order,null);
		mViewPager=(ViewPager)rootView.findViewById(R.id.id_viewpager);
		mTabLayout=(TabLayout)rootView.findViewById(R.id.tab_layout);
		return rootView;

	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view is new each time, so it always gets its adapter and tabs; after state restore
		// the adapter finds the fragments that the child fragment manager brought back.
		init();
	}

	/**
	 * The order of adds sets the page order: position 0 gets "Waiting", 1 "Handle" and 2
	 * "Sending", which lines up with titles by index.
	 */
	private void initFragments() {
		mFragments = new ArrayList<ListFragment>();
		mFragments.add(AcceptedOrderFragment.newFragment("Waiting"));
		mFragments.add(AcceptedOrderFragment.newFragment("Handle"));
		mFragments.add(AcceptedOrderFragment.newFragment("Sending"));
	}

	private void initTabs() {
		for (int i = 0; i < 3; i++) {
			mTabLayout.addTab(mTabLayout.newTab());

		}
		// ViewPager的设置
		mTabLayout.setupWithViewPager(mViewPager);
	}
	private void init() {
		initFragments();
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than to the activity's.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Fragment getItem(int i) {
				return mFragments.get(i);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		// Three pages need at most two offscreen neighbours, so a limit of 3 keeps every list's
		// view alive while switching tabs.
		mViewPager.setOffscreenPageLimit(3);
		initTabs();

	}
	@Override
	public void onResume() {
		super.onResume();
		mTabLayout.setBackgroundColor(getResources().getColor(R.color.bottom_white));

	}
}
