/*
 * Shows a centred message dialog whose single wired button dismisses it and, depending on the type
 * code given at construction, opens one of two activities. The constructor stores the context,
 * text and code before building the view, because getView reads them. show() then recomputes the
 * window width.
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
import com.galrelix.yjn.app.ui.activity.ApproveActivity;
import com.galrelix.yjn.app.ui.activity.ThirdRegActivity;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogIdentification extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View mView;
	/**
	 * Passed to DensityUtils.dip2px, and the result is subtracted from DensityUtils.getWidth to
	 * size the window.
	 */
	private int mWidth = 70;
	private String mContent;
	private String dtype;

	public DialogIdentification(Context context, String content,String dtype) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mContent = content;
		this.dtype=dtype;
		// Runs after the fields are set because getView puts mContent into the text view.
		setContentView(getView());
	}

	View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_identification, null);
		mView.findViewById(R.id.btn_yes).setOnClickListener(this);
		((TextView) mView.findViewById(R.id.tv_content)).setText(mContent);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);

		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);

		return mView;
	}

	@Override
	public void show() {
		super.show();

		// Sets the width again once shown, so the value comes from the screen width at show time.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		
		switch (v.getId()) {
		case R.id.btn_yes:
			// Code "1" opens ThirdRegActivity and "3" opens ApproveActivity. Any other code, such
			// as "2", only dismisses. The context is cast to Activity, so it must be one.
			if(dtype.equalsIgnoreCase("1")){
				Intent mIntent=new Intent();
				mIntent.setClass(mContext, ThirdRegActivity.class);
				((Activity)mContext).startActivity(mIntent);;
			}else if(dtype.equalsIgnoreCase("3")){
				Intent mIntent=new Intent();
				mIntent.setClass(mContext, ApproveActivity.class);
				((Activity)mContext).startActivity(mIntent);
			}
			break;
		}
	}

}
