package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

import java.util.List;

/**
 * Options of a filter drop-down; the checked row is shown on a tinted background.
 */
public class GirdDropDownAdapter extends BaseHouseAdapter<String> {

	private int checkItemPosition = 0;

	public GirdDropDownAdapter(Context con, List<String> list) {
		super(con, list);
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_drop_down, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setText(mList.get(position));
		// Both branches set the colours because a reused row keeps its last ones.
		if (position == checkItemPosition) {
			tv.setTextColor(mContext.getResources().getColor(R.color.check_bg));
			tv.setBackgroundColor(0xfff5f5f5);
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.a4a4a4a));
			tv.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

}
