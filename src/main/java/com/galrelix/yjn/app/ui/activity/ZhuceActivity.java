/*
 * Shows the user's membership status and opens the payment screen for a chosen plan. onCreate
 * loads the saved user and posts its token to LOGINBYTOKEN. A successful reply is stored through
 * SPUtils and read back into mLogin, and setData then picks the badge, the plan name, the end time
 * and which upgrade panels stay visible. Each of the three plan buttons starts PayActivity with
 * its own mpay code.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

public class ZhuceActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnnf,mBtnby,mBtnzs;
	private TextView mTvname,mTvtime;
	private LinearLayout nflayout,bylayout,zslayout,picvip;
	private AppUser mLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		mClient = new TwitterRestClient(this);
		mLogin = SPUtils.getUserInfoBean(this);
		initView();
		// The screen first shows the layout defaults; setData runs only after the token refresh
		// succeeds, so on failure nothing is updated.
		getUserData();
	}

	/**
	 * 初始化 View
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("会员注册");
		findViewById(R.id.ib_back).setOnClickListener(this);
		mBtnnf=(Button)findViewById(R.id.nfbtn);
		mBtnzs=(Button)findViewById(R.id.zsbtn);
		mTvname=(TextView)findViewById(R.id.tv_name);
		mTvtime=(TextView)findViewById(R.id.tv_time);
		mBtnby=(Button)findViewById(R.id.bybtn);
		nflayout=(LinearLayout)findViewById(R.id.nflayout);
		zslayout=(LinearLayout)findViewById(R.id.zslayout);
		picvip=(LinearLayout)findViewById(R.id.picvip);
		bylayout=(LinearLayout)findViewById(R.id.bylayout);
		mBtnnf.setOnClickListener(this);
		mBtnby.setOnClickListener(this);
		mBtnzs.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The mpay codes match the vipType values that setData reads: nfbtn sends "2", zsbtn
			// "3" and bybtn "4".
			case R.id.zsbtn:
				mIntent=new Intent();
				mIntent.setClass(this, PayActivity.class);
				mIntent.putExtra("mpay", "3");
				startActivity(mIntent);
			break;
			case R.id.bybtn:
				mIntent=new Intent();
				mIntent.setClass(this, PayActivity.class);
				mIntent.putExtra("mpay", "4");
				startActivity(mIntent);
			break;
			case R.id.nfbtn:
				mIntent=new Intent();
				mIntent.setClass(this, PayActivity.class);
				mIntent.putExtra("mpay", "2");
				startActivity(mIntent);
			break;
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * 刷新用户信息
	 */
	private void getUserData() {
		RequestParams mParams = new RequestParams();
		mParams.put("token", mLogin.getToken());
		mClient.post(HttpUrl.LOGINBYTOKEN, mParams, new HttpHandler<AppUser>(this,true) {
					@Override
					public void onFinish(StatusType type, Result<AppUser> content) {
						if (type == StatusType.SUCCESS) {
							SPUtils.putUserInfoBean(ZhuceActivity.this,content.getData());
							// mLogin is read back from SPUtils, so setData shows exactly what was
							// stored.
							mLogin=SPUtils.getUserInfoBean(ZhuceActivity.this);
							setData();
						}
					}
				});
	}

	private void setData() {
		
		// An empty or null vip, or any value other than "1", only sets the vipno background and
		// changes no panel.
		if (!TextUtils.isEmpty(mLogin.getVip())) {
			if (mLogin.getVip().equalsIgnoreCase("1")) {
				picvip.setBackgroundResource(R.drawable.vip);
				// getVipType must be non-null here. Type 2 hides nflayout and shows zslayout, 3
				// hides nflayout and zslayout, and 4 hides all three panels; type 1 and unknown
				// types change no panel.
				if(mLogin.getVipType().equalsIgnoreCase("1")){
					mTvname.setText("注册会员");
					mTvtime.setText("截止时间:无");
				}else if(mLogin.getVipType().equalsIgnoreCase("2")){
					mTvname.setText("年费会员");
					mTvtime.setText("截止时间:"+mLogin.getVipEndtime());
					nflayout.setVisibility(View.GONE);
					zslayout.setVisibility(View.VISIBLE);
				}else if(mLogin.getVipType().equalsIgnoreCase("3")){
					mTvname.setText("终身会员");
					mTvtime.setText("截止时间:无");
					nflayout.setVisibility(View.GONE);
					zslayout.setVisibility(View.GONE);
				}else if(mLogin.getVipType().equalsIgnoreCase("4")){
					mTvname.setText("包月会员");
					mTvtime.setText("截止时间:"+mLogin.getVipEndtime());
					nflayout.setVisibility(View.GONE);
					zslayout.setVisibility(View.GONE);
					bylayout.setVisibility(View.GONE);
				}
			}else {
				picvip.setBackgroundResource(R.drawable.vipno);
			}
		}else {
			picvip.setBackgroundResource(R.drawable.vipno);
		}
	}
}
