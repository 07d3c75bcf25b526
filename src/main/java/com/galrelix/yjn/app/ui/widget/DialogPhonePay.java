/*
 * Shows a centred, animated dialog with one pay button, which starts PayActivity for a result
 * using the price and id stored by show(price, id).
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

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ui.activity.PayActivity;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogPhonePay extends Dialog implements android.view.View.OnClickListener {
	
	private Context mContext;
	private View mView;
	private int mWidth = 22;
	
	public  DialogPhonePay(Context context) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		setContentView(getView());
	}
	
	View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone_pay, null);
		mView.findViewById(R.id.btn_pay).setOnClickListener(this);
		
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Takes two thirds of DensityUtils.getWidth in integer arithmetic, multiplying first: a
		// width of 1000 gives 2000 / 3 = 666.
		lp.width = DensityUtils.getWidth(mContext) * 2 / 3;
		
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		
		return mView;
	}
	
	private int mPrice;
	private String zhiliao_id;
	
	/**
	 * Store the values first; show() alone reuses the last ones, or 0 and null before any call.
	 */
	public void show(int price,String zhiliao_id) {
		this.mPrice = price;
		this.zhiliao_id = zhiliao_id;
		show();
	}
	@Override
	public void show() {
		super.show();
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width= DensityUtils.getWidth(mContext) * 2 / 3;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		
			// Dismisses on every click before checking which view was hit.
			dismiss();
		switch (v.getId()) {
		case R.id.btn_pay:
			//pay
			Intent intent = new Intent();
			intent.setClass(mContext, PayActivity.class);
			// Type and request code are both 300. The price travels as a string, so 25 becomes
			// "25".
			intent.putExtra("type",300);
			intent.putExtra("mpay", ""+mPrice);
			intent.putExtra("id", zhiliao_id);
			((Activity)mContext).startActivityForResult(intent, 300);
			break;
		}
	}
}
