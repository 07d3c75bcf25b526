/*
 * Shows one person's detail profile, fetched by the id passed in the launching intent's "id"
 * extra. onCreate reads that id and the stored user info, starts the detail request, then binds
 * all views in initView. When the detail response succeeds, its callback stores the bean, starts a
 * second request for travel notes, and fills the views through setInfo and setImage. The stored
 * bean and travel list are shared with onClick, which forwards them to the next screens. The
 * lifecycle callbacks start the image carousel on resume and call pushImageCycle on pause and
 * destroy.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.Travels;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.adapter.PhotoAdapter;
import com.galrelix.yjn.app.ui.adapter.SlillAdapter;
import com.galrelix.yjn.app.ui.widget.ImageCycleView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ZlInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvCollege;
    private TextView mTvSignature;
    private ImageCycleView mAdView;
    /**
     * Profile id taken from the intent; it is appended directly to the detail URL.
     */
    private String mZlId;
    private TextView serviceCity;
    private TextView occupation;
    private ImageView mIvHead;
    private ImageView mIvIdentificationState;
    private TextView mTvDegree;
    private RecyclerView rv_skill;
    private RecyclerView rv_travel;
    private RecyclerView rv_selfdom;
    private RecyclerView rv_photo;
    TextView selfIntroductions;
    TextView selfcityIntroductions;
    TextView selflifeIntroductions;
    TextView servicesIntroductions;
    LinearLayout ll_introductions;
    LinearLayout ll_city;
    LinearLayout ll_life;
    LinearLayout ll_services;
    TextView tv_price;
    /**
     * Null until the detail request succeeds; setInfo, getTravel and the imageView click all read
     * it.
     */
    private ZhiLiaoBean mZhiLiaoBean;
    /**
     * Travel notes from getTravel; null until that second request succeeds.
     */
    private List<Travels> mList;
    private UserInfo mUserInfo;
    /**
     * Width in pixels for each introduction photo: the screen width minus
     * DensityUtils.dip2px(this, 20). For example, a 1080 px screen with dip2px returning 60 gives
     * 1020.
     */
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_item_base_conversation);
        mZlId = getIntent().getStringExtra("id");
        mUserInfo = SPUtils.getUserInfoBean(this);
        width = DensityUtils.getWidth(this) - DensityUtils.dip2px(this, 20);
        // The request is only started here. setInfo uses the views found in initView, so the
        // response must be handled after initView has run.
        getInfo();
        initView();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.imagePerson);
        textView.setText("知了详情");
        findViewById(R.id.tv_signature1).setOnClickListener(this);
        findViewById(R.id.tv_visit).setOnClickListener(this);
        findViewById(R.id.shiyou).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.lay_fankui);
        mTvCollege = (TextView) findViewById(R.id.f40l);
        mTvSignature = (TextView) findViewById(R.id.gongjiao);
        mAdView = (ImageCycleView) findViewById(R.id.jinzhixiyan);
        ViewGroup.LayoutParams mLayoutParams = mAdView.getLayoutParams();
        // Setting the carousel height to the full screen width makes it square.
        mLayoutParams.height = DensityUtils.getWidth(this);
        mAdView.setLayoutParams(mLayoutParams);
        serviceCity = (TextView) findViewById(R.id.f10l);
        occupation = (TextView) findViewById(R.id.f10);
        mIvHead = (ImageView) findViewById(R.id.iv_photo);
        mIvIdentificationState = (ImageView) findViewById(R.id.f20l);
        mTvDegree = (TextView) findViewById(R.id.f30l);
        rv_skill = (RecyclerView) findViewById(R.id.f40);
        rv_selfdom = (RecyclerView) findViewById(R.id.btn_search);
        rv_travel = (RecyclerView) findViewById(R.id.picvip);
        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_skill.setLayoutManager(linearLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_selfdom.setLayoutManager(linearLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_travel.setLayoutManager(linearLayoutManager);
        rv_photo = (RecyclerView) findViewById(R.id.tingshi);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photo.setLayoutManager(linearLayoutManager);
        selfIntroductions = (TextView) findViewById(R.id.imageView2);
        selfcityIntroductions = (TextView) findViewById(R.id.nfbtn);
        selflifeIntroductions = (TextView) findViewById(R.id.bylayout);
        servicesIntroductions = (TextView) findViewById(R.id.serviceCity);
        ll_introductions = (LinearLayout) findViewById(R.id.zsbtn);
        ll_city = (LinearLayout) findViewById(R.id.tv_fav);
        ll_life = (LinearLayout) findViewById(R.id.bybtn);
        ll_services = (LinearLayout) findViewById(R.id.occupation);
        tv_price = (TextView) findViewById(R.id.chaoxiang);
    }

    /**
     * 给TextView设置图片
     *
     * @param tv TextView
     * @param id 图片ID
     */
    private void setTextView(TextView tv, int id) {
        // Puts the drawable on the right side of the text. setCompoundDrawables draws nothing
        // unless the drawable has bounds, so the bounds are first set to its minimum size.
        Resources res = getResources();
        Drawable mDrawable = res.getDrawable(id);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, mDrawable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signature1:
                finish();
                break;
            case R.id.tv_visit:
                // Passes whatever mList holds when the click happens, which is null until the
                // travel request has succeeded.
                mIntent = new Intent(this, PersonalTravelActivity.class);
                mIntent.putExtra("data", (Serializable) mList);
                mIntent.putExtra("zhiliao", mZhiLiaoBean);
                startActivity(mIntent);
                break;
            case R.id.imageView:
                mIntent = new Intent(this, TimeActivity.class);
                // Needs mZhiLiaoBean from the detail response. The extra "type" is fixed at 1 for
                // this screen.
                mIntent.putExtra("id", mZhiLiaoBean.getId());
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                break;
        }
    }

    private void getInfo() {
        // The GET URL is the detail endpoint plus the profile id, with the visitor's id and token
        // as the yid and ytoken query parameters. All of these are concatenated without encoding.
        mClient.get(HttpUrl.GET_DETAILS_BY_VISITOR + mZlId + "?yid=" + mUserInfo.getId() + "&ytoken=" + mUserInfo.getToken(), new HttpHandler<ZhiLiaoBean>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<ZhiLiaoBean> content) {
                if (type == StatusType.SUCCESS) {
                    // The travel request is started before the views are filled, because it needs
                    // the id and token from this bean.
                    mZhiLiaoBean = content.getData();
                    getTravel();
                    setInfo();
                } else {
                    // On any non-success status, the screen shows a toast and closes, so it is
                    // never left half-filled.
                    showToast("获取信息失败");
                    finish();
                }
            }
        });
    }

    private void setInfo() {
        serviceCity.setText(mZhiLiaoBean.getServiceCity());
        occupation.setText(mZhiLiaoBean.getOccupation() + "  " + mZhiLiaoBean.getAge());
        mTvName.setText(mZhiLiaoBean.getNickname());
        // The sex value is compared with the R.string.girl resource text to choose the icon shown
        // to the right of the name.
        if (getResources().getString(R.string.girl).equals(mZhiLiaoBean.getSex())) {
            setTextView(mTvName, R.drawable.pic_register_logo);
        } else {
            setTextView(mTvName, R.drawable.pic_register_default_head);
        }
        mTvCollege.setText(mZhiLiaoBean.getCollege());
        mTvSignature.setText(mZhiLiaoBean.getSignature());


        // photoPaths is a comma-separated list. For example, "a.jpg,b.jpg" gives two carousel
        // slides, and the same two-element array goes to PhotoAdapter. If the list is empty, both
        // the carousel and rv_photo stay without content.
        if (!TextUtils.isEmpty(mZhiLiaoBean.getPhotoPaths())) {
            String[] strings = mZhiLiaoBean.getPhotoPaths().split(",");
            mAdView.setImageResources(Arrays.asList(strings), new ImageCycleView.ImageCycleViewListener() {
                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    // Each stored path is turned into a full URL by HttpUrl.getZhiLiaoImageURL
                    // before loading.
                    ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(imageURL), imageView);
                }

                @Override
                public void onImageClick(String imageUrl, int position, View view) {
                }
            });
            rv_photo.setAdapter(new PhotoAdapter(this, strings));
        }
        ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mZhiLiaoBean.getHeadiconUrl()), mIvHead, ZyzApplication.getOptionCircle());


        // Only the exact string "2" shows the identification badge. Any other value, including
        // null, hides it.
        if ("2".equals(mZhiLiaoBean.getIdentificationState())) {
            mIvIdentificationState.setVisibility(View.VISIBLE);
        } else {
            mIvIdentificationState.setVisibility(View.GONE);
        }
        mTvDegree.setText(mZhiLiaoBean.getDegree());
        // Each label string is split on commas into one chip per entry. If a label is empty, that
        // RecyclerView gets no adapter and shows nothing.
        if (!TextUtils.isEmpty(mZhiLiaoBean.getSkillLabel())) {
            rv_skill.setAdapter(new SlillAdapter(this, mZhiLiaoBean.getSkillLabel().split(",")));
        }
        if (!TextUtils.isEmpty(mZhiLiaoBean.getSelfdomLabel())) {
            rv_selfdom.setAdapter(new SlillAdapter(this, mZhiLiaoBean.getSelfdomLabel().split(",")));
        }
        if (!TextUtils.isEmpty(mZhiLiaoBean.getTravelLabel())) {
            rv_travel.setAdapter(new SlillAdapter(this, mZhiLiaoBean.getTravelLabel().split(",")));
        }
        selfIntroductions.setText(mZhiLiaoBean.getSelfIntroductions());
        selfcityIntroductions.setText(mZhiLiaoBean.getSelfcityIntroductions());
        selflifeIntroductions.setText(mZhiLiaoBean.getSelflifeIntroductions());
        servicesIntroductions.setText(mZhiLiaoBean.getServicesIntroductions());
        // setImage appends new ImageViews to these layouts. Calling setInfo a second time would
        // add the photos again rather than replace them.
        setImage(ll_introductions, mZhiLiaoBean.getSelfIntroductionsPhoto());
        setImage(ll_city, mZhiLiaoBean.getSelfcityIntroductionsPhoto());
        setImage(ll_life, mZhiLiaoBean.getSelflifeIntroductionsPhoto());
        setImage(ll_services, mZhiLiaoBean.getServicesIntroductionsPhoto());
        // Concatenating with an empty string turns the charge into a CharSequence, so setText
        // never uses its resource-id overload.
        tv_price.setText(mZhiLiaoBean.getServiceCharge() + "");
    }

    private void setImage(LinearLayout ll, String photoPaths) {
        // An empty or null path string adds nothing. Otherwise, one ImageView is added per
        // comma-separated entry, in order.
        if (!TextUtils.isEmpty(photoPaths)) {
            String[] strings = photoPaths.split(",");
            for (String imageUrl : strings) {
                ImageView image = new ImageView(this);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels, not dp.
                layout.setMargins(0, 5, 5, 0);
                layout.gravity = Gravity.CENTER;
                image.setLayoutParams(layout);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setAdjustViewBounds(true);
                int screenWidth = DensityUtils.getWidth(this);
                // This is the same params object created above, so the margins and gravity are
                // kept and only the width and height are replaced.
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                // The width is fixed to the precomputed width field. With adjustViewBounds and a
                // WRAP_CONTENT height, the height follows the image's aspect ratio.
                lp.width = width;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                image.setLayoutParams(lp);
                image.setMaxWidth(screenWidth);//这里一定要设置，不然会按照图片的原尺寸填充到ImageView
                // Caps a very tall image at five times the screen width. For example, on a 1080 px
                // screen the cap is 5400 px.
                image.setMaxHeight(screenWidth * 5);
                ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(imageUrl), image);
                ll.addView(image);
            }

        }
    }

    /**
     * Depends on mZhiLiaoBean being set, so it is called only from the success branch of getInfo.
     */
    private void getTravel() {
        RequestParams params = new RequestParams();
        params.put("zid", mZhiLiaoBean.getId());
        params.put("ztoken", mZhiLiaoBean.getToken());
        // The id and token are sent in the URL query string as zid and ztoken.
        mClient.get(HttpUrl.TRAVEL_NOTES_LIST + "?zid=" + mZhiLiaoBean.getId() + "&ztoken=" + mZhiLiaoBean.getToken(), new HttpHandler<List<Travels>>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<Travels>> content) {
                if (type == StatusType.SUCCESS) {
                    // On a non-success status, mList keeps its previous value, which is null on
                    // first load.
                    mList = content.getData();
                    if (mList != null && !mList.isEmpty()) {
                        String[] strings = content.getData().get(0).getPhotoUrl().split(",");
                        for (int i = 0; i < strings.length && i != 2; i++) {
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel is started on every resume, including the first one after onCreate, even
        // before any images have arrived.
        mAdView.startImageCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pushImageCycle is called on pause and again on destroy, as the counterpart of
        // startImageCycle in onResume.
        mAdView.pushImageCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
    }
}
