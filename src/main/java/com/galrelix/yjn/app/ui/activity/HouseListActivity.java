/*
 * Shows a paged list of houses for the stored city, filtered by area, price and room type through
 * a three-tab drop-down menu. onCreate reads the lId extra, injects the menu, builds an XListView
 * that only loads more, asks for the city's areas and fetches the first search page. The menu
 * itself is assembled by initViewDrop only after the area list arrives, so it stays unbuilt if
 * that request fails. The filter clicks and load-more all write the shared fields start, area,
 * sprice, eprice and wtype, then rerun getSearchInfo, which reads them.
 */
package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppCityArea;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.adapter.GirdDropDownAdapter;
import com.galrelix.yjn.app.ui.adapter.HouseListAdapter;
import com.galrelix.yjn.app.ui.adapter.ListDropDownAdapter;
import com.galrelix.yjn.app.ui.xview.XListView;
import com.galrelix.yjn.app.utils.DropDownMenu;
import com.galrelix.yjn.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表
 */
public class HouseListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until ButterKnife.inject runs in onCreate; initViewDrop and onBackPressed both rely on
     * it being set.
     */
    @InjectView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Tab labels in the same order as popupViews (area, price, type); a click on position 0 of a
     * popup puts its header label back on the tab.
     */
    private String[] headers = {"区 域", "价 格", "类 型"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter priceAdapter;
    private ListDropDownAdapter roomTypeAdapter;
    private GirdDropDownAdapter areaAdapter;

    private XListView listView;
    private Handler mHandler;
    /**
     * Page index sent as the page parameter: every filter click resets it to 0 so results replace
     * the list, and each load-more adds one so results are appended.
     */
    private int start = 0;

    private String[] areas;

    /**
     * The price click handler parses these labels by their 元, - and 下 characters, so a new label
     * must follow one of the existing patterns.
     */
    private String[] prices = {"不限", "200元以下", "200-500元", "500-1000元", "1000元以上"};
    private String[] roomTypes = {"不 限", "主 卧", "次 卧", "隔 断"};

    private int roomTypePosition = 0;

    private View mVChat, mVFindZl;
    private String mlId;
    private TextView mTvChat, mtvFindZl;

    private List<AppHouse> mList = new ArrayList<>();
    private List<AppHouse> mListCar;

    /**
     * Filter values read by getSearchInfo; each stays null until the user first picks from the
     * matching popup.
     */
    private String wtype;
    private String area;
    private String sprice;
    private String eprice;
    private int mOldId;

    private AppUser mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_house);
        // initView calls equalsIgnoreCase on this value, so the lId extra must be present.
        mlId = getIntent().getStringExtra("lId");
        ButterKnife.inject(this);
        mHandler = new Handler();
        // Built in code rather than inflated; initViewDrop later hands it to the drop-down menu as
        // its content view.
        listView = new XListView(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        // Asynchronous; initViewDrop runs from its success callback, not from here.
        getArea();
        initView();
        // Runs without waiting for the area list; its results are set on listView even if the menu
        // has not been built yet.
        getSearchInfo();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("房源列表");
        // Only 1 and 3 change the title; any other value keeps 房源列表.
        if (mlId.equalsIgnoreCase("1")) {
            ((TextView) findViewById(R.id.tv_title)).setText("精品豪装");
        } else if (mlId.equalsIgnoreCase("3")) {
            ((TextView) findViewById(R.id.tv_title)).setText("小区周边");
        }
        findViewById(R.id.ib_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }

    }

    private void getArea() {
        mClient.get(HttpUrl.AREA_LIST + "?cityname=" + SPUtils.getCity(this), new HttpHandler<List<AppCityArea>>(HouseListActivity.this, false) {
            @Override
            public void onFinish(StatusType type, Result<List<AppCityArea>> content) {
                if (type == StatusType.SUCCESS) {
                    List<AppCityArea> aList = content.getData();
                    // Index 0 holds 不限 and area i sits at i + 1, so menu positions index areas
                    // directly; three areas give length 4.
                    areas = new String[aList.size() + 1];
                    areas[0] = "不限";
                    for (int i = 0; i < aList.size(); i++) {
                        areas[i + 1] = aList.get(i).getAreaName();
                    }
                    initViewDrop();
                }
            }
        });
    }

    private void getInfo() {
        // Same replace-or-append handling as getSearchInfo, but sends mlId as order instead of the
        // filters.
        mClient.get(HttpUrl.JINGPINHOUSE + "?cityName=" + SPUtils.getCity(this) + "&page=" + start + "&order=" + mlId, new HttpHandler<List<AppHouse>>(HouseListActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<AppHouse>> content) {
                if (type == StatusType.SUCCESS) {
                    if (start == 0) {
                        mList = content.getData();
                    } else {
                        mList.addAll(content.getData());
                    }
                    listView.setAdapter(new HouseListAdapter(HouseListActivity.this, mList));
                    listView.refreshDrawableState();
                }
            }
        });
    }

    /**
     * Sends all current filters with page start. Page 0 replaces mList; later pages are appended
     * to it. mList changes only with the adapter, so a tap while a request runs reads the rows shown.
     */
    private void getSearchInfo() {
        mClient.get(HttpUrl.SEARCHHOUSE + "?cityName=" + SPUtils.getCity(this) + "&area=" + area + "&page=" + start + "&sprice=" + sprice + "&eprice=" + eprice + "&wtype=" + wtype, new HttpHandler<List<AppHouse>>(HouseListActivity.this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<AppHouse>> content) {
                if (type == StatusType.SUCCESS) {
                    if (start == 0) {
                        mList = content.getData();
                    } else {
                        mList.addAll(content.getData());
                    }
                    listView.setAdapter(new HouseListAdapter(HouseListActivity.this, mList));
                    listView.refreshDrawableState();
                }
            }
        });
    }

    /**
     * 初始化筛选数据
     */
    private void initViewDrop() {

        final ListView areaView = new ListView(this);
        // areas is non-null here because initViewDrop is only called after getArea has filled it.
        areaAdapter = new GirdDropDownAdapter(this, Arrays.asList(areas));
        areaView.setDividerHeight(0);
        areaView.setAdapter(areaAdapter);

        final ListView priceView = new ListView(this);
        priceView.setDividerHeight(0);
        priceAdapter = new ListDropDownAdapter(this, Arrays.asList(prices));
        priceView.setAdapter(priceAdapter);

        final ListView roomTypeView = new ListView(this);
        roomTypeView.setDividerHeight(0);
        roomTypeAdapter = new ListDropDownAdapter(this, Arrays.asList(roomTypes));
        roomTypeView.setAdapter(roomTypeAdapter);

        //init popupViews
        popupViews.add(areaView);
        popupViews.add(priceView);
        popupViews.add(roomTypeView);

        //add item click event
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset before the request so its result replaces the list instead of being
                // appended.
                start = 0;
                // Sends the label itself, so position 0 sends 不限 rather than an empty area.
                area = areas[position];
                getSearchInfo();
                areaAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : areas[position]);
                mDropDownMenu.closeMenu();
            }
        });

        priceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Worked cases: 200-500元 cuts to 200-500, giving sprice 200 and eprice 500; 200元以下
                // gives sprice 0 and eprice 200; 1000元以上 gives sprice 1000 and eprice empty; 不限
                // has no 元, so both are empty. The - test comes first, and 元 never sits at index
                // 0, so indexOf > 0 is enough.
                String price = prices[position];
                if (price.indexOf("元") > 0) {
                    if (price.indexOf("-") > 0) {
                        price = price.substring(0, price.indexOf("元"));
                        sprice = price.split("-")[0];
                        eprice = price.split("-")[1];
                    } else if (price.indexOf("下") > 0) {
                        sprice = "0";
                        eprice = price.substring(0, price.indexOf("元"));
                    } else {
                        eprice = "";
                        sprice = price.substring(0, price.indexOf("元"));
                    }
                } else {
                    sprice = "";
                    eprice = "";
                }
                start = 0;
                getSearchInfo();
                priceAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : prices[position]);
                mDropDownMenu.closeMenu();
            }
        });

        roomTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                start = 0;
                // The label is sent as is, spaces included, so 主 卧 goes out with its space and
                // position 0 sends 不 限.
                wtype = roomTypes[position];
                getSearchInfo();
                roomTypeAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : roomTypes[position]);
                mDropDownMenu.closeMenu();
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // After 2000 ms the page index advances and the next page is requested; onLoad
                // then stops the footer as soon as the request is sent, without waiting for the
                // reply.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start = start + 1;
                        getSearchInfo();
                        onLoad();
                    }
                }, 2000);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIntent.setClass(HouseListActivity.this, HouseInfoActivity.class);
                // Subtracts one from the list position to map the tapped row onto mList; mIntent
                // comes from BaseActivity and is reused for each tap.
                mIntent.putExtra("id", mList.get(position - 1).getId());
                startActivity(mIntent);
            }

        });

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listView);
    }

    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (mDropDownMenu.isShowing()) {
            // While a popup is open, back only closes it; a second back leaves the activity.
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending load-more runnable so it cannot request or touch views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ends both the refresh and the load-more states of the XListView and sets its refresh-time
     * label.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

}
