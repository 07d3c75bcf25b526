/*
 * Lists Time entries as item_time rows and marks one chosen row with a selection icon. Calling
 * update with a position moves the mark and redraws every row; -1, the starting value, marks none.
 * Rows with a time string are coloured by their state text. Null entries render blank, and entries
 * without a time show only their date and are never marked.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.Time;

import java.util.List;

public class TimeAdapter extends BaseHouseAdapter<Time> {

    /**
     * List position of the marked row, compared with position in getView; -1 matches no row.
     */
    private int mSelectedId = -1;

    public TimeAdapter(Context con, List<Time> list) {
        super(con, list);
    }

    public void update(int index) {
        mSelectedId = index;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_time, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mIvSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Time mTime = mList.get(position);
        // A null entry still occupies a row, so its text and mark are cleared to overwrite what a
        // recycled view showed.
        if (mTime == null) {
            holder.mTvName.setText("");
            holder.mIvSelected.setVisibility(View.GONE);
        } else if (mTime.getTime() != null) {
            String[] ss = mTime.getTime().split("-");
            holder.mTvName.setText("" + mTime.getDate());
            // Calling equals on the literal means a null state falls through to the d4d4d4 branch
            // instead of throwing; "已接单日" gives ffce2d.
            if ("可接单日".equals(mTime.getState())) {
                holder.mTvName
                        .setTextColor(mContext.getResources().getColor(R.color.a4a4a4a));
            } else if ("已接单日".equals(mTime.getState())) {
                holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.ffce2d));
            } else {
                holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.d4d4d4));
            }

            // The mark is hidden explicitly on other rows because a recycled view may still show
            // it from its previous position.
            if (position == mSelectedId) {
                holder.mIvSelected.setVisibility(View.VISIBLE);
            } else {
                holder.mIvSelected.setVisibility(View.GONE);
            }
        } else {
            // Without a time string the entry shows its date but is never marked, even when its
            // position equals mSelectedId.
            holder.mTvName.setText("" + mTime.getDate());
            holder.mIvSelected.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvName;

        ImageView mIvSelected;
    }
}
