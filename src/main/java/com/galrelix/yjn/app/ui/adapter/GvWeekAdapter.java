/*
 * Shows each String of the list in a row's single text view, and sets its color on every bind.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

import java.util.List;

public class GvWeekAdapter extends BaseHouseAdapter<String> {

	public GvWeekAdapter(Context con, List<String> list) {
		super(con, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_week, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_content);
		tv.setText(mList.get(position));
		// Positions 0 and 6 get the d7d7d7 color and all others get a4a4a4a. Both branches set a
		// color, so a recycled row never keeps the other one.
		if (position == 0 || position == 6) {
			tv.setTextColor(mContext.getResources().getColor(R.color.d7d7d7));
		}else {
			tv.setTextColor(mContext.getResources().getColor(R.color.a4a4a4a));
		}
		return convertView;
	}

}
