/*
 * Supplies integer values as text items to a kankan wheel widget, using item_date rows whose
 * tv_item view shows each number. The item at the index given to the constructor is drawn in
 * a4a4a4a and every other item in a6a6a6. The highlight index cannot change after construction.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelDateAdapter extends AbstractWheelTextAdapter {

    private Context mContext;

    private int[] mValues;

    private int mHighlightIndex = 0;

    public WheelDateAdapter(Context context, int[] values, int index) {
        // The text view id is passed as NO_RESOURCE here and set just below with
        // setItemTextResource; the base class writes getItemText into that view.
        super(context, R.layout.item_date, NO_RESOURCE);
        mContext = context;
        mValues = values;
        mHighlightIndex = index;
        setItemTextResource(R.id.tv_item);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.tv_item);
        // Both branches set a colour because the wheel hands back reused item views that may carry
        // the other colour.
        if (index == mHighlightIndex) {
            textView.setTextColor(mContext.getResources().getColor(R.color.a4a4a4a));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.a6a6a6));
        }
        return view;
    }

    @Override
    public int getItemsCount() {
        return mValues.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Values are shown as plain decimal numbers, e.g. 5 becomes "5" with no zero padding.
        return "" + mValues[index];
    }
}
