/*
 * Binds each AppHouseRoommate to an item_shiyou row showing a round photo, the name, a
 * sex/age/occupation line and an address. The photo is loaded asynchronously through the shared
 * ImageLoader singleton. Its height is set to half the screen width less 15dp, computed once in
 * the constructor. Row views are cached in a ViewHolder stored as the view tag. The holder type is
 * package-visible, so ZhiLiaoHandler in the same package can write into a row's photo.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.AppHouseRoommate;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShiyouListAdapter extends BaseHouseAdapter<AppHouseRoommate> {
    private Context mContext;

    private ImageLoader mImageLoader;

    int height;

    public ShiyouListAdapter(Context con, List<AppHouseRoommate> list) {
        super(con, list);
        mContext = con;
        // Integer division: if getWidth returns 1080 and dip2px returns 45, height is (1080 - 45)
        // / 2 = 517.
        height = (DensityUtils.getWidth(con) - DensityUtils.dip2px(con, 15)) / 2;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shiyou, null);
            holder = new ViewHolder();
            holder.mIvPhoto = (RoundImageView) convertView.findViewById(R.id.iv_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvShuxing = (TextView) convertView.findViewById(R.id.tv_shuxing);
            holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppHouseRoommate mBean = mList.get(position);

        ViewGroup.LayoutParams params = holder.mIvPhoto.getLayoutParams();
        // Only the height is overridden; the width stays as the layout defines it.
        params.height = height;
        holder.mIvPhoto.setLayoutParams(params);
        holder.mTvName.setText(mBean.getRoommateName());
        // E.g. sex "男", age 25 and occupation "设计" render as 男/25岁/设计; because this is string
        // concatenation, a null part appears as the text "null".
        holder.mTvShuxing.setText(mBean.getRoommateSex() + "/" + mBean.getRoommateAge() + "岁/"
                + mBean.getRoommateOccupation());
        holder.mTvAddress.setText(mBean.getRoommateAddress());
        // This runs on every bind, so a recycled image view is pointed at the current row's URL
        // rather than keeping the previous row's request.
        mImageLoader.displayImage(mBean.getRoommateHeadiconUrl(), holder.mIvPhoto);

        return convertView;
    }

    private void setTextView(TextView tv, int drawableId) {
        Resources res = mContext.getResources();
        Drawable mDrawable = res.getDrawable(drawableId);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, mDrawable, null);
    }

    /**
     * Package-visible so ZhiLiaoHandler can hold a row's holder and set its photo.
     */
    class ViewHolder {
        RoundImageView mIvPhoto;

        TextView mTvName;

        TextView mTvShuxing;

        TextView mTvAddress;
    }
}
