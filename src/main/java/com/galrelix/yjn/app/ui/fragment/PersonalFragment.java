/*
 * Lists roommate entries in a two-column grid under a three-tab drop-down filter for area, sex and
 * type, with pull-to-refresh and load-more. onCreateView inflates the layout, wires the refresh
 * listeners and asks for the area list of the stored city. Only a successful area answer builds
 * the menus and the grid and sends the first list request. The fields area, sex, wtype and page
 * hold the query state shared by the menu handlers, the refresh callbacks and getInfo, which
 * normalizes the filters and replaces the grid's adapter with each answer.
 */
package com.galrelix.yjn.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppCityArea;
import com.galrelix.yjn.app.model.AppHouseRoommate;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.ui.activity.ShiyouInfoActivity;
import com.galrelix.yjn.app.ui.adapter.GirdDropDownAdapter;
import com.galrelix.yjn.app.ui.adapter.ListDropDownAdapter;
import com.galrelix.yjn.app.ui.adapter.ShiyouListAdapter;
import com.galrelix.yjn.app.ui.xview.RefreshLayout;
import com.galrelix.yjn.app.utils.DropDownMenu;
import com.galrelix.yjn.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**文件说明：合租找室友
 *
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
	private View mView;
	private TextView mtvFindZl;
	private TextView mTvChat;
	private View mVFindZl;
	private View mVChat;
	private int mOldId;
	private GridView mListView;
	/**
	 * Each answer replaces this list entirely, and grid taps index into it by position.
	 */
	private List<AppHouseRoommate> mList = new ArrayList<>();
	private AppUser mUserInfo;
	protected TwitterRestClient mClient;
	private List<AppHouseRoommate> mListCar;
    private RefreshLayout swipeLayout;
	private DropDownMenu mDropDownMenu;
	/**
	 * The filters start empty, which sends them as empty query values; later they hold a menu
	 * label or its normalized form.
	 */
	private String area="";
	private String sex="";
	private String wtype = "";
	/**
	 * Page number sent with each request: a menu pick sets it to 0, refresh and load-more add one,
	 * and a failed request sets it back to 0.
	 */
	private int page=0;
	/**
	 * The headers are also the tab texts put back when a menu's first entry is picked.
	 */
	private String[] headers = {"区 域","性 别","类 型"};
	private List<View> popupViews = new ArrayList<View>();
	private GirdDropDownAdapter areaAdapter;
	private ListDropDownAdapter sexAdapter;
	private ListDropDownAdapter roomTypeAdapter;
	/**
	 * Filled by getArea with "不 限" at index 0 followed by each area name; it stays null until that
	 * answer succeeds.
	 */
	private String[] areas;
	private String[] sexes = {"不 限","女 生", "男 生"};
	private String[] roomTypes = {"不 限","主 卧", "次 卧", "隔 断"};
	private int roomTypePosition = 0;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient=new TwitterRestClient(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView has to find the menu and refresh layout before setListener attaches to the
		// refresh layout and before getArea's callback uses mDropDownMenu.
		mView = inflater.inflate(R.layout.activity_shiyou, null);
		initView();
		setListener();
		getArea();
		return mView;
	}
	
	/**
	 * The grid is built in code rather than from the layout: two columns stretched to fill the
	 * width, with 2 pixels of spacing each way. It is created only when the area answer arrives,
	 * so mListView is null before then.
	 */
	void gv_init() {
        mListView = new GridView(getActivity());

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(lp);
        mListView.setNumColumns( 2);
        mListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mListView.setVerticalSpacing( 2);
        mListView.setHorizontalSpacing( 2);
    }

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView() {
		mDropDownMenu = (DropDownMenu) mView.findViewById(R.id.dropDownMenu);
		swipeLayout = (RefreshLayout) mView.findViewById(R.id.refreshLayout);
	}
	/**
	 *文件说明：室友信息列表
	 */
	private void getInfo(){
		// A refresh or load before the area answer has built the grid asks for nothing and starts
		// again from page 0.
		if (mListView == null) {
			page = 0;
			return;
		}
		// Each filter is normalized the same way: the first menu entry "不 限" becomes empty, and
		// any other value loses its spaces, so "主 卧" becomes "主卧". The result is written back to
		// the field, so later calls find no spaces and leave it as is.
		if (sex.equalsIgnoreCase("不 限")) {
			sex = "";
		}else{
			sex = sex.replaceAll(" ", "");
		}

		if(wtype.equalsIgnoreCase("不 限")){
			wtype = "";
		}else{
			wtype = wtype.replaceAll(" ", "");
		}

		if (area.equalsIgnoreCase("不 限")) {
			area = "";
		}else{
			area = area.replaceAll(" ", "");
		}

		// The city, filters and page are concatenated into the query as they stand at send time,
		// with no encoding step here.
		mClient.post(HttpUrl.SHIYOULIST+"?cityName="+SPUtils.getCity(getActivity())+"&area="+area+"&page="+ page+"&sex="+sex+"&wtype="+wtype,new HttpHandler<List<AppHouseRoommate>>(getActivity(),true) {
			@Override
			public void onFinish(StatusType type,
								 Result<List<AppHouseRoommate>> content) {
				if (type == StatusType.SUCCESS) {
					// Each success sets a new adapter holding only the returned page. Rows from
					// earlier pages are not kept, so load-more shows the next page in place of the
					// current one.
					mList= content.getData();
					mListView.setAdapter(new ShiyouListAdapter(getActivity(),
							mList));
					mListView.refreshDrawableState();
				}else{
					// After a failure the grid is emptied and page returns to 0, so the next
					// refresh or load, which adds one first, asks for page 1.
					page=0;
					mList=new ArrayList<>();
					mListView.setAdapter(new ShiyouListAdapter(getActivity(),
							mList));
					mListView.refreshDrawableState();
				}
			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	private void getArea(){
		mClient.get(HttpUrl.AREA_LIST+"?cityname="+SPUtils.getCity(getActivity()),new HttpHandler<List<AppCityArea>>(getActivity(),true) {
			@Override
			public void onFinish(StatusType type, Result<List<AppCityArea>> content) {
				// On failure nothing is built, so no menu, grid or list request appears, and later
				// refresh or load calls take getInfo's null-grid branch.
				if(type == StatusType.SUCCESS){
					List<AppCityArea> aList = content.getData();
					// The array is one longer than the answer so index 0 can hold "不 限". With
					// three areas from the server it has four entries, and a menu position maps
					// straight to areas[position].
					areas = new String[aList.size()+1];
					areas[0] = "不 限";
					for(int i=0;i<aList.size();i++){
						areas[i+1] = aList.get(i).getAreaName();
					}
					initViewDrop();
					getInfo();
				}
			}
		});
	}

	/**
	 * Creates one ListView for each of the three menus, adds them to popupViews in the same area,
	 * sex, type order as headers, and hands both lists and the grid to the drop-down menu.
	 */
	private void initViewDrop() {
		ListView areaView = new ListView(getActivity());
		areaAdapter = new GirdDropDownAdapter(getActivity(), Arrays.asList(areas));
		areaView.setDividerHeight(0);
		areaView.setAdapter(areaAdapter);

		ListView sexView = new ListView(getActivity());
		sexView.setDividerHeight(0);
		sexAdapter = new ListDropDownAdapter(getActivity(), Arrays.asList(sexes));
		sexView.setAdapter(sexAdapter);

		ListView roomTypeView = new ListView(getActivity());
		roomTypeView.setDividerHeight(0);
		roomTypeAdapter = new ListDropDownAdapter(getActivity(),Arrays.asList(roomTypes));
		roomTypeView.setAdapter(roomTypeAdapter);

		//init popupViews
		popupViews.add(areaView);
		popupViews.add(sexView);
		popupViews.add(roomTypeView);

		//add item click event
		areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each pick resets to page 0 before the request, so a new filter starts from the
				// first page; the check mark and tab text change after the request is sent.
				page=0;
				area = areas[position];
				getInfo();
				areaAdapter.setCheckItem(position);
				// Position 0 restores the header text; any other position shows the chosen area on
				// the tab.
				mDropDownMenu.setTabText(position == 0 ? headers[0] : areas[position]);
				mDropDownMenu.closeMenu();
			}
		});

		sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				page=0;
				// Removing " 生" stores "女 生" as "女". The "不 限" entry passes through unchanged, and
				// getInfo then turns it into an empty value.
				sex = sexes[position].replaceAll(" 生", "");
				getInfo();
				sexAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? headers[1] : sexes[position]);
				mDropDownMenu.closeMenu();
			}
		});

		roomTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				page=0;
				// The room type is stored with its inner space, and getInfo removes it before
				// sending.
				wtype = roomTypes[position];
				getInfo();
				roomTypeAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? headers[2] : roomTypes[position]);
				mDropDownMenu.closeMenu();
			}
		});

		gv_init();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mIntent.setClass(getActivity(), ShiyouInfoActivity.class);
				// mList is the list the current adapter was built from, so the position picks the
				// entry shown in that cell.
				mIntent.putExtra("id", mList.get(position).getId());
				startActivity(mIntent);
			}
		});

		//init dropdownview
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mListView);
	}

	private void setListener() {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
	}

	@Override
	public void onRefresh() {
		// The request waits 2000 ms on the refresh layout's queue, and the spinner is turned off
		// right after the request is sent, not when its answer arrives.
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh advances page by one just as load-more does, so a refresh from page 0
				// asks for page 1.
				page=page+1;
				getInfo();
				swipeLayout.setRefreshing(false);
			}
		}, 2000);
	}

	@Override
	public void onLoad() {
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The load-more indicator is cleared before the request and the refreshing
				// indicator after it, so both indicators are off once this runs.
				swipeLayout.setLoading(false);
				page=page+1;
				getInfo();
				swipeLayout.setRefreshing(false);
			}
		}, 2000);
	}
}
