/*
 * Handles one ZhiLiaoBean HTTP response for a HouseListAdapter row. On SUCCESS it takes the first
 * comma-separated photo path from the returned bean, resolves it through
 * HttpUrl.getZhiLiaoImageURL, and loads it into the photo view of the holder passed at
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
import com.nostra13.universalimageloader.core.ImageLoader;

class HouseListPhotoHandler extends HttpHandler<ZhiLiaoBean> {
    final HouseListAdapter adapter;
    final HouseListAdapter.ViewHolder holder;

    HouseListPhotoHandler(HouseListAdapter adapter, Context context, boolean isDialog, HouseListAdapter.ViewHolder holder) {
        // isDialog is passed straight to HttpHandler.
        super(context, isDialog);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinish(StatusType type, Result<ZhiLiaoBean> content) {
        // Any other status, or a null or empty path list, leaves the row's current image in place.
        if (type == StatusType.SUCCESS) {
            ZhiLiaoBean mZhiLiaoBean = content.getData();

            if (!TextUtils.isEmpty(mZhiLiaoBean
                    .getPhotoPaths())) {
                String[] strings = mZhiLiaoBean.getPhotoPaths()
                        .split(",");
                // The adapter's image loader is the ImageLoader singleton
                ImageLoader.getInstance().displayImage(
                        HttpUrl.getZhiLiaoImageURL(strings[0]),
                        holder.mIvPhoto);
            }
        }

    }
}
