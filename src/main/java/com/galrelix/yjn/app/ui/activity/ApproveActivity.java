/*
 * Lets the signed-in user submit real-name verification: name, ID-card number and front and back
 * ID photos. onCreate loads the cached user from SPUtils, fills the form and asks for storage and
 * camera permissions, then getUserData refreshes the user from the server by token and setData
 * re-applies the verified or unverified layout. Tapping a card image opens a DialogAction whose
 * chosen file is uploaded through QiNiuModel; the returned URL goes into mIdCardProsUrl or
 * mIdCardConsUrl and the local file is previewed. complete validates the form and posts it,
 * caching the returned user, while onActivityResult forwards picker results to the latest dialog.
 */
package com.galrelix.yjn.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.engine.QiNiuModel;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.widget.DialogAction;
import com.galrelix.yjn.app.ui.widget.DialogIdentification;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Implements View.OnClickListener itself, so one onClick switch on the view id serves the back
 * button, the submit button and both card images.
 */
public class ApproveActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditName, mEditNumber;
    private ImageView mIvPros;
    private ImageView mIvCons;
    private CheckBox mCdApprove;
    private CheckBox mCdApproved;
    /**
     * Shared by both card images; which side an upload fills is fixed by the callback each new
     * dialog was built with, not by this field.
     */
    private DialogAction mDialogAction;
    private DialogIdentification mDialogIdentification;
    private TwitterRestClient mClient;
    /**
     * Starts as the cached user and is swapped for the refreshed one when getUserData succeeds;
     * its id and token feed the upload keys and both requests.
     */
    private AppUser mBean;

    /**  正面照片  */
    private String mIdCardProsUrl;

    /**  反面照片  */
    private String mIdCardConsUrl;
    /**
     * Uploads picked photos under the user id plus a side suffix; for id "42" the front goes to
     * "42idcardProsUrl" and the back to "42idcardConsUrl", the same key on every retry.
     */
    private QiNiuModel mQiNiuModel;

    /**
     * mClient, mBean and mQiNiuModel must be set before initView and getUserData run, since both
     * read mBean and getUserData posts through mClient at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        mClient = new TwitterRestClient(this);
        mBean = SPUtils.getUserInfoBean(this);
        mQiNiuModel = new QiNiuModel(this);
        initView();
        getUserData();
    }

    private void initView() {
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getResources().getString(R.string.approve));
        findViewById(R.id.ib_back).setOnClickListener(this);

        findViewById(R.id.btn_complete).setOnClickListener(this);

        mEditName = (EditText) findViewById(R.id.etit_name);
        mEditNumber = (EditText) findViewById(R.id.edit_number);
        mIvPros = (ImageView) findViewById(R.id.iv_positive_card);
        mIvCons = (ImageView) findViewById(R.id.iv_reverse_card);
        mCdApprove = (CheckBox) findViewById(R.id.cb_approve);
        mCdApproved = (CheckBox) findViewById(R.id.tg_approve);
        mEditName.setText(mBean.getRealName());
        //已实名认证（状态2）时只显示姓名
        if(SPUtils.getUserInfoBean(this).getIdentificationState().equals("2")){
            mEditName.setEnabled(false);
            mEditNumber.setVisibility(View.GONE);
            mIvPros.setVisibility(View.GONE);
            mIvCons.setVisibility(View.GONE);
            mCdApprove.setVisibility(View.GONE);
            mCdApproved.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_card).setVisibility(View.GONE);
            findViewById(R.id.btn_complete).setVisibility(View.GONE);
            // peekDecorView returns null while the window has no decor yet, so the keyboard is
            // hidden only when there is a window to take its token from.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }else {
            // Fills the form from the cached user so photos uploaded earlier still count: the URL
            // fields start from cache, and complete accepts them without a new pick.
            mEditNumber.setText(mBean.getIdcardNumber());
            if (!TextUtils.isEmpty(mBean.getIdcardProsUrl())) {
                ImageLoader.getInstance().displayImage(mBean.getIdcardProsUrl(), mIvPros);
            }
            mIdCardProsUrl = mBean.getIdcardProsUrl();
            if (!TextUtils.isEmpty(mBean.getIdcardConsUrl())) {
                ImageLoader.getInstance().displayImage(mBean.getIdcardConsUrl(), mIvCons);
            }
            mIdCardConsUrl = mBean.getIdcardConsUrl();
            // Card taps are wired only in this branch, so a verified user's hidden cards never
            // open the picker.
            mIvPros.setOnClickListener(this);
            mIvCons.setOnClickListener(this);
        }
        // Runtime permissions apply from API 23 on. Storage uses request code 321 and camera uses
        // 4321. Camera is asked here only when storage is already granted; else
        // onRequestPermissionsResult asks for it once storage is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            int i = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (i != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ApproveActivity.this, permissions, 321);
            }
            int c = ContextCompat.checkSelfPermission(this, cam[0]);
            if (i == PackageManager.PERMISSION_GRANTED && c != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ApproveActivity.this, cam, 4321);
            }
        }

    }

    /**
     * Field initializers run before onCreate, so these arrays are ready when initView reads them
     * even though they are declared below it.
     */
    private String[] permissions = new String[]
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    private String[] cam = new String[]
            {
                    Manifest.permission.CAMERA
            };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The parameter named permissions hides this field, hence this.permissions; the
                // current state is re-read with checkSelfPermission rather than taken from
                // grantResults.
                int i = ContextCompat.checkSelfPermission(this, this.permissions[0]);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ApproveActivity.this, "获取存储权限失败", Toast.LENGTH_SHORT).show();
                }else{
                    int c = ContextCompat.checkSelfPermission(this, cam[0]);
                    if (c != PackageManager.PERMISSION_GRANTED) {
                        // A grant for one permission asks for the other only if it is still
                        // missing, and a refusal ends the chain with a toast, so each permission
                        // is requested one after the other.
                        ActivityCompat.requestPermissions(ApproveActivity.this, cam, 4321);
                    }
                }
            }

        }
        if(requestCode == 4321){
            if (Build.VERSION.SDK_INT >= 23) {
                int c = ContextCompat.checkSelfPermission(this, cam[0]);
                if (c != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ApproveActivity.this, "获取相机权限失败", Toast.LENGTH_SHORT).show();
                }else{
                    int i = ContextCompat.checkSelfPermission(this, this.permissions[0]);
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ApproveActivity.this, this.permissions, 321);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_positive_card:
                mDialogAction = new DialogAction(this, true, new OnSelectListener() {
                    @Override
                    public void selectClick(final Object file) {
                        mQiNiuModel.putQiNiu(mClient, false, (File) file, mBean.getId() + "idcardProsUrl", new OnSelectListener() {
                            @Override
                            public void selectClick(Object value) {
                                mIdCardProsUrl = value.toString();
                                String imgPath = "file://" + ((File) file).getAbsolutePath();
                                ImageLoader.getInstance().displayImage(imgPath, mIvPros);
                            }
                        });
                    }
                });
                mDialogAction.show();
                break;
            case R.id.iv_reverse_card:
                mDialogAction = new DialogAction(this, true, new OnSelectListener() {
                    @Override
                    public void selectClick(final Object file) {
                        mQiNiuModel.putQiNiu(mClient, false, (File) file, mBean.getId() + "idcardConsUrl", new OnSelectListener() {
                            @Override
                            public void selectClick(Object value) {
                                mIdCardConsUrl = value.toString();
                                String imgPath = "file://" + ((File) file).getAbsolutePath();
                                ImageLoader.getInstance().displayImage(imgPath, mIvCons);
                            }
                        });
                    }
                });
                mDialogAction.show();
                break;
            case R.id.btn_complete:
                complete();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void complete() {
        if(SPUtils.getUserInfoBean(this).getIdentificationState().equals("2")) {
            showToast("已经实名认证");
        }else{
            // Checks run in the order name, number, number format, both photo URLs, then the
            // agreement box; the first failure shows its toast and nothing is sent.
            String name = mEditName.getText().toString().trim();
            String number = mEditNumber.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入姓名");
            } else if (TextUtils.isEmpty(number)) {
                showToast("请输入身份证号");
            } else if (!(CommonUtils.isIdCardNo(number))) {
                showToast("请输入正确的身份证号");
            } else if (TextUtils.isEmpty(mIdCardProsUrl) || TextUtils.isEmpty(mIdCardConsUrl)) {
                showToast("请选择身份证照片");
            } else {
                if (!mCdApprove.isChecked()) {
                    showToast("请同意用户协议");
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("realName", name);
                    obj.put("idcardNumber", number);
                    obj.put("idcardProsUrl", mIdCardProsUrl.replaceAll("http:\\/\\/images.example",""));
                    obj.put("idcardConsUrl", mIdCardConsUrl.replaceAll("http:\\/\\/images.example",""));
                    obj.put("token", mBean.getToken());
                    obj.put("id", mBean.getId());
                    // Posts a JSON body, unlike getUserData's form params. On success the returned
                    // user replaces the cache but the screen keeps its layout; a later tap on
                    // submit reads that cache, so once it holds "2" it only shows the
                    // already-verified toast.
                    mClient.post(HttpUrl.EDITLOGIN, obj, new HttpHandler<AppUser>(this, true) {
                        @Override
                        public void onFinish(StatusType type, Result<AppUser> content) {
                            if (type == StatusType.SUCCESS) {
                                SPUtils.putUserInfoBean(ApproveActivity.this, content.getData());
                                mDialogIdentification = new DialogIdentification(ApproveActivity.this,
                                        "您的认证资料已提交\n请等待审核！", "");
                                mDialogIdentification.show();
                            }
                        }
                    });
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera or gallery results go to the most recently created dialog, which started that
        // request; after the activity was recreated there is none and the result is dropped.
        if (mDialogAction != null) {
            mDialogAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the token as form params to fetch the current user; on success it writes the cache
     * first and then reads it back into mBean, so mBean and SPUtils hold the same data before
     * setData runs.
     */
    private void getUserData() {
        RequestParams mParams = new RequestParams();
        mParams.put("token", mBean.getToken());
        mClient.post(HttpUrl.LOGINBYTOKEN, mParams, new HttpHandler<AppUser>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<AppUser> content) {
                if (type == StatusType.SUCCESS) {
                    SPUtils.putUserInfoBean(ApproveActivity.this, content.getData());
                    mBean = SPUtils.getUserInfoBean(ApproveActivity.this);
                    setData();
                }
            }
        });
    }

    //按最新的认证状态设置界面
    private void setData() {
        // Reads the just-stored state. The unverified branch only wires the card taps and leaves
        // the text fields untouched, so input typed while the request was out is kept.
        if(SPUtils.getUserInfoBean(this).getIdentificationState().equals("2")){
            mEditName.setEnabled(false);
            mEditNumber.setVisibility(View.GONE);
            mIvPros.setVisibility(View.GONE);
            mIvCons.setVisibility(View.GONE);
            mCdApprove.setVisibility(View.GONE);
            mCdApproved.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_card).setVisibility(View.GONE);
            findViewById(R.id.btn_complete).setVisibility(View.GONE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }else{
            mIvPros.setOnClickListener(this);
            mIvCons.setOnClickListener(this);
        }
    }
}
