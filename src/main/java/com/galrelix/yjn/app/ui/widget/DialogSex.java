/*
 * Presents two choices in a full-width bottom sheet and reports the picked one to an
 * OnSelectListener. Each click dismisses the dialog, then passes the listener the localized text
 * of R.string.boy or R.string.girl. Receivers must therefore compare against those resources, not
 * against a code.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogSex extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private View mView;
	/**
	 * With a margin of zero, the window width is DensityUtils.getWidth less dip2px(context, 0).
	 */
	private int mWidth = 0;
	private OnSelectListener mOnSelectListener;
	
	public DialogSex(Context context, OnSelectListener onSelectListener) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mOnSelectListener = onSelectListener;
		setContentView(getView());
	}
	
	View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
		mView.findViewById(R.id.tv_boy).setOnClickListener(this);
		mView.findViewById(R.id.tv_girl).setOnClickListener(this);
		
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		
		return mView;
	}

	@Override
	public void show() {
		super.show();
		
		// Reapplied after super.show() so the width is computed from the screen width at show
		// time.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		
		switch (v.getId()) {
		case R.id.tv_boy:
			// The listener must be non-null by the time a choice is clicked.
			mOnSelectListener.selectClick(mContext.getResources().getString(R.string.boy));
			break;
		case R.id.tv_girl:
			mOnSelectListener.selectClick(mContext.getResources().getString(R.string.girl));
			break;
		}
	}
	
}
