/*
 * Binds each AppObject to an item_sheshi row. The object's name goes in the text view. Its icon
 * string, minus the ".png" text, is looked up by reflection as a field of R.drawable and shown in
 * a 220-pixel square image view. Rows are recycled through a ViewHolder kept as the view's tag.
 * The text colour from the layout is captured once, at inflation, so it can be restored on any
 * later bind.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.model.AppObject;
import com.galrelix.yjn.app.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class SheshiAdapter extends BaseHouseAdapter<AppObject> {
    private TwitterRestClient mClient;

    private Context mContext;

    private ImageLoader mImageLoader;

    int height;

    public SheshiAdapter(Context con, List<AppObject> list) {
        super(con, list);
        mContext = con;
        mClient = new TwitterRestClient(mContext);
        height = (DensityUtils.getWidth(con) - DensityUtils.dip2px(con, 15)) / 2;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sheshi, null);
            holder = new ViewHolder();
            holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            // Saving the inflated colour list here lets a recycled row return to its layout colour
            // after an earlier bind turned it black; reading the colour later would only give back
            // whatever the last bind set.
            holder.mColors = holder.mTvName.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppObject mBean = mList.get(position);

        ViewGroup.LayoutParams params = holder.mIvPhoto.getLayoutParams();
        // These are raw pixels, not dp, so the image's physical size changes with screen density.
        params.height = 220;
        params.width = 220;
        holder.mIvPhoto.setLayoutParams(params);
        holder.mTvName.setText(mBean.getName());
        // An icon whose name contains "no", such as "nobed.png", keeps the layout colour; any
        // other icon, such as "bed.png", turns the name black.
        if (mBean.getIcon().indexOf("no") < 0) {
            holder.mTvName.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.mTvName.setTextColor(holder.mColors);
        }
        try {
            // The icon text must match an R.drawable field name, e.g. "bed.png" reads
            // R.drawable.bed; a missing field throws, is only logged, and leaves the image view
            // showing whatever the recycled row showed before.
            Field field = R.drawable.class.getDeclaredField(mBean.getIcon().replaceAll(".png", ""));
            // R.drawable fields are static ints, so the object passed to getInt plays no part in
            // the read.
            int r_id = field.getInt(R.drawable.class);
            holder.mIvPhoto.setImageResource(r_id);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage() + "");
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mIvPhoto;

        TextView mTvName;

        ColorStateList mColors;
    }
}
