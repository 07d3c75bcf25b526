/*
 * Lets a user complete a profile with phone, password and nickname, then posts these fields to
 * EDITLOGIN. At creation, if a stored user with a token exists, the saved third-party id and
 * nickname are first posted to THIRDLOGIN and the returned user is stored. The save button
 * validates the three fields in order and stops at the first failure with a toast. login() then
 * sends the fields as JSON together with the stored user's id. On success the returned user and
 * the state "10" are saved and the screen closes.
 */
package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

/**
 * 第三方登陆
 */
public class ThirdRegActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditPhone;
    private Button mBtnSave;
    private EditText mEditPassword,mEditNickname;
    /**
     * Created in onCreate before either request can be sent.
     */
    private TwitterRestClient mClient;
    private AppUser mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_reg);
        mClient = new TwitterRestClient(this);
        mLogin = SPUtils.getUserInfoBean(this);

        // The THIRDLOGIN request starts before initView. Its result only updates the stored user
        // and never refills the fields.
        if (mLogin != null && !TextUtils.isEmpty(mLogin.getToken())) {//已登录
            RequestParams mParams = new RequestParams();
            mParams.put("uid", SPUtils.get(this, "thirdId"));
            mParams.put("nikname", SPUtils.get(this,"nickname"));
            thirdlogin(mParams);
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("完善资料");
        findViewById(R.id.ib_back).setOnClickListener(this);
        mBtnSave = (Button) findViewById(R.id.btn_login);
        mBtnSave.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        mEditPhone = (EditText) findViewById(R.id.edit_shoujihao);
        mEditPassword = (EditText) findViewById(R.id.edit_mima);
        mEditNickname = (EditText) findViewById(R.id.edit_nickname);

        // The nickname field prefers the stored user's nickname. Without a token, it falls back to
        // the saved preference value.
        if (mLogin != null && !TextUtils.isEmpty(mLogin.getToken())) {//已登录
            mEditNickname.setText(mLogin.getNickname());
        } else {
            mEditNickname.setText(SPUtils.get(this, "nikname"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_login://保存
                // Checks phone, then password, then nickname. The first failing check shows its
                // toast and returns, so login() runs only when all three pass. Text is trimmed
                // first, so a password made only of spaces counts as empty.
                if (!CommonUtils.checkMobile(mEditPhone.getText().toString().trim())) {
                    showToast("请输入正确的手机号");
                    return;
                } else if (TextUtils.isEmpty(mEditPassword.getText().toString().trim())) {
                    showToast("请输入登陆密码");
                    return;
                } else if (TextUtils.isEmpty(mEditNickname.getText().toString().trim())) {
                    showToast("请输入昵称");
                    return;
                }
                login();
                break;
        }
    }

    private void login() {
        JSONObject ob = new JSONObject();
        // When no user is stored, the id is sent as null.
        ob.put("id", mLogin == null ? null : mLogin.getId());
        ob.put("nickname", mEditNickname.getText().toString().trim());
        ob.put("phone", mEditPhone.getText().toString().trim());
        ob.put("password", mEditPassword.getText().toString().trim());

        mClient.post(HttpUrl.EDITLOGIN, ob, new HttpHandler<AppUser>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<AppUser> content) {
                if (type == StatusType.SUCCESS) {
                    SPUtils.putUserInfoBean(ThirdRegActivity.this, content.getData());
                    SPUtils.putState(ThirdRegActivity.this, "10");
                    finish();
                } else if (type == StatusType.FAIL) {
                    showToast(content.getMsg());
                } else {
                    showToast("操作失败，请稍后再试");
                }
            }
        });
    }

    private void thirdlogin(RequestParams mParams) {
        mClient.post(HttpUrl.THIRDLOGIN, mParams, new HttpHandler<AppUser>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<AppUser> content) {
                // On success only the stored user info is replaced. The screen stays open for the
                // user to complete the fields.
                if (type == StatusType.SUCCESS) {
                    SPUtils.putUserInfoBean(ThirdRegActivity.this, content.getData());
                } else if (type == StatusType.FAIL) {
                    showToast(content.getMsg());
                } else {
                    showToast("登录失败，请稍后再试");
                }
            }
        });
    }
}
