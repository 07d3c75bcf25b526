/*
 * Collects the avatar, nickname and sex a user must supply before entering the main screen.
 * Picking an avatar uploads it through QiNiuModel and stores the returned reference in mImgName,
 * and the sex dialog writes its choice into mTvSex. Pressing complete checks the three inputs in
 * order and, if all pass, posts them with the cached id and token to HttpUrl.EDIT. On success the
 * returned user is cached and MainActivity is started. Storage and camera permissions are
 * requested at startup, and picker results reach the avatar dialog through onActivityResult.
 */
package com.galrelix.yjn.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.engine.QiNiuModel;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.widget.DialogAction;
import com.galrelix.yjn.app.ui.widget.DialogSex;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 完善用户信息
 */
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private final static String TAG = "login-------:";
    private ImageView mIvHead;
    private TextView mTvSex;
    private EditText mEditName;
    private Button mBtnCompleteInfo;
    private DialogAction mDialog;
    private DialogSex mDialogSex;
    private Handler mHandler;
    /**
     * Message codes matched by handleMessage; they must stay distinct for its if-else chain to
     * pick a single toast.
     */
    private int HANDLER_LOGIN_SUCCESS = 1;
    private int HANDLER_LOGIN_FAILURE = 2;
    private int HANDLER_LOGIN_HAS_FOCUS = 3;
    private TwitterRestClient mClient;
    /**
     * Stays null until an upload callback sets it, and that is what the complete button checks to
     * require an avatar.
     */
    private String mImgName;
    private AppUser mUserInfo;
    private QiNiuModel mQiNiuModel;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cam = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        mClient = new TwitterRestClient(CompleteInfoActivity.this);
        mUserInfo = SPUtils.getUserInfoBean(CompleteInfoActivity.this);
        mQiNiuModel = new QiNiuModel(CompleteInfoActivity.this);
        // The handler uses this activity as its Callback, so messages sent to it are processed by
        // handleMessage on the thread that created it, which here is the main thread.
        mHandler = new Handler(CompleteInfoActivity.this);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.complete_info));
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvHead.setOnClickListener(this);
        mEditName = (EditText) findViewById(R.id.edit_name);
        mBtnCompleteInfo = (Button) findViewById(R.id.btn_complete);
        mBtnCompleteInfo.setOnClickListener(this);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvSex.setOnClickListener(this);
        // On API 23 and above, storage (321) and camera (4321) are requested separately;
        // onRequestPermissionsResult asks for the other permission again once one is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            int i = ContextCompat.checkSelfPermission(CompleteInfoActivity.this, permissions[0]);
            if (i != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CompleteInfoActivity.this, permissions, 321);
            }
            int c = ContextCompat.checkSelfPermission(CompleteInfoActivity.this, cam[0]);
            if (c != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CompleteInfoActivity.this, cam, 4321);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // appears: avatar upload first, then the trimmed nickname, then sex.
                if (TextUtils.isEmpty(mImgName)) {
                    showToast("请选择头像");
                } else if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
                    showToast("请输入昵称");
                } else if (getResources().getString(R.string.sex).equals(mTvSex.getText().toString().trim())) {
                    showToast("请选择性别");
                } else {
                    setInfo(mEditName.getText().toString().trim(), mTvSex.getText().toString().trim());
                }
                break;
            case R.id.tv_sex:
                if (mDialogSex == null) {
                    mDialogSex = new DialogSex(CompleteInfoActivity.this, new OnSelectListener() {
                        @Override
                        public void selectClick(Object value) {
                            mTvSex.setText(value.toString());
                        }
                    });
                }
                mDialogSex.show();
                break;
            case R.id.iv_head:
                if (mDialog == null) {
                    mDialog = new DialogAction(CompleteInfoActivity.this, true, new OnSelectListener() {
                        @Override
                        public void selectClick(Object file) {
                            // Uploads the picked file under the user id plus a fixed suffix. Only
                            // when the upload reports back is mImgName set and the local file
                            // shown as the round avatar, so complete stays blocked until then.
                            mQiNiuModel.putQiNiu(mClient, true, (File) file, mUserInfo.getId() + "headiconUrl", new OnSelectListener() {
                                @Override
                                public void selectClick(Object value) {
                                    mImgName = value.toString();
                                    String imgPath = "file://" + ((File) file).getAbsolutePath();
                                    ImageLoader.getInstance().displayImage(imgPath, mIvHead, ZyzApplication.getOptionCircle());
                                }
                            });
                        }
                    });
                }
                mDialog.show();
                break;
        }
    }

    /**
     * 保存设置信息
     */
    private void setInfo(String name, String sex) {
        // Only id, nickname, sex, token and avatar are sent, and the avatar reference goes out
        // exactly as the upload returned it.
        JSONObject obj = new JSONObject();
        obj.put("id", mUserInfo.getId());
        obj.put("nickname", name);
        obj.put("sex", sex);
        obj.put("token", mUserInfo.getToken());
        obj.put("headiconUrl", mImgName);
        mClient.post(HttpUrl.EDIT, obj, new HttpHandler<AppUser>(CompleteInfoActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<AppUser> content) {
                // Only a SUCCESS status moves on; otherwise the user stays on this form and can
                // retry.
                if (type == StatusType.SUCCESS) {
                    // The returned user replaces the cached profile before MainActivity opens, so
                    // that screen starts with the completed data.
                    SPUtils.putUserInfoBean(CompleteInfoActivity.this, content.getData());
                    startActivityFinish(MainActivity.class);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the activity was recreated the dialog is not built yet and the result is dropped.
        if (mDialog != null) {
            mDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each known code maps to one toast, and the success code also opens MainActivity.
        // Returning false lets the Handler's own handleMessage run after this callback.
        if (msg.what == HANDLER_LOGIN_FAILURE) {
            showToast("连接失败");
        } else if (msg.what == HANDLER_LOGIN_SUCCESS) {
            showToast("登录成功");
            startActivityFinish(MainActivity.class);
        } else if (msg.what == HANDLER_LOGIN_HAS_FOCUS) {
            showToast("Token错误");
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Chains the prompts like the startup request: a granted storage permission leads to a
        // camera request if camera is still missing, and a denial only shows a toast.
        // this.permissions is needed because the parameter hides the field.
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= 23) {
                int i = ContextCompat.checkSelfPermission(CompleteInfoActivity.this, this.permissions[0]);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CompleteInfoActivity.this, "获取存储权限失败", Toast.LENGTH_SHORT).show();
                } else {
                    int c = ContextCompat.checkSelfPermission(CompleteInfoActivity.this, cam[0]);
                    if (c != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CompleteInfoActivity.this, cam, 4321);
                    }
                }
            }
        }
        // For example, if camera has just been granted and storage has not, storage is requested
        // again under 321, and that result then enters the first branch.
        if (requestCode == 4321) {
            if (Build.VERSION.SDK_INT >= 23) {
                int c = ContextCompat.checkSelfPermission(CompleteInfoActivity.this, cam[0]);
                if (c != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CompleteInfoActivity.this, "获取相机权限失败", Toast.LENGTH_SHORT).show();
                } else {
                    int i = ContextCompat.checkSelfPermission(CompleteInfoActivity.this, this.permissions[0]);
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CompleteInfoActivity.this, this.permissions, 321);
                    }
                }
            }
        }
    }
}
