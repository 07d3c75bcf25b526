/*
 * Builds the home screen: a search bar, a banner carousel, shortcut icons that open other screens,
 * a horizontal strip of recommended houses and a list of promotions. Data loads in a fixed chain
 * started from onCreateView. The banner callback requests houses whatever its outcome, and the
 * house callback then requests promotions, so the three requests run one after another. Every
 * request adds the saved city name as a query parameter. Clicks on banners and promotions read
 * back the lists stored by those callbacks to choose what to open.
 */
package com.galrelix.yjn.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.model.AppPic;
import com.galrelix.yjn.app.model.AppPromotion;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.activity.CommonWebActivity;
import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.galrelix.yjn.app.ui.activity.HouseListActivity;
import com.galrelix.yjn.app.ui.activity.SearchActivity;
import com.galrelix.yjn.app.ui.activity.TongqinActivity;
import com.galrelix.yjn.app.ui.adapter.HomeFragmentAdapter;
import com.galrelix.yjn.app.ui.adapter.HomeHousePhotoAdapter;
import com.galrelix.yjn.app.ui.widget.ImageCycleView;
import com.galrelix.yjn.app.ui.widget.ScrollListView;
import com.galrelix.yjn.app.ui.widget.ScrollRecyclerView;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ImageCycleView mAdView;

    private AppUser mLogin;

    /**
     * Recommended houses from the last successful response, handed to the horizontal photo strip's
     * adapter.
     */
    private List<AppHouse> mList;
    /**
     * Kept after loading so a carousel click can map its position back to the AppPic it came from.
     */
    private List<AppPic> bannerlist;

    private View mView;

    private ScrollListView mListView;

    /**
     * Created in onCreate, which runs before onCreateView starts the request chain, so it is ready
     * by the first request.
     */
    protected TwitterRestClient mClient;
    private ImageView tongqin;
    private ImageView xiaoqu;
    private ImageView shangquan;
    private ScrollRecyclerView rv_photo;
    private TextView more;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClient = new TwitterRestClient(getActivity());
        mLogin = SPUtils.getUserInfoBean(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Each time the view is created, it is inflated again and the whole load chain starts
        // over.
        mView = inflater.inflate(R.layout.fragment_home, null);
        initView();

        return mView;
    }

    /**
     * Promotions from the last successful response; the list's item click indexes it by position,
     * matching the adapter built from the same list.
     */
    private List<AppPromotion> hList;

    private void initView() {
        mListView = (ScrollListView) mView.findViewById(R.id.lv_home);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppPromotion pic = hList.get(position);
                Intent intentweb = new Intent(getActivity(), CommonWebActivity.class);
                intentweb.putExtra("name", pic.getPromotionTitile());
                intentweb.putExtra("url", pic.getPromotionUrl());
                startActivity(intentweb);

            }
        });
        mView.findViewById(R.id.rl_search).setOnClickListener(this);
        // 180 of 255 leaves the search bar background about 70% opaque.
        mView.findViewById(R.id.rl_search).getBackground().setAlpha(180);
        rv_photo = (ScrollRecyclerView) mView.findViewById(R.id.rv_photo);
        //初始化布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photo.setLayoutManager(linearLayoutManager);
        mAdView = (ImageCycleView) mView.findViewById(R.id.ad_view);
        ViewGroup.LayoutParams mLayoutParams = mAdView.getLayoutParams();
        mAdView.setLayoutParams(mLayoutParams);
        tongqin=(ImageView)mView.findViewById(R.id.ditie);
        tongqin.setOnClickListener(this);
        xiaoqu=(ImageView)mView.findViewById(R.id.xiaoqu);
        xiaoqu.setOnClickListener(this);
        shangquan=(ImageView)mView.findViewById(R.id.shangquan);
        shangquan.setOnClickListener(this);
        more=(TextView)mView.findViewById(R.id.more);
        more.setOnClickListener(this);
        // Starts the banner, houses and promotions request chain.
        getBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ditie:
               startActivity(TongqinActivity.class);
                break;
            case R.id.xiaoqu:
                mIntent.setClass(getActivity(),HouseListActivity.class);
                // "xiaoqu" passes lId "1"; "shangquan" and "more" both pass "3", so they open the
                // same list.
                mIntent.putExtra("lId","1");
                startActivity(mIntent);
                break;
            case R.id.shangquan:
                mIntent.setClass(getActivity(),HouseListActivity.class);
                mIntent.putExtra("lId","3");
                startActivity(mIntent);
                break;
            case R.id.more:
                mIntent.setClass(getActivity(),HouseListActivity.class);
                mIntent.putExtra("lId","3");
                startActivity(mIntent);
                break;
            case R.id.rl_search:
                mIntent.setClass(getActivity(),SearchActivity.class);
                startActivity(mIntent);
                break;
        }

    }

    /**
     * 首页广告
     */
    private void getBanner() {
        // Only this first request passes true to HttpHandler; the two chained requests pass false.
        mClient.get(HttpUrl.BANNER + "?cityName="+SPUtils.getCity(getActivity()), new HttpHandler<List<AppPic>>(getActivity(), true) {
            @Override
            public void onFinish(StatusType type, Result<List<AppPic>> content) {
                if (type == StatusType.SUCCESS) {
                    bannerlist = content.getData();

                    // An empty list leaves the carousel untouched, but the chain still continues
                    // below.
                    if (bannerlist.size()>0) {
                        String picurl = "";
                        for (int i = 0; i < bannerlist.size(); i++) {
                            AppPic pic=bannerlist.get(i);
                            picurl+=pic.getPicUrl()+",";
                        }
                        // The URLs are joined with trailing commas, and the last comma is dropped
                        // before splitting; e.g. "a.jpg" and "b.jpg" build "a.jpg,b.jpg," then
                        // "a.jpg,b.jpg", giving two carousel entries in list order.
                        String[] strings = picurl.substring(0, picurl.length() - 1).split(",");
                        mAdView.setImageResources(Arrays.asList(strings), new ImageCycleView.ImageCycleViewListener() {
                            @Override
                            public void displayImage(String imageURL, ImageView imageView) {
                                ImageLoader.getInstance().displayImage(imageURL,imageView);
                            }

                            @Override
                            public void onImageClick(String info, int position, View imageView) {
                                // The carousel position indexes bannerlist, which is in the same
                                // order as the URL list given to the carousel.
                                AppPic pic=bannerlist.get(position);
                                // A banner with a house id opens that house's detail screen;
                                // otherwise it opens a web page titled "寓见你" at the banner's
                                // content URL.
                                if (!TextUtils.isEmpty(pic.getHouseId())) {
                                    // This reuses the shared mIntent, so any extra put by an
                                    // earlier shortcut tap travels along with "id".
                                    mIntent.setClass(getActivity(), HouseInfoActivity.class);
                                    mIntent.putExtra("id", pic.getHouseId());
                                    startActivity(mIntent);
                                }else {
                                    Intent intentweb = new Intent(getActivity(), CommonWebActivity.class);
                                    intentweb.putExtra("name", "寓见你");
                                    intentweb.putExtra("url", pic.getCentonturl());
                                    startActivity(intentweb);
                                }
                            }
                        });
                    }
                }
                // Called outside the success check, so a failed banner load still goes on to load
                // houses.
                getHouseList();
            }
        });
    }

    /**
     * 推荐活动
     */
    private void getPromo() {
        mClient.get(HttpUrl.PROMO+"?cityName="+ SPUtils.getCity(getActivity()), new HttpHandler<List<AppPromotion>>(getActivity(),
                false) {
            @Override
            public void onFinish(StatusType type, Result<List<AppPromotion>> content) {
                if (type == StatusType.SUCCESS) {
                    hList = content.getData();
                    // Each successful load replaces the adapter, and hList keeps the same list for
                    // click lookups.
                    mListView.setAdapter(new HomeFragmentAdapter(getActivity(), hList));

                }

            }
        });

    }
    /**
     * 推荐实景
     */
    private void getHouseList() {
        mClient.get(HttpUrl.RECOMMEND + "?cityName=" + SPUtils.getCity(getActivity()), new HttpHandler<List<AppHouse>>(getActivity(),
                false) {
            @Override
            public void onFinish(StatusType type, Result<List<AppHouse>> content) {
                if (type == StatusType.SUCCESS) {
                    mList = content.getData();
                    rv_photo.setAdapter(new HomeHousePhotoAdapter(getActivity(),mList));
                }
                // Likewise outside the success check, so promotions load even when the house
                // request fails.
                getPromo();

            }
        });

    }

}
