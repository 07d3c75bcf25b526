/*
 * Binds Booking messages into item_house_shiyou rows in one of three modes fixed by the
 * constructor's type. Type 1 shows only the header and message. Type 2 adds a link to
 * OrderInfoActivity unless the message type is "0" or "2". Type 3 turns the button into a pay
 * action or a paid label by option state, and the first bind of a paid booking fetches the
 * record's details and then posts an SMS request to the phone in them.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.Booking;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.activity.OrderInfoActivity;
import com.galrelix.yjn.app.ui.widget.DialogPay;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.L;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageInfoAdapter extends BaseZyzAdapter<Booking> {

	private Context mContext;
	private int mType;
	private TwitterRestClient mClient;
	DialogPay mDialogPay;
	// Paid bookings whose detail lookup and SMS have been sent, so a rebind sends neither again.
	private Set<Booking> mNotified = new HashSet<Booking>();

	public MessageInfoAdapter(Context con, List<Booking> list, int type) {
		super(con, list);
		mContext = con;
		// One client serves the whole adapter, both for the detail GET and for the SMS POST.
		mClient = new TwitterRestClient(mContext);
		mType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_house_shiyou, null);

			holder = new ViewHolder();

			holder.mTvMessage = (TextView) convertView.findViewById(R.id.wheel_year);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.imageView);
			holder.mTvContent = (TextView) convertView.findViewById(R.id.rv_travel);
			holder.mBtnPay = (Button) convertView.findViewById(R.id.btn_message_remind);
			holder.mTvTo = (TextView) convertView.findViewById(R.id.rl_message1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Booking mBooking = getItem(position);

		// Only types 1, 2 and 3 set the header and the visibility of the button and link. Any
		// other type leaves them as the recycled row had them.
		if (mType == 1) {
			holder.mTvMessage.setText(mContext.getResources().getString(R.string.skip_comment));
			holder.mBtnPay.setVisibility(View.GONE);
			holder.mTvTo.setVisibility(View.GONE);
		} else if (mType == 2) {
			holder.mTvMessage.setText(mContext.getResources().getString(R.string.order_message));
			holder.mBtnPay.setVisibility(View.GONE);
			// Putting the constant first keeps null safe: a null message type falls to the else
			// branch and shows the link.
			if ("0".equals(mBooking.getMessageType()) || "2".equals(mBooking.getMessageType())) {
				holder.mTvTo.setVisibility(View.GONE);
			} else {
				holder.mTvTo.setVisibility(View.VISIBLE);
				// The listener is replaced on each bind, so it opens the order of the booking now
				// in this row. The order id goes under the extra key "type".
				holder.mTvTo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						mIntent.setClass(mContext, OrderInfoActivity.class);
						mIntent.putExtra("type", mBooking.getOrderId());
						mContext.startActivity(mIntent);
					}
				});
			}
		} else if (mType == 3) {
			holder.mTvMessage.setText(mContext.getResources().getString(R.string.booking_message));
			L.i("dddd",""+mBooking.getOptionState());
			// optionState "0" shows a pay button. "3" shows a paid label with no background and,
			// on the booking's first bind, starts the detail lookup. Anything else hides the button.
			if ("0".equals(mBooking.getOptionState())) {
				holder.mBtnPay.setVisibility(View.VISIBLE);
				holder.mBtnPay.setText("确认支付");
				holder.mBtnPay.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_cancel_dialog_bg));
			}else if("3".equals(mBooking.getOptionState())){
				// 查询详情后发送短信通知
				if (mNotified.add(mBooking)) {
					// The path is the detail endpoint plus the booking's zhiliao id, with the
					// stored user's id and token sent as yid and ytoken.
					mClient.get(HttpUrl.GET_DETAILS_BY_VISITOR + mBooking.getZhiliaoId() + "?yid="
							+ SPUtils.getUserInfoBean(mContext).getId() + "&ytoken="
							+ SPUtils.getUserInfoBean(mContext).getToken(), new HttpHandler<ZhiLiaoBean>(mContext, true) {

						@Override
						public void onFinish(StatusType type, Result<ZhiLiaoBean> content) {
							// The SMS post is sent only after the detail lookup succeeds. getView
							// issues the lookup on the first bind of a state "3" booking only.
							if (type == StatusType.SUCCESS) {
								ZhiLiaoBean mZhiLiaoBean = content.getData();
								RequestParams params = new RequestParams();
								// The phone number comes from the fetched details, not from the
								// booking.
								params.add("mobile",  mZhiLiaoBean.getPhone());
								params.add("appcode", "YOUR_APP_CODE");
								params.add("msgtype","6");

								mClient.post("https://sms.example/wx.php/Home/User/send_app_message", params, new HttpHandler<String>(mContext, true) {

									@Override
									public void onFinish(StatusType type, Result<String> content) {

									}
								});
							}
						}
					});
				}
				// With the background removed, the button reads as a status label. Taps on it do
				// nothing, since the listener below acts only on state "0".
				holder.mBtnPay.setVisibility(View.VISIBLE);
				holder.mBtnPay.setText("支付成功");
				holder.mBtnPay.setBackgroundDrawable(null);
			} else {
				holder.mBtnPay.setVisibility(View.GONE);
			}
			holder.mTvTo.setVisibility(View.GONE);
		}

		holder.mTvContent.setText(mBooking.getMessageContent());
		holder.mTvTime.setText(mBooking.getMessageTime());
		// This listener is set for every type, even when the button is hidden. It reads the option
		// state at tap time rather than at bind time.
		holder.mBtnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(mBooking.getOptionState())) {
					// The dialog is created on the first tap and then reused for every row.
					if (mDialogPay == null) {
						mDialogPay = new DialogPay(mContext, 1);
					}
					if (TextUtils.isEmpty(mBooking.getBookingMoney())) {
						CommonUtils.showToast("支付失败，请确认");
					} else {
						// The amount must be a whole-number string, so "200" gives 200. It goes to
						// the dialog together with the order id and the booking.
						mDialogPay.show(Integer.parseInt(mBooking.getBookingMoney()), mBooking.getOrderId(), mBooking);
					}
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView mTvMessage;
		TextView mTvTime;
		TextView mTvContent;
		Button mBtnPay;
		TextView mTvTo;
	}

}
