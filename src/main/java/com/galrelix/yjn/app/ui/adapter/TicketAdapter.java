/*
 * Shows one item_ticket row per ChatCard and reports taps through an OnSelectListener as strings
 * of the form action-position: "1-" for the use button and "2-" for the share text. When the
 * adapter is built with type 1, the use button is hidden, so those rows can only send share
 * events.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.model.ChatCard;

import java.util.List;

public class TicketAdapter extends BaseHouseAdapter<ChatCard> {

    private OnSelectListener mOnSelectListener;

    private int mType;

    public TicketAdapter(Context con, List<ChatCard> list, int type, OnSelectListener listener) {
        super(con, list);
        mType = type;
        mOnSelectListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No holder is kept, so views are looked up on every bind. Both click listeners are
        // replaced each time, so a recycled row reports its new position rather than its old one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ticket, null);
        }
        Button mBtnUse = (Button) convertView.findViewById(R.id.btn_use);
        if (mType == 1) {
            mBtnUse.setVisibility(View.GONE);
        } else {
            mBtnUse.setVisibility(View.VISIBLE);
        }
        mBtnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. tapping use on the third row sends "1-2"; the receiver gets the action code
                // before the dash and the zero-based position after it.
                mOnSelectListener.selectClick("1-" + position);
            }
        });
        convertView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListener.selectClick("2-" + position);
            }
        });
        return convertView;
    }
}
