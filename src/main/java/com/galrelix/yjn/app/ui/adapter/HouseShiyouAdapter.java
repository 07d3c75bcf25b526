/*
 * Binds AppHouseRoommate entries to rows showing an avatar, a name with a sex icon and a one-line
 * summary of sex, age and occupation, with views cached in a ViewHolder on the row's tag. The
 * avatar loads through the shared ImageLoader with the display options from
 * ZyzApplication.getOptionCircle().
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ZyzApplication;
import com.galrelix.yjn.app.model.AppHouseRoommate;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseShiyouAdapter extends BaseHouseAdapter<AppHouseRoommate> {

    /**
     * Holds the roommate from the most recent getView call. Every bind overwrites it before
     * reading it.
     */
    private AppHouseRoommate mRoommate;
    private int height = 0;

    public HouseShiyouAdapter(Context con, List<AppHouseRoommate> list) {
        super(con, list);
        // mContext is read from the base class after super returns. With a width of 1080 and
        // dip2px(110) returning 330, this is (1080 - 330) / 3 = 250.
        height = (DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, 110)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_house_shiyou, null);
            holder = new ViewHolder();
            holder.mIvPhoto = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvInfo = (TextView) convertView
                    .findViewById(R.id.tv_info);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mRoommate = mList.get(position);

        ImageLoader.getInstance().displayImage(mRoommate.getRoommateHeadiconUrl(), holder.mIvPhoto, ZyzApplication.getOptionCircle());
        holder.mTvName.setText(mRoommate.getRoommateName());
        // The resource string is the receiver of equals, so a null sex gets the boy icon instead
        // of throwing.
        if (mContext.getResources().getString(R.string.girl)
                .equals(mRoommate.getRoommateSex())) {
            setTextView(holder.mTvName, R.drawable.pic_list_girl);
        } else {
            setTextView(holder.mTvName, R.drawable.pic_list_boy);
        }
        // Sex, age and occupation are joined by " | ", with the age suffix attached, so age 25
        // shows as 25岁.
        holder.mTvInfo.setText(mRoommate.getRoommateSex() + " | "
                + mRoommate.getRoommateAge() + "岁 | " + mRoommate.getRoommateOccupation());

        return convertView;
    }

    class ViewHolder {
        ImageView mIvPhoto;
        TextView mTvName;
        TextView mTvInfo;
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
