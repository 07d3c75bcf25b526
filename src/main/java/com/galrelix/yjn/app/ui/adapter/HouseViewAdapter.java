/*
 * Binds AppHouse records into item_cert rows, reusing recycled rows through a ViewHolder kept as
 * each row's tag. Each bind sets the photo to a height computed once in the constructor and fills
 * the name, address, price and rent type. It picks the state line from the stored SPUtils state
 * and loads the first photo path through the ImageLoader singleton. HouseImageHandler reaches the
 * same loader through getImageLoader.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseViewAdapter extends BaseHouseAdapter<AppHouse> {
	private Context mContext;
	private ImageLoader mImageLoader;
	
	public HouseViewAdapter(Context con, List<AppHouse> list) {
        super(con, list);
        mContext=con;
        // Half of what DensityUtils.getWidth returns after 15 dp is taken away, in integer pixels.
        // If it returns 1080 and 15 dp converts to 45 px, height is (1080 - 45) / 2 = 517.
        height=(DensityUtils.getWidth(con)-DensityUtils.dip2px(con, 15))/2;
        mImageLoader=ImageLoader.getInstance();
    }
	/**
	 * Field initializers run before the rest of the constructor body, so this 0 is assigned first
	 * and does not overwrite the computed height.
	 */
	int height=0;

	ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cert, null);
			
			holder = new ViewHolder();

			holder.mIvPhoto = (RoundImageView) convertView.findViewById(R.id.iv_photo);
			
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.mTvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mTvDianfu = (TextView) convertView.findViewById(R.id.tv_dianfu);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		AppHouse mBean = mList.get(position);
		
		// The height is applied on every bind, not only at inflation, and the width stays as the
		// layout defines it.
		ViewGroup.LayoutParams params = holder.mIvPhoto.getLayoutParams();
		params.height = height;
		holder.mIvPhoto.setLayoutParams(params);
		
		holder.mTvName.setText(mBean.getHouseName());
		holder.mTvAddress.setText(mBean.getDetailAddress());
		// A stored state of "0" or "2" shows the release time. State "1" shows the certified label
		// only when the identification state is "1", and otherwise the uncertified label. Any
		// other stored state leaves the recycled text as it was.
		if(SPUtils.getState(mContext).equalsIgnoreCase("0")||SPUtils.getState(mContext).equalsIgnoreCase("2")){
			holder.mTvState.setText(mBean.getReleaseTime());
		}else if(SPUtils.getState(mContext).equalsIgnoreCase("1")){
			if(mBean.getIdentificationState().equalsIgnoreCase("1")){
				holder.mTvState.setText("已认证");
			}else{
				holder.mTvState.setText("未认证");
			}
		}
		holder.mTvPrice.setText(mBean.getRental()+"元/月");
		holder.mTvDianfu.setText(mBean.getRentalType());
		
		// isEmpty covers both null and "". Only the first comma-separated path is shown, so
		// "a.jpg,b.jpg" loads only a.jpg. With no path, the recycled row's old photo is cleared.
		if (!TextUtils.isEmpty(mBean.getPhotoPaths())) {
			String[] strings = mBean.getPhotoPaths().split(",");
			mImageLoader.displayImage(strings[0], holder.mIvPhoto);
		} else {
			mImageLoader.displayImage(null, holder.mIvPhoto);
		}
		
		return convertView;
	}
	
	/**
	 * 在文字右侧设置图标
	 */
	private void setTextView(TextView tv, int id) {
		Resources res = mContext.getResources();
		Drawable mDrawable = res.getDrawable(id);
		/// 这一步必须要做,否则不会显示.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, mDrawable, null);
	}
	
	
	class ViewHolder {
		RoundImageView mIvPhoto;
		TextView mTvName;
		TextView mTvAddress;
		TextView mTvState;
		TextView mTvPrice;
		TextView mTvDianfu;
	}
}
