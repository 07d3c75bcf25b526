/*
 * Binds AppTalkJilu chat records into item_message rows, recycling views through a ViewHolder
 * stored as the row tag. The start state picks the side. A record is drawn either with the left
 * avatar and left-aligned content, or with the right avatar and right-aligned content. Each side
 * builds its avatar URL with a different HttpUrl helper, while time and content text are filled
 * the same way for both.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.AppTalkJilu;
import com.galrelix.yjn.app.ui.widget.DialogPay;
import com.galrelix.yjn.app.ui.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseHouseAdapter<AppTalkJilu>{
	
	DialogPay mDialogPay;
	/**
	 * ImageLoader.getInstance returns the library's single loader, so this adapter shares its
	 * cache with the others.
	 */
	private ImageLoader mImageLoader=ImageLoader.getInstance();

	public MessageAdapter(Context con, List<AppTalkJilu> list) {
		super(con, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message, null);

			holder = new ViewHolder();

			holder.rc_left = (RoundImageView) convertView.findViewById(R.id.rc_left);
			holder.rc_right = (RoundImageView) convertView.findViewById(R.id.rc_right);
			holder.rc_content = (TextView) convertView.findViewById(R.id.rc_content);
			holder.rc_time = (TextView) convertView.findViewById(R.id.rc_time);
			holder.rc_layout = (LinearLayout) convertView.findViewById(R.id.rc_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AppTalkJilu mBean=mList.get(position);
		// Only "1", in any letter case, takes the left side, and every other value takes the
		// right. Both avatars get their visibility set on each bind, because a recycled row may
		// have had the other one showing.
		if(mBean.getStartState().equalsIgnoreCase("1")){
			holder.rc_right.setVisibility(View.GONE);
			holder.rc_left.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params=holder.rc_left.getLayoutParams();
			holder.rc_left.setLayoutParams(params);

			mImageLoader.displayImage(HttpUrl.getZhiLiaoImageURL(mBean.getZhiliaoHeadiconUrl()), holder.rc_left);
			
			holder. rc_layout.setGravity(Gravity.LEFT);
		}else{
			holder.rc_left.setVisibility(View.GONE);
			holder.rc_right.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params=holder.rc_right.getLayoutParams();
			holder.rc_right.setLayoutParams(params);
			
			mImageLoader.displayImage(HttpUrl.getVisitorImgUrl(mBean.getVisitorHeadiconUrl()), holder.rc_right);
			holder. rc_layout.setGravity(Gravity.RIGHT);
		}
		holder.rc_time.setText(mBean.getTalkStartTime());
		// The three spaces indent the text.
		holder.rc_content.setText("   "+mBean.getTalkState());
		// The colour is set on every bind, so a recycled row always shows black text whatever it
		// held before.
		holder.rc_content.setTextColor(Color.BLACK);
		
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView rc_left;
		RoundImageView rc_right;
		TextView rc_content;
		TextView rc_time;
		LinearLayout rc_layout;
	}

}
