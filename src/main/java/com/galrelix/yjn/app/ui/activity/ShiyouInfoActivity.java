/*
 * Shows one AppHouseRoommate record and the AppHouse it belongs to, loaded by two chained
 * requests. onCreate reads the "id" extra into mrId, binds the views and calls getInfo. On
 * success, setInfo fills the person views and copies the house id into mhId; only then does
 * getHouseInfo fetch the house, and setHouseInfo fills the house card. Tapping the house card
 * opens HouseInfoActivity with mhId. If either request fails, a toast is shown and the screen
 * closes.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.model.AppHouseRoommate;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 室友详情
 */
public class ShiyouInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by getHouseInfo's success callback and read only by setHouseInfo, so it is null
     * until the second request succeeds.
     */
    private AppHouse mHouseBean;
    private TextView saddress,hname,haddress,visited,tingshi,price,riqi,
            coop,sjieshao,age,sname, chaoxiang, htime, woshi;//室友户主信息
    private LinearLayout layhouse;
    private ImageView ssIvPhoto, sIvSex,pIvPhoto;//室友户主信息
    private RoundImageView mIvPhoto;

    /**
     * mrId comes from the launching intent. mhId stays null until setInfo copies it out of the
     * loaded record, and both the house request and the house-card click rely on that value.
     */
    private String mhId, mrId;
    private AppHouseRoommate mRoommateBean;

    private GridView mListView;
    private GridView yListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiyou_info);
        mrId = getIntent().getStringExtra("id");
        initView();
        getInfo();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("室友详情");
        findViewById(R.id.ib_back).setOnClickListener(this);
        sname =  (TextView)findViewById(R.id.tv_sname);
        age =  (TextView)findViewById(R.id.tv_age);
        saddress =  (TextView)findViewById(R.id.saddress);
        coop =  (TextView)findViewById(R.id.tv_coop);
        sIvSex = (ImageView) findViewById(R.id.iv_sex);

        mIvPhoto = (RoundImageView) findViewById(R.id.iv_photo);
        hname =  (TextView)findViewById(R.id.tv_name);
        haddress =  (TextView)findViewById(R.id.tv_address);
        visited =  (TextView)findViewById(R.id.tv_visited);
        tingshi = (TextView)findViewById(R.id.tv_ws);
        riqi = (TextView)findViewById(R.id.tv_riqi);
        price = (TextView)findViewById(R.id.tv_price);

        sjieshao= (TextView)findViewById(R.id.tv_jieshao);
        ssIvPhoto = (ImageView)findViewById(R.id.iv_ssphoto);
        pIvPhoto = (ImageView)findViewById(R.id.iv_pphoto);

        layhouse = (LinearLayout) findViewById(R.id.layhouse);
        layhouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layhouse:
                mIntent = new Intent(this, HouseInfoActivity.class);
                mIntent.putExtra("id", mhId);
                startActivity(mIntent);
                break;

            case R.id.ib_back:
               finish();
                break;
        }
    }

    private void getHouseInfo() {
        // Sends mhId as the houseid query parameter. It is called only from getInfo's success
        // branch, after setInfo has assigned mhId.
        mClient.get(HttpUrl.HOUSEINFO + "?houseid=" + mhId, new HttpHandler<AppHouse>(this, false) {
            @Override
            public void onFinish(StatusType type, Result<AppHouse> content) {
                if (type == StatusType.SUCCESS) {
                    mHouseBean = content.getData();
                    setHouseInfo();
                } else {
                    showToast("获取信息失败");
                    finish();
                }
            }
        });
    }

    private void getInfo() {
        // Runs first. The house request is chained inside the success branch because the house id
        // is known only from this response.
        mClient.get(HttpUrl.SHIYOUINFO + "?rid=" + mrId, new HttpHandler<AppHouseRoommate>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<AppHouseRoommate> content) {
                if (type == StatusType.SUCCESS) {
                    mRoommateBean = content.getData();
                    // setInfo must run before getHouseInfo, because it is what assigns mhId.
                    setInfo();
                    getHouseInfo();
                } else {
                    showToast("获取信息失败");
                    finish();
                }
            }
        });
    }

    private void setHouseInfo() {
        // Reads the photo's current layout params and applies them again unchanged.
        ViewGroup.LayoutParams params = mIvPhoto.getLayoutParams();
        mIvPhoto.setLayoutParams(params);
        hname.setText(mHouseBean.getHouseName());
        visited.setText(mHouseBean.getVisited()+"");
        price.setText(mHouseBean.getRental()+"元/月");
        haddress.setText(mHouseBean.getDetailAddress());
        tingshi.setText(mHouseBean.getRoomType());
        riqi.setText("发布日期："+mHouseBean.getReleaseTime());
        // Photo paths form a comma-separated list, and only the first entry is shown:
        // "a.jpg,b.jpg" loads a.jpg. A null or empty value leaves the image view untouched.
        if (!TextUtils.isEmpty(mHouseBean.getPhotoPaths())) {
            ImageLoader.getInstance().displayImage(mHouseBean.getPhotoPaths().split(",")[0], mIvPhoto);
        }
    }

    private void setInfo() {
        sname.setText(mRoommateBean.getRoommateName());
        age.setText(mRoommateBean.getRoommateAge());
        saddress.setText(mRoommateBean.getRoommateAddress());
        coop.setText(mRoommateBean.getRoommateOccupation());
        // Only an exact "女" selects the girl icon. Any other value, including null, shows the boy
        // icon.
        if ("女".equals(mRoommateBean.getRoommateSex())) {
            sIvSex.setImageResource(R.drawable.pic_list_girl);
        } else {
            sIvSex.setImageResource(R.drawable.pic_list_boy);
        }

        sjieshao.setText(mRoommateBean.getRoommateConstellation());
        // Widens the large photo to the screen width reported by DensityUtils before the image
        // loads. The same head-icon URL also goes to the small photo with the circular display
        // options.
        ViewGroup.LayoutParams params = ssIvPhoto.getLayoutParams();
        params.width = DensityUtils.getWidth(this);
        ssIvPhoto.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(mRoommateBean.getRoommateHeadiconUrl(), ssIvPhoto);
        ImageLoader.getInstance().displayImage(mRoommateBean.getRoommateHeadiconUrl(), pIvPhoto, ZyzApplication.getOptionCircle());
        // Assigned last, so getHouseInfo, which is called right after this method, can read it.
        mhId = mRoommateBean.getHouseId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
