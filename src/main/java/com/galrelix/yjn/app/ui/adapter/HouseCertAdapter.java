/*
 * Binds AppHouse listings to rows showing a photo, a name, an address, a state line, the monthly
 * rent and the rental type, with views cached in a ViewHolder on the row's tag. What the state
 * line shows depends on a state value read from SPUtils on each bind: a release time for some
 * states, and a certification label for another. The photo height is computed once in the
 * constructor.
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

public class HouseCertAdapter extends BaseHouseAdapter<AppHouse> {

    private Context mContext;
    int height;
    private ImageLoader mImageLoader;

    public HouseCertAdapter(Context con, List<AppHouse> list) {
        super(con, list);
        mContext = con;
        // With a width of 1080 and dip2px(15) returning 45, this is (1080 - 45) / 2 = 517. It is
        // used as the photo height unchanged.
        height = (DensityUtils.getWidth(con) - DensityUtils.dip2px(con, 15)) / 2;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cert, null);
            holder = new ViewHolder();
            holder.mIvPhoto = (RoundImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvAddress = (TextView) convertView
                    .findViewById(R.id.tv_address);
            holder.mTvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvDianfu = (TextView) convertView
                    .findViewById(R.id.tv_dianfu);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppHouse mBean = mList.get(position);

        android.view.ViewGroup.LayoutParams params = holder.mIvPhoto
                .getLayoutParams();
        // Only the height is set, with no offset added, and the width stays as the layout defines
        // it.
        params.height = height;
        holder.mIvPhoto.setLayoutParams(params);

        holder.mTvName.setText(mBean.getHouseName());
        holder.mTvAddress.setText(mBean.getDetailAddress());
        // States "0" and "2" show the listing's release time. State "1" shows a certified label
        // only when getIdentificationState() is "1", and an uncertified label otherwise. Any other
        // state sets no text here, and getState is read again for each comparison.
        if (SPUtils.getState(mContext).equalsIgnoreCase("0")
                || SPUtils.getState(mContext).equalsIgnoreCase("2")) {
            holder.mTvState.setText(mBean.getReleaseTime());
        } else if (SPUtils.getState(mContext).equalsIgnoreCase("1")) {
            if (mBean.getIdentificationState().equalsIgnoreCase("1")) {
                holder.mTvState.setText("已认证");
            } else {
                holder.mTvState.setText("未认证");
            }

        }

        // The rent is followed by a yuan-per-month suffix, so 1500 shows as 1500元/月.
        holder.mTvPrice.setText(mBean.getRental() + "元/月");
        holder.mTvDianfu.setText(mBean.getRentalType());

        // isEmpty covers both null and "". For "a.jpg,b.jpg" only "a.jpg" is shown, and it is
        // handed to the loader directly, without HttpUrl. With no path, the recycled row's old
        // photo is cleared.
        if (!TextUtils.isEmpty(mBean.getPhotoPaths())) {
            String[] strings = mBean.getPhotoPaths().split(",");
            mImageLoader
                    .displayImage(strings[0], holder.mIvPhoto);
        } else {
            mImageLoader.displayImage(null, holder.mIvPhoto);
        }

        return convertView;
    }

    /**
     * The views of one row, found once when the row is inflated and reused each time the row is
     * recycled.
     */
    class ViewHolder {
        RoundImageView mIvPhoto;
        TextView mTvName;
        TextView mTvAddress;
        TextView mTvState;
        TextView mTvPrice;
        TextView mTvDianfu;
    }

    private void setTextView(TextView tv, int id) {
        Resources res = mContext.getResources();
        Drawable mDrawable = res.getDrawable(id);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
                mDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, mDrawable, null);
    }
}
