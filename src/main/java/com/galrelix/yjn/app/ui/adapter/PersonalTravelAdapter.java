/*
 * Binds Travels posts into item_personal_trave rows, all of them belonging to the one ZhiLiaoBean
 * passed to the constructor. Every row repeats that bean's circular avatar, nickname and sex icon.
 * Each row then shows its own post text, time and a grid of the post's photos. Tapping a grid cell
 * opens PhotoActivity with the full photo list and the tapped index.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Travels;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.activity.PhotoActivity;
import com.galrelix.yjn.app.ui.widget.NoScrollGridView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class PersonalTravelAdapter extends BaseHouseAdapter<Travels> {

	private int height = 0;
	private ZhiLiaoBean mZhiLiaoBean;

	public PersonalTravelAdapter(Context con, List<Travels> list, ZhiLiaoBean zhiLiaoBean) {
		super(con, list);
		// A third of what DensityUtils.getWidth returns after 110 dp is taken away, in integer
		// pixels. With 1080 and 110 dp as 330 px, height is (1080 - 330) / 3 = 250.
		height = (DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, 110)) / 3;
		mZhiLiaoBean = zhiLiaoBean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_personal_trave, null);

			holder = new ViewHolder();
			holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holder.mNoScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.gv_no);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Travels mTravels = mList.get(position);

		ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mZhiLiaoBean.getHeadiconUrl()), holder.mIvPhoto,
				ZyzApplication.getOptionCircle());
		holder.mTvName.setText(mZhiLiaoBean.getNickname());

		// The sex is compared with the girl string resource, and any other value, null included,
		// gets the boy icon.
		if (mContext.getResources().getString(R.string.girl).equals(mZhiLiaoBean.getSex())) {
			setTextView(holder.mTvName, R.drawable.pic_list_girl);
		} else {
			setTextView(holder.mTvName, R.drawable.pic_list_boy);
		}

		holder.mTvInfo.setText(mTravels.getContent());

		holder.mTvTime.setText(mTravels.getAddTime());

		// Photo URLs are comma-separated, so "a.jpg,b.jpg" gives a grid of two cells.
		final String[] strings = mTravels.getPhotoUrl().split(",");

		// Each bind builds a new grid adapter over a fixed-size list view of the array.
		holder.mNoScrollGridView.setAdapter(new NoGvAdapter(mContext, Arrays.asList(strings)));
		holder.mNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, PhotoActivity.class);
				// The whole URL array goes as "data" and the tapped index as "item".
				intent.putExtra("data", strings);
				intent.putExtra("item", position);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * 在文字右侧设置图标
	 */
	private void setTextView(TextView tv, int id) {
		// setCompoundDrawables with null for the other sides clears any left, top or bottom icon
		// the view had.
		Resources res = mContext.getResources();
		Drawable mDrawable = res.getDrawable(id);
		/// 这一步必须要做,否则不会显示.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, mDrawable, null);
	}

	class ViewHolder {
		ImageView mIvPhoto;
		TextView mTvName;
		TextView mTvAddress;
		TextView mTvTime;
		TextView mTvInfo;
		NoScrollGridView mNoScrollGridView;

	}
}
