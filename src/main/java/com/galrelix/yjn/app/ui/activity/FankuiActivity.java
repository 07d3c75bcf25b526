/*
 * Collects free-text feedback from the signed-in user and posts it with the user's id. onClick
 * rejects blank input with a toast, and a successful post thanks the user, closes this screen and
 * opens MainActivity.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

/**
 * 反馈
 */
public class FankuiActivity extends BaseActivity implements View.OnClickListener {
	private TwitterRestClient mClient;
	private Button mBtnSubmit;
	private EditText mEditFankui;
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private AppUser mLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		mClient = new TwitterRestClient(this);
		// The stored user is read once; edit sends its id as userId.
		mLogin = SPUtils.getUserInfoBean(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back and submit buttons both report to onClick, which tells them apart by view id.
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
		findViewById(R.id.ib_back).setOnClickListener(this);
		mBtnSubmit = (Button) findViewById(R.id.btn_login);
		mBtnSubmit.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		mEditFankui = (EditText) findViewById(R.id.edit_fankui);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交反馈
		case R.id.btn_login:
			// The text is trimmed before the check, so input of only spaces is refused and never
			// sent.
			if (TextUtils.isEmpty(mEditFankui.getText().toString().trim())) {
				showToast("请输入您的反馈意见");
				break;
			}

			edit();
			break;

		// 返回
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void edit() {
		RequestParams mParams = new RequestParams();
		mParams.put("userId", mLogin.getId());
		// The same trim applies here, so leading and trailing spaces never reach the server.
		mParams.put("content", mEditFankui.getText().toString().trim());
		mClient.post(HttpUrl.FANKUI, mParams, new HttpHandler<AppUser>(this, true) {

			@Override
			public void onFinish(StatusType type, Result<AppUser> content) {
				// Only SUCCESS leaves the screen; FAIL shows the server's message and any other
				// status a generic retry toast, keeping the typed text for another try.
				if (type == StatusType.SUCCESS) {
					showToast("谢谢您的反馈意见");
					// finish does not return from this method, so MainActivity still starts after
					// it.
					finish();
					mIntent = new Intent();
					mIntent.setClass(FankuiActivity.this, MainActivity.class);
					startActivity(mIntent);
				} else if (type == StatusType.FAIL) {
					showToast(content.getMsg());
				}

				else {
					showToast("操作失败，请稍后再试");
				}
			}

		});
	}
}
