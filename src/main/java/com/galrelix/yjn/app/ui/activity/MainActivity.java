package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.fragment.HomeFragment;
import com.galrelix.yjn.app.ui.fragment.HomeFragmentBak;
import com.galrelix.yjn.app.ui.fragment.OrderFragment;
import com.galrelix.yjn.app.ui.fragment.PersonalFragment;
import com.galrelix.yjn.app.ui.fragment.PersonalFragmentBak;
import com.galrelix.yjn.app.utils.SPUtils;

/**
 * Main screen: a bottom bar of five tabs (首页, 合租, 知了, 订单, 我的), each hosting one fragment.
 * A fragment is added the first time its tab is chosen and only shown or hidden afterwards, so it
 * is not rebuilt (and does not request again) on every switch.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private static final int TAB_ZHILIAO = 2;
	private static final int[] TABS = { R.id.tab_home, R.id.tab_roommate, R.id.tab_zhiliao, R.id.tab_order,
			R.id.tab_mine };

	private Fragment[] mFragments = new Fragment[TABS.length];
	private int mCurrent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	private void initView() {
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setOnClickListener(this);
			// Fragments restored with the activity are found again by their tag.
			mFragments[i] = fm.findFragmentByTag(String.valueOf(i));
		}
		select(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			select(0);
			break;
		case R.id.tab_roommate:
			select(1);
			break;
		case R.id.tab_zhiliao:
			select(TAB_ZHILIAO);
			break;
		// 订单 and 我的 need a stored user; without one the login screen opens and the tab stays.
		case R.id.tab_order:
			if (isLogin()) {
				select(3);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.tab_mine:
			if (isLogin()) {
				select(4);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	private boolean isLogin() {
		UserInfo user = SPUtils.getUserInfoBean(this);
		return user != null && !TextUtils.isEmpty(user.getToken());
	}

	private void select(int index) {
		if (index == mCurrent) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			if (i == index) {
				if (mFragments[i] == null) {
					mFragments[i] = newFragment(i);
					ft.add(R.id.main_content, mFragments[i], String.valueOf(i));
				} else {
					ft.show(mFragments[i]);
				}
			} else if (mFragments[i] != null) {
				ft.hide(mFragments[i]);
			}
			((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.a4a4a4a : R.color.a6a6a6));
		}
		ft.commit();
		mCurrent = index;
		// The 知了 home is told whether its tab is the one chosen.
		if (mFragments[TAB_ZHILIAO] != null) {
			((HomeFragmentBak) mFragments[TAB_ZHILIAO]).barOnClickListener(index == TAB_ZHILIAO);
		}
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new PersonalFragment();
		case TAB_ZHILIAO:
			return new HomeFragmentBak();
		case 3:
			return new OrderFragment();
		case 4:
			return new PersonalFragmentBak();
		default:
			return new HomeFragment();
		}
	}
}
