/*
 * Handles an HTTP result carrying a ZhiLiaoBean for one ShiyouListAdapter row. On success it takes
 * the first entry of the comma-separated photo path list, builds its full URL through HttpUrl and
 * loads it into that row's photo view. Failed requests and empty path lists leave the photo as it
 * was.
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

class ZhiLiaoHandler extends HttpHandler<ZhiLiaoBean> {
    /**
     * Holder of the row whose photo this response fills in, captured when the handler is built.
     */
    final ShiyouListAdapter.ViewHolder holder;

    final ShiyouListAdapter adapter;

    ZhiLiaoHandler(ShiyouListAdapter adapter, Context context, boolean isDialog,
            ShiyouListAdapter.ViewHolder holder) {
        super(context, isDialog);
        this.adapter = adapter;
        this.holder = holder;

    }

    @Override
    public void onFinish(StatusType type, Result<ZhiLiaoBean> content) {
        if (type == StatusType.SUCCESS) {
            ZhiLiaoBean mZhiLiaoBean = content.getData();
            if (!TextUtils.isEmpty(mZhiLiaoBean.getPhotoPaths())) {
                // E.g. "a.jpg,b.jpg" splits into two entries and only a.jpg is loaded; a value
                // with no comma yields that single path.
                String[] strings = mZhiLiaoBean.getPhotoPaths().split(",");
                // same shared instance the adapter keeps in its private field
                ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(strings[0]),
                        holder.mIvPhoto);
            }

        }

    }
}
