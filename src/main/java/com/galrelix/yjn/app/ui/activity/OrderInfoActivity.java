/*
 * Shows one order fetched from the server and lets the user act on it according to its state code.
 * onCreate reads the order id, loads the saved user, binds the views, then requests the order; the
 * response callback fills every view and shows or hides the phone row and the evaluation button by
 * state. Taps can place a call, cancel (refund) an order in state "1", confirm evaluation in state
 * "5", or open the comment screen. The refund, confirm and comment-result paths change
 * mTalkOrder's state locally and redraw the affected views without fetching the order again.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.TalkOrder;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.widget.DialogCancelOrder;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnEvaluation;
	private TextView mTvRight;
	private RelativeLayout mRlPhone;

	private ImageView mIvPhoto;
	private TextView mTvName;
	private TextView mTvOrderNumber;
	private TextView mTvPrice;
	private TextView mTvPayType;
	private TextView mTvTravelType;
	private TextView mTvDate;
	private TextView mTvPhone;
	private TextView mTvState;

	/**
	 * Loaded once in onCreate; its id and token are sent as vid and vtoken with every request
	 * here.
	 */
	private UserInfo mUserInfo;
	/**
	 * Stays null until the order request succeeds, which is why the call and right-label handlers
	 * check it first.
	 */
	private TalkOrder mTalkOrder;
	/**
	 * Built on the first cancel tap and reused on later taps.
	 */
	private DialogCancelOrder mDialog;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		// The order id arrives under the extra key "type" and is sent as orderId in all three
		// requests.
		mId = getIntent().getStringExtra("type");
		mUserInfo = SPUtils.getUserInfoBean(this);
		// Views must be bound before the request, because its callback writes straight into them.
		initView();
		getInfo();
	}

	private void getInfo() {
		// The query string is built by plain concatenation, so the id, token and order id are sent
		// exactly as stored.
		mClient.get(HttpUrl.ZHILIAO_ORDER_INFO + "?vid=" + mUserInfo.getId()
				+ "&vtoken=" + mUserInfo.getToken() + "&orderId=" + mId,
				new HttpHandler<TalkOrder>(this, true) {
					@Override
					public void onFinish(StatusType type,
							Result<TalkOrder> content) {
						if (type == StatusType.SUCCESS) {
							mTalkOrder = content.getData();

							// Each state code fixes the phone row, the evaluation button and the
							// state label; only "1" and "5" give the right label text.
							if ("0".equals(mTalkOrder.getOrderState())) {
								mBtnEvaluation.setVisibility(View.GONE);
								mRlPhone.setVisibility(View.GONE);
								mTvState.setText("待付款");
								mTvState.setTextColor(getResources().getColor(
										R.color.a4a4a4a));
							} else if ("1".equals(mTalkOrder.getOrderState())) {
								mBtnEvaluation.setVisibility(View.GONE);
								mRlPhone.setVisibility(View.VISIBLE);

								mTvRight.setText(getResources().getString(R.string.cancel_order));
								mTvState.setText(getResources().getString(R.string.later));
								mTvState.setTextColor(getResources().getColor(
										R.color.f0f0f0));

							} else if ("2".equals(mTalkOrder.getOrderState())) {
								mBtnEvaluation.setVisibility(View.GONE);
								mRlPhone.setVisibility(View.GONE);
								mTvState.setText(getResources().getString(R.string.refund));
								mTvState.setTextColor(getResources().getColor(
										R.color.a4a4a4a));

							} else if ("3".equals(mTalkOrder.getOrderState())) {
								mBtnEvaluation.setVisibility(View.GONE);
								mRlPhone.setVisibility(View.GONE);
								mTvState.setText(getResources().getString(R.string.already_pay));
								mTvState.setTextColor(getResources().getColor(
										R.color.a4a4a4a));
							} else if ("4".equals(mTalkOrder.getOrderState())) {
								mBtnEvaluation.setVisibility(View.GONE);
								mRlPhone.setVisibility(View.VISIBLE);

								mTvState.setText(getResources().getString(R.string.on_travel));
								mTvState.setTextColor(getResources().getColor(
										R.color.f0f0f0));
							} else if ("5".equals(mTalkOrder.getOrderState())) {
								mBtnEvaluation.setVisibility(View.VISIBLE);
								mRlPhone.setVisibility(View.GONE);

								mTvRight.setText(getResources().getString(R.string.should_pay));
								mTvState.setText(getResources().getString(R.string.end));
								mTvState.setTextColor(getResources().getColor(
										R.color.a4a4a4a));
							} else {
								mBtnEvaluation.setVisibility(View.GONE);
								mRlPhone.setVisibility(View.GONE);
								mTvState.setText(getResources().getString(R.string.end));
								mTvState.setTextColor(getResources().getColor(
										R.color.a4a4a4a));
							}

							ImageLoader
									.getInstance()
									.displayImage(
											HttpUrl.getZhiLiaoImageURL(mTalkOrder
													.getZHeadiconUrl()),
											mIvPhoto, ZyzApplication.getOptionCircle());

							mTvName.setText(mTalkOrder.getZNickname());
							mTvOrderNumber.setText("订单号："
									+ mTalkOrder.getOrderCode());
							// Appending "" turns the amount into text whatever its type.
							mTvPrice.setText(mTalkOrder.getOrderMoney() + "");
							// "0" and "1" pick their own labels; any other value, null included,
							// gets the third label.
							if ("0".equals(mTalkOrder.getPaymentMethod())) {
								mTvPayType.setText("支付宝支付");
							} else if ("1".equals(mTalkOrder.getPaymentMethod())) {
								mTvPayType.setText("微信支付");
							} else {
								mTvPayType.setText("银联支付");
							}
							Log.i("daying",mTalkOrder.getTravelType()+"<---");
							// Only "0" picks the first travel label; every other value, null
							// included, picks the driving label.
							if("0".equals(mTalkOrder.getTravelType())){
								mTvTravelType.setText(getResources().getString(R.string.ssdk_flickr));
							}else{
								mTvTravelType.setText(getResources().getString(R.string.driving));
							}
							mTvDate.setText(mTalkOrder.getTravelStartTime());
							mTvPhone.setText(mTalkOrder.getZPhone());
						} else if (type == StatusType.FAIL) {
							showToast(content.getMsg());
							finish();
						} else {
							showToast("订单查询失败，请稍后再试");
							finish();
						}
					}
				});
	}

	private void initView() {
		((TextView) findViewById(R.id.imagePerson)).setText(getResources().getString(R.string.my_order));

		// One listener serves back, evaluation, right label, phone row and phone text; onClick
		// tells them apart by view id.
		findViewById(R.id.tv_signature1).setOnClickListener(this);
		mBtnEvaluation = (Button) findViewById(R.id.btn_personal);

		mBtnEvaluation.setOnClickListener(this);
		mRlPhone = (RelativeLayout) findViewById(R.id.rl_personal);
		mTvState = (TextView) findViewById(R.id.rl_home);
		mTvRight = (TextView) findViewById(R.id.tv_booking_time);
		mTvRight.setOnClickListener(this);
		mRlPhone.setOnClickListener(this);
		mIvPhoto = (ImageView) findViewById(R.id.cb_approve);
		mTvName = (TextView) findViewById(R.id.lay_fankui);
		mTvOrderNumber = (TextView) findViewById(R.id.edit_signature);
		mTvPrice = (TextView) findViewById(R.id.chaoxiang);
		mTvPayType = (TextView) findViewById(R.id.btn_home);
		mTvTravelType = (TextView) findViewById(R.id.rl_order);
		mTvDate = (TextView) findViewById(R.id.btn_order);
		mTvPhone = (TextView) findViewById(R.id.t_weixin);
		mTvPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_signature1:
			finish();
			break;
		case R.id.t_weixin:
		// The phone text and the phone row both dial the counterpart's number directly; any
		// exception from starting the call is only logged.
		case R.id.rl_personal: {
			Log.i("jinlai", "jinlai ");
			if (mTalkOrder != null) {
				Log.i("jinlai", "jinlai 1");
				try {
					mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mTalkOrder.getZPhone()));
					startActivity(mIntent);
				} catch (Exception e) {
					Log.i("jinlai", "jinlai2");
				}
			}
			break;
		}
		case R.id.btn_personal:
			// Request code 100 matches the check in onActivityResult, which marks the order
			// evaluated when the comment screen returns 100.
			mIntent.setClass(this, CommentActivity.class);
			mIntent.putExtra("data", mTalkOrder);
			startActivityForResult(mIntent, 100);
			break;
		// The right label acts by state: "1" opens the cancel dialog, "5" confirms evaluation, and
		// every other state, "2" and "6" included, does nothing.
		case R.id.tv_booking_time:
			if (mTalkOrder != null) {
				if ("1".equals(mTalkOrder.getOrderState())) {
					if (mDialog == null) {
						// The listener ignores the selected value and goes straight to the refund
						// request.
						mDialog = new DialogCancelOrder(this,
								new OnSelectListener() {
									@Override
									public void selectClick(Object value) {
										refund();
									}
								});
					}
					mDialog.show();
				} else if ("5".equals(mTalkOrder.getOrderState())) {
					passEvaluate();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the same three ids as form fields; on success the local state becomes "6", both
	 * actions are hidden and the right label is cleared, so later taps on it fall through.
	 */
	private void passEvaluate() {
		RequestParams params = new RequestParams();
		params.put("vid", mUserInfo.getId());
		params.put("vtoken", mUserInfo.getToken());
		params.put("orderId", mId);
		mClient.post(HttpUrl.PASS_EVALUATE, params, new HttpHandler<String>(
				this, true) {
			@Override
			public void onFinish(StatusType type, Result<String> content) {
				if (type == StatusType.SUCCESS) {
					mTalkOrder.setOrderState("6");
					mBtnEvaluation.setVisibility(View.GONE);
					mRlPhone.setVisibility(View.GONE);
					mTvRight.setText("");

				} else if (type == StatusType.FAIL) {
					showToast(content.getMsg());
				} else {
					showToast("评论失败，请稍后再试");
				}
			}
		});
	}

	/**
	 * Posts the cancel request; on success the local state becomes "2" and the views match the "2"
	 * branch of getInfo, so the cancel dialog can't be reached again.
	 */
	private void refund() {
		RequestParams params = new RequestParams();
		params.put("vid", mUserInfo.getId());
		params.put("vtoken", mUserInfo.getToken());
		params.put("orderId", mId);
		mClient.post(HttpUrl.ORDER_APPLY_REFUND, params,
				new HttpHandler<String>(this, true) {
					@Override
					public void onFinish(StatusType type, Result<String> content) {
						if (type == StatusType.SUCCESS) {
							mTalkOrder.setOrderState("2");
							mTvRight.setText("");
							mBtnEvaluation.setVisibility(View.GONE);
							mRlPhone.setVisibility(View.GONE);
							mTvState.setText(getResources().getString(R.string.refund));
							mTvState.setTextColor(getResources().getColor(
									R.color.a4a4a4a));
						} else if (type == StatusType.FAIL) {
							showToast(content.getMsg());
						} else {
							showToast("取消订单失败，请稍后再试");
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 100; the view updates mirror a successful passEvaluate.
		if (requestCode == 100 && resultCode == 100) {
			mTalkOrder.setOrderState("6");
			mBtnEvaluation.setVisibility(View.GONE);
			mRlPhone.setVisibility(View.GONE);
			mTvRight.setText("");
		}
	}
}
