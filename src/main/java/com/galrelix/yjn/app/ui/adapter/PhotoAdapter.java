/*
 * Each row is an item_photo view whose image is loaded from HttpUrl's image URL for that name. A
 * tap passes the whole name array as "data" and the tapped index as "item", the two extras
 * PhotoActivity reads. A null array gives zero items.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.ui.activity.PhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Horizontal strip of a guide's photos, given by file name. A tap shows them full size, starting
 * at the tapped one.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

	private Context mContext;
	private String[] mNames;

	public PhotoAdapter(Context con, String[] names) {
		mContext = con;
		mNames = names;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mNames[position]), holder.mIvPhoto);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoActivity.class);
				// Together with "item", this opens the viewer on the tapped photo: tapping index 2
				// of 4 names shows "3/4".
				intent.putExtra("data", mNames);
				intent.putExtra("item", position);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mNames == null ? 0 : mNames.length;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvPhoto;

		ViewHolder(View itemView) {
			super(itemView);
			mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
		}
	}

}
