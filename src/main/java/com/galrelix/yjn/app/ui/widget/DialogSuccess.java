/*
 * Shows a centred confirmation after a payment and reports the user's answer to an
 * OnSelectListener as a code. It reuses the dialog_chat layout and rewrites the message and both
 * button labels in getView, before the dialog can be shown.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogSuccess extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View mView;
	/**
	 * The window width is DensityUtils.getWidth less dip2px(context, 70), computed both here and
	 * again at show time.
	 */
	private int mWidth = 70;
	private OnSelectListener mOnSelectListener; 

	public DialogSuccess(Context context, OnSelectListener onSelectListener) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mOnSelectListener = onSelectListener;
		setContentView(getView());
	}

	View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chat, null);

		((TextView) mView.findViewById(R.id.tv_content)).setText("支付成功！\n你有10元钱抵用金额可分享");
		((TextView) mView.findViewById(R.id.btn_no)).setText("取消");
		((TextView) mView.findViewById(R.id.btn_yes)).setText("分享至微信");

		mView.findViewById(R.id.btn_yes).setOnClickListener(this);
		mView.findViewById(R.id.btn_no).setOnClickListener(this);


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

		// Recomputed after super.show() so the width follows the screen width at show time.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		
		// The listener gets "1" for the share button and "2" for cancel, after the dialog is
		// already dismissed.
		switch (v.getId()) {
		case R.id.btn_no:
			mOnSelectListener.selectClick("2");
			break;
		case R.id.btn_yes:
			mOnSelectListener.selectClick("1");
			break;
		}
	}
}
