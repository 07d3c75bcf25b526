/*
 * Binds an Integer list from BaseHouseAdapter to rows that each show a ticket label and a price,
 * and reuses a recycled row when one is passed in.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

import java.util.List;

public class BuyTicketAdapter extends BaseHouseAdapter<Integer> {

	public BuyTicketAdapter(Context con, List<Integer> list) {
		super(con, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_buy_ticket, null);
		}
		TextView mTv = (TextView) convertView.findViewById(R.id.tv);
		TextView mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		// Position 0 ignores its list value and shows one ticket at 5 points. Any other position
		// prices by count, so a value of 3 shows 3 tickets at 3 * 5 = 15 yuan.
		if (position == 0) {
			mTv.setText("聊天券1张");
			mTvPrice.setText("5积分");
		} else {
			mTv.setText("聊天券" + mList.get(position) + "张");
			mTvPrice.setText(mList.get(position) * 5 + "元");
		}
		return convertView;
	}
}
