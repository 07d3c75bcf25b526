/*
 * Offers payment choices in a centred dialog and launches the payment screen for a result. The
 * caller builds it with a mode, then calls show(price, id, booking) so those values are stored
 * before the dialog appears. Each button dismisses first and then starts ConfirmPayActivity or
 * TicketActivity from the context, which must be an Activity.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.Booking;
import com.galrelix.yjn.app.ui.activity.ConfirmPayActivity;
import com.galrelix.yjn.app.ui.activity.TicketActivity;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogPay extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View mView;
	private int mWidth = 22;
	private Booking mBooking;
	/**
	 * Mode 2 reveals the chat-ticket button and mode 1 selects the first title; any other value
	 * uses the second title. The mode is also forwarded as the "species" extra.
	 */
	private int mType;

	public DialogPay(Context context, int type) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mType = type;
		setContentView(getView());
	}

	View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);

		TextView mTvTitle = (TextView) mView.findViewById(R.id.tv_title);

		if (mType == 2) {
			mView.findViewById(R.id.btn_chat_ticket).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.btn_chat_ticket).setVisibility(View.GONE);
		}

		if (mType == 1) {
			mTvTitle.setText("选择支付方式");
		} else {
			mTvTitle.setText("知了宝宝害羞，出门前先聊五块钱的呗~");
		}

		mView.findViewById(R.id.btn_chat_ticket).setOnClickListener(this);
		mView.findViewById(R.id.btn_ali_apy).setOnClickListener(this);
		mView.findViewById(R.id.btn_we_chat_pay).setOnClickListener(this);
		mView.findViewById(R.id.btn_union_pay).setOnClickListener(this);
		mView.findViewById(R.id.btn_cancel).setOnClickListener(this);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);

		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);

		return mView;
	}

	private int mPrice;

	/**
	 * Stores price, id and booking before show(). Calling plain show() instead reuses the last
	 * stored values, or 0 and null on first use.
	 */
	public void show(int price, String zhiliao_id, Booking booking) {
		this.mPrice = price;
		this.zhiliao_id = zhiliao_id;
		mBooking = booking;

		show();
	}

	private String zhiliao_id;

	@Override
	public void show() {
		super.show();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		dismiss();

		// btn_cancel has no case here, so like any click it only dismisses.
		switch (v.getId()) {
		case R.id.btn_chat_ticket:
			((Activity) mContext).startActivityForResult(new Intent(mContext, TicketActivity.class).putExtra("type", 2), 200);
			break;
		case R.id.btn_ali_apy:
			pay(300);
			break;
		case R.id.btn_we_chat_pay:
			pay(400);
			break;
		case R.id.btn_union_pay:
			pay(500);
			break;
		}
	}

	/** Opens ConfirmPayActivity for a result with the pay type (300 Alipay, 400 WeChat, 500 UnionPay). */
	private void pay(int type) {
		// The pay type doubles as the request code, so the caller's onActivityResult can tell
		// which method returned.
		Intent intent = new Intent(mContext, ConfirmPayActivity.class).putExtra("species", mType).putExtra("amount", mPrice)
				.putExtra("id", zhiliao_id).putExtra("data", mBooking).putExtra("type", type);
		((Activity) mContext).startActivityForResult(intent, type);
	}

}
