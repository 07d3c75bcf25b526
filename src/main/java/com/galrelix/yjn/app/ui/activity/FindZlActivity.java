/*
 * Shows a city's list of items in one ListView with two tabs, taking the city id from the "CityId"
 * intent extra. The first tab loads through getInfo into mList, the second through getCar into
 * mListCar. mOldId holds the selected tab's view id and decides both which list an item click
 * reads and whether an arriving response is shown. A tapped row opens ZlInfoActivity with that
 * row's id.
 */
package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.adapter.FindZlAdapter;
import com.galrelix.yjn.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 找知了
 */
public class FindZlActivity extends BaseActivity implements View.OnClickListener {
	private ListView mListView;
	private List<ZhiLiaoBean> mList;
	private List<ZhiLiaoBean> mListCar;
	private View mVFindZl, mVChat;
	private TextView mtvFindZl, mTvChat;
	private String mCityId;
	private UserInfo mUserInfo;
	/**
	 * Always one of the two tab ids, tv_shi or t_wei, and set before any fetch starts.
	 */
	private int mOldId;// 用来判断点击的事哪一个

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_cert);
		mCityId = getIntent().getStringExtra("CityId");
		// Its id and token go into the query string of both list requests.
		mUserInfo = SPUtils.getUserInfoBean(this);
		initView();
		getInfo();
	}

	private void initView() {
		mOldId = R.id.tv_shi;// 默认选中第一个标签
		((TextView) findViewById(R.id.imagePerson)).setText("找知了");
		findViewById(R.id.tv_signature1).setOnClickListener(this);
		mtvFindZl = (TextView) findViewById(R.id.t_ting);
		mTvChat = (TextView) findViewById(R.id.tv_wei);
		mVFindZl = findViewById(R.id.tv_zhuangname);
		mVChat = findViewById(R.id.tv_woshiname);
		mListView = (ListView) findViewById(R.id.t_chaoxiang);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mIntent.setClass(FindZlActivity.this, ZlInfoActivity.class);
				// Position indexes the selected tab's list, which is the one the adapter shows,
				// because each fetch installs an adapter over the same list it stores.
				if (mOldId == R.id.tv_shi) {
					mIntent.putExtra("id", mList.get(position).getId());
				} else {
					mIntent.putExtra("id", mListCar.get(position).getId());
				}
				startActivity(mIntent);
			}
		});
		findViewById(R.id.tv_shi).setOnClickListener(this);
		findViewById(R.id.t_wei).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tv_signature1:
			finish();
			break;
		// 知了列表
		case R.id.tv_shi:
			// Tapping the tab already selected does nothing, so it never refetches; switching tabs
			// restyles the labels, swaps the underline views, records the new id and loads that
			// tab's list.
			if (mOldId != v.getId()) { // 然后重置控件的颜色
				mtvFindZl.setTextColor(getResources().getColor(R.color.a4a4a4a));
				mVFindZl.setVisibility(View.VISIBLE);
				mTvChat.setTextColor(getResources().getColor(R.color.a6a6a6));
				mVChat.setVisibility(View.GONE);
				mOldId = R.id.tv_shi;
				getInfo();
			}
			break;
		// 车子
		case R.id.t_wei:
			if (mOldId != v.getId()) { // 然后重置控件的颜色
				mTvChat.setTextColor(getResources().getColor(R.color.a4a4a4a));
				mVChat.setVisibility(View.VISIBLE);
				mtvFindZl.setTextColor(getResources().getColor(R.color.a6a6a6));
				mVFindZl.setVisibility(View.GONE);
				mOldId = R.id.t_wei;
				getCar();
			}
			break;
		default:
			break;
		}
	}

	private void getInfo() {
		// A new empty list and adapter clear the old rows at once, so stale items are neither
		// shown nor clicked while the request runs.
		mList = new ArrayList<ZhiLiaoBean>();
		mListView.setAdapter(new FindZlAdapter(this, mList));
		// The user id, token and city id are joined into the query string, and the handler runs
		// once the response arrives.
		mClient.get(HttpUrl.GET_ZHILIAO_LIST_BY_CITY + "?yid=" + mUserInfo.getId() + "&ytoken=" + mUserInfo.getToken() + "&cityid=" + mCityId,
				new HttpHandler<List<ZhiLiaoBean>>(this, true) {

					@Override
					public void onFinish(StatusType type, Result<List<ZhiLiaoBean>> content) {
						if (type == StatusType.SUCCESS && mOldId == R.id.tv_shi) {
							// Replacing the field keeps the item click handler reading the same
							// list the adapter shows; a late answer after a tab change is dropped.
							mList = content.getData();
							mListView.setAdapter(new FindZlAdapter(FindZlActivity.this, mList));
							mListView.refreshDrawableState();
						}
					}
				});
	}

	private void getCar() {
		mListCar = new ArrayList<ZhiLiaoBean>();
		mListView.setAdapter(new FindZlAdapter(this, mListCar));
		mClient.get(HttpUrl.GET_CAR_ZHILIAO_LIST_BY_CITY + "?yid=" + mUserInfo.getId() + "&ytoken=" + mUserInfo.getToken() + "&cityid="
				+ mCityId, new HttpHandler<List<ZhiLiaoBean>>(this, true) {

			@Override
			public void onFinish(StatusType type, Result<List<ZhiLiaoBean>> content) {
				// This mirrors getInfo for the second tab, keyed on t_wei; a failed request leaves
				// the empty list installed before the call, so the tab shows no rows.
				if (type == StatusType.SUCCESS && mOldId == R.id.t_wei) {
					mListCar = content.getData();
					mListView.setAdapter(new FindZlAdapter(FindZlActivity.this, mListCar));
					mListView.refreshDrawableState();
				}
			}
		});
	}
}
