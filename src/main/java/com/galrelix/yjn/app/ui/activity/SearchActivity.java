package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.City;
import com.galrelix.yjn.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search. With the extra "data" (the cities from the 知了 home) it picks a city: the input filters
 * the list by name, pinyin or initials, and a tapped city becomes the current city and opens its
 * 知了 list. Without it, it is a keyword search that opens the house search results.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditSearch;
	private List<City> mCities;
	private List<City> mShown = new ArrayList<City>();
	private ArrayAdapter<String> mAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_input);
		mCities = (List<City>) getIntent().getSerializableExtra("data");
		initView();
	}

	private void initView() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		ListView mListView = (ListView) findViewById(R.id.lv_city);
		if (mCities == null) {
			((TextView) findViewById(R.id.tv_title)).setText("搜索");
			mListView.setVisibility(View.GONE);
			return;
		}
		((TextView) findViewById(R.id.tv_title)).setText("城市搜索");
		mAdapter = new ArrayAdapter<String>(this, R.layout.item_city, R.id.tv_city, new ArrayList<String>());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = mShown.get(position);
				SPUtils.putCity(SearchActivity.this, city.getCityName());
				mIntent.setClass(SearchActivity.this, FindZlActivity.class);
				mIntent.putExtra("CityId", city.getId());
				startActivity(mIntent);
				finish();
			}
		});
		mEditSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter(s.toString());
			}
		});
		filter("");
	}

	/**
	 * Shows the cities whose name or pinyin contains the key, or whose initials start with it; pinyin and
	 * initials hold every reading of the name, separated by ",".
	 */
	private void filter(String key) {
		String k = key.trim().toLowerCase();
		mShown.clear();
		mAdapter.clear();
		for (City city : mCities) {
			if (contains(city.getCityName(), k) || contains(city.getPinYin(), k)
					|| (city.getInitials() != null && ("," + city.getInitials().toLowerCase()).contains("," + k))) {
				mShown.add(city);
				mAdapter.add(city.getCityName());
			}
		}
	}

	private static boolean contains(String text, String key) {
		return text != null && text.toLowerCase().contains(key);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.btn_search:
			if (mCities != null) {
				filter(mEditSearch.getText().toString());
				break;
			}
			String search = mEditSearch.getText().toString().trim();
			if (TextUtils.isEmpty(search)) {
				showToast("请输入搜索内容");
				break;
			}
			mIntent.setClass(this, HouseLiuListActivity.class);
			mIntent.putExtra("stype", "2");
			mIntent.putExtra("search", search);
			startActivity(mIntent);
			break;
		// 返回
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}
}
