/*
 * Lets a signed-in user edit their stored profile and save it to the server. onCreate loads the
 * cached AppUser from SPUtils, fills the form in setData and asks for storage and camera
 * permissions. onClick opens dialogs for avatar, sex and age that are built once and reused, and
 * each writes its pick back into a view. mImgName is shared between the avatar upload callback and
 * setInfo, which reads the form, posts it to HttpUrl.EDITLOGIN and, on success, caches the
 * returned user and closes. Picker results reach the avatar dialog through onActivityResult.
 */
package com.galrelix.yjn.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.galrelix.yjn.app.ui.widget.DialogDate;
import com.galrelix.yjn.app.ui.widget.DialogSex;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class CompileActivity extends BaseActivity implements View.OnClickListener {

    private TwitterRestClient mClient;
    /**
     * Each permission is held in its own one-element array so storage and camera can be requested
     * separately, under request codes 321 and 4321.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cam = {Manifest.permission.CAMERA};
    private EditText mEditNickname, mEditSignature;
    private TextView mTvSex, mTvAge;
    private ImageView mIvPhoto;
    private AppUser mUserInfo;
    private DialogSex mDialogSex;
    private DialogDate mDialogDate;
    private DialogAction mDialogAction;
    /**
     * Avatar reference sent as headiconUrl on save; it starts as the stored URL and is replaced by
     * the value the upload returns.
     */
    private String mImgName;
    private TextView mTvCity;
    private TextView mTvZhiye;
    private QiNiuModel mQiNiuModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile);
        mClient = new TwitterRestClient(CompileActivity.this);
        // mClient, mUserInfo and mQiNiuModel are set before setData and any click handler, all of
        // which use them.
        mUserInfo = SPUtils.getUserInfoBean(CompileActivity.this);
        mQiNiuModel = new QiNiuModel(CompileActivity.this);
        initView();
        setData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.compile));
        ((TextView) findViewById(R.id.tv_right)).setText(getResources().getString(R.string.complete));
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.rl_head1).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mEditNickname = (EditText) findViewById(R.id.edit_nickname);
        mEditSignature = (EditText) findViewById(R.id.edit_signature);
        // Multi-line, top-aligned and wrapping, so a longer signature grows downward instead of
        // scrolling sideways.
        mEditSignature.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditSignature.setGravity(Gravity.TOP);
        mEditSignature.setSingleLine(false);
        mEditSignature.setHorizontallyScrolling(false);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCity = (TextView) findViewById(R.id.edit_city);
        mTvZhiye = (TextView) findViewById(R.id.edit_zhiye);
        // Runtime permissions exist only from API 23, and below that the manifest grant is enough.
        // Both requests can be issued back to back here, and onRequestPermissionsResult then asks
        // again for whichever is still missing.
        if (Build.VERSION.SDK_INT >= 23) {
            int i = ContextCompat.checkSelfPermission(CompileActivity.this, permissions[0]);
            if (i != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CompileActivity.this, permissions, 321);
            }
            int c = ContextCompat.checkSelfPermission(CompileActivity.this, cam[0]);
            if (c != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CompileActivity.this, cam, 4321);
            }
        }
    }

    private void setData() {
        // Because mImgName starts as the current URL, saving without picking a new photo sends the
        // existing avatar back unchanged.
        mImgName = mUserInfo.getHeadiconUrl();
        mIvPhoto.setScaleType(ImageView.ScaleType.FIT_END);
        ImageLoader.getInstance().displayImage(mUserInfo.getHeadiconUrl(), mIvPhoto, ZyzApplication.getOptionCircle());
        mEditNickname.setText(mUserInfo.getNickname());
        mEditSignature.setText(mUserInfo.getSignature());
        mTvSex.setText(mUserInfo.getSex());
        mTvAge.setText(mUserInfo.getAge());
        // When the profile has no city, the city cached separately in SPUtils is shown instead,
        // and that text is what setInfo later sends.
        if (TextUtils.isEmpty(mUserInfo.getCity())) {
            String cityName = SPUtils.getCity(CompileActivity.this);
            mTvCity.setText(cityName);
        } else {
            mTvCity.setText(mUserInfo.getCity());
        }
        mTvZhiye.setText(mUserInfo.getOccupation());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_head1:
                // The dialog is built once and reused; onActivityResult forwards to it only after
                // it exists.
                if (mDialogAction == null) {
                    mDialogAction = new DialogAction(CompileActivity.this, true, new OnSelectListener() {
                        @Override
                        public void selectClick(Object file) {
                            // The chosen file is uploaded under a key made from the user id plus a
                            // fixed suffix, and the inner listener runs with the upload's result
                            // value.
                            mQiNiuModel.putQiNiu(mClient, true, (File) file, mUserInfo.getId() + "headiconUrl", new OnSelectListener() {
                                @Override
                                public void selectClick(Object value) {
                                    mImgName = value.toString();
                                    String imgPath = "file://" + ((File) file).getAbsolutePath();
                                    ImageLoader.getInstance().displayImage(imgPath, mIvPhoto, ZyzApplication.getOptionCircle());
                                }
                            });
                        }
                    });
                }
                mDialogAction.show();
                break;
            case R.id.tv_right:
                setInfo();
                break;
            case R.id.rl_sex:
                if (mDialogSex == null) {
                    mDialogSex = new DialogSex(CompileActivity.this, new OnSelectListener() {
                        @Override
                        public void selectClick(Object value) {
                            mTvSex.setText(value.toString());
                        }
                    });
                }
                mDialogSex.show();
                break;
            case R.id.rl_date:
                if (mDialogDate == null) {
                    mDialogDate = new DialogDate(CompileActivity.this, new OnSelectListener() {
                        @Override
                        public void selectClick(Object value) {
                            // The date dialog's value gets a unit suffix appended, and this whole
                            // text is later sent as age.
                            mTvAge.setText(value + "岁");
                        }
                    });
                }
                mDialogDate.show();

                break;
            default:
                break;
        }
    }

    /**
     * 保存信息
     */
    private void setInfo() {
        String name = mEditNickname.getText().toString().trim();
        // Nickname is the only required field; every other value is sent as it stands in its view,
        // including empty text.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入昵称");
        } else {
            JSONObject obj = new JSONObject();
            obj.put("id", mUserInfo.getId());
            obj.put("nickname", name);
            obj.put("sex", mTvSex.getText().toString());
            obj.put("token", mUserInfo.getToken());
            // Removes the host matched by the pattern wherever it appears, so an absolute avatar
            // URL seeded from the stored profile is sent without it; values lacking that host pass
            // through unchanged.
            obj.put("headiconUrl", mImgName.replaceAll("http:\\/\\/cdn.example", ""));
            obj.put("signature", mEditSignature.getText().toString().trim());
            obj.put("age", mTvAge.getText().toString());
            obj.put("city", mTvCity.getText().toString());
            obj.put("occupation", mTvZhiye.getText().toString());
            // Only a SUCCESS status acts here, so on any other status the screen stays open with
            // the form intact.
            mClient.post(HttpUrl.EDITLOGIN, obj, new HttpHandler<AppUser>(CompileActivity.this, true) {
                @Override
                public void onFinish(StatusType type, Result<AppUser> content) {
                    if (type == StatusType.SUCCESS) {
                        // The server's copy of the user replaces the cached one, so later screens
                        // reading SPUtils see the saved profile.
                        SPUtils.putUserInfoBean(CompileActivity.this, content.getData());
                        showToast("保存成功");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and camera results are passed on to the action dialog; after the activity was
        // recreated it is not built yet and the result is dropped.
        if (mDialogAction != null) {
            mDialogAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The two branches chain the prompts: once storage is granted, camera is requested if
        // still missing, and the reverse. A denial shows a toast and ends that chain. For example,
        // if both are missing at start and storage is then granted, camera is asked again under
        // 4321. The check uses this.permissions because the parameter hides the field.
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= 23) {
                int i = ContextCompat.checkSelfPermission(CompileActivity.this, this.permissions[0]);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CompileActivity.this, "获取存储权限失败", Toast.LENGTH_SHORT).show();
                } else {
                    int c = ContextCompat.checkSelfPermission(CompileActivity.this, cam[0]);
                    if (c != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CompileActivity.this, cam, 4321);
                    }
                }
            }
        }
        // Mirrors the storage branch with the roles of the two permissions swapped.
        if (requestCode == 4321) {
            if (Build.VERSION.SDK_INT >= 23) {
                int c = ContextCompat.checkSelfPermission(CompileActivity.this, cam[0]);
                if (c != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CompileActivity.this, "获取相机权限失败", Toast.LENGTH_SHORT).show();
                } else {
                    int i = ContextCompat.checkSelfPermission(CompileActivity.this, this.permissions[0]);
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CompileActivity.this, this.permissions, 321);
                    }
                }
            }
        }
    }
}
