/*
 * Reuses the two-option bottom sheet layout of the sex picker to ask for a travel mode and reports
 * the choice to an OnSelectListener. getView relabels the two text views with the walking and
 * driving strings. After dismissing, onClick sends the listener the same localized string the user
 * saw.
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

public class DialogTravelType extends Dialog implements
android.view.View.OnClickListener {
	
	private Context mContext;
	private View mView;
	private int mWidth = 0;
	private OnSelectListener mOnSelectListener;
	
	public DialogTravelType(Context context, OnSelectListener onSelectListener) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mOnSelectListener = onSelectListener;
		setContentView(getView());
	}
	
	View getView() {
		// Inflates dialog_sex; tv_boy becomes the walking option and tv_girl the driving option,
		// keeping their layout ids.
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
		TextView mTvBoy = (TextView) mView.findViewById(R.id.tv_boy);
		TextView mTvGirl = (TextView) mView.findViewById(R.id.tv_girl);
		mTvBoy.setText(mContext.getResources().getString(R.string.walking));
		mTvGirl.setText(mContext.getResources().getString(R.string.driving));
		
		mTvBoy.setOnClickListener(this);
		mTvGirl.setOnClickListener(this);
		
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// With mWidth 0, the width is DensityUtils.getWidth less dip2px(context, 0).
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		
		return mView;
	}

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
		
		// Other ids only dismiss. The listener must be set, because each handled click calls it.
		switch (v.getId()) {
		case R.id.tv_boy:
			mOnSelectListener.selectClick(mContext.getResources().getString(R.string.walking));
			break;
		case R.id.tv_girl:
			mOnSelectListener.selectClick(mContext.getResources().getString(R.string.driving));
			break;
		}
	}

}
