package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the house-rental list adapters: keeps the context, an inflater and the rows.
 * Subclasses only build the row view.
 */
public abstract class BaseHouseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList;

	public BaseHouseAdapter(Context con, List<T> list) {
		mContext = con;
		mInflater = LayoutInflater.from(con);
		mList = list;
	}

	@Override
	public int getCount() {
		// The list often comes straight from a response, which may carry no data.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
