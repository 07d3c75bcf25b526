/*
 * Shows one rental listing, fetched by the id passed in the launching Intent, and lets a signed-in
 * user favourite it or call its publisher. onCreate binds the views and getInfo loads the house;
 * only when that succeeds does setInfo fill the fields and start the roommate, facilities and
 * requirements requests, with the recommended-listings request chained after the requirements
 * reply. For a signed-in user it also records a view and reads the user's relation to the house
 * into userHousefav and userHousepay, which the favourite and phone buttons then read and change.
 * onResume refreshes that relation and restarts the image banner.
 */
package com.galrelix.yjn.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.model.AppHouseRoommate;
import com.galrelix.yjn.app.model.AppHouseUser;
import com.galrelix.yjn.app.model.AppObject;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.Travels;
import com.galrelix.yjn.app.ui.adapter.HomeHousePhotoAdapter;
import com.galrelix.yjn.app.ui.adapter.HouseShiyouAdapter;
import com.galrelix.yjn.app.ui.adapter.SheshiAdapter;
import com.galrelix.yjn.app.ui.widget.DialogPhonePay;
import com.galrelix.yjn.app.ui.widget.ImageCycleView;
import com.galrelix.yjn.app.ui.widget.ScrollRecyclerView;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HouseInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageCycleView mAdView;
	private RecyclerView rv_photo;

	private List<Travels> mList;
	private TextView hname, htime, haddress, zhuangxiu, louceng, chaoxiang, tingshi, woshi, price, yafu;
	private TextView tvfav, tvphone;
	private TextView selfcityIntroductions, selflifeIntroductions, servicesIntroductions, housejieshao;
	private GridView mListView;
	private GridView yListView;
	private ListView lshiyou;

	private List<AppObject> sList;
	private List<AppObject> yList;
	private List<AppHouse> cList;
	private List<AppHouseRoommate> syList;
	private LinearLayout tjly;
	private LinearLayout blankly;
	private LinearLayout lltuijian, syly, llshiyou;
	
	private RelativeLayout caozuo;

	/**
	 * Null until getInfo succeeds; setInfo and the phone button read the publisher's fields from
	 * it.
	 */
	private AppHouse mHouseBean;
	private AppUser mUserInfo;
	
	/**
	 * 1 means the user has favourited this house, 0 means not; set by getHouseUser and flipped by
	 * the favourite button.
	 */
	int userHousefav = 0;
	/**
	 * 1 unlocks calling the publisher; set by getHouseUser for relation codes 2 or 3 and by
	 * onActivityResult, and never reset to 0 here.
	 */
	int userHousepay = 0;
	private DialogPhonePay mPayDialog;
	/**
	 * House id from the "id" extra; every request in this class appends it to its URL.
	 */
	private String mhId;

	private TextView tv_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_info);
		mhId = getIntent().getStringExtra("id");
		// Read again in onResume, so a login done in LoginActivity is picked up on return.
		mUserInfo = SPUtils.getUserInfoBean(this);
		initView();

		getInfo();

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("房源详情");
		findViewById(R.id.ib_back).setOnClickListener(this);

		hname = (TextView) findViewById(R.id.hname);
		htime = (TextView) findViewById(R.id.htime);
		haddress = (TextView) findViewById(R.id.haddress);
		zhuangxiu = (TextView) findViewById(R.id.zhuangxiu);
		louceng = (TextView) findViewById(R.id.louceng);
		chaoxiang = (TextView) findViewById(R.id.chaoxiang);
		tingshi = (TextView) findViewById(R.id.tingshi);
		woshi = (TextView) findViewById(R.id.woshi);
		price = (TextView) findViewById(R.id.price);
		yafu = (TextView) findViewById(R.id.yafu);

		tvfav = (TextView) findViewById(R.id.tv_fav);
		tvphone = (TextView) findViewById(R.id.tv_phone);

		tvphone.setOnClickListener(this);
		tvfav.setOnClickListener(this);

		housejieshao = (TextView) findViewById(R.id.housejieshao);

		tjly = (LinearLayout) findViewById(R.id.tuijianly);
		blankly = (LinearLayout) findViewById(R.id.blankly);
		caozuo = (RelativeLayout) findViewById(R.id.rl_caozuo);

		lltuijian = (LinearLayout) findViewById(R.id.lltuijian);

		syly = (LinearLayout) findViewById(R.id.syly);

		llshiyou = (LinearLayout) findViewById(R.id.llshiyou);

		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		ViewGroup.LayoutParams mLayoutParams = mAdView.getLayoutParams();
		mAdView.setLayoutParams(mLayoutParams);

		rv_photo = (ScrollRecyclerView) findViewById(R.id.rv_photo);

		rv_photo = (ScrollRecyclerView) findViewById(R.id.rv_photo);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Horizontal strip that getHouseList later fills with recommended houses.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_photo.setLayoutManager(linearLayoutManager);

		mListView = (GridView) findViewById(R.id.shezhe);
		yListView = (GridView) findViewById(R.id.yaoqiu);
		lshiyou = (ListView) findViewById(R.id.shiyou);

		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.tv_phone:
			// A null user or an empty id counts as signed out and opens LoginActivity through the
			// inherited mIntent.
			if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getId())) {

				mIntent.setClass(this, LoginActivity.class);
				startActivity(mIntent);
			} else {
				// VIP branch: type "4" with a non-empty end time; any other user goes to the
				// paid-relation check below.
				if (null != mUserInfo && (!TextUtils.isEmpty(mUserInfo.getVipType())) && (!TextUtils.isEmpty(mUserInfo.getVipEndtime())) && mUserInfo.getVipType().equalsIgnoreCase("4") ) {
					//如果是vip判断时间是否过期
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			        Date bt = null;
					try {
						bt = sdf.parse(mUserInfo.getVipEndtime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
			        Date et = new Date();	      
			        
			        // The end time is parsed as the start of that day, so once that day has begun
			        // it already counts as expired. Expired and unpaid shows the pay dialog; still
			        // valid, or paid, places the call.
			        if (bt.before(et) && userHousepay != 1) {
			        	if(mPayDialog == null){
							mPayDialog = new DialogPhonePay(this);
						}
						mPayDialog.show(1, mUserInfo.getId());
			        } else {
			            intent = new Intent(
			                    Intent.ACTION_CALL,
			                    Uri.parse("tel:" + mHouseBean.getReleasePhone()));
			    		// On API 23 and later, without a granted CALL_PHONE permission the tap
			    		// simply returns; no permission is requested here.
			    		if (Build.VERSION.SDK_INT >= 23) {
			    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			    				return;
			    			}
			    			startActivity(intent);
			    		} else {
			    			startActivity(intent);
			    		}
			        }
				} else {

					// Non-VIP users can call only after the relation marks the number as paid.
					if (userHousepay == 1) {
						intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + mHouseBean.getReleasePhone()));
						if (Build.VERSION.SDK_INT >= 23) {
							if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								return;
							}
							startActivity(intent);
						} else {
							startActivity(intent);
						}
					} else {
						// The dialog is created once on first need and reused on later taps.
						if (mPayDialog == null) {
							mPayDialog = new DialogPhonePay(this);
						}
						mPayDialog.show(1, mUserInfo.getId());
					}

				}
			}
			break;
		case R.id.tv_fav:
			if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getId())) {

				mIntent.setClass(this, LoginActivity.class);
				startActivity(mIntent);
			} else {
				// Flag and label flip at once, before the server replies; a failed request only
				// shows a toast and the local state stays flipped.
				if(userHousefav == 0){
					setHouseUser("2");
					userHousefav = 1;
					tvfav.setText("取消收藏");
				}else{
					delHouseUser("2");
					userHousefav = 0;
					tvfav.setText("收藏");
				}
				
			}
			break;
		default:
			break;
		}
	}

	private void getInfo() {
		// Failure closes the screen, so none of the dependent requests in setInfo ever start.
		mClient.get(HttpUrl.HOUSEINFO + "?houseid=" + mhId, new HttpHandler<AppHouse>(this, true) {

			@Override
			public void onFinish(StatusType type, Result<AppHouse> content) {
				if (type == StatusType.SUCCESS) {
					mHouseBean = content.getData();
					setInfo();
				} else {
					showToast("获取信息失败");
					finish();
				}
			}
		});
	}

	private void setInfo() {
		hname.setText(mHouseBean.getHouseName());
		htime.setText(mHouseBean.getReleaseTime());
		haddress.setText(mHouseBean.getDetailAddress());
		zhuangxiu.setText(mHouseBean.getHouseType());
		louceng.setText(mHouseBean.getFloor());
		chaoxiang.setText(mHouseBean.getOrientation());
		woshi.setText(mHouseBean.getLeaseType());
		tingshi.setText(mHouseBean.getRoomType());
		// Rental is shown with a per-month unit appended.
		price.setText(mHouseBean.getRental() + "元/月");
		yafu.setText(mHouseBean.getRentalType());
		housejieshao.setText(mHouseBean.getHousingIntroduce());

		// Photo paths are one comma-separated string; for example two paths joined by a comma give
		// a two-image banner. An empty value leaves the banner without images.
		if (!TextUtils.isEmpty(mHouseBean.getPhotoPaths())) {
			String[] strings = mHouseBean.getPhotoPaths().split(",");
			mAdView.setImageResources(Arrays.asList(strings),
					new ImageCycleView.ImageCycleViewListener() {

						@Override
						public void onImageClick(String info, int position,
								View imageView) {
						}

						@Override
						public void displayImage(String imageURL,
								ImageView imageView) {
							ImageLoader.getInstance().displayImage(imageURL,
									imageView);
						}
					});
		}
		// These three requests are issued together; getHouseList is started from getYaoqiu's
		// callback rather than here.
		getShiyouList();
		getSheshi();
		getYaoqiu();
		
		// Same signed-in test as onResume; a signed-out user records no view and loads no
		// relation.
		if((mUserInfo != null) && !(mUserInfo.getId() == null) && !(mUserInfo.getId().equals(""))){
			setHouseView();
			getHouseUser();
			//房东不显示按钮
			if(mUserInfo.getId().equalsIgnoreCase(mHouseBean.getUserId())){
				caozuo.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	private void getShiyouList() {
		mClient.get(HttpUrl.HOUSESHIYOU + "?hid=" + mhId, new HttpHandler<java.util.List<AppHouseRoommate>>(this,
				false) {
			@Override
			public void onFinish(StatusType type, Result<java.util.List<AppHouseRoommate>> content) {

				if (type == StatusType.SUCCESS) {
					syList = content.getData();

					// The roommate section is made visible only for a non-empty list.
					if (syList.size() > 0) {
						syly.setVisibility(View.VISIBLE);
						
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llshiyou
								.getLayoutParams();
						// 260 per roommate row, e.g. 3 roommates give a height of 780.
						lp.height = syList.size() * 260;
						
						
						lshiyou.setAdapter(new HouseShiyouAdapter(HouseInfoActivity.this, syList));
					}
				}
			}

		});
		
	}

	private void getHouseList() {
		mClient.get(HttpUrl.HRECOMMEND + "?houseid=" + mhId, new HttpHandler<java.util.List<AppHouse>>(this,
				false) {
			@Override
			public void onFinish(StatusType type, Result<java.util.List<AppHouse>> content) {

				if (type == StatusType.SUCCESS) {
					cList = content.getData();

					// An empty list leaves the recommended views in their layout state, with the
					// blank placeholder untouched.
					if (cList.size() > 0) {
						tjly.setVisibility(View.VISIBLE);
						blankly.setVisibility(View.GONE);
						rv_photo.setVisibility(View.VISIBLE);
						lltuijian.setVisibility(View.VISIBLE);
						rv_photo.setAdapter(new HomeHousePhotoAdapter(HouseInfoActivity.this, cList));
						
					}
				}
			}

		});
	}

	private void getHouseUser() {
		mClient.get(HttpUrl.HOUSEUSER + "?houseId=" + mhId + "&userId=" + mUserInfo.getId(), new HttpHandler<String>(this,
				false) {
			@Override
			public void onFinish(StatusType type, Result<String> content) {

				if (type == StatusType.SUCCESS) {
					String datas = content.getData();
					// Relation codes: "1" favourited, "2" paid, "3" both; any other value leaves
					// the flags unchanged.
					if (datas.equalsIgnoreCase("1")) {
						tvfav.setText("取消收藏");
						userHousefav = 1;
					} else if(datas.equalsIgnoreCase("2")){
						userHousepay = 1;
					}else if(datas.equalsIgnoreCase("3")){
						tvfav.setText("取消收藏");
						userHousefav = 1;
						userHousepay = 1;
					}

				}
			}

		});
	}

	private void getSheshi() {
		// An empty adapter is attached first so the grid has one before the reply; on success it
		// is replaced with the server list.
		sList = new ArrayList<AppObject>();
		mListView.setAdapter(new SheshiAdapter(this, sList));

		mClient.get(HttpUrl.SHESHI + "?houseid=" + mhId, new HttpHandler<List<AppObject>>(this, false) {
			@Override
			public void onFinish(StatusType type, Result<List<AppObject>> content) {

				if (type == StatusType.SUCCESS) {
					sList = content.getData();
					mListView.setAdapter(new SheshiAdapter(HouseInfoActivity.this, sList));
					mListView.refreshDrawableState();
				}
			}

		});
	}

	/**
	 * Loads the requirement tags into the second grid, reusing the facilities adapter type.
	 */
	private void getYaoqiu() {
		yList = new ArrayList<AppObject>();
		yListView.setAdapter(new SheshiAdapter(this, yList));

		mClient.get(HttpUrl.YAOQIU + "?houseid=" + mhId, new HttpHandler<List<AppObject>>(this, false) {
			@Override
			public void onFinish(StatusType type, Result<List<AppObject>> content) {

				if (type == StatusType.SUCCESS) {
					yList = content.getData();
					yListView.setAdapter(new SheshiAdapter(HouseInfoActivity.this, yList));
					yListView.refreshDrawableState();
				}
				
				// Runs on success and on failure alike, so the recommended list loads either way.
				getHouseList();
			}
			

		});
	}

	
	private void setHouseView() {
		// Posts relationship type "0" to record this view; the reply is ignored.
		mClient.post(HttpUrl.VIEWHOUSE + "?houseId=" + mhId + "&userId=" + mUserInfo.getId() + "&relationshipType=" + "0", new HttpHandler<AppHouseUser>(this,
				false) {

			@Override
			public void onFinish(StatusType type, Result<AppHouseUser> content) {
			}
		});
	}
	
	/**
	 * Posts the given relationship type for this user and house; the favourite button passes "2".
	 */
	private void setHouseUser(String state) {
		mClient.post(HttpUrl.VIEWHOUSE + "?houseId=" + mhId + "&userId=" + mUserInfo.getId() + "&relationshipType=" + state, new HttpHandler<AppHouseUser>(this,
				true) {

			@Override
			public void onFinish(StatusType type, Result<AppHouseUser> content) {
				if (type == StatusType.SUCCESS) {
					showToast("操作成功");
				} else {
					showToast("操作失败，稍后再试");
				}

			}
		});
	}
	
	/**
	 * Removes the given relationship type; the favourite button passes "2" to undo a favourite.
	 */
	private void delHouseUser(String state) {
		mClient.post(HttpUrl.DELHOUSEUSER + "?houseId=" + mhId + "&userId=" + mUserInfo.getId() + "&relationshipType=" + state, new HttpHandler<String>(this,
				true) {

			@Override
			public void onFinish(StatusType type, Result<String> content) {
				if (type == StatusType.SUCCESS) {
					showToast("操作成功");
				} else {
					showToast("操作失败，稍后再试");
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 300 with any non-null result data marks the number as paid; resultCode is
		// not checked.
		if (requestCode == 300) {
            if (requestCode == 300) {
                if (data != null) {
                    userHousepay = 1;
                }
            }
        }
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every return to the foreground, including the first, so the relation is queried
        // here as well as from setInfo.
        mUserInfo = SPUtils.getUserInfoBean(this);
        if((mUserInfo != null) && !(mUserInfo.getId() == null) && !(mUserInfo.getId().equals(""))){
        	getHouseUser();
        }
        // Banner cycling is started here and pushImageCycle is called in onPause and onDestroy.
        mAdView.startImageCycle();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdView.pushImageCycle();
	}
}
