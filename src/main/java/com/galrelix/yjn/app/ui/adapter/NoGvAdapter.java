package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.HttpUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnails of a travel note's photos, one cell per photo name. Taps are handled by the grid's
 * owner.
 */
public class NoGvAdapter extends BaseHouseAdapter<String> {

	public NoGvAdapter(Context con, List<String> list) {
		super(con, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_photo, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);
		ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mList.get(position)), iv);
		return convertView;
	}

}
