/*
 * Puts each string of the label array into the tv_name view of an item_skill row, inflated through
 * the stored context. The holder looks up the TextView once per created row. A null array shows no
 * chips, and rows have no click handling.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

/**
 * Horizontal row of label chips (skills, personality, travel labels).
 */
public class SlillAdapter extends RecyclerView.Adapter<SlillAdapter.ViewHolder> {

	private Context mContext;
	private String[] mLabels;

	public SlillAdapter(Context con, String[] labels) {
		mContext = con;
		mLabels = labels;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against parent for layout params but not attached, since RecyclerView adds the
		// view.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_skill, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mTvName.setText(mLabels[position]);
	}

	@Override
	public int getItemCount() {
		return mLabels == null ? 0 : mLabels.length;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvName;

		ViewHolder(View itemView) {
			super(itemView);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}

}
