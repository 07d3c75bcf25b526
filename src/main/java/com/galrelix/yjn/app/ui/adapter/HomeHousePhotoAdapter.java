/*
 * Binds each AppHouse in the list to a row inflated from item_home_house. The ViewHolder looks up
 * the photo, name and price views once per created row. Each bind loads the cover image, sets the
 * name and the rent text, and attaches a click listener that starts HouseInfoActivity with the
 * house id under "id". A null list gives zero items.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.ui.activity.HouseInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Horizontal strip of recommended houses: first photo, name and rent. A tap opens the house.
 */
public class HomeHousePhotoAdapter extends RecyclerView.Adapter<HomeHousePhotoAdapter.ViewHolder> {

	private Context mContext;
	private List<AppHouse> mList;
	private LayoutInflater mInflater;

	public HomeHousePhotoAdapter(Context con, List<AppHouse> list) {
		mContext = con;
		mList = list;
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the row its layout params; RecyclerView
		// adds the view itself.
		return new ViewHolder(mInflater.inflate(R.layout.item_home_house, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Final so the click listener below captures the house of this bind.
		final AppHouse mBean = mList.get(position);
		// photoPaths is a comma list of full URLs; the first one is the cover.
		String url = TextUtils.isEmpty(mBean.getPhotoPaths()) ? null : mBean.getPhotoPaths().split(",")[0];
		// url is null when photoPaths is null or empty; otherwise "a.jpg,b.jpg" gives "a.jpg".
		ImageLoader.getInstance().displayImage(url, holder.mIvPhoto);
		holder.mTvName.setText(mBean.getHouseName());
		// For example, a rental of 1500 shows "1500元/月".
		holder.mTvPrice.setText(mBean.getRental() + "元/月");
		// A new listener is set on every bind, replacing the old one, so a reused row opens the
		// house it shows now.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HouseInfoActivity.class);
				intent.putExtra("id", mBean.getId());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvPhoto;
		TextView mTvName;
		TextView mTvPrice;

		ViewHolder(View itemView) {
			super(itemView);
			mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
			mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
		}
	}

}
