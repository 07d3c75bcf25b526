/*
 * Builds a home screen with a city list and a square image banner, sending two HTTP requests as
 * soon as the view is inflated. The city request fills mList and gives each City initials and a
 * spelling from CharacterParser. A list tap and the btn_no button both read mList as that request
 * left it. The banner request takes a comma-separated photo path string from the returned
 * ZhiLiaoBean and hands the split paths to ImageCycleView, which calls back to display each one
 * through ImageLoader. mIntent comes from BaseFragment and is reused for each navigation.
 */
package com.galrelix.yjn.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.City;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.activity.FindZlActivity;
import com.galrelix.yjn.app.ui.activity.SearchActivity;
import com.galrelix.yjn.app.ui.widget.ImageCycleView;
import com.galrelix.yjn.app.utils.CharacterParser;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentBak extends BaseFragment implements
		View.OnClickListener {
	private View mView;
	protected TwitterRestClient mClient;
	private ListView mListView;
	private ZhiLiaoBean mZhiLiaoBean;
	private List<City> mList;
	private ImageCycleView mAdView;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client is created here so it exists before onCreateView sends requests through it.
		mClient=new TwitterRestClient(getActivity());
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_home, null);
		// initView runs before the view is returned, so the listeners are attached and both
		// requests are already sent when the fragment first shows.
		initView();
		return mView;
	}

	private void initView() {
		mListView = (ListView) mView.findViewById(R.id.tv_content);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mIntent.setClass(getActivity(), FindZlActivity.class);
				// The row position indexes mList directly, and that City's id goes out as the
				// "CityId" extra.
				mIntent.putExtra("CityId",mList.get(position).getId());
				startActivity(mIntent);
			}
		});
		mView.findViewById(R.id.btn_no).setOnClickListener(this);
		mAdView = (ImageCycleView) mView.findViewById(R.id.jinzhixiyan);
		ViewGroup.LayoutParams mLayoutParams = mAdView.getLayoutParams();
		// The banner height is set to the value DensityUtils.getWidth returns for the activity;
		// the width stays as the layout declares it.
		mLayoutParams.height = DensityUtils.getWidth(getActivity());
		mAdView.setLayoutParams(mLayoutParams);
		// Both requests go out in this order, but their answers can arrive in either order; each
		// callback writes only its own fields.
		getInfo();
		getBannerPhotos();
	}

	private void getBannerPhotos() {
		String zhiliaoId = "ff97626c440a2aa66b4bbefbabebcbf5";
		// The URL is plain concatenation of the detail endpoint, a fixed id and fixed query
		// parameters, with no encoding step here.
		mClient.get(HttpUrl.GET_DETAILS_BY_VISITOR + zhiliaoId
				+ "?yid=f3c1130c7471e86f62442ffab4dea407"
				+ "&ytoken=YOUR_YTOKEN"
				+ "&cityid=160719184958320",new HttpHandler<ZhiLiaoBean>(getActivity(),true) {
					@Override
					public void onFinish(StatusType type,
							Result<ZhiLiaoBean> content) {
						if (type == StatusType.SUCCESS) {
							mZhiLiaoBean = content.getData();
							// A null or empty path string leaves the banner untouched; otherwise
							// "a.jpg,b.jpg" splits into two entries, one per banner image.
							if (!TextUtils.isEmpty(mZhiLiaoBean.getPhotoPaths())) {
								String[] strings = mZhiLiaoBean.getPhotoPaths().split(",");
								mAdView.setImageResources(Arrays.asList(strings),new ImageCycleView.ImageCycleViewListener() {
									@Override
									public void onImageClick(String info, int position, View imageView) {

									}
									@Override
									public void displayImage(String imageURL, ImageView imageView) {
										// Each stored path is turned into a full image address by
										// HttpUrl.getZhiLiaoImageURL before ImageLoader loads it
										// into the view the banner supplies.
										ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(imageURL), imageView);
									}
								});
							}
						}else{
							// Only the banner request shows a failure toast; a failed city request
							// shows nothing and leaves mList as it was.
							showToast("获取信息失败");
						}
					}
				});
	}

	public void barOnClickListener(boolean isZl) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			mIntent.setClass(getActivity(), SearchActivity.class);
			// The cast succeeds only if the runtime list class returned by the handler implements
			// Serializable.
			mIntent.putExtra("data", (Serializable) mList);
			startActivity(mIntent);
		}
	}
	private void getInfo() {
		mClient.post(HttpUrl.CITY_LIST, new HttpHandler<List<City>>(
				getActivity(),true) {
			@Override
			public void onFinish(StatusType type, Result<List<City>> content) {
				if (type == StatusType.SUCCESS) {
					CharacterParser mParser = new CharacterParser();
					mList = content.getData();
					// Each City is updated in place, so the list later sent to SearchActivity
					// already carries initials and spelling computed once here.
					for (int i = 0; i < mList.size(); i++) {
						City mCity = mList.get(i);
						mCity.setInitials(mParser.getInitials(mCity.getCityName()));
						mCity.setPinYin(mParser.getSpelling(mCity.getCityName()));
					}
				}
			}
		});
	}
}
