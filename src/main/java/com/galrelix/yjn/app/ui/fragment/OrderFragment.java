/*
 * Shows the signed-in user's orders in one ListView with two tabs, tv_shi and t_wei, each with its
 * own request, list and OrderAdapter (type 2 and type 1). mOldId holds the id of the selected tab.
 * onClick swaps the highlight colour and underline view, sets mOldId, then reloads that tab. Each
 * request's callback installs its adapter only while its own tab is still selected. Both requests
 * use the id and token of the UserInfo read in onCreate, which therefore has to run before
 * initView.
 */
package com.galrelix.yjn.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.TalkOrder;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.activity.OrderInfoActivity;
import com.galrelix.yjn.app.ui.adapter.OrderAdapter;
import com.galrelix.yjn.app.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
	private View mView;
	private TextView mtvFindZl;
	private TextView mTvChat;
	private View mVFindZl;
	private View mVChat;
	private int mOldId;
	private ListView mListView;
	private List<TalkOrder> mListZhiLiao;
	private UserInfo mUserInfo;
	private TwitterRestClient mClient;
	private OrderAdapter mAdapterZhiLiao;
	private List<TalkOrder> mListTalk;
	private OrderAdapter mAdapterTalk;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new TwitterRestClient(getActivity());
		// The user info is read once per fragment creation and reused by every later request.
		mUserInfo = SPUtils.getUserInfoBean(getActivity());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_order, null);
		initView();
		return mView;
	}

	private void initView() {
		// tv_shi starts as the selected tab and its list loads here; a tap on the selected tab
		// sends no request.
		mOldId = R.id.tv_shi;
		mListView = (ListView) mView.findViewById(R.id.iv_icon);
		mView.findViewById(R.id.tv_shi).setOnClickListener(this);
		mView.findViewById(R.id.t_wei).setOnClickListener(this);
		mtvFindZl = (TextView) mView.findViewById(R.id.t_ting);
		mTvChat = (TextView) mView.findViewById(R.id.tv_wei);
		mVFindZl = mView.findViewById(R.id.tv_zhuangname);
		mVChat = mView.findViewById(R.id.tv_woshiname);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the t_wei list do nothing; on the tv_shi list the tapped order's id is
				// sent as the "type" extra.
				if (mOldId == R.id.tv_shi) {
					mIntent.setClass(getActivity(), OrderInfoActivity.class);
					mIntent.putExtra("type", mListZhiLiao.get(position).getId());
					startActivity(mIntent);
				}
			}
		});
		getZhiLiao();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shi:
			// Comparing with mOldId keeps a repeat tap on the selected tab from changing colours
			// or sending a request.
			if (mOldId != v.getId()) {
				// The tab being selected gets colour a4a4a4a and shows its underline view, while
				// the other gets a6a6a6 and hides its underline. For example, tapping t_wei while
				// tv_shi is selected swaps both pairs and then loads the talk list.
				mtvFindZl.setTextColor(getResources().getColor(R.color.a4a4a4a));
				mVFindZl.setVisibility(View.VISIBLE);
				mTvChat.setTextColor(getResources().getColor(R.color.a6a6a6));
				mVChat.setVisibility(View.GONE);
				mOldId = R.id.tv_shi;
				getZhiLiao();
			}
			break;
		case R.id.t_wei:
			if (mOldId != v.getId()) {
				mTvChat.setTextColor(getResources().getColor(R.color.a4a4a4a));
				mVChat.setVisibility(View.VISIBLE);
				mtvFindZl.setTextColor(getResources().getColor(R.color.a6a6a6));
				mVFindZl.setVisibility(View.GONE);
				mOldId = R.id.t_wei;
				// Switching tabs always sends a fresh request; the adapter kept from an earlier
				// load of this tab is not reused.
				getTalk();
			}
			break;
		}
	}

	private void getTalk() {
		// An empty adapter goes on first so the other tab's rows vanish at once; the callback
		// replaces it with the loaded list while this tab is still selected.
		mListTalk = new ArrayList<>();
		mAdapterTalk = new OrderAdapter(1, getActivity(), mListTalk);
		mListView.setAdapter(mAdapterTalk);
		// The id and token go into the query string by plain concatenation.
		mClient.get(
				HttpUrl.TALK_ORDER + "?vid=" + mUserInfo.getId() + "&vtoken="
						+ mUserInfo.getToken(),
				new HttpHandler<List<TalkOrder>>(getActivity(), false) {
					@Override
					public void onFinish(StatusType type,
							Result<List<TalkOrder>> content) {
						if (type == StatusType.SUCCESS) {
							mListTalk = content.getData();
						} else {
							// On failure the tab shows an empty list rather than keeping rows from
							// an earlier load.
							mListTalk = new ArrayList<>();
						}
						mAdapterTalk = new OrderAdapter(1, getActivity(),
								mListTalk);
						// The check matters when the tab changes before the answer arrives. If the
						// talk list is requested and the user switches to tv_shi, the late answer
						// is stored in mAdapterTalk but not shown, so the tv_shi rows stay on
						// screen.
						if (mOldId == R.id.t_wei) {
							mListView.setAdapter(mAdapterTalk);
						}
					}
				});
	}

	/**
	 * Mirrors getTalk for the tv_shi tab, using the ZHILIAO_ORDER endpoint and adapter type 2, and
	 * likewise clears the list at once before the answer arrives.
	 */
	private void getZhiLiao() {
		mListZhiLiao = new ArrayList<>();
		mAdapterZhiLiao = new OrderAdapter(2, getActivity(), mListZhiLiao);
		mListView.setAdapter(mAdapterZhiLiao);
		mClient.get(
				HttpUrl.ZHILIAO_ORDER + "?vid=" + mUserInfo.getId() + "&vtoken="
						+ mUserInfo.getToken(),
				new HttpHandler<List<TalkOrder>>(getActivity(), false) {
					@Override
					public void onFinish(StatusType type,
							Result<List<TalkOrder>> content) {
						if (type == StatusType.SUCCESS) {
							mListZhiLiao = content.getData();
						} else {
							mListZhiLiao = new ArrayList<>();
						}
						mAdapterZhiLiao = new OrderAdapter(2, getActivity(),
								mListZhiLiao);
						// The same guard as in getTalk keeps a late answer from covering the t_wei
						// tab's rows.
						if (mOldId == R.id.tv_shi) {
							mListView.setAdapter(mAdapterZhiLiao);
						}
					}
				});
	}
}
