/*
 * Collects a commute search: a place typed with server suggestions, a transport mode and a time
 * value, then opens the house list with them. Each text change of two or more characters asks the
 * POI endpoint for matches in the city stored by SPUtils and shows their names in the DropEditText
 * drop-down. onBtnClick and onSBtnClick store the mode and time codes and repaint their button
 * groups through setButton. The search button joins the text and those codes into one extra for
 * HouseLiuListActivity.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppHousePOI;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.widget.DropEditText;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TongqinActivity extends BaseActivity implements View.OnClickListener {

	
	private TextView mBtnDitie,mBtnGongjiao,mBtnQixing,mBtnTubu,mBtn10,mBtn20,mBtn30,mBtn40;
	/**
	 * Ids of the last clicked mode view and time view; both start at 0, so the first click in each
	 * group always repaints.
	 */
	private int mOldId,msOldId;
	/**
	 * Mode code sent as sType: 0 to 3 depending on the clicked view, 0 until one is chosen.
	 */
	private int mJiaotongId=0;
	/**
	 * Value sent as useTime: 10, 20, 30 or 40, and 10 until one is chosen.
	 */
	private int mTimeId=10;
	private Button mBtnSearch;
	private ArrayAdapter<String> adapter;
	private List<AppHousePOI> mList;
	private TwitterRestClient mClient;
	private DropEditText dropEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongqin);
		mClient = new TwitterRestClient(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化 View
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("通勤找房");
		findViewById(R.id.ib_back).setOnClickListener(this);
		mBtnSearch = (Button) findViewById(R.id.btn_search);
		mBtnSearch.setOnClickListener(this);
		mBtnDitie = (TextView) findViewById(R.id.ditie);
		mBtnGongjiao = (TextView) findViewById(R.id.gongjiao);
		mBtnQixing = (TextView) findViewById(R.id.qixing);
		mBtnTubu = (TextView) findViewById(R.id.tubu);
		mBtn10 = (TextView) findViewById(R.id.f10);
		mBtn20 = (TextView) findViewById(R.id.f20);
		mBtn30 = (TextView) findViewById(R.id.f30);
		mBtn40 = (TextView) findViewById(R.id.f40);
		
		dropEditText = (DropEditText) findViewById(R.id.drop_edit_text);
		dropEditText.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_search:
				// Empty text only shows a toast; the chosen mode and time are kept for the next
				// try.
				if (dropEditText.getText()!=null && !dropEditText.getText().toString().equalsIgnoreCase("")) {
					mIntent=new Intent();
					mIntent.setClass(this, HouseLiuListActivity.class);
					mIntent.putExtra("stype", "3");
					// The codes are appended to the typed text in one string; e.g. text "abc" with
					// time 20 and mode 1 gives "abc&useTime=20&sType=1".
					mIntent.putExtra("search", dropEditText.getText()+"&useTime="+mTimeId+"&sType="+mJiaotongId);
					startActivity(mIntent);
				} else {
					showToast("输入要搜索的内容");
				}
				break;
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		/**
		 * 输入至少两个字符时即请求联想地点
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String condition = dropEditText.getText().toString();
			// Shorter text sends nothing, and each edit at two or more characters sends its own
			// request, so typing "abcd" asks for "ab", "abc" and "abcd" in turn.
			if (condition.length() >= 2) {
				getData(condition);
			}
		}
	};
	
	private void getData(String finds) {
		// The text goes in as an encoded parameter, so spaces, & or = in a place name reach the server as typed.
		mClient.get(HttpUrl.POI + "?cityName=" + SPUtils.getCity(this), new RequestParams("find", finds),new HttpHandler<List<AppHousePOI>>(this, true) {
			@Override
			public void onFinish(StatusType type, Result<List<AppHousePOI>> content) {
				if (type == StatusType.SUCCESS) {
					mList = content.getData();
					// Names are built in mList order, so drop-down row i is the POI at index i of
					// mList.
					String[] strings = new String[mList.size()];
					for (int i = 0; i < mList.size(); i++) {
						AppHousePOI poi = mList.get(i);
						strings[i] = poi.getHousename();
					}
					adapter=new ArrayAdapter<String>(TongqinActivity.this, R.layout.item_drop, strings);
					dropEditText.setAdapter(adapter);
					// An empty result still replaces the adapter with an empty one, but no popup
					// opens.
					if(mList.size()>0){
						dropEditText.showPopWindow();
						toggleInput();
					}
				}
			}
		});
	}

	private void toggleInput() {
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // toggleSoftInput flips the current keyboard state with HIDE_NOT_ALWAYS; it runs right
	    // after the popup opens, and if the keyboard is already hidden the toggle can show it
	    // instead.
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 选择交通方式
	 */
	public void onBtnClick(View view){
		// A repeat click on the same view returns early; otherwise all four mode views are reset
		// to their "no" icon and grey text before the clicked one is highlighted. The clicked ids
		// (ditiel and so on) differ from the TextViews being painted, and an id outside the four
		// cases leaves none highlighted with mJiaotongId unchanged.
		if (view.getId()!=mOldId) {
			setButton(mBtnDitie, R.drawable.ditieno, R.color.a6a6a6);
			setButton(mBtnGongjiao, R.drawable.gongjiaono, R.color.a6a6a6);
			setButton(mBtnQixing, R.drawable.qixingno, R.color.a6a6a6);
			setButton(mBtnTubu, R.drawable.tubuno, R.color.a6a6a6);
			mOldId=view.getId();
			switch (view.getId()) {
			case R.id.ditiel:
				mJiaotongId=0;
				setButton(mBtnDitie, R.drawable.ditie, R.color.a4a4a4a);
				break;
			case R.id.gongjiaol:
				mJiaotongId=1;
				setButton(mBtnGongjiao, R.drawable.gongjiao, R.color.a4a4a4a);
				break;
			case R.id.qixingl:
				mJiaotongId=2;
				setButton(mBtnQixing, R.drawable.qixing, R.color.a4a4a4a);
				break;
			case R.id.tubul:
				mJiaotongId=3;
				setButton(mBtnTubu, R.drawable.tubu, R.color.a4a4a4a);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 设置通勤时间
	 */
	public void onSBtnClick(View view){
		// Works like onBtnClick for the time group: the end views use lx and rx, the middle two
		// use mx, and their selected forms add "s".
		if (view.getId()!=msOldId) {
			setButton(mBtn10, R.drawable.lx, R.color.a6a6a6);
			setButton(mBtn20, R.drawable.mx, R.color.a6a6a6);
			setButton(mBtn30, R.drawable.mx, R.color.a6a6a6);
			setButton(mBtn40, R.drawable.rx, R.color.a6a6a6);
			msOldId=view.getId();
			switch (view.getId()) {
			case R.id.f10l:
				mTimeId=10;
				setButton(mBtn10, R.drawable.lxs, R.color.a4a4a4a);
				break;
			case R.id.f20l:
				mTimeId=20;
				setButton(mBtn20, R.drawable.mxs, R.color.a4a4a4a);
				break;
			case R.id.f30l:
				mTimeId=30;
				setButton(mBtn30, R.drawable.mxs, R.color.a4a4a4a);
				break;
			case R.id.f40l:
				mTimeId=40;
				setButton(mBtn40, R.drawable.rxs, R.color.a4a4a4a);
				break;

			default:
				break;
			}
		}
	}
	
	private void setButton(TextView btn, int id,int color) {
		Resources res = getResources();
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's minimum size; the icon goes above the text.
        Drawable drawable = res.getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn.setCompoundDrawables(null, drawable, null, null);
        btn.setTextColor(getResources().getColor(color));
	}
}
