/*
 * Lets the signed-in user change their password. onCreate loads the stored user and wires the back
 * and submit buttons. onClick checks the three password fields in order and only then calls
 * editPWD, which posts the change. On success the returned user replaces the stored one, the
 * activity closes and MainActivity is started; on failure the server message or a generic message
 * is shown as a toast.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改密码
 */
public class EditPWDActivity extends BaseActivity implements View.OnClickListener {
	private TwitterRestClient mClient;
	private Button mBtnSubmit;
	private Button mBtnYzm;
	private EditText mEditOldPwd, mEditNewPwd, mEditNewPwdAgain;
	private ImageView qq, weibo, weixin;
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private AppUser mLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_gai);
		mClient = new TwitterRestClient(this);
		// Read once here; editPWD sends this object's id, so the user read at creation is the one
		// whose password is changed.
		mLogin = SPUtils.getUserInfoBean(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("修改密码");
		findViewById(R.id.ib_back).setOnClickListener(this);
		mBtnSubmit = (Button) findViewById(R.id.btn_login);
		mBtnSubmit.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		mEditOldPwd = (EditText) findViewById(R.id.edit_oldpwd);
		mEditNewPwd = (EditText) findViewById(R.id.edit_newpwd);
		mEditNewPwdAgain = (EditText) findViewById(R.id.edit_newpwd1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交修改
		case R.id.btn_login:
			// Checks stop at the first failure, so only one toast shows: an empty old password is
			// reported before an empty new one, and text of only spaces counts as empty after
			// trim.
			if (TextUtils.isEmpty(mEditOldPwd.getText().toString().trim())) {
				showToast("请输入旧密码");
				break;
			}
			if (TextUtils.isEmpty(mEditNewPwd.getText().toString().trim())) {
				showToast("请输入密码");
				break;
			}
			if (TextUtils.isEmpty(mEditNewPwdAgain.getText().toString().trim())) {
				showToast("请再次输入密码");
				break;
			}
			// Trimmed values are compared, so "abc " and "abc" match and pass.
			if (!mEditNewPwdAgain.getText().toString().trim().equals(mEditNewPwd.getText().toString().trim())) {
				showToast("两次输入密码不一样");
				break;
			}
			editPWD();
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
	 * Sends the stored user's id with the trimmed new and old passwords. The new password is read
	 * from mEditNewPwd, the field that passed the match check.
	 */
	private void editPWD() {
		RequestParams mParams = new RequestParams();
		mParams.put("id", mLogin.getId());
		mParams.put("newpwd", mEditNewPwd.getText().toString().trim());
		mParams.put("oldpwd", mEditOldPwd.getText().toString().trim());
		mClient.post(HttpUrl.EDITPWD, mParams, new HttpHandler<AppUser>(this, true) {

			@Override
			public void onFinish(StatusType type, Result<AppUser> content) {
				// Success stores the returned user and sets the state to "10" before closing;
				// finish does not end this method, so MainActivity is still started afterward.
				if (type == StatusType.SUCCESS) {
					SPUtils.putUserInfoBean(EditPWDActivity.this, content.getData());
					SPUtils.putState(EditPWDActivity.this, "10");
					showToast("修改成功");
					finish();
					mIntent = new Intent();
					mIntent.setClass(EditPWDActivity.this, MainActivity.class);
					startActivity(mIntent);
				} else if (type == StatusType.FAIL) {
					showToast(content.getMsg());
				}

				else {
					showToast("修改失败，请稍后再试");
				}
			}

		});
	}
}
