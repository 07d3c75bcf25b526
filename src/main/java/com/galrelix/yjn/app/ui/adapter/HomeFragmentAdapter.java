/*
 * Binds AppPromotion items to rows showing a picture, a title and a start-to-end date line, with
 * views cached in a ViewHolder on the row's tag. The picture spans the screen width at a fixed
 * height, and its URL goes to the shared ImageLoader unchanged.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.AppPromotion;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFragmentAdapter extends BaseHouseAdapter<AppPromotion> {
	int width;
	int height;
	ImageLoader mImageLoader = ImageLoader.getInstance();

	public HomeFragmentAdapter(Context con, List<AppPromotion> list) {
		super(con, list);
		height = DensityUtils.getWidth(con);
		// The screen width from DensityUtils, applied as the picture's width on every bind.
		width = DensityUtils.getWidth(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home, null);
			holder = new ViewHolder();
			holder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		android.view.ViewGroup.LayoutParams params = holder.mIvImg
				.getLayoutParams();
		// A fixed 650-pixel height that does not follow the width: on a screen 1080 wide the
		// picture box is 1080 by 650.
		params.height = 650;
		params.width = width;
		holder.mIvImg.setLayoutParams(params);
		holder.mTvName.setText(mList.get(position).getPromotionTitile());
		// Start and end are joined by a literal separator, so the line shows both dates as they
		// come from the bean.
		holder.mTvTime.setText(mList.get(position).getPromotionStart()
				+ " 至 "
				+ mList.get(position).getPromotionEnd());

			// The URL is passed to the loader as it is, without going through HttpUrl.
			String head = mList.get(position).getPicUrl();
			mImageLoader.displayImage(head, holder.mIvImg);

		return convertView;
	}

	class ViewHolder {
		ImageView mIvImg;
		TextView mTvName;
		TextView mTvTime;
	}
}
