/*
 * Binds ZhiLiaoBean profiles to rows showing a photo, a bracketed nickname with a sex icon, a
 * visit count and a signature. Views are found once per inflated row and kept in a ViewHolder on
 * the row's tag, so a recycled row skips findViewById. The photo height is computed once in the
 * constructor, and images go through the shared ImageLoader singleton.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatZlAdapter extends BaseHouseAdapter<ZhiLiaoBean> {

	/**
	 * Half of the screen width that is left after subtracting dip2px(15). With a width of 1080 and
	 * dip2px returning 45, this is (1080 - 45) / 2 = 517, because integer division drops the half.
	 */
	int height;
	private ImageLoader mImageLoader;

	public ChatZlAdapter(Context con, List<ZhiLiaoBean> list) {
		super(con, list);
		height = (DensityUtils.getWidth(con) - DensityUtils.dip2px(con, 15)) / 2;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_zhiliao, null);
			holder = new ViewHolder();
			holder.mIvPhoto = (RoundImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvVists = (TextView) convertView
					.findViewById(R.id.tv_visit);
			holder.mTvSignature = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiLiaoBean mBean = mList.get(position);

		android.view.ViewGroup.LayoutParams params = holder.mIvPhoto
				.getLayoutParams();
		// Adds 150 pixels, so the example above gives 667. Only the height is changed, and the
		// width stays as the layout sets it.
		params.height = height + 150;
		holder.mIvPhoto.setLayoutParams(params);
		holder.mTvName.setText("【" + mBean.getNickname() + "】");
		holder.mTvVists.setText(mBean.getVisits() + " 浏览");
		// The resource string is the receiver of equals, so a null sex falls through to the boy
		// icon instead of throwing.
		if (mContext.getResources().getString(R.string.girl)
				.equals(mBean.getSex())) {
			setTextView(holder.mTvName, R.drawable.pic_list_girl);
		} else {
			setTextView(holder.mTvName, R.drawable.pic_list_boy);
		}
		
		holder.mTvSignature.setText(mBean.getSignature());
		mImageLoader.displayImage(
				HttpUrl.getZhiLiaoImageURL(mBean.getHeadiconUrl()),
				holder.mIvPhoto);

		return convertView;
	}

	class ViewHolder {
		RoundImageView mIvPhoto;
		TextView mTvName;
		TextView mTvVists;
		TextView mTvSignature;
	}

	/**
	 * Puts the drawable to the right of the text. Its bounds are set to the drawable's minimum
	 * size first, because setCompoundDrawables draws with whatever bounds the drawable already
	 * has.
	 */
	private void setTextView(TextView tv, int id) {
		Resources res = mContext.getResources();
		Drawable mDrawable = res.getDrawable(id);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, mDrawable, null);
	}
}
