/*
 * Shows one house list chosen by the stype extra: browsing history (1), favourites (0), search
 * results (2) or commute search (3). onCreate reads stype and search, sets the title and row
 * clicks, then getHouseList picks a loader and stores a state value through SPUtils.putState. Each
 * loader first shows an empty list, then on success replaces mList and sets a new adapter. Tapping
 * a row opens HouseInfoActivity with that house's id.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.adapter.HouseViewAdapter;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源收藏列表
 */
public class HouseLiuListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The row click handler indexes mList directly, so it always holds the list behind the current
     * adapter.
     */
    private ListView mListView;
    private String sType;
    private String searchS;

    private List<AppHouse> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_cert);
        // Both extras are cast to String; stype must be present because initView and getHouseList
        // call equalsIgnoreCase on it, while search is only read for types 2 and 3.
        sType = (String) getIntent().getSerializableExtra("stype");
        searchS = (String) getIntent().getSerializableExtra("search");
        initView();
        getHouseList();
    }

    private void initView() {
        // A value other than 0 to 3 leaves the layout's title in place.
        if (sType.equalsIgnoreCase("1")) {
            ((TextView) findViewById(R.id.tv_title)).setText("浏览记录");
        } else if (sType.equalsIgnoreCase("0")) {
            ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        } else if (sType.equalsIgnoreCase("2")) {
            ((TextView) findViewById(R.id.tv_title)).setText("搜索结果");
        } else if (sType.equalsIgnoreCase("3")) {
            ((TextView) findViewById(R.id.tv_title)).setText("通勤找房");
        }
        findViewById(R.id.ib_back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_house_cert);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mList with no offset.
                AppHouse house = mList.get(position);
                Intent intent = new Intent(HouseLiuListActivity.this, HouseInfoActivity.class);
                intent.putExtra("id", house.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }

    }

    private void getHouseList() {
        // stype 1 is rewritten to relationshipType 0 with state 0, and stype 0 to relationshipType
        // 2 with state 2; because getData reads sType, the rewrite must come before the call.
        if (sType.equalsIgnoreCase("1")) {
            sType = "0";
            SPUtils.putState(HouseLiuListActivity.this, "0");
            getData();
        } else if (sType.equalsIgnoreCase("0")) {
            sType = "2";
            getData();
            SPUtils.putState(HouseLiuListActivity.this, "2");

        } else if (sType.equalsIgnoreCase("2")) {
            // Search and commute lists ignore sType in their requests and always store state 0.
            getSearchData();
            SPUtils.putState(HouseLiuListActivity.this, "0");

        } else if (sType.equalsIgnoreCase("3")) {
            getTongqiData();
            SPUtils.putState(HouseLiuListActivity.this, "0");
        }
    }

    private void getData() {
        // Needs a stored user, since getId is called on the result.
        AppUser mLogin = SPUtils.getUserInfoBean(HouseLiuListActivity.this);
        // Shows an empty list at once so rows from before do not stay visible while loading.
        mList = new ArrayList<AppHouse>();
        mListView.setAdapter(new HouseViewAdapter(HouseLiuListActivity.this, mList));
        mClient.get(HttpUrl.HOUSELIST + "?userId=" + mLogin.getId() + "&relationshipType=" + sType + "&page=0", new HttpHandler<List<AppHouse>>(HouseLiuListActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<AppHouse>> content) {
                if (type == StatusType.SUCCESS) {
                    // On failure the empty list set above stays shown.
                    mList = content.getData();
                    mListView.setAdapter(new HouseViewAdapter(HouseLiuListActivity.this, mList));
                    mListView.refreshDrawableState();
                }
            }
        });
    }

    private void getSearchData() {
        mList = new ArrayList<AppHouse>();
        mListView.setAdapter(new HouseViewAdapter(HouseLiuListActivity.this, mList));
        // The search text goes in RequestParams, while city and page are written into the URL.
        mClient.get(HttpUrl.SHOUSELIST + "?cityName=" + SPUtils.getCity(HouseLiuListActivity.this) + "&page=0", new RequestParams("search", searchS), new HttpHandler<List<AppHouse>>(HouseLiuListActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<AppHouse>> content) {
                if (type == StatusType.SUCCESS) {
                    mList = content.getData();
                    mListView.setAdapter(new HouseViewAdapter(HouseLiuListActivity.this, mList));
                    mListView.refreshDrawableState();
                }
            }
        });
    }

    private void getTongqiData() {
        mList = new ArrayList<AppHouse>();
        mListView.setAdapter(new HouseViewAdapter(HouseLiuListActivity.this, mList));
        // The search extra is sent as the dizhi parameter, always for page 0.
        mClient.get(HttpUrl.THOUSELIST + "?cityName=" + SPUtils.getCity(HouseLiuListActivity.this) + "&dizhi=" + searchS + "&page=0", new HttpHandler<List<AppHouse>>(HouseLiuListActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<AppHouse>> content) {
                if (type == StatusType.SUCCESS) {
                    mList = content.getData();
                    mListView.setAdapter(new HouseViewAdapter(HouseLiuListActivity.this, mList));
                    mListView.refreshDrawableState();
                }
            }
        });
    }

}
