package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

/**
 * 登录: phone and password are posted to LOGIN and the returned user is stored.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditPhone, mEditPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditPassword = (EditText) findViewById(R.id.edit_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.btn_login:
			if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
				showToast("请输入手机号");
				break;
			}
			if (TextUtils.isEmpty(mEditPassword.getText().toString().trim())) {
				showToast("请输入密码");
				break;
			}
			login();
			break;
		// 返回
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the trimmed phone and password. A user without a nickname goes on to complete the
	 * profile, any other to the main screen.
	 */
	private void login() {
		RequestParams mParams = new RequestParams();
		mParams.put("phone", mEditPhone.getText().toString().trim());
		mParams.put("password", mEditPassword.getText().toString().trim());
		mClient.post(HttpUrl.LOGIN, mParams, new HttpHandler<AppUser>(this) {

			@Override
			public void onFinish(StatusType type, Result<AppUser> content) {
				if (type == StatusType.SUCCESS) {
					AppUser user = content.getData();
					SPUtils.putUserInfoBean(LoginActivity.this, user);
					if (TextUtils.isEmpty(user.getNickname())) {
						startActivityFinish(CompleteInfoActivity.class);
					} else {
						startActivityFinish(MainActivity.class);
					}
				} else if (type == StatusType.FAIL) {
					// FAIL shows the server's message; any other status the generic text.
					showToast(content.getMsg());
				} else {
					showToast("登录失败，请稍后再试");
				}
			}
		});
	}
}
