/*
 * Binds AppHouse listings to rows showing a photo, a name, a visit count, an address, a room type,
 * a release date and the monthly rent, with views cached in a ViewHolder on the row's tag. The
 * photo height is fixed once in the constructor. On every bind the loader is called with either
 * the first photo path or null, so the image view is rebound each time a row is reused.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppHouse;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseListAdapter extends BaseHouseAdapter<AppHouse> {

    private Context mContext;
    int height;
    private ImageLoader mImageLoader;
    private TwitterRestClient mClient;

    public HouseListAdapter(Context con, List<AppHouse> list) {
        super(con, list);
        mContext = con;
        mClient = new TwitterRestClient(mContext);
        // With a width of 1080 and dip2px(15) returning 45, this is (1080 - 45) / 2 = 517, used as
        // the photo height.
        height = (DensityUtils.getWidth(con) - DensityUtils.dip2px(con, 15)) / 2;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_house, null);
            holder = new ViewHolder();
            holder.mIvPhoto = (RoundImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvVists = (TextView) convertView
                    .findViewById(R.id.tv_visited);


            holder.mTvaddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.mTvtingshi = (TextView) convertView.findViewById(R.id.tv_ws);
            holder.mTvriqi = (TextView) convertView.findViewById(R.id.tv_riqi);
            holder.mTvprice = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppHouse mBean = mList.get(position);

        android.view.ViewGroup.LayoutParams params = holder.mIvPhoto
                .getLayoutParams();
        // Only the height is changed, and the width stays as the layout defines it.
        params.height = height;
        holder.mIvPhoto.setLayoutParams(params);
        holder.mTvName.setText(mBean.getHouseName());
        // Concatenating "" always yields a String, so setText treats the count as text and never
        // as a resource id.
        holder.mTvVists.setText(mBean.getVisited() + "");
        // The rent is followed by a yuan-per-month suffix, so 2000 shows as 2000元/月.
        holder.mTvprice.setText(mBean.getRental()+"元/月");
        holder.mTvaddress.setText(mBean.getDetailAddress());
        holder.mTvtingshi.setText(mBean.getRoomType());
        holder.mTvriqi.setText(mBean.getReleaseTime());
        // Only the first of the comma-separated photo paths goes to the loader, as the image URI.
        mImageLoader.displayImage(TextUtils.isEmpty(mBean.getPhotoPaths()) ? null
                : mBean.getPhotoPaths().split(",")[0], holder.mIvPhoto);

        return convertView;
    }

    /**
     * The views of one row, found once when the row is inflated and reused while the row is
     * recycled.
     */
    class ViewHolder {
        RoundImageView mIvPhoto;
        TextView mTvName;
        TextView mTvVists;
        TextView mTvaddress;
        TextView mTvtingshi;
        TextView mTvriqi;
        TextView mTvprice;
    }

}
