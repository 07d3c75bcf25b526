/*
 * Handles the reply to a request for one ZhiLiaoBean record. On success, if the record has photo
 * paths, it turns the first comma-separated path into an image URL with
 * HttpUrl.getZhiLiaoImageURL. It draws that image into the photo view of the row holder given at
 * construction.
 */
package com.galrelix.yjn.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.ZhiLiaoBean;

class HouseImageHandler extends HttpHandler<ZhiLiaoBean>{
	final HouseViewAdapter adapter;
	final HouseViewAdapter.ViewHolder holder;

	/**
	 * isDialog goes straight to HttpHandler, and the adapter supplies the shared image loader.
	 */
	HouseImageHandler(HouseViewAdapter adapter,Context context, boolean isDialog,HouseViewAdapter.ViewHolder holder) {
		super(context,isDialog);
		this.adapter=adapter;
		this.holder=holder;
	}

	@Override
	public void onFinish(StatusType type, Result<ZhiLiaoBean> content) {
		if(type==StatusType.SUCCESS){
			ZhiLiaoBean mZhiLiaoBean=content.getData();
			if (!TextUtils.isEmpty(mZhiLiaoBean.getPhotoPaths())) {
				String[] strings = mZhiLiaoBean.getPhotoPaths().split(",");
				adapter.getImageLoader().displayImage(HttpUrl.getZhiLiaoImageURL(strings[0]), holder.mIvPhoto);
			}
		}
	}
	
}
