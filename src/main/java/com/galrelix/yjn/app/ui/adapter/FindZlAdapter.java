/*
 * Binds ZhiLiaoBean profiles to rows showing a photo, a bracketed nickname with an icon, a visit
 * count and a signature, with views cached in a ViewHolder on the row's tag. The photo does not
 * come from the list bean. Each getView call sends a visitor-details request for that profile,
 * carrying the user's id and token from SPUtils, and the callback loads the first photo of the
 * response into the row. The holder records the bean it was last bound to, so that a late response
 * can be matched against the row's current profile.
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
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.ZhiLiaoBean;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindZlAdapter extends BaseZyzAdapter<ZhiLiaoBean> {

	int height;
	private ImageLoader mImageLoader;
	private TwitterRestClient mClient;
	private Context mContext;

	public FindZlAdapter(Context con, List<ZhiLiaoBean> list) {
		super(con, list);
		mContext = con;
		// One client is created per adapter and reused for every row's request.
		mClient = new TwitterRestClient(mContext);
		// With a width of 1080 and dip2px(15) returning 45, this is (1080 - 45) / 2 = 517. The
		// bind step then adds 150, giving 667.
		height = (DensityUtils.getWidth(con) - DensityUtils.dip2px(con, 15)) / 2;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_default_drop_down,
					null);
			holder = new ViewHolder();
			holder.mIvPhoto = (RoundImageView) convertView
					.findViewById(R.id.cb_approve);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.lay_fankui);
			holder.mTvVists = (TextView) convertView
					.findViewById(R.id.gongjiaol);
			holder.mTvSignature = (TextView) convertView
					.findViewById(R.id.gongjiao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiLiaoBean mBean = mList.get(position);
		// Set on every bind, so a reused row that is rebound to another profile no longer matches
		// the bean an older request captured.
		holder.mBean = mBean;

		android.view.ViewGroup.LayoutParams params = holder.mIvPhoto
				.getLayoutParams();
		params.height = height + 150;
		holder.mIvPhoto.setLayoutParams(params);
		holder.mTvName.setText("【" + mBean.getNickname() + "】");
		holder.mTvVists.setText(mBean.getVisits() + " 浏览");
		// A null or different sex value selects pic_register_default_head, because the resource
		// string is the receiver of equals.
		if (mContext.getResources().getString(R.string.girl)
				.equals(mBean.getSex())) {
			setTextView(holder.mTvName, R.drawable.pic_register_logo);
		} else {
			setTextView(holder.mTvName, R.drawable.pic_register_default_head);
		}

		holder.mTvSignature.setText(mBean.getSignature());
		// The anonymous handler can capture only a final or effectively final local, and holder is
		// assigned in two branches above.
		final ViewHolder holder1 = holder;
		// Load the details and show the first of the comma-separated photos
		mClient.get(HttpUrl.GET_DETAILS_BY_VISITOR + mBean.getId() + "?yid="
				+ SPUtils.getUserInfoBean(mContext).getId() + "&ytoken="
				+ SPUtils.getUserInfoBean(mContext).getToken(),
				new HttpHandler<ZhiLiaoBean>(mContext, true) {

					@Override
					public void onFinish(StatusType type,
							Result<ZhiLiaoBean> content) {
						// Any status other than SUCCESS, or a row rebound to another profile
						// meanwhile, leaves the photo unchanged.
						if (type == StatusType.SUCCESS && holder1.mBean == mBean) {
							ZhiLiaoBean mZhiLiaoBean = content.getData();

							// isEmpty treats both null and "" as having no photos, and in that
							// case the image is left unchanged.
							if (!TextUtils.isEmpty(mZhiLiaoBean
									.getPhotoPaths())) {
								// For "a.jpg,b.jpg" only "a.jpg" is used, resolved through
								// HttpUrl.getZhiLiaoImageURL.
								String[] strings = mZhiLiaoBean.getPhotoPaths()
										.split(",");
								mImageLoader.displayImage(
										HttpUrl.getZhiLiaoImageURL(strings[0]),
										holder1.mIvPhoto);
							}
						}

					}
				});

		return convertView;
	}

	class ViewHolder {
		/**
		 * The bean this row was last bound to. The request callback compares it by reference, not
		 * by equals.
		 */
		ZhiLiaoBean mBean;
		RoundImageView mIvPhoto;
		TextView mTvName;
		TextView mTvVists;
		TextView mTvSignature;
	}

	/**
	 * Shows the drawable at the right of the text, sized to its minimum dimensions so that
	 * setCompoundDrawables has bounds to draw with.
	 */
	private void setTextView(TextView tv, int id) {
		Resources res = mContext.getResources();
		Drawable mDrawable = res.getDrawable(id);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, mDrawable, null);
	}
}
