package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

import java.util.List;

/**
 * Options of the price / sex / room-type drop-downs; the checked row is shown in the check
 * colour with a mark after its text.
 */
public class ListDropDownAdapter extends BaseHouseAdapter<String> {

	private int checkItemPosition = 0;

	public ListDropDownAdapter(Context con, List<String> list) {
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
		if (position == checkItemPosition) {
			tv.setText(mList.get(position) + "  ✓");
			tv.setTextColor(mContext.getResources().getColor(R.color.check_bg));
		} else {
			tv.setText(mList.get(position));
			tv.setTextColor(mContext.getResources().getColor(R.color.a4a4a4a));
		}
		return convertView;
	}

}
