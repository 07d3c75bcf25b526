/*
 * Lets the user share a stored URL to WeChat as a web-page card, sent either to a chat or to the
 * timeline, from a bottom sheet. The constructor creates the IWXAPI instance and show(url) records
 * the link. A click dismisses the sheet and calls sendWebPage, which builds the message with a
 * fixed title, description and app-icon thumbnail and hands it to the API.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DialogShare extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext;
	private View mView;
	private int mWidth = 0;
	private OnSelectListener mOnSelectListener;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	public DialogShare(Context context, OnSelectListener onSelectListener) {
		super(context, R.style.CustomProgressDialog);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		mContext = context;
		mOnSelectListener = onSelectListener;
		setContentView(getView());
	}

	View getView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share,
				null);
		mView.findViewById(R.id.tv_timeline).setOnClickListener(this);
		mView.findViewById(R.id.tv_session).setOnClickListener(this);
		// Cancel has no case in onClick, so it only dismisses.
		mView.findViewById(R.id.tv_cancel).setOnClickListener(this);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = DensityUtils.getWidth(mContext)
				- DensityUtils.dip2px(mContext, mWidth);

		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);

		return mView;
	}

	/**
	 * Set only by show(String); plain show() leaves it null or keeps the previous URL.
	 */
	private String mUrl;

	public void show(String url) {
		this.mUrl = url;
		show();
	}

	@Override
	public void show() {
		super.show();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtils.getWidth(mContext)
				- DensityUtils.dip2px(mContext, mWidth);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		dismiss();

		switch (v.getId()) {
		case R.id.tv_timeline:
			sendWebPage(2);
			break;
		case R.id.tv_session:
			sendWebPage(1);
			break;
		}
	}

	private void sendWebPage(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "知由者";
		msg.description = "一切尽在知由者";
		// The thumbnail is decoded from the bundled icon on each send and converted with
		// CommonUtils.bmpToByteArray.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.icon_80);
		msg.thumbData = CommonUtils.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag lets a WeChat response be matched to this request.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Flag 1 is a chat; any other flag is the timeline.
		req.scene = flag != 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Appends the current millisecond clock to the type, so sends made in different milliseconds
	 * get different tags. A null type yields the clock value alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
